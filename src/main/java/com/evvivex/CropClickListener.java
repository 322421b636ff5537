/*
 * Starts cropping when the crop control is clicked. It clears two saved preferences and shows a
 * non-cancelable "Preparing..." dialog, then posts a CropRunnable to the activity's handler after
 * 550 ms. The runnable reads the activity, cropper view and bitmap held here, and dismisses the
 * dialog itself. If setup throws, the click shows a toast and finishes the activity.
 */
package com.evvivex;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public class CropClickListener implements View.OnClickListener {
    public final Bitmap bitmap;
    public final WallCropperView2 cropperView;
    public final WallSetupActivity03 wallActivity;

    public CropClickListener(WallSetupActivity03 wallSetupActivity, WallCropperView2 wallCropperView2, Bitmap bitmap) {
        this.wallActivity = wallSetupActivity;
        this.cropperView = wallCropperView2;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        try {
            appman.prefs.edit().putBoolean("apply_my_wallz", false).apply();
            // Passing null to putString removes the key rather than storing a value.
            appman.prefs.edit().putString("apply_my_wall_path", null).apply();
            ProgressDialog progressDialog = new ProgressDialog(wallActivity);
            progressDialog.setCancelable(false);
            // The horizontal bar, with null formats and indeterminate mode, shows no numbers.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setTitle("Preparing...");
            progressDialog.show();
            if (wallActivity.handler == null) {
                // A Handler built without a Looper binds to the current thread's Looper. The
                // posted runnable therefore runs later on this same click thread, after the dialog
                // has been shown.
                wallActivity.handler = new Handler();
            }
            wallActivity.handler.postDelayed(new CropRunnable(this, progressDialog), 550);
        } catch (Exception e) {
            Toast.makeText(wallActivity, "Unable to crop image..", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            wallActivity.finish();
        }
    }
}
