/*
 * Does the crop work posted by CropClickListener. It crops the listener's bitmap, stores the
 * result on the activity and removes the cropper box from the layout. It then writes the image as
 * a JPEG under the app's external files directory and disables then re-enables the DockWallService
 * component. If the service or its engine static is null, it opens the system live wallpaper
 * chooser; otherwise it applies the wallpaper directly. Any exception dismisses the dialog, shows
 * a toast and finishes the activity.
 */
package com.evvivex;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropRunnable implements Runnable {
    public final CropClickListener listener;
    public final ProgressDialog progressDialog;

    public CropRunnable(CropClickListener listener, ProgressDialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            Bitmap cropped = WallSetupActivity03.cropWallpaper(listener.wallActivity, listener.cropperView, listener.bitmap);
            listener.wallActivity.wallBitmap = cropped;
            // Clearing the image before the box is removed drops the view's reference to the
            // source bitmap.
            listener.cropperView.setImageBitmap(null);
            ((RelativeLayout) listener.wallActivity.findViewById(R.id.wallStyleContainer)).removeView(listener.wallActivity.findViewById(R.id.wallCropperBox));
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // resulting exception falls to the catch below.
            File file = new File(listener.wallActivity.getExternalFilesDir(null).getAbsolutePath() + "/Temp");
            if (!file.exists()) {
                file.mkdirs();
            }
            OutputStream fOut = new FileOutputStream(file + "/temp_dock_wall.jpg");
            // The JPEG is written before the component toggle below, so the file already exists
            // when the service is re-enabled.
            cropped.compress(Bitmap.CompressFormat.JPEG, 99, fOut);
            fOut.flush();
            fOut.close();
            // Toggle the service component off and on so the live wallpaper picks up the new image
            ComponentName componentName = new ComponentName(listener.wallActivity, DockWallService.class);
            // DONT_KILL_APP on each call lets the app process survive both toggles.
            listener.wallActivity.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            listener.wallActivity.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Both checks read static fields on the service. If either is null, the user is sent
            // through the system chooser with this app's service preselected; otherwise the
            // activity applies the wallpaper itself.
            if (DockWallService.service == null || DockWallService.engine == null) {
                appman.wallpaperPickerOpened = true;
                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(listener.wallActivity, DockWallService.class));
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", false);
                // The pending action is recorded on the activity before the chooser is launched.
                listener.wallActivity.pendingAction = "set_lv_wall";
                listener.wallActivity.resultLauncher.launch(intent, null);
            } else {
                listener.wallActivity.applyLiveWallpaper();
            }
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(listener.wallActivity, "Unable to crop image..", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            listener.wallActivity.finish();
        }
        // This runs after both the success path and the failure path. It removes any other pending
        // posts of this same runnable from the handler.
        listener.wallActivity.handler.removeCallbacks(this);
    }
}
