/*
 * Checks that WallpaperManagar.setBitmap answers "Applied" and that the platform's system
 * wallpaper then holds the given bitmap, by its colour and its size.
 */
package com.evvivex;

import static org.junit.Assert.assertEquals;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric keep real pixel data, so eraseColor and getPixel below
 * act on actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperManagarTest {
    @Test
    public void setBitmapSetsTheSystemWallpaper() {
        Bitmap wall = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        wall.eraseColor(Color.GREEN);
        assertEquals("Applied", WallpaperManagar.setBitmap(wall));
        Bitmap system = ((BitmapDrawable) WallpaperManager.getInstance(appman.context).getDrawable()).getBitmap();
        assertEquals(Color.GREEN, system.getPixel(10, 10));
        // A height of 50 rather than the screen's shows this bitmap replaced the default
        // wallpaper.
        assertEquals(50, system.getHeight());
    }
}
