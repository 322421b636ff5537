package components;

import com.evvivex.WallSetupActivity01;

/**
 * Once a dock that a configuration brought is laid out: gives it its blurred, tinted piece of the wallpaper.
 */
public class ConfigDockRefreshRunnable implements Runnable {
    public final WallSetupActivity01 activity;
    public final DockView dock;

    public ConfigDockRefreshRunnable(WallSetupActivity01 activity, DockView dock) {
        this.activity = activity;
        this.dock = dock;
    }

    @Override
    public void run() {
        dock.setBackground(activity.renderDockBackground(activity.scaledWallBitmap, dock));
        dock.removeCallbacks(this);
    }
}
