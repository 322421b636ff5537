package docks;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evvivex.WallSetupActivity03;

/**
 * Once a new dock is laid out: gives it its blurred patch of the wallpaper, shows it and re-renders the live
 * wallpaper.
 */
public class DockInitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WallSetupActivity03 ctx;
    public final DockView dock;

    public DockInitLayoutListener(WallSetupActivity03 ctx, DockView dock) {
        this.ctx = ctx;
        this.dock = dock;
    }

    @Override
    public void onGlobalLayout() {
        dock.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ctx.captureDockBackground(ctx.wallBitmap, dock);
        dock.setVisibility(View.VISIBLE);
        render();
    }

    protected void render() {
        ctx.refreshPreview();
    }
}
