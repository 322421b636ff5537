/*
 * Hands the progress dialog to the screen's previewWallpaper when posted, then clears itself from
 * the screen's handler.
 */
package components;

import android.app.ProgressDialog;

import com.evvivex.WallSetupActivity01;

/**
 * The home-screen preview, started a moment after its progress dialog shows.
 */
public class PreviewRunnable implements Runnable {
    public final WallSetupActivity01 activity;
    public final ProgressDialog dialog;

    public PreviewRunnable(WallSetupActivity01 activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.previewWallpaper(dialog);
        // Drops any other posts of this same runnable still queued on uiHandler, so the preview
        // runs only once.
        activity.uiHandler.removeCallbacks(this);
    }
}
