/*
 * Runs DockWallService under Robolectric with native graphics and reads back the centre pixel its
 * engine paints onto a fake surface after each surfaceChanged. The temp picture is written before
 * the engine is created; turning on the own-wallpaper preference switches the picture, and
 * deleting that file leaves the last frame.
 */
package com.evvivex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DockWallServiceTest {
    /** A surface holder whose canvas draws into a bitmap, as the system's draws onto the screen. */
    static class BitmapHolder implements SurfaceHolder {
        /**
         * 40x60 matches getSurfaceFrame and the size passed to surfaceChanged, so pixel (20, 30)
         * is the centre.
         */
        final Bitmap screen = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        public Surface getSurface() { return surface; }
        /**
         * Each lock returns a fresh canvas on the same bitmap and unlock does nothing, so whatever
         * was drawn stays readable, including a frame left from an earlier call.
         */
        public Canvas lockCanvas() { return new Canvas(screen); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 40, 60); }
    }

    /**
     * Fills a 40x60 picture with one colour and saves it as a quality-100 JPEG, creating missing
     * folders; the assertions allow a delta of 2 for JPEG rounding.
     */
    private static void writeJpeg(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void drawsTheTempWallpaperOrTheUsersOwnOnTheSurface() throws Exception {
        DockWallService service = Robolectric.setupService(DockWallService.class);
        writeJpeg(new File(service.getExternalFilesDir(null), "Temp/temp_dock_wall.jpg"), Color.RED);
        DockWallService.WallpaperEngine engine = (DockWallService.WallpaperEngine) service.onCreateEngine();
        // onCreateEngine also publishes the engine through the static DockWallService.engine
        // field.
        assertEquals(engine, DockWallService.engine);
        BitmapHolder holder = new BitmapHolder();
        engine.onCreate(holder);
        engine.surfaceChanged(holder, 0, 40, 60);
        assertEquals(255, Color.red(holder.screen.getPixel(20, 30)), 2);
        assertEquals(0, Color.blue(holder.screen.getPixel(20, 30)), 2);

        File own = new File(service.getFilesDir(), "own.jpg");
        writeJpeg(own, Color.BLUE);
        // With apply_my_wallz true, the engine is expected to draw the file at apply_my_wall_path
        // instead of the temp picture.
        appman.prefs.edit().putBoolean("apply_my_wallz", true).putString("apply_my_wall_path", own.getPath()).apply();
        engine.surfaceChanged(holder, 0, 40, 60);
        assertEquals(255, Color.blue(holder.screen.getPixel(20, 30)), 2);
        assertEquals(0, Color.red(holder.screen.getPixel(20, 30)), 2);

        own.delete();
        engine.surfaceChanged(holder, 0, 40, 60);
        // The bitmap is never cleared between frames, so this passes whether the engine skips
        // drawing or redraws the same blue.
        assertEquals("a deleted own wallpaper leaves the last frame", 255, Color.blue(holder.screen.getPixel(20, 30)), 2);
    }
}
