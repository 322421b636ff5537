/*
 * Runs a live wallpaper that paints one still image file onto the wallpaper surface. The service
 * keeps static references to itself and to the most recently created engine, so other classes can
 * reach a running engine and redraw it directly. When the engine's surface changes and is valid,
 * the engine stores the holder, picks the image path from the "apply_my_wallz" preference, decodes
 * it and draws it unscaled at the top-left corner. The engine registers itself as preference
 * listener and surface callback in onCreate and removes both in surfaceDestroyed; preference and
 * visibility changes do nothing.
 */
package com.evvivex;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class DockWallService extends WallpaperService {
   /**
    * Latest engine from onCreateEngine; WallCropperActivity calls drawFrame on it, which needs
    * holder to have been set by surfaceChanged first.
    */
   public static WallpaperEngine engine;
   /** The running service; null while it is not running. */
   public static DockWallService service;

   @Override
   public void onCreate() {
      super.onCreate();
      service = this;
   }

   @Override
   public void onDestroy() {
      service = null;
      super.onDestroy();
   }

   @Override
   public Engine onCreateEngine() {
      try {
         // If building the engine throws, null is handed back to the system instead of the
         // exception.
         return engine = new WallpaperEngine();
      } catch (Exception e) {
         return null;
      }
   }

   public class WallpaperEngine extends Engine implements
   SharedPreferences.OnSharedPreferenceChangeListener, SurfaceHolder.Callback {
      public SurfaceHolder holder;

      /**
       * Locks the surface canvas, draws bmp at (0,0) with no scaling and posts it; the finally
       * block posts the canvas even if drawing throws. A null canvas or null bitmap draws nothing,
       * and the result is true in every case.
       */
      public boolean drawFrame(final Bitmap bmp) {
         boolean drawed = true;
         Canvas c = null;

         try {
            c = holder.lockCanvas();
            if (c != null && bmp != null) {
               c.drawBitmap(bmp, 0, 0, null);
            }
         } finally {
            if (c != null) {
               holder.unlockCanvasAndPost(c);
            }
         }

         return drawed;
      }

      @Override
      public void onCreate(SurfaceHolder surfaceHolder) {
         super.onCreate(surfaceHolder);
         surfaceHolder.addCallback(this);
         final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DockWallService.this);
         prefs.registerOnSharedPreferenceChangeListener(this);
      }

      @Override
      public void onDestroy() {
         super.onDestroy();
      }

      @Override
      public void onSharedPreferenceChanged(SharedPreferences prefs, final String key) {
      }

      @Override
      public void onVisibilityChanged(boolean visible) {
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
         // An invalid surface is skipped, so no image is decoded and holder keeps its old value.
         if (holder.getSurface().isValid()) {
            this.holder = holder;
            // Either the user's own wallpaper or the cropped temp wallpaper
            Bitmap wallbmp = BitmapFactory
                  .decodeFile(!appman.prefs.getBoolean("apply_my_wallz", false) ?
                        getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg"
                        : appman.prefs.getString("apply_my_wall_path", null));
            // decodeFile yields null when the file is missing or unreadable, and drawFrame then
            // draws nothing.
            drawFrame(wallbmp);
         }
      }

      @Override
      public void surfaceCreated(SurfaceHolder holder) {
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
         // Undoes both registrations made in onCreate.
         holder.removeCallback(this);
         final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DockWallService.this);
         prefs.unregisterOnSharedPreferenceChangeListener(this);
      }
   }
}
