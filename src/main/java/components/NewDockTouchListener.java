package components;

import android.view.MotionEvent;
import android.view.View;

import com.evvivex.WallSetupActivity01;

/**
 * A touch on a dock: the touched dock becomes the one the controls edit, the screen's gesture detector drags it,
 * toggles the menus on a tap and previews on a double tap, and the dock is kept on screen when it is let go.
 */
public class NewDockTouchListener implements View.OnTouchListener {
    public final WallSetupActivity01 activity;

    public NewDockTouchListener(WallSetupActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.currentDock != v) {
            activity.currentDock = (DockView) v;
            v.bringToFront();
            WallSetupActivity01.syncSeekBarsToDock(activity, activity.currentDock);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) activity.clampDockToScreen();
        return activity.gestureDetector.onTouchEvent(event);
    }
}
