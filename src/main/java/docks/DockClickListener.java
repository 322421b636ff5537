package docks;

import android.view.View;

import com.evvivex.R;
import com.evvivex.WallSetupActivity04;
import com.evvivex.appman;

/**
 * A tap on one of WallSetupActivity04's docks: it becomes the dock the controls edit, comes to the front and
 * flashes, and the menus toggle.
 */
public class DockClickListener implements View.OnClickListener {
    public final WallSetupActivity04 ctx;

    public DockClickListener(WallSetupActivity04 ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onClick(View view) {
        (ctx.currentDock = (DockView) view).bringToFront();
        ctx.redrawWall();
        ctx.findViewById(R.id.wallOverlayColor).performClick();
        appman.vibrate(70);
        ctx.currentDock.animate().setDuration(300).alpha(1.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                ctx.currentDock.animate().setDuration(100).alpha(0.1f).start();
            }
        }).start();
        WallSetupActivity04.syncControlsFromDock(ctx, ctx.currentDock);
    }
}
