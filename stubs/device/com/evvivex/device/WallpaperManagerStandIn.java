/* Stand-in for the device's wallpaper service under Robolectric, whose own WallpaperManager shadow fails on
 * SDK 35: it keeps the system wallpaper as a bitmap. Registered in robolectric.properties. */
package com.evvivex.device;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;

@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {
    private static Bitmap systemWallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) systemWallpaper = fullImage.copy(Bitmap.Config.ARGB_8888, false);
        return 1;
    }

    /** Until one is set, the system wallpaper is the device's plain default, the size of the screen. */
    @Implementation
    protected Drawable getDrawable() {
        if (systemWallpaper == null) {
            DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            systemWallpaper = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
            systemWallpaper.eraseColor(Color.rgb(30, 60, 120));
        }
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), systemWallpaper);
    }

    @Resetter
    public static void reset() {
        systemWallpaper = null;
    }
}
