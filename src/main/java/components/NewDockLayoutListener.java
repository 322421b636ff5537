package components;

import android.view.ViewTreeObserver;

import com.evvivex.WallSetupActivity01;

/**
 * Once a new dock is laid out: gives it its blurred, tinted piece of the wallpaper.
 */
public class NewDockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WallSetupActivity01 activity;
    public final DockView dock;

    public NewDockLayoutListener(WallSetupActivity01 activity, DockView dock) {
        this.activity = activity;
        this.dock = dock;
    }

    @Override
    public void onGlobalLayout() {
        dock.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dock.setBackground(activity.renderDockBackground(activity.scaledWallBitmap, dock));
    }
}
