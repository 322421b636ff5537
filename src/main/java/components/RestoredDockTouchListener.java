package components;

import com.evvivex.WallSetupActivity01;

/**
 * The same touch handling for a dock rebuilt after the screen was re-created during a preview.
 */
public class RestoredDockTouchListener extends NewDockTouchListener {
    public RestoredDockTouchListener(WallSetupActivity01 activity) {
        super(activity);
    }
}
