package com.evvivex;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WallSetupActivity extends AppCompatActivity {
    RelativeLayout containerz = null;
    DockBarLayout dock = null;
    WallCropperView wallView = null;
    Bitmap tempBmp = null;
    List<RelativeLayout> activeDocks = new ArrayList<RelativeLayout>();
    int lastShownRightMenu = -1;//1=show_dock_menu,2=show_wall_menu
    Bitmap orignalWall = null;
    private boolean isLayoutPreviewON = false;
    private String CONFIG_DIR = "/Config/";

    private String requestingPermission = "";
    private AdView mainAd = null;

    void showDrawPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Draw over permission is required to display dock preview on homescreen, press allow to continue").setCancelable(true).setTitle("Draw Over Permission").setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the permission dialog triggers an ad load instead of the permission
                // request.
                loadTimelyInteristrialAd("temp_ad",0,0);
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int id) {
               Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName()));
               // This records which permission was requested, so the activity-result callback can
               // tell that this launch was for the overlay permission.
               requestingPermission="overlay";
               mIntentResultLauncher.launch(intent);
               dialog.dismiss();
           }
       });

        AlertDialog dustToExit = builder.create();
        dustToExit.show();
    }
    void showLayoutPreview(ProgressDialog dialog) {
        try {
            if(mainAd!=null){
                // The banner ad is destroyed and its container removed before the capture, so it
                // never ends up in the bitmap used as the wallpaper.
                mainAd.removeCallbacks(null);
                mainAd.destroy();
                mainAd=null;
                ((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
                findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
            }
            // The container and both menus are hidden before the capture and shown again after it,
            // whether or not the wallpaper call succeeds.
            containerz.setVisibility(View.GONE);
            hide_main_customization_menu();
            hide_dock_customization_menu(false);
            RelativeLayout lay = findViewById(R.id.wallStyleContainer);
            // The drawing cache has to be built while the menus are hidden, so the captured bitmap
            // holds only the wallpaper styling and none of the customization UI.
            lay.setDrawingCacheEnabled(true);
            lay.buildDrawingCache();
            Bitmap bitmap = lay.getDrawingCache();
            try {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(WallSetupActivity.this);
                // This cast assumes the current wallpaper is a bitmap drawable. If it is not, the
                // exception is caught below and a toast is shown, but the preview state stays as
                // it was.
                BitmapDrawable mydraw = (BitmapDrawable) myWallpaperManager.getDrawable();
                // The current system wallpaper is copied before being overwritten, so closing the
                // preview can put it back.
                orignalWall = Bitmap.createBitmap(mydraw.getBitmap());
                // FLAG_SYSTEM replaces only the home-screen wallpaper; the lock screen is left as
                // it is.
                myWallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                wallView.setVisibility(View.GONE);
                findViewById(R.id.wallOverlayColor).setVisibility(View.GONE);
                for (RelativeLayout dock : activeDocks) {
                    ((DockBarLayout) dock).is_Preview_mode = true;
                    dock.requestLayout();
                }
                containerz.setVisibility(View.VISIBLE);
                show_main_customization_menu();
                show_dock_customization_menu();
                isLayoutPreviewON=true;
            } catch (Exception e) {
                Toast.makeText(this, "Cannot set preview", Toast.LENGTH_LONG).show();
            } finally {
                // The progress dialog is always dismissed, including when setting the wallpaper
                // fails. The outer catch handles failures that happen earlier, during the capture.
                dialog.dismiss();
            }
            lay.setDrawingCacheEnabled(false);
            MainActivity.getMainActivityInstance().makeTransparent();
            System.gc();
        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
    void showPreviewTypeDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layt_view = inflater.inflate(R.layout.preview_dock_n_layout_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layt_view);
        builder.setCancelable(true);
        final AlertDialog alertDlg = builder.create();
        alertDlg.show();
        layt_view.findViewById(R.id.preview_type_layout_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
                // This option toggles between opening and closing the layout preview, based on
                // isLayoutPreviewON.
                if (!isLayoutPreviewON) {
                    final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                    pd.setCancelable(false);
                    pd.setMessage(" Previewing Layout");
                    pd.show();
                    // The 200 ms delay lets the progress dialog draw before the heavy capture work
                    // runs on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLayoutPreview(pd);
                        }
                    }, 200);
                } else {
                    final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                    pd.setCancelable(false);
                    pd.setMessage(" Closing Preview");
                    pd.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLayoutPreview(pd);
                        }
                    }, 200);
                }
            }
        });
        layt_view.findViewById(R.id.preview_type_docks_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDlg.dismiss();
                    show_dock_preview();
                } catch (Exception e) {

                }
            }
        });
        layt_view.findViewById(R.id.preview_type_dlg_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
    }
    void showProColorDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layt_view = inflater.inflate(R.layout.color_type_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layt_view);
        builder.setCancelable(true);
        final AlertDialog alertDlg = builder.create();
        alertDlg.show();

        layt_view.findViewById(R.id.dock_fore_clr_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
                final ColorPickerDialog.Builder runBuilder = new ColorPickerDialog.Builder(WallSetupActivity.this,3);
                runBuilder.getColorPickerView().setInitialColor(((DockValuesModel) dock.getTag()).dockForeColor);
                runBuilder.setCancelable(true).setTitle("Select Dock Color")
                        .setPreferenceName("MyColorPickerDialog_fg")
                        .setPositiveButton("Set", new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                ((DockValuesModel) dock.getTag()).dockForeColor = envelope.getColor() & 0x00FFFFFF;
                                // The dock background is recaptured from tempBmp so the new colour
                                // shows at once; this reads the shared dock field, meaning the
                                // dock that was selected when the dialog opened.
                                dock.setBackground(captureDockBlurView(tempBmp, dock));
                                loadTimelyInteristrialAd("colorbtn_ad_timeout",500,2);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).attachAlphaSlideBar(false)
                        .attachBrightnessSlideBar(true).setBottomSpace(12).show();
            }
        });

        layt_view.findViewById(R.id.dock_back_clr_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
                final ColorPickerDialog.Builder runBuilder = new ColorPickerDialog.Builder(WallSetupActivity.this,5);
                runBuilder.getColorPickerView().setInitialColor(((DockValuesModel) dock.getTag()).dockBackColor);
                runBuilder.setCancelable(true).setTitle("Select Dock Color")
                        .setPreferenceName("MyColorPickerDialog_bg")
                        .setPositiveButton("Set", new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                ((DockValuesModel) dock.getTag()).dockBackColor = envelope.getColor() & 0x00FFFFFF;
                                dock.setBackground(captureDockBlurView(tempBmp, dock));
                                loadTimelyInteristrialAd("colorbtn_ad_timeout",500,2);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).attachAlphaSlideBar(false)
                        .attachBrightnessSlideBar(true).setBottomSpace(12).show();

            }
        });
    }
    void showRestoreConfigDialog2() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layt_view = inflater.inflate(R.layout.restore_config_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layt_view);
        builder.setCancelable(false);
        final LinearLayout listbox = (LinearLayout) layt_view.findViewById(R.id.restore_configs_listbox);
        listbox.removeAllViews();
        String dir = null;
        try {
            dir = appman.ctx.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {

        }
        // A one-element array lets the click listeners below share and replace the current
        // selection, since the anonymous classes can only capture final locals.
        final View[] last_selected={null};
        if (dir != null) {
            // replaceFirst removes only the first "/" of the whole path, so "/storage/x/Config/"
            // becomes "storage/x/Config/", a path relative to the process working directory.
            dir = (dir + CONFIG_DIR).replaceFirst("/", "");
            final File f = new File(dir);
            // With no config directory the method returns before the dialog is created, so the
            // user gets no feedback.
            if (!f.exists()) {
                return;
            }
            // f.list() returns null when the path is not a directory or cannot be read; returning
            // here leaves the dialog unbuilt and never shown.
            if (f.list() == null) {
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            for (File next : f.listFiles()) {
                View view_item = inflater.inflate(R.layout.dock_config_restore_item, listbox, false);
                // The tag holds the file name with ".dat" removed, and that tag is what the
                // restore button passes to importConfigurationFromFile. A name with ".dat" inside
                // it loses every occurrence, not only the extension.
                String config_name = next.getName().replace(".dat", "");
                ((TextView) view_item.findViewById(R.id.item_name_textview)).setText(config_name);
                view_item.setTag(config_name);
                String date_txt = sdf.format(next.getAbsoluteFile().lastModified());
                ((TextView) view_item.findViewById(R.id.item_description_date_textview)).setText(date_txt);
                listbox.addView(view_item);
                view_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one row is highlighted at a time; the previous row goes back to
                        // transparent before the new one is marked.
                        if (last_selected[0] != null) {
                            last_selected[0].setBackgroundColor(Color.TRANSPARENT);
                        }
                        last_selected[0] = v;
                        last_selected[0].setBackgroundColor(0x80FF5722);
                    }
                });

            }
            final AlertDialog alert = builder.create();
            alert.show();
            layt_view.findViewById(R.id.restore_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    // Pressing restore with nothing selected just closes the dialog.
                    if (last_selected[0] != null) {
                        importConfigurationFromFile(last_selected[0].getTag().toString());
                    }

                }
            });
            layt_view.findViewById(R.id.close_skip_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
        } else {
            System.gc();
        }

    }
    void showSaveConfigDialog2(final ProgressDialog pd, final int set_or_save) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layt_view = inflater.inflate(R.layout.save_config_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layt_view);
        builder.setCancelable(false);
        final EditText namebox = (EditText) layt_view.findViewById(R.id.dock_config_name_editbox);
        final TextView helptxt = (TextView) layt_view.findViewById(R.id.alert_help_text);

        final AlertDialog alert = builder.create();
        // ADJUST_PAN keeps the name box visible above the soft keyboard without resizing the
        // dialog layout.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        alert.show();
        namebox.requestFocus();
        layt_view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open and shows a hint; nothing is saved and the
                // wallpaper step does not run.
                if (namebox.getText() != null && !namebox.getText().toString().equals("")) {
                    saveDocksConfigsInFile(namebox.getText().toString());
                    alert.dismiss();
                    // A set_or_save of 0 sets the wallpaper; any other value saves the image to
                    // storage instead. The same choice applies when the user skips saving.
                    if (set_or_save == 0) {
                        // The short delay lets the save dialog finish dismissing before the next
                        // step starts using the progress dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setImageAsWallpaper(pd);
                            }
                        }, 100);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveImageInStorage(pd);
                            }
                        }, 100);
                    }
                } else {
                    helptxt.setText("Please enter valid configuration name to continue..");
                }
            }
        });
        layt_view.findViewById(R.id.close_skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (set_or_save == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setImageAsWallpaper(pd);
                        }
                    }, 100);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveImageInStorage(pd);
                        }
                    }, 100);
                }
            }
        });
    }
    void showTrialEndDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layt_view = inflater.inflate(R.layout.extension_dialog_w_ads, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layt_view);
        builder.setCancelable(true);
        final AlertDialog alertDlg = builder.create();
        alertDlg.show();
        layt_view.findViewById(R.id.extend_trial_buy_pro_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
                appman.startProPurchaseInMain();
                // The activity finishes so the purchase flow can run in the main activity.
                finish();
            }
        });
        layt_view.findViewById(R.id.extend_trial_watch_video_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    loadRewardedAd();
                    alertDlg.dismiss();
                } catch (Exception e) {

                }
            }
        });
        layt_view.findViewById(R.id.extension_dlg_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
    }
    void show_dock_customization_menu() {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.GONE);
        findViewById(R.id.dockContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.VISIBLE);
        // lastShownRightMenu records which right-hand menu is open: 1 for the dock menu, 2 for the
        // wall menu. The dock menu and dock container are shown together; the wall menu hides
        // both.
        lastShownRightMenu = 1;
    }
    void show_dock_preview() {
        // The overlay-permission check below needs API 23 or later, but the dock preview is
        // offered only from API 24; older devices get a toast instead.
        if (Build.VERSION.SDK_INT >= 24) {
            if (!Settings.canDrawOverlays(this)) {
                showDrawPermissionDialog();
            } else {
                final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                pd.setCancelable(false);
                pd.setMessage(" Previewing Docks");
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewDockWallpaper(pd);
                    }
                }, 200);
            }
        } else {
            Toast.makeText(this, "Your device does not supports wallpaper preview!", Toast.LENGTH_LONG).show();
        }
    }
    void show_main_customization_menu() {
        findViewById(R.id.main_customization_menu_left).setVisibility(View.VISIBLE);
    }
    void show_wall_customization_menu() {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.GONE);
        findViewById(R.id.dockContainer).setVisibility(View.GONE);
        lastShownRightMenu = 2;
    }
    /**
     * Every dock tool button goes back to full opacity; the caller presumably dims the one that is
     * chosen afterwards.
     */
    void unselectAllDockAlphaButton() {
        findViewById(R.id.set_dock_corner_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_blur_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_size_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_position_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_color_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_preview_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_align_button).setAlpha(1.0f);
        findViewById(R.id.add_new_dock_button).setAlpha(1.0f);
    }
}
