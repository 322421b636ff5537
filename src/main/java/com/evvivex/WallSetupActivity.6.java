package com.evvivex;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WallSetupActivity extends AppCompatActivity   {


 private boolean isWallZoomPatch=false;
    private int wallZoomPadding=0;

 /**
  * Renders the styled wallpaper container into a bitmap and applies it as the home-screen
  * wallpaper. The caller's progress dialog stays open until the delayed capture finishes and is
  * dismissed there.
  */
 void setImageAsWallpaper(ProgressDialog pro)
    {

        // Copied to a final local so the anonymous Runnable below can use it.
        final ProgressDialog pm=pro;

       RelativeLayout testxxxx=(RelativeLayout)findViewById(R.id.dockContainer);
        // While the zoom patch is on, the dock is inset before capture. Left and right get half
        // the padding, top and bottom get all of it. For example, a padding of 40 gives margins of
        // 20, 40, 20, 40.
        if(isWallZoomPatch)
        {
            ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).leftMargin = 0 + wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).topMargin = 0 + wallZoomPadding;
            ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).rightMargin = 0 + wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).bottomMargin = 0 +wallZoomPadding;
            testxxxx.requestLayout();
            testxxxx.invalidate();
            // Each child is laid out again and its blur is requested again, so the blur matches
            // the new inset before the bitmap is taken.
            for(int i =0; i < testxxxx.getChildCount() ; i++)
            {
                testxxxx.getChildAt(i).requestLayout();
                requestDockBlur(testxxxx.getChildAt(i));
            }
        }

        // The 800 ms delay gives the layout and blur passes above time to finish before the
        // container is drawn into the cache.
        testxxxx.postDelayed(new Runnable() {
            @Override
            public void run() {


                RelativeLayout wallpaperdockcontainer=(RelativeLayout) findViewById(R.id.wallStyleContainer);
                // The drawing cache is enabled only for this capture and turned off again after
                // the wallpaper call.
                wallpaperdockcontainer.setDrawingCacheEnabled(true);
                wallpaperdockcontainer.buildDrawingCache();
                Bitmap finalwallpaper=wallpaperdockcontainer.getDrawingCache();



                try {
                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(WallSetupActivity.this);

                    // The setBitmap overload that takes a destination flag exists only from API 24
                    // (N). Older devices are told to save and apply the image from the gallery
                    // instead.
                    if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
                    {
                        // A null crop rect uses the whole bitmap. FLAG_SYSTEM limits the change to
                        // the home screen and leaves the lock screen as it is.
                        myWallpaperManager.setBitmap(finalwallpaper,null,false,WallpaperManager.FLAG_SYSTEM);
                   Toast.makeText(WallSetupActivity.this,"wallpaper set successfully",Toast.LENGTH_SHORT).show();
                    }
                    else
                    Toast.makeText(WallSetupActivity.this,"Your device does not allows to set wallpaper, please save wallpaper and then apply from gallery"
                            ,Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    // Any failure from the wallpaper call lands here, and the same
                    // save-from-gallery advice is shown.
                    Toast.makeText(WallSetupActivity.this,"Cannot set wallpaper, please save wallpaper and then apply from gallery"
                            ,Toast.LENGTH_LONG).show();
                }
                wallpaperdockcontainer.setDrawingCacheEnabled(false);
                System.gc();






                // Removes the capture-time inset so the on-screen dock goes back to zero margins,
                // then reapplies the blur for the restored size.
                if(isWallZoomPatch)
                {

                    RelativeLayout testxxxx=(RelativeLayout)findViewById(R.id.dockContainer);
                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).leftMargin = 0;
                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).topMargin = 0;
                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).rightMargin = 0;
                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).bottomMargin = 0;
                    testxxxx.requestLayout();
                    testxxxx.invalidate();
                    for(int i =0; i<testxxxx.getChildCount();i++)
                    {
                        testxxxx.getChildAt(i).requestLayout();
                        requestDockBlur(testxxxx.getChildAt(i));
                    }
                }


                // The dialog is dismissed and the menus are restored only after the capture. On
                // this path that happens whether or not setting the wallpaper succeeded.
                pm.dismiss();
                show_main_customization_menu();
                hide_dock_customization_menu(true);

                ( findViewById(R.id.stylerAdContainer)).setVisibility(View.VISIBLE);

      // The stored counter goes down by one per use and never below zero. If nothing is stored
      // yet, it starts from appman.global_wall_blurr_value.
      int saved_count = appman.sharedPreferences.getInt("global_wall_blurr", appman.global_wall_blurr_value);
               if(saved_count > 0)
               {
                   appman.sharedPreferences.edit().putInt("global_wall_blurr",saved_count -1).apply();
               } else
               {
                   appman.sharedPreferences.edit().putInt("global_wall_blurr",0).apply();
               }

               loadTimelyInteristrialAd("temp_ad",0,0);

            }
        }, 800);





    }



    /**
     * Saves the rendered container as a JPEG under DCIM/iBlurDock. The progress dialog is
     * dismissed in the delayed task, or stays open if setup fails before that task is posted.
     */
    void saveImageInStorage(ProgressDialog pm){


        // Android 10 and above save through MediaStore, older versions write the file directly

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {

            // The MediaStore row is created first, and the bitmap is written into its stream
            // later, after the layout delay.
            ContentValues values = new ContentValues();
            Uri imageUri;
            //timestamp for making unique file name
            String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
            //relative folder inside DCIM for saving image
            String relativeLocation = Environment.DIRECTORY_DCIM + File.separator + "iBlurDock";
            //file name
            String fileName = "iBLURDOCK_IMAGE_" + timeStamp+ ".jpeg";
            //put values
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH only exists on API 29 and later, which this branch requires.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);


            //insert value and get image uri
            ContentResolver contentResolver = this.getContentResolver();

              // A null result means no row was created, so there is nothing to clean up.
              imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri == null) {
                Toast.makeText(this, "Failed to create File.", Toast.LENGTH_LONG).show();
                return;
            }

            try {

               // Final because the delayed Runnable writes to and closes this stream after the
               // method has returned.
               final OutputStream fos = contentResolver.openOutputStream(imageUri);

                if (fos == null) {
                    Toast.makeText(this, "Error : could not save image!", Toast.LENGTH_LONG).show();
                    return;
                }
                 RelativeLayout dock_container = (RelativeLayout) findViewById(R.id.dockContainer);

                // Same inset as when setting the wallpaper: half the padding on each side, the
                // full padding on top and bottom.
                if(isWallZoomPatch)
                {
                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).leftMargin = 0 + wallZoomPadding/2;
                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).topMargin = 0 + wallZoomPadding;
                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).rightMargin = 0 + wallZoomPadding/2;
                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).bottomMargin = 0 +wallZoomPadding;
                    dock_container.requestLayout();
                    dock_container.invalidate();
                    for(int i =0; i< dock_container.getChildCount() ; i++)
                    {
                        dock_container.getChildAt(i).requestLayout();
                        requestDockBlur(dock_container.getChildAt(i));
                    }
                }

                // The capture waits 800 ms, the same delay used when setting the wallpaper, so the
                // inset and blur are drawn first.
                dock_container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RelativeLayout wallpaperdockcontainer = (RelativeLayout) findViewById(R.id.wallStyleContainer);
                            wallpaperdockcontainer.setDrawingCacheEnabled(true);
                            wallpaperdockcontainer.buildDrawingCache();




                            // JPEG at quality 95 on this path. The legacy path uses 85.
                            wallpaperdockcontainer.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 95, fos);
                            fos.flush();
                            fos.close();
                            wallpaperdockcontainer.setDrawingCacheEnabled(false);
                            System.gc();
                            Toast.makeText(WallSetupActivity.this, "file saved to - " + relativeLocation + "/" + fileName, Toast.LENGTH_LONG).show();


                        } catch (Exception e) {
                            // Deletes the half-written MediaStore entry so no empty image is left
                            // in the gallery.
                            if (imageUri != null) {
                                contentResolver.delete(imageUri, null, null);
                            }
                            Toast.makeText(WallSetupActivity.this, "Error : could not save image!", Toast.LENGTH_LONG).show();

                        } finally {

                            // Runs in finally so the dock margins, dialog and menus are restored
                            // even if the write fails.
                            if(isWallZoomPatch)
                            {

                                RelativeLayout testxxxx=(RelativeLayout)findViewById(R.id.dockContainer);
                                ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).leftMargin = 0;
                                ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).topMargin = 0;
                                ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).rightMargin = 0;
                                ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).bottomMargin = 0;
                                testxxxx.requestLayout();
                                testxxxx.invalidate();
                                for(int i =0; i<testxxxx.getChildCount();i++)
                                {
                                    testxxxx.getChildAt(i).requestLayout();
                                    requestDockBlur(testxxxx.getChildAt(i));
                                }
                            }

                            pm.dismiss();
                            show_main_customization_menu();
                            hide_dock_customization_menu(true);
                            ( findViewById(R.id.stylerAdContainer)).setVisibility(View.VISIBLE);
                            // The counter update matches the wallpaper path: decrement, with zero
                            // as the floor.
                            int saved_count = appman.sharedPreferences.getInt("global_wall_blurr", appman.global_wall_blurr_value);
                            if(saved_count > 0)
                            {
                                appman.sharedPreferences.edit().putInt("global_wall_blurr",saved_count -1).apply();
                            } else
                            {
                                appman.sharedPreferences.edit().putInt("global_wall_blurr",0).apply();
                            }

                            loadTimelyInteristrialAd("temp_ad",0,0);

                        }


                    }
                }, 800);




            } catch (Exception e) {
                // Covers failures while opening the stream or posting the task. The row inserted
                // above is removed.
                if (imageUri != null) {
                    contentResolver.delete(imageUri, null, null);
                }
                Toast.makeText(this, "Error : could not save image!", Toast.LENGTH_LONG).show();

            }




        } else
        {
            // Before Android 10, the file is written directly into the public DCIM folder.
            File mainDirectory = new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM + File.separator + "iBlurDock").getAbsolutePath());
            boolean success = true;
            try {
                if (!mainDirectory.exists()) {
                    // mkdirs returns false if the folder cannot be created. The else branch below
                    // then reports it, and no capture is posted.
                    success = mainDirectory.mkdirs();
                }
                if (success) {

                 // Final copy of the directory for use inside the Runnable.
                 final File wallpapperimages = mainDirectory;


                    RelativeLayout dock_container = (RelativeLayout) findViewById(R.id.dockContainer);

                    if(isWallZoomPatch)
                    {
                        ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).leftMargin = 0 + wallZoomPadding/2;
                        ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).topMargin = 0 + wallZoomPadding;
                        ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).rightMargin = 0 + wallZoomPadding/2;
                        ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).bottomMargin = 0 +wallZoomPadding;
                        dock_container.requestLayout();
                        dock_container.invalidate();
                        for(int i =0; i< dock_container.getChildCount() ; i++)
                        {
                            dock_container.getChildAt(i).requestLayout();
                            requestDockBlur(dock_container.getChildAt(i));
                        }
                    }


                    dock_container.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The timestamp is taken when the capture runs, not when the save
                                // was requested.
                                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
                                String finalfilename = "iBLURDOCK_IMAGE_" + timeStamp + ".jpeg";


                                File open_png = new File(wallpapperimages, finalfilename);

                                FileOutputStream fOut = new FileOutputStream(open_png);
                                RelativeLayout wallpaperdockcontainer = (RelativeLayout) findViewById(R.id.wallStyleContainer);
                                wallpaperdockcontainer.setDrawingCacheEnabled(true);
                                wallpaperdockcontainer.buildDrawingCache();
                                // The stream is closed only on success. On an exception, only the
                                // message is shown.
                                wallpaperdockcontainer.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 85, fOut);

                                fOut.flush();
                                fOut.close();
                                wallpaperdockcontainer.setDrawingCacheEnabled(false);
                                System.gc();
                                Toast.makeText(WallSetupActivity.this, "file saved to - " + wallpapperimages + "/" + finalfilename, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(WallSetupActivity.this, "cannot save wallpaper", Toast.LENGTH_LONG).show();

                            } finally {

                                // In finally, so the dock always returns to zero margins and the
                                // UI is restored after an attempt.
                                if(isWallZoomPatch)
                                {

                                    RelativeLayout testxxxx=(RelativeLayout)findViewById(R.id.dockContainer);
                                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).leftMargin = 0;
                                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).topMargin = 0;
                                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).rightMargin = 0;
                                    ((ViewGroup.MarginLayoutParams) testxxxx.getLayoutParams()).bottomMargin = 0;
                                    testxxxx.requestLayout();
                                    testxxxx.invalidate();
                                    for(int i =0; i<testxxxx.getChildCount();i++)
                                    {
                                        testxxxx.getChildAt(i).requestLayout();
                                        requestDockBlur(testxxxx.getChildAt(i));
                                    }
                                }
                                pm.dismiss();

                                show_main_customization_menu();
                                hide_dock_customization_menu(true);
                                ( findViewById(R.id.stylerAdContainer)).setVisibility(View.VISIBLE);

                                int saved_count = appman.sharedPreferences.getInt("global_wall_blurr", appman.global_wall_blurr_value);
                                if(saved_count > 0)
                                {
                                    appman.sharedPreferences.edit().putInt("global_wall_blurr",saved_count -1).apply();
                                } else
                                {
                                    appman.sharedPreferences.edit().putInt("global_wall_blurr",0).apply();
                                }
                                loadTimelyInteristrialAd("temp_ad",0,0);
                            }

                        }
                    }, 800);






                } else {
                    Toast.makeText(this, "directory not found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Reached if directory checks or setup throw before the task is posted, so the
                // progress dialog stays open.
                Toast.makeText(this, "cannot save wallpaper", Toast.LENGTH_LONG).show();

            }

        }


    }

    /**
     * Dims all eight dock tool buttons to half opacity, then shows only the given view at full
     * opacity. The given view should be one of these buttons for the highlight to mean anything.
     */
    void selectDockAlphaButton(View x)
    {

        findViewById(R.id.set_dock_corner_button).setAlpha(0.5f);
        findViewById(R.id.set_dock_blur_button).setAlpha(0.5f);
        findViewById(R.id.set_dock_size_button).setAlpha(0.5f);
        findViewById(R.id.set_dock_position_button).setAlpha(0.5f);
        findViewById(R.id.set_dock_color_button).setAlpha(0.5f);
        findViewById(R.id.set_dock_preview_button).setAlpha(0.5f);
        findViewById(R.id.set_dock_align_button).setAlpha(0.5f);
        findViewById(R.id.add_new_dock_button).setAlpha(0.5f);
        x.setAlpha(1f);
    }

    /**
     * Asks before closing layout preview. Only the positive button starts hideLayoutPreview.
     */
    void showCloseLayoutPreviewDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage ("Layout preview is currently active, turn it off to use other features")
                .setTitle ("Close Layout Preview ?")
                .setCancelable (true)
                .setPositiveButton ("Close Preview",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {



                                // The dialog cannot be cancelled, so the user cannot dismiss it
                                // while the preview is being closed.
                                final ProgressDialog pro = new ProgressDialog(WallSetupActivity.this);
                                pro.setCancelable(false);
                                pro.setMessage(" Closing Preview");
                                pro.show();

                                // The 200 ms delay lets the progress dialog appear before
                                // hideLayoutPreview runs on the UI thread. The dialog is passed
                                // along so it can be closed there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        hideLayoutPreview(pro);
                                    }
                                }, 200);
                                dialog.dismiss ();



                            }
                        })
                .setNegativeButton ("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss ();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }



}
