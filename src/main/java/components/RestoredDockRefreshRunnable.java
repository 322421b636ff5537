package components;

import com.evvivex.WallSetupActivity01;

/**
 * The same for a dock rebuilt after the screen was re-created during a preview.
 */
public class RestoredDockRefreshRunnable extends ConfigDockRefreshRunnable {
    public RestoredDockRefreshRunnable(WallSetupActivity01 activity, DockView dock) {
        super(activity, dock);
    }
}
