/*
 * Lets the user pick a region of the temp dock wallpaper image, scales that region to the full
 * physical screen size and writes it back over the same JPEG. onCreate decodes the image, reads
 * the real display size, and tints the two round buttons with the image's vibrant color. The crop
 * button clears the "apply my wall" preferences so DockWallService decodes the temp file, runs
 * cropBitmap, saves the result, then either redraws the live engine and finishes with RESULT_OK,
 * or opens the system live wallpaper chooser. The chooser's result comes back through
 * cropLauncher, which finishes only on RESULT_OK; cancel and back set RESULT_CANCELED.
 */
package com.evvivex;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WallCropperActivity extends AppCompatActivity {
   /**
    * Full display size in pixels, system bar areas included, set in onCreate and used by
    * cropBitmap as the output size.
    */
   public int screenHeight, screenWidth;
   /**
    * Registered as a field initializer because an activity result launcher has to be registered
    * before the activity is started; a chooser result other than RESULT_OK leaves this screen
    * open.
    */
   public final ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
   new ActivityResultContracts.StartActivityForResult(),
   new ActivityResultCallback<ActivityResult>() {
      @Override
      public void onActivityResult(ActivityResult result) {
         if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
         }
      }
   });

   /**
    * Treats the view's zoomed rect as fractions of the bitmap and maps them to pixels. Example: a
    * 2000x1000 image with left 0.25, right 0.75, top 0, bottom 1 gives a 1000x1000 region; on a
    * 1080x2340 screen it is scaled by 1.08 across and 2.34 down, so aspect is not preserved. Any
    * exception, such as a zero-width region, makes the result null.
    */
   public static Bitmap cropBitmap(WallCropperActivity context, WallCropperView2 view, Bitmap bmp) {

      Bitmap output = null;
      try {
         RectF croppedBounds = view.getZoomedRect();
         // The int casts truncate, so edges round toward zero.
         int cropLeft = (int) (bmp.getWidth() * croppedBounds.left);
         int cropTop = (int) (bmp.getHeight() * croppedBounds.top);
         int cropRight = (int) (bmp.getWidth() * croppedBounds.right);
         int cropBottom = (int) (bmp.getHeight() * croppedBounds.bottom);

         Bitmap croppedBitmap = Bitmap.createBitmap(
               bmp,
               cropLeft, cropTop,
               cropRight - cropLeft, cropBottom - cropTop,
               null, false);

         int newWidth = context.screenWidth;
         int newHeight = context.screenHeight;

         int width = croppedBitmap.getWidth();
         int height = croppedBitmap.getHeight();

         // Scale the cropped area to the full screen size
         Matrix matrix = new Matrix();
         float scaleWidth = ((float) newWidth) / width;
         float scaleHeight = ((float) newHeight) / height;
         matrix.postScale(scaleWidth, scaleHeight);

         // With filter false, the scaled bitmap uses no bilinear filtering.
         output = Bitmap.createBitmap(croppedBitmap, 0, 0, width, height, matrix, false);
         // The intermediate copy is freed at once, unless it is the output or the picture still shown.
         if (croppedBitmap != output && croppedBitmap != bmp) croppedBitmap.recycle();

      } catch (Exception e) {
      }

      return output;
   }

   @Override
   public void onBackPressed() {
      // Result is set before BackPressHandler.onBack runs.
      setResult(RESULT_CANCELED);
      BackPressHandler.onBack();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_wall_cropper);
      // Together with the flags below, lets the layout extend under transparent status and
      // navigation bars.
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

      // Ensure that we are still drawing the system bars
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      // From Android M the stable, nav-hiding layout flags are used; older versions use the
      // fullscreen flags instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         getWindow().getDecorView().setSystemUiVisibility(
               0 |
               View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
               View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      } else
         getWindow().getDecorView().setSystemUiVisibility(
               0 |
               View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
               View.SYSTEM_UI_FLAG_FULLSCREEN);
      getWindow().setStatusBarColor(0);
      getWindow().setNavigationBarColor(0);

      DisplayMetrics _screenAttrib = new DisplayMetrics();
      // getRealMetrics counts the bar areas too, so the saved image covers the whole physical
      // screen.
      getWindowManager().getDefaultDisplay().getRealMetrics(_screenAttrib);
      screenHeight = _screenAttrib.heightPixels;
      screenWidth = _screenAttrib.widthPixels;

      final WallCropperView2 cropper = findViewById(R.id.wallCropper);
      final Bitmap bitmap = BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg");

      cropper.setImageBitmap(bitmap);

      ImageView cropBtn, cancelBtn;
      cropBtn = findViewById(R.id.cropBtn);
      cancelBtn = findViewById(R.id.cancelBtn);
      Palette palette = Palette.from(bitmap).generate();
      // 0xaf000000 is used when the palette has no vibrant swatch.
      int colorBG = palette.getVibrantColor(0xaf000000);
      ShapeDrawable bg;
      (bg = new ShapeDrawable(new OvalShape())).setColorFilter(new LightingColorFilter(0x6fffffff, 0x6fffffff));
      cropBtn.setBackground(bg);
      cropBtn.setImageTintList(ColorStateList.valueOf(colorBG));
      cancelBtn.setBackground(bg);
      cancelBtn.setImageTintList(ColorStateList.valueOf(colorBG));

      cropBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               // Both keys are cleared so DockWallService.surfaceChanged decodes the temp file
               // instead of a user path.
               appman.prefs.edit().putBoolean("apply_my_wallz", false).apply();
               appman.prefs.edit().putString("apply_my_wall_path", null).apply();
               // If cropBitmap returns null, compress throws below and the outer catch ends the
               // click with nothing written.
               Bitmap cropped = cropBitmap(WallCropperActivity.this, cropper, bitmap);
               OutputStream fout = null;
               String tempDirPath =
                     getExternalFilesDir(null).getAbsolutePath() + "/Temp";
               File tempDir = new File(tempDirPath);
               if (!tempDir.exists())
                  tempDir.mkdirs();
               // Overwrites the very file this screen decoded; the in-memory bitmap is unaffected.
               fout = new FileOutputStream(new File(tempDirPath + "/temp_dock_wall.jpg"));
               try {
                  cropped.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                  fout.flush();
               } finally {
                  // Closing in finally releases the file even if compress or flush throws.
                  fout.close();
               }
               // An engine exists when the wallpaper was already created in this process, so it is
               // redrawn from the new file instead of opening the chooser.
               if (DockWallService.engine != null) {
                  setResult(RESULT_OK);
                  finish();
                  // finish only schedules the close, so this redraw still runs afterwards.
                  DockWallService.engine.drawFrame(BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg"));

               } else {
                  // Re-enable the service so the live wallpaper picker picks it up
                  ComponentName componentName = new ComponentName(WallCropperActivity.this, DockWallService.class);
                  // The component is toggled off then on with DONT_KILL_APP so the app process
                  // keeps running.
                  WallCropperActivity.this.getPackageManager().setComponentEnabledSetting(
                        componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                  WallCropperActivity.this.getPackageManager().setComponentEnabledSetting(
                        componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                  Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(WallCropperActivity.this, DockWallService.class));
                  intent.putExtra("SET_LOCKSCREEN_WALLPAPER", false);
                  // The chooser's answer is handled by the cropLauncher callback.
                  cropLauncher.launch(intent, null);
               }
            } catch (Exception e) {
            }
         }
      });
      cancelBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            setResult(RESULT_CANCELED);
            finish();
         }
      });
   }
}
