package docks;

import android.widget.RelativeLayout;

import com.evvivex.DockValuesModel2;
import com.evvivex.WallSetupActivity04;

/**
 * Once a new dock of WallSetupActivity04 is in place: moves it to its model's position, gives it the model and
 * makes it the dock the controls edit.
 */
public class DockAttachRunnable implements Runnable {
    public final WallSetupActivity04 ctx;
    public final DockView dock;
    public final DockValuesModel2 model;

    public DockAttachRunnable(WallSetupActivity04 ctx, DockView dock, DockValuesModel2 model) {
        this.ctx = ctx;
        this.dock = dock;
        this.model = model;
    }

    @Override
    public void run() {
        dock.setTranslationY(0 - Math.abs(model.dockYPosition));
        if (!model.is_center_align) {
            dock.setTranslationX(model.dockXPosition);
            ((RelativeLayout.LayoutParams) dock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            dock.setTranslationX(0);
            ((RelativeLayout.LayoutParams) dock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        dock.model = model;
        ctx.dockViews.add(dock);
        WallSetupActivity04.syncControlsFromDockY(ctx, (ctx.currentDock = dock));
    }
}
