/*
 * Tests WallCropperActivity on a picture picked in MainActivity through the LiveWallpaper helpers.
 * Each crop writes a screen-wide picture to Temp/temp_dock_wall.jpg under the app's external files
 * directory, and a running live wallpaper engine shows it. Cropping, cancelling and going back
 * each set a result and finish the activity. The pictures are red on the left and blue on the
 * right, so one pixel's colour tells which part of the picture was kept.
 */
package com.evvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evvivex.LiveWallpaper.assertRed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallCropperActivityTest {
    /** MainActivity up with a picture three screens wide, then the cropper started for a result on it. */
    private static WallCropperActivity open() throws Exception {
        MainActivity main = LiveWallpaper.pickPicture(3 * LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        // Built from an intent out of the MainActivity that holds the picked picture. The looper
        // is then drained so the picture is loaded before the test scrolls or crops.
        WallCropperActivity cropper = Robolectric.buildActivity(WallCropperActivity.class, new Intent(main, WallCropperActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cropper;
    }

    @Test
    public void cropWritesThePictureAndTheRunningLiveWallpaperShowsIt() throws Exception {
        WallCropperActivity cropper = open();
        LiveWallpaper screen = LiveWallpaper.run();
        ((WallCropperView2) cropper.findViewById(R.id.wallCropper)).scrollToPosition(0, .5f);
        cropper.findViewById(R.id.cropBtn).performClick();
        // Both the written file and the engine's shown frame are checked at the same pixel, near
        // the right edge, at full screen width.
        Bitmap written = BitmapFactory.decodeFile(new File(cropper.getExternalFilesDir(null), "Temp/temp_dock_wall.jpg").getPath());
        assertEquals(LiveWallpaper.WIDTH, written.getWidth());
        assertRed(written.getPixel(LiveWallpaper.WIDTH - 10, 10));
        assertRed(screen.shown.getPixel(LiveWallpaper.WIDTH - 10, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void cropOfAPictureAlreadyTheScreensSizeWritesItEachTime() throws Exception {
        MainActivity main = LiveWallpaper.pickPicture(LiveWallpaper.WIDTH, LiveWallpaper.HEIGHT);
        // A picture exactly one screen wide has nothing to scroll; cropping twice checks the file
        // is written at full width on each press, not only the first.
        WallCropperActivity cropper = Robolectric.buildActivity(WallCropperActivity.class, new Intent(main, WallCropperActivity.class)).setup().get();
        File temp = new File(cropper.getExternalFilesDir(null), "Temp/temp_dock_wall.jpg");
        for (int i = 0; i < 2; i++) {
            cropper.findViewById(R.id.cropBtn).performClick();
            assertEquals(LiveWallpaper.WIDTH, BitmapFactory.decodeFile(temp.getPath()).getWidth());
        }
    }

    @Test
    public void chooserResultCancelAndBackEachCloseTheCropper() throws Exception {
        WallCropperActivity cropper = open();
        cropper.findViewById(R.id.cropBtn).performClick();
        // After a crop from a wider picture, the activity starts the live wallpaper chooser for
        // DockWallService for a result. Feeding back RESULT_OK passes that code on and finishes
        // the activity.
        Intent chooser = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(cropper, DockWallService.class), chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        shadowOf(cropper).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());

        // Each exit path needs a new cropper, since the previous one is already finishing.
        cropper = open();
        cropper.findViewById(R.id.cancelBtn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());

        cropper = open();
        cropper.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
    }
}
