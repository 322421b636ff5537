package components;

import android.app.WallpaperManager;

import com.evvivex.WallSetupActivity01;

import java.io.IOException;

/**
 * Off the main thread, at the end of the home-screen preview: puts back the wallpaper that the preview replaced.
 */
public class RestoreWallpaperRunnable implements Runnable {
    public final WallSetupActivity01 activity;

    public RestoreWallpaperRunnable(WallSetupActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            WallpaperManager.getInstance(activity).setBitmap(activity.originalWallpaper, null, false, WallpaperManager.FLAG_SYSTEM);
            activity.originalWallpaper = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
