package com.evvivex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * For the live-wallpaper screens' tests: the picked picture, and the live wallpaper as the system runs it, on a
 * screen that keeps what it shows and counts the frames pushed to it.
 */
class LiveWallpaper extends DockWallServiceTest.BitmapHolder {
    static final int WIDTH = 320, HEIGHT = 470;
    final Bitmap shown = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    int frames;

    @Override
    public Canvas lockCanvas() {
        frames++;
        return new Canvas(shown);
    }

    static void assertRed(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.blue(pixel) < 16);
    }

    static void assertBlue(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16);
    }

    /** The system starts the service and its engine on the chosen live wallpaper. */
    static LiveWallpaper run() {
        LiveWallpaper screen = new LiveWallpaper();
        DockWallService.WallpaperEngine engine = (DockWallService.WallpaperEngine) Robolectric.setupService(DockWallService.class).onCreateEngine();
        engine.onCreate(screen);
        engine.surfaceChanged(screen, 0, WIDTH, HEIGHT);
        return screen;
    }

    /** A fresh install with MainActivity up, no live wallpaper running, and the picked picture (red left, blue right) in place. */
    static MainActivity pickPicture(int width, int height) throws Exception {
        DockWallService.engine = null;
        DockWallService.service = null;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = System.currentTimeMillis();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Canvas right = new Canvas(picture);
        right.clipRect(width / 2, 0, width, height);
        right.drawColor(Color.BLUE);
        File file = new File(app.getExternalFilesDir(null), "Temp/temp_dock_wall.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
