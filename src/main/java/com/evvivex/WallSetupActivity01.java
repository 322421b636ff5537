/*
 * Runs the screen where a chosen wallpaper is blurred, tinted and overlaid with one or more
 * draggable dock bars. The result can be previewed, set as the system wallpaper, saved as a JPEG
 * or saved as a reusable configuration. The wallpaper is decoded from a temp file into wallBitmap.
 * Dock editing works on scaledWallBitmap, the cropped visible region stretched to screen size,
 * from which renderDockBackground cuts, tints and blurs the strip under each dock. The seek bars
 * and gesture listeners edit currentDock, writing both its view geometry and its DockValuesModel2,
 * so currentDock must be set before any control is touched. Configurations round-trip through Java
 * serialization of a DocksConfig whose keyed map must match between the save dialog and
 * applyConfig, and preview state crosses activity instances through appman.previewState and its
 * flags.
 */
package com.evvivex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import components.AddDockClickListener;
import components.BackColorClickListener;
import components.CloseDocksDialogClickListener;
import components.ConfigApplyClickListener;
import components.ConfigCancelClickListener;
import components.ConfigDockRefreshRunnable;
import components.ConfigDockTouchListener;
import components.DeleteDockClickListener;
import components.DockView;
import components.ForeColorClickListener;
import components.ImportConfigClickListener;
import components.NewDockLayoutListener;
import components.NewDockTouchListener;
import components.PreviewRunnable;
import components.RestoreWallpaperRunnable;
import components.RestoredDockRefreshRunnable;
import components.RestoredDockTouchListener;
import components.RewardLoadCallback;
import components.SelectDockClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WallSetupActivity01 extends AppCompatActivity {

    public static final int NO_EXTRA = 0x0;

    public WallCropperView2 wallCropper = null;
    public Bitmap wallBitmap = null, scaledWallBitmap = null;
    public LinearLayout selectedCustomizerLayout = null;
    public RelativeLayout dockContainer;
    public DockView currentDock;
    public SeekBar wallBlurSeekBar;
    public CheckBox equalCornersCheckBox;
    public SeekBar dockBlurSeekBar;
    public SeekBar dockTlCornerSeekBar;
    public SeekBar dockTrCornerSeekBar;
    public SeekBar dockBrCornerSeekBar;
    public SeekBar dockBlCornerSeekBar;
    public SeekBar dockHeightSeekBar;
    public SeekBar dockWidthSeekBar;
    public SeekBar dockYPositionSeekBar;
    public SeekBar dockXPositionSeekBar;
    public CustomScrollView dockScroller;
    public GestureDetector gestureDetector;
    public int launcherIconSize, wallTopInset;
    /**
     * Default dock colours have no alpha byte. In this file, model colours are only used as
     * LightingColorFilter factors, which use the RGB channels as multiply and add values, so the
     * top byte has no effect there.
     */
    public int defaultDockColor = 0xc2bec2, defaultDockForeColor = 0x444444;
    /**
     * The order of dockList gives each dock its index. That index is used by the manage dialog
     * rows and by the "dockModel_<i>" keys in saved configs, and applyConfig makes entry 0 current
     * after loading.
     */
    public List<DockView> dockList = new ArrayList<>();
    public Handler uiHandler = new Handler();
    /**
     * Tracks the tap-to-toggle menu state shared by the dock container touch listener, the gesture
     * single tap and the manage-docks dialog; the plain show and hide methods do not update it.
     */
    public boolean menusVisible = true;
    /**
     * Checked by the result callback below and reset to an empty string at its end, so it must be
     * set again before each launch that expects import handling.
     */
    public String pendingAction = "";
    /**
     * A successful pick with pendingAction "import_cfg" is parsed and applied. A cancelled launch
     * for any other action ends the activity, and a cancelled import is ignored.
     */
    public final ActivityResultLauncher<Intent> configImportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (pendingAction.equals("import_cfg")) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri confUri = intent.getData();
                        // Non-pro users spend one import credit per picked file, whether or not
                        // the file parses; the default of 2 applies when the key was never
                        // written.
                        if (!MainActivity.instance.isProPurchased())
                            appman.prefs.edit().putInt("imCfg" , appman.prefs.getInt("imCfg", 2) -1).apply();
                        DocksConfig config = parseDockConfig(confUri);
                        if (config != null) {
                            String deviceAppVer = getResources().getString(R.string.version_str);
                            // A config saved under a different version string is not applied
                            // directly: the user confirms in a dialog whose listeners receive the
                            // parsed config.
                            if (!config.configAppVersion.equals(deviceAppVer)) {
                                AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(WallSetupActivity01.this);
                                dlgBuilder.setMessage("Selected dock bar configuration is from different version of iBlurDock App, It might not work properly in current version, tap Apply to continue.")
                                        .setCancelable(true)
                                        .setPositiveButton("APPLY", new ConfigApplyClickListener(WallSetupActivity01.this, config))
                                        .setNegativeButton("CANCEL", new ConfigCancelClickListener(WallSetupActivity01.this))
                                        .create().show();
                            } else
                                applyConfig(config.docksPropObj);
                        } else {
                            Toast.makeText(WallSetupActivity01.this, "Unable to Apply Dock(s) configuration...", Toast.LENGTH_SHORT).show();
                        }
                        // Alternates the interstitial across imports. With the counter at 1, the
                        // first import sets it to 0; the next finds 0, requests the ad and sets it
                        // back to 1, so at most every second pick shows an ad.
                        if (appman.prefs.getInt("wllIAdCtr", 1) <= 0) {
                            showInterstitialAd();
                            appman.prefs.edit().putInt("wllIAdCtr", 1).apply();
                        } else appman.prefs.edit().putInt("wllIAdCtr", 0).apply();
                    }
                }

            } else if (!pendingAction.equals("import_cfg")) {
                Toast.makeText(WallSetupActivity01.this, "Error..", Toast.LENGTH_SHORT).show();
                finish();
            }
            pendingAction = "";
        }
    });

    /**
     * Returns null on any failure: an unreadable URI, a rejected class, a stream that is not a
     * serialized object, or a top-level object that is not a DocksConfig. Callers therefore only
     * need a null check.
     */
    private DocksConfig parseDockConfig(Uri confUri) {
        try (InputStream is = getContentResolver().openInputStream(confUri)) {
            ObjectInputStream ois = new ObjectInputStream(is) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Every class descriptor in the stream passes through this filter before it is
                    // loaded, including superclasses and the types of nested fields, so one
                    // disallowed type aborts the whole read.
                    if (!isConfigClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "Unexpected class in dock configuration");
                    return super.resolveClass(desc);
                }
            };
            Object configObj = ois.readObject();
            ois.close();
            is.close();
            return (DocksConfig) configObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Allow-list for deserialization. A name passes if it sits directly in the com.evvivex
     * package: "com.evvivex.DocksConfig" passes, but "com.evvivex.ui.Foo" fails because a dot
     * follows the prefix. It also passes if it is one of the listed JDK types. Saved configs hold
     * a HashMap with String keys, Integer values (whose superclass Number is also described),
     * model objects and a byte array. Any new field type added to the saved classes must be
     * allowed here, or every import returns null.
     */
    private static boolean isConfigClass(String name) {
        String pkg = "com.evvivex.";
        if (name.startsWith(pkg) && name.indexOf('.', pkg.length()) < 0)
            return true;
        switch (name) {
            case "java.util.HashMap":
            case "java.lang.String":
            case "java.lang.Number":
            case "java.lang.Integer":
            case "java.lang.Long":
            case "java.lang.Float":
            case "java.lang.Double":
            case "java.lang.Boolean":
            case "java.lang.Enum":
            // "[B" is the JVM name of byte[], the type of the stored thumbnail bytes.
            case "[B":
                return true;
            default:
                return false;
        }
    }

    /**
     * Replaces every dock on screen with the docks described by a map laid out as
     * showSaveConfigDialog writes it. The "wall_blur", "wall_over_color" and "docks_count" entries
     * are unboxed without checks, so a map lacking them throws out of this method instead of
     * reaching the per-dock toast.
     */
    public final void applyConfig(HashMap<String, Object> propsMap) {
        if (propsMap == null) {
            Toast.makeText(this, "Unable to apply config.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Existing docks are dropped before anything is read, so a failure in the steps below
        // leaves an empty dock area.
        dockContainer.removeAllViews();
        dockList.clear();
        currentDock = null;
        int wallBlur = (int) propsMap.get("wall_blur");
        int wallOvlColor = (int) propsMap.get("wall_over_color");
        // Setting the wall blur progress fires the wall seek bar listener, which re-blurs the
        // wallpaper with this value.
        wallBlurSeekBar.setProgress(wallBlur);
        FrameLayout overlayLayout = findViewById(R.id.wallOverlayColor);
        overlayLayout.setBackgroundColor(wallOvlColor);
        int nDocks = (int) propsMap.get("docks_count");
        if (nDocks > 0) {
            for (int ix = 0; ix < nDocks; ix++) {
                // Each dock comes from key "dockModel_<index>", for index 0 up to docks_count
                // minus 1. A missing entry gives a null model, the layout-params call fails inside
                // the try, and that dock is skipped with a toast.
                DockValuesModel2 model_dock = (DockValuesModel2) propsMap.get("dockModel_" + ix);
                try {
                    DockView dock = new DockView(WallSetupActivity01.this);
                    // Docks are laid out at their saved size against the container bottom and then
                    // offset by translation, so the saved Y value is a signed offset from the
                    // bottom edge.
                    RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
                            model_dock.dockWidth,
                            model_dock.dockHeight
                    );
                    dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    if (model_dock.is_center_align) dlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    dockContainer.addView(dock, dlp);
                    // Saved Y values are the dock's translationY, which is negative for a dock
                    // raised above the bottom: a dock 300 px up is stored as -300 and restored
                    // here as -300.
                    dock.setTranslationY(model_dock.dockYPosition);
                    // Free-aligned docks drop the horizontal centring rule and use the saved X as
                    // a left offset. Centred docks keep the rule and a zero X translation, so the
                    // layout rule alone places them.
                    if (!model_dock.is_center_align) {
                        ((RelativeLayout.LayoutParams) dock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dock.setTranslationX(model_dock.dockXPosition);
                    } else {
                        ((RelativeLayout.LayoutParams) dock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        dock.setTranslationX(0f);
                    }
                    dock.setGravity(Gravity.CENTER);
                    // The loaded model object is attached as it is, so later edits to this dock
                    // change the same object that the map holds.
                    dock.model = model_dock;
                    dockList.add(dock);
                    dock.invalidate();
                    dock.setOnTouchListener(new ConfigDockTouchListener(WallSetupActivity01.this));
                    dock.postDelayed(new ConfigDockRefreshRunnable(WallSetupActivity01.this, dock), 800);
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to apply config.", Toast.LENGTH_SHORT).show();
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If every dock failed to load, no dock is made current and the controls keep their
            // previous values.
            if (dockList.isEmpty()) return;
            currentDock = dockList.get(0);
            // The 500 ms delay lets the new docks be laid out before the first one is raised and
            // its values copied into the controls. Each setProgress below fires the matching
            // listener, which writes back into currentDock, so currentDock must already point at
            // this dock.
            currentDock.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentDock.bringToFront();
                    DockView dock = currentDock;
                    try {
                        DockValuesModel2 dockModel = dock.model;
                        dockWidthSeekBar.setProgress(dockModel.dockWidth);
                        dockHeightSeekBar.setProgress(dockModel.dockHeight);
                        equalCornersCheckBox.setChecked(dockModel.is_equal_corners);
                        dockTlCornerSeekBar.setProgress(dockModel.dockLeftTopCorner);
                        dockTrCornerSeekBar.setProgress(dockModel.dockRightTopCorner);
                        dockBrCornerSeekBar.setProgress(dockModel.dockRightBottomCorner);
                        dockBlCornerSeekBar.setProgress(dockModel.dockLeftBottomCorner);
                        dockBlurSeekBar.setProgress(dockModel.dockBlur);
                        // The position bar holds a distance upward from the bottom, so the
                        // negative saved translation is shown as its absolute value; -300 becomes
                        // 300.
                        dockYPositionSeekBar.setProgress(Math.abs(dockModel.dockYPosition));
                        dockXPositionSeekBar.setProgress(dockModel.dockXPosition);
                        if (!dockModel.is_center_align)
                            findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
                        else
                            findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentDock.removeCallbacks(this);
                }
            }, 500);
        }
    }
    /**
     * Copies a dock's model into the customizer controls. Each setProgress and the checkbox fire
     * their listeners, which modify currentDock, so this belongs only with the dock that is
     * already current. A value above a bar's maximum is clamped by the SeekBar, and the listener
     * writes that clamped value back into the model. Errors are swallowed.
     */
    public static void syncSeekBarsToDock(WallSetupActivity01 activity, DockView dock) {
        try {
            DockValuesModel2 dockModel = dock.model;
            activity.dockWidthSeekBar.setProgress(dockModel.dockWidth);
            activity.dockHeightSeekBar.setProgress(dockModel.dockHeight);
            activity.equalCornersCheckBox.setChecked(dockModel.is_equal_corners);
            activity.dockTlCornerSeekBar.setProgress(dockModel.dockLeftTopCorner);
            activity.dockTrCornerSeekBar.setProgress(dockModel.dockRightTopCorner);
            activity.dockBrCornerSeekBar.setProgress(dockModel.dockRightBottomCorner);
            activity.dockBlCornerSeekBar.setProgress(dockModel.dockLeftBottomCorner);
            activity.dockBlurSeekBar.setProgress(dockModel.dockBlur);
            activity.dockYPositionSeekBar.setProgress(Math.abs(dockModel.dockYPosition));
            activity.dockXPositionSeekBar.setProgress(dockModel.dockXPosition);
            if (!dockModel.is_center_align)
                activity.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
            else
                activity.findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);

        } catch (Exception e) {
        }
    }
    /**
     * Creates a default dock at the bottom centre, makes it current and appends it to dockList.
     * Its size is the screen width minus 100 by one and a half launcher icon sizes; on a 1080 px
     * wide screen with 192 px icons that is 980 by 288. isRootLayout picks the starting height in
     * initDockSeekBars.
     */
    public static void addNewDock(WallSetupActivity01 activity, boolean isRootLayout) {
        try {
            final DockView dock = new DockView(activity);
            RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(activity.screenWidth - 100, (activity.launcherIconSize + (activity.launcherIconSize / 2)));
            dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            dlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            activity.dockContainer.addView(dock, dlp);
            dock.setGravity(Gravity.CENTER);
            // currentDock must be set before initDockSeekBars, because the setProgress calls there
            // go through listeners that act on currentDock.
            activity.currentDock = dock;
            activity.dockList.add(dock);
            activity.initDockSeekBars(activity.currentDock, isRootLayout);
            activity.currentDock.setOnTouchListener(new NewDockTouchListener(activity));
            // Work that needs the dock's measured position goes to NewDockLayoutListener, which
            // receives the dock once a layout pass has run.
            activity.currentDock.getViewTreeObserver().addOnGlobalLayoutListener(new NewDockLayoutListener(activity, dock));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Unable to add new  dock bar", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives the dock a fresh DockValuesModel2. The model is built from the dock's layout size, the
     * blur bar maximum minus 3, a third of the launcher icon size, two zeros and the default
     * colours. The method then fits the bar ranges to the real screen and pushes the model values
     * into the bars. Any exception is swallowed, which can leave the bars partly updated.
     */
    public final void initDockSeekBars(DockView dock, boolean isLayoutRoot) {
        try {
            // Real metrics include the system bar areas, so the ranges below cover the whole
            // physical screen rather than the app window.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            DockValuesModel2 dockModel = dock.model = new DockValuesModel2(
                    dock.getLayoutParams().width,
                    dock.getLayoutParams().height,
                    dockBlurSeekBar.getMax() - 3,
                    launcherIconSize / 3, 0, 0,
                    defaultDockForeColor, defaultDockColor
            );
            dockHeightSeekBar.setMax(metrics.heightPixels);
            dockWidthSeekBar.setMax(metrics.widthPixels);
            equalCornersCheckBox.setChecked(dockModel.is_equal_corners);
            // Each corner radius is capped at half the smaller screen side; on a 1080 by 2340
            // screen that is min(540, 1170) = 540.
            dockTlCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
            dockTrCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
            dockBrCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
            dockBlCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
            // Position ranges keep the whole dock on screen: Y goes up to screen height minus dock
            // height (2340 - 288 = 2052), and X up to screen width minus dock width.
            dockYPositionSeekBar.setMax((screenHeight - (dock.getLayoutParams().height)));
            dockXPositionSeekBar.setMax(screenWidth - (dock.getLayoutParams().width));
            dockHeightSeekBar.setProgress(dock.model.dockHeight);
            dockWidthSeekBar.setProgress(dock.model.dockWidth);
            dockBlurSeekBar.setProgress(dock.model.dockBlur);
            dockTlCornerSeekBar.setProgress(dock.model.dockLeftTopCorner);
            dockTrCornerSeekBar.setProgress(dock.model.dockRightTopCorner);
            dockBrCornerSeekBar.setProgress(dock.model.dockRightBottomCorner);
            dockBlCornerSeekBar.setProgress(dock.model.dockLeftBottomCorner);
            dockXPositionSeekBar.setProgress(dock.model.dockXPosition);
            // The first dock is lifted by the top system bar inset, for example 80 px above the
            // bottom. Other docks are centred vertically: 2340 / 2 - 288 / 2 = 1026. The Y
            // listener applies this progress as a negative translation from the bottom.
            if (isLayoutRoot)
                dockYPositionSeekBar.setProgress(wallTopInset);
            else
                dockYPositionSeekBar.setProgress((screenHeight / 2) - dock.getLayoutParams().height / 2);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a list dialog with one row per dock plus add, import and close buttons, then hides
     * the menus and clears menusVisible; showing them again is left to the listeners.
     */
    public static void showManageDocksDialog(WallSetupActivity01 activity) {
        appman.vibrate(50);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_manage_docks, null, false);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        AlertDialog manageDocksDialog = dialogBuilder.create();
        manageDocksDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        manageDocksDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        manageDocksDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        manageDocksDialog.getWindow().setDimAmount((float) 0.7);
        manageDocksDialog.show();
        manageDocksDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // All three button listeners and both row listeners receive the dialog, so they can
        // dismiss it themselves.
        dialogView.findViewById(R.id.addNewDock_btn).setOnClickListener(new AddDockClickListener(activity, manageDocksDialog));
        dialogView.findViewById(R.id.importConfig_btn).setOnClickListener(new ImportConfigClickListener(activity, manageDocksDialog));
        dialogView.findViewById(R.id.closeDialog_btn).setOnClickListener(new CloseDocksDialogClickListener(activity, manageDocksDialog));
        LinearLayout docksListLayout = dialogView.findViewById(R.id.docksListbox);
        View.OnClickListener onDeleteDock = new DeleteDockClickListener(activity, manageDocksDialog);
        View.OnClickListener onDockSelected = new SelectDockClickListener(activity, manageDocksDialog);
        // Rows are numbered by position in dockList. Each row and its delete button carry that
        // index as a tag, so one shared listener per action can tell rows apart. The index is only
        // valid until dockList changes.
        for (int ix = 0; ix < activity.dockList.size(); ix++) {
            DockView dock = activity.dockList.get(ix);
            View rowView = activity.getLayoutInflater().inflate(R.layout.dock_item_layout01, null, false);
            ViewGroup.MarginLayoutParams rp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins are given in dp and converted with the display density, truncating: 5 dp at
            // density 2.75 is 13 px.
            rp.bottomMargin = (int) (5 * activity.getResources().getDisplayMetrics().density);
            rp.leftMargin = (int) (5 * activity.getResources().getDisplayMetrics().density);
            rp.rightMargin = (int) (5 * activity.getResources().getDisplayMetrics().density);
            rp.topMargin = (int) (2 * activity.getResources().getDisplayMetrics().density);
            TextView dockIdText = rowView.findViewById(R.id.dock_id_title);
            dockIdText.setText("Dock " + ix);
            String descpStr = "Size : " + dock.model.dockWidth + " x " + dock.model.dockHeight
                    + "  |  ";
            descpStr += "X : " + dock.model.dockXPosition + ", Y : " + dock.model.dockYPosition
                    + "  |  ";
            descpStr += "Blur : " + dock.model.dockBlur + "  |  ";
            descpStr += (dock.model.is_center_align ? "Center Align" : "Free Align") + "\nTap to select";
            TextView subText = rowView.findViewById(R.id.dock_vals_descp);
            subText.setText(descpStr);
            // The swatch previews the dock tint with the same multiply-and-add LightingColorFilter
            // that renderDockBackground applies to the wallpaper crop.
            LightingColorFilter lightFilter = new LightingColorFilter(dock.model.dockBackColor, dock.model.dockForeColor);
            rowView.findViewById(R.id.dock_clr).getBackground().setColorFilter(lightFilter);
            rowView.findViewById(R.id.deleteDock_btn).setOnClickListener(onDeleteDock);
            rowView.findViewById(R.id.deleteDock_btn).setTag(Integer.valueOf(ix));
            rowView.setTag(Integer.valueOf(ix));
            docksListLayout.addView(rowView, rp);
            rowView.setOnClickListener(onDockSelected);
        }
        activity.hideMainMenu();
        activity.hideDockMenu();
        activity.menusVisible = false;
    }

    // Hides the customizer parts that are not being dragged, so the dock stays visible
    public static void hideCustomizationMenus(WallSetupActivity01 activity, View currentView) {
        // For every caller, the card turns transparent and the vertical tool column and divider
        // are hidden; the branches below then hide the siblings of the group that holds the
        // dragged bar.
        CardView menuLayout = activity.findViewById(R.id.dock_customization_menu_right);
        menuLayout.setCardBackgroundColor(Color.TRANSPARENT);
        activity.findViewById(R.id.dock_customizer_vert_container).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.dock_customz_divider).setVisibility(View.INVISIBLE);
        // Callers pass the seek bar's second ancestor, or the third for the corner bars, so the
        // ids compared here must match that layout nesting or no sibling is hidden.
        if (currentView.getId() == R.id.set_dock_tl_corner_button) {
            activity.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.set_dock_tr_corner_button) {
            activity.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.set_dock_br_corner_button) {
            activity.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.set_dock_bl_corner_button) {
            activity.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.dock_customz_corner_box ||
                currentView.getId() == R.id.dock_customz_blur_box)
            return;
        else if (currentView.getId() == R.id.dock_customz_width_box) {
            // A sibling that is not VISIBLE is left as it is, for example the X box set GONE for a
            // centred dock, so its state survives the matching show call.
            if (activity.findViewById(R.id.dock_customz_height_box).getVisibility() != View.VISIBLE)
                return;
            else activity.findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.dock_customz_height_box) {
            if (activity.findViewById(R.id.dock_customz_width_box).getVisibility() != View.VISIBLE)
                return;
            else activity.findViewById(R.id.dock_customz_width_box).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.dock_customz_width_box) {
            if (activity.findViewById(R.id.dock_customz_height_box).getVisibility() != View.VISIBLE)
                return;
            else activity.findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.dock_y_poz_box) {
            if (activity.findViewById(R.id.dock_xpos_box).getVisibility() != View.VISIBLE)
                return;
            else activity.findViewById(R.id.dock_xpos_box).setVisibility(View.INVISIBLE);
        } else if (currentView.getId() == R.id.dock_xpos_box) {
            if (activity.findViewById(R.id.dock_y_poz_box).getVisibility() != View.VISIBLE)
                return;
            else activity.findViewById(R.id.dock_y_poz_box).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes hideCustomizationMenus for the same view: it restores the card colour, column and
     * divider, then shows again the sibling hidden for that group.
     */
    public static void showCustomizationMenus(WallSetupActivity01 activity, View currentView) {
        CardView menuLayout = activity.findViewById(R.id.dock_customization_menu_right);
        menuLayout.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.styler_menu_clr));
        activity.findViewById(R.id.dock_customizer_vert_container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
        if (currentView.getId() == R.id.set_dock_tl_corner_button) {
            activity.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (currentView.getId() == R.id.set_dock_tr_corner_button) {
            activity.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (currentView.getId() == R.id.set_dock_br_corner_button) {
            activity.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (currentView.getId() == R.id.set_dock_bl_corner_button) {
            activity.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (currentView.getId() == R.id.dock_customz_corner_box ||
                currentView.getId() == R.id.dock_customz_blur_box)
            return;
        else if (currentView.getId() == R.id.dock_customz_width_box) {
            // Only an INVISIBLE sibling is restored, so one set GONE elsewhere stays GONE; for a
            // centred dock the X box stays hidden after the Y bar is dragged.
            if (activity.findViewById(R.id.dock_customz_height_box).getVisibility() != View.INVISIBLE)
                return;
            else activity.findViewById(R.id.dock_customz_height_box).setVisibility(View.VISIBLE);
        } else if (currentView.getId() == R.id.dock_customz_height_box) {
            if (activity.findViewById(R.id.dock_customz_width_box).getVisibility() != View.INVISIBLE)
                return;
            else activity.findViewById(R.id.dock_customz_width_box).setVisibility(View.VISIBLE);
        } else if (currentView.getId() == R.id.dock_y_poz_box) {
            if (activity.findViewById(R.id.dock_xpos_box).getVisibility() != View.INVISIBLE)
                return;
            else activity.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
        } else if (currentView.getId() == R.id.dock_xpos_box) {
            if (activity.findViewById(R.id.dock_y_poz_box).getVisibility() != View.INVISIBLE)
                return;
            else activity.findViewById(R.id.dock_y_poz_box).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns unlocked when the Base64 content of Temp/walldata.bin, under the app's external
     * files directory, decodes to a fixed marker. Otherwise, or when the file is missing or
     * unreadable, the result is whether MainActivity's purchased items contain the pro product id.
     */
    public boolean isPremiumUnlocked() {
        String pUnlockedUden = "*Y*";
        try {
            File folderloc = new File(getExternalFilesDir(null).getAbsolutePath() + "/Temp");
            FileInputStream is = new FileInputStream(folderloc.getAbsolutePath() + "/walldata.bin");
            int size = is.available();
            byte[] niloe = new byte[size];
            is.read(niloe);
            is.close();
            String decodedp = new String(Base64.decode(niloe, Base64.DEFAULT), StandardCharsets.UTF_8);
            if (decodedp.equals(pUnlockedUden))
                return true;
            return MainActivity.purchasedItems.containsKey(MainActivity.instance.proProductId);
        } catch (Exception ee) {
            return MainActivity.purchasedItems.containsKey(MainActivity.instance.proProductId);
        }
    }

    /**
     * Drags the current dock: onDown stores the offset between finger and translation, and
     * onScroll turns later finger positions into absolute translations.
     */
    public GestureDetector.OnGestureListener dockGestureListener = new GestureDetector.SimpleOnGestureListener() {
        private float downY, downX;
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Translation follows the finger by the offset taken in onDown. With translationY -300
            // and a down at raw Y 1500, downY is 1800, so a move to 1400 gives -400, 100 px
            // higher.
            currentDock.setTranslationY(e2.getRawY() - downY);
            // Centred docks only move vertically; their horizontal position comes from the layout
            // rule.
            if (!currentDock.model.is_center_align)
                currentDock.setTranslationX(e2.getRawX() - downX);
            // The background is cut again from the wallpaper on every move, since the strip under
            // the dock changes with its position.
            currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The preview sets the wallpaper through the four-argument WallpaperManager.setBitmap,
            // which needs API 24, so older devices only get a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
                dialog.setCancelable(false);
                dialog.setMessage(" Previewing Docks");
                dialog.show();
                // The 200 ms delay lets the progress dialog appear before the drawing-cache
                // capture and wallpaper write run on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewWallpaper(dialog);
                    }
                }, 200);
            } else
                Toast.makeText(WallSetupActivity01.this, "Your device does not supports wallpaper preview!", Toast.LENGTH_LONG).show();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            downY = e.getRawY() - currentDock.getTranslationY();
            downX = e.getRawX() - currentDock.getTranslationX();
            return true;
        }

        // Flings do nothing; only onScroll moves the dock.
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        // A single tap toggles all menus. When showing them, currentMenuMode picks the right-hand
        // menu to restore: 1 for the dock menu, 2 for the wall menu.
        public boolean onSingleTapUp(MotionEvent e) {
            appman.vibrate(70);
            if (menusVisible) {
                hideMainMenu();
                hideWallMenu();
                hideDockMenu();
                menusVisible = false;
            } else {
                showMainMenu();
                if (currentMenuMode == 1) showDockMenu();
                else if (currentMenuMode == 2) showWallMenu();
                menusVisible = true;
            }
            return true;
        }
    };

    /**
     * Cuts the part of wallImage under the dock, tints it and blurs it to build the dock's
     * background. wallImage is expected to be screen-sized, so the dock's screen coordinates index
     * it directly. Returns null on any failure; callers pass that straight to setBackground,
     * leaving the dock without a background.
     */
    public final Drawable renderDockBackground(Bitmap wallImage, DockView currentDock) {
        Drawable returnedDrawable = null;
        try {
            Bitmap aimg;
            RoundedBitmapDrawable cd;
            Canvas canvas;
            DockValuesModel2 dockModel = currentDock.model;
            int wallRegionWidth, wallRegionHeight, wallRegionstartx = 0, wallRegionstarty = 0;
            int[] xyLoc = new int[2];
            currentDock.getLocationOnScreen(xyLoc);
            // Clearing the background first keeps the old one out of the dock drawing made onto
            // the crop below.
            currentDock.setBackground(null);
            // Clips vertically against the cropper bounds. A dock at y 2200, 288 px tall, with the
            // cropper bottom at 2340 gets a 140 px strip. A dock at y -50 starts at row 0 with 238
            // px. Otherwise the strip is the dock's full height.
            if ((xyLoc[1] + currentDock.getHeight()) > wallCropper.getBottom()) {
                wallRegionstarty = xyLoc[1];
                wallRegionHeight = wallCropper.getBottom() - xyLoc[1];
            } else if (xyLoc[1] < wallCropper.getTop()) {
                wallRegionstarty = 0;
                wallRegionHeight = currentDock.getLayoutParams().height + xyLoc[1];
            } else {
                wallRegionstarty = xyLoc[1];
                wallRegionHeight = currentDock.getHeight();
            }
            // The same clipping applies horizontally, using the cropper's left and right bounds.
            if ((xyLoc[0] + currentDock.getWidth()) > wallCropper.getRight()) {
                wallRegionstartx = xyLoc[0];
                wallRegionWidth = wallCropper.getRight() - xyLoc[0];
            } else if (xyLoc[0] < wallCropper.getLeft()) {
                wallRegionstartx = 0;
                wallRegionWidth = currentDock.getLayoutParams().width + xyLoc[0];
            } else {
                wallRegionstartx = xyLoc[0];
                wallRegionWidth = currentDock.getWidth();
            }
            aimg = Bitmap.createBitmap(wallImage, wallRegionstartx, wallRegionstarty, wallRegionWidth, wallRegionHeight);
            Bitmap blrImage;
            canvas = new Canvas(aimg);
            // The dock's own content is drawn over the crop. The crop is then redrawn onto itself
            // through SRC_IN, which keeps existing alpha, and a LightingColorFilter that
            // multiplies by the back colour and adds the fore colour per channel. A red value of
            // 200 with 0xc2 and 0x44 becomes 200 * 194 / 255 + 68, about 220.
            currentDock.draw(canvas);
            // dockPaint is shared across calls, so its transfer mode and filter are set again each
            // time.
            dockPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            LightingColorFilter lightingColorFilter = new LightingColorFilter(dockModel.dockBackColor, dockModel.dockForeColor);
            dockPaint.setColorFilter(lightingColorFilter);
            canvas.drawBitmap(aimg, 0, 0, dockPaint);
            // The dock's blur value is the radius passed to blurBitmap, whose output is a 30
            // percent size bitmap; the drawable's default fill gravity stretches it back over the
            // dock.
            blrImage = blurBitmap(WallSetupActivity01.this, aimg, dockModel.dockBlur);
            Resources r = getResources();
            cd = RoundedBitmapDrawableFactory.create(r, blrImage);
            returnedDrawable = cd;
            // refreshDock runs after the new drawable is built but before the caller assigns it
            // with setBackground.
            currentDock.refreshDock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnedDrawable;
    }

    /**
     * Loads an interstitial and shows it as soon as it arrives. It is skipped when there is no
     * connection or the pro purchase is active; load failures and any exception are ignored.
     */
    public void showInterstitialAd() {
        try {
            if (!appman.isInternetAvailable(WallSetupActivity01.this))
                return;
            if (MainActivity.instance.isProPurchased()) return;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(WallSetupActivity01.this,
                    getResources().getString(R.string.intl_ad2), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
                            interstitialAd.show(WallSetupActivity01.this);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Real display size in pixels, including system bar areas. It is refreshed in onCreate,
     * initDockSeekBars and onConfigurationChanged, and read by addNewDock and the dock-style crop.
     */
    public int screenHeight = 0, screenWidth = 0;
    public Paint dockPaint = new Paint();

    /**
     * Shows the current design as the system wallpaper. It stores the view and dock state in
     * appman.previewState, raises the pending and showing flags, and captures wallStyleContainer
     * from its drawing cache. It then backs up the current system wallpaper to the static
     * originalWallpaper, writes the capture, and hides both activity roots behind the preview
     * overlay, whose tap undoes this.
     */
    public void previewWallpaper(ProgressDialog dialog) {
        HashMap<String, Object> glAppWallProps = new HashMap<>();
        glAppWallProps.put("selectedBmp", wallBitmap);
        glAppWallProps.put("wallView_rectF", wallCropper.getZoomedRect());
        glAppWallProps.put("wallView_curZoom", wallCropper.getCurrentZoom());
        glAppWallProps.put("wallView_scrollPoz", wallCropper.getScrollPosition());
        glAppWallProps.put("wallBlurBar_Max", wallBlurSeekBar.getMax());
        glAppWallProps.put("wallBlurBar_Progress", wallBlurSeekBar.getProgress());
        glAppWallProps.put("wallOverlyClr", ((ColorDrawable) findViewById(R.id.wallOverlayColor).getBackground()).getColor());
        // The live DockView list is stored, not copies; the restore path in onCreate reads only
        // each view's model from it.
        glAppWallProps.put("activeDocksList", dockList);
        appman.previewState.clear();
        appman.previewState.putAll(glAppWallProps);
        // The flags are raised before the wallpaper is set. When onCreate finds previewPending
        // set, it rebuilds the editor from previewState.
        appman.previewPending = true;
        appman.previewShowing = true;
        hideMainMenu();
        hideDockMenu();
        RelativeLayout wallpaperLayout = (RelativeLayout) findViewById(R.id.wallStyleContainer);
        wallpaperLayout.setDrawingCacheEnabled(true);
        wallpaperLayout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(wallpaperLayout.getDrawingCache());
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallSetupActivity01.this);
            // The backup is read from the wallpaper drawable as a BitmapDrawable. If the current
            // wallpaper cannot be read that way, the catch skips setting the new one and showing
            // the overlay.
            originalWallpaper = Bitmap.createBitmap(((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap());
            wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
            wallpaperLayout.setDrawingCacheEnabled(false);
            MainActivity.instance.findViewById(R.id.mainRootChildContainer).setVisibility(View.INVISIBLE);
            findViewById(R.id.rootChildContainer).setVisibility(View.INVISIBLE);
            findViewById(R.id.previewOvly).setVisibility(View.VISIBLE);
        } catch (Exception ev) {
            ev.printStackTrace();
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Blurs a 30 percent downscale of the bitmap: 1000 by 600 becomes 300 by 180 before blurring,
     * so the result is smaller than the input. ScriptIntrinsicBlur accepts radii above 0 up to 25.
     * Any other radius, a side that rounds to 0, or any other error returns the input bitmap
     * unblurred.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        Bitmap outputBitmap = bitmap;
        try {
            int width = Math.round(bitmap.getWidth() * 0.3f);
            int height = Math.round(bitmap.getHeight() * 0.3f);
            Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            outputBitmap = Bitmap.createBitmap(inputBitmap);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            // The scaled input is recycled once the blur has been copied out; a RenderScript
            // context is created and destroyed on every call.
            inputBitmap.recycle();
            rs.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            outputBitmap = bitmap;
        }
        return outputBitmap;
    }

    /**
     * Stretches a bitmap to exactly the given size, scaling each axis separately; 1000 by 500 to
     * 1080 by 2340 scales by 1.08 and 4.68. Any failure, including a null bitmap, returns null.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) newWidth / width, (float) newHeight / height);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Offers three ways out when a limited feature has run out. Upgrading finishes this activity,
     * then asks MainActivity to open the upgrade screen. The one-time option requests a rewarded
     * ad for featureLabel, and close only dismisses.
     */
    public void showProFeatureDialog(String featureLabel) {
        View dialogView = LayoutInflater.from(WallSetupActivity01.this).inflate(R.layout.alert_pro_feature, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WallSetupActivity01.this, android.R.style.Theme_Dialog);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        AlertDialog proFeatureDialog = dialogBuilder.create();
        proFeatureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        proFeatureDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        proFeatureDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        proFeatureDialog.getWindow().setDimAmount((float) 0.7);
        proFeatureDialog.show();
        dialogView.findViewById(R.id.upgradePro_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proFeatureDialog.dismiss();
                finish();
                MainActivity.instance.openProUpgrade();
            }
        });
        dialogView.findViewById(R.id.extendOneTime_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proFeatureDialog.dismiss();
                extendOneTime(featureLabel);
            }
        });
        dialogView.findViewById(R.id.closeDialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proFeatureDialog.dismiss();
            }
        });
    }

    /**
     * Time of the last rewarded ad in milliseconds. 0 means none yet; any other value blocks new
     * requests until five minutes have passed.
     */
    public long lastRewardedAdTime = 0L;

    /**
     * Loads a rewarded ad for a feature after three checks: a connection, no premium unlock (which
     * returns silently), and at least 300,000 ms since lastRewardedAdTime. The progress dialog and
     * featureLabel go to RewardLoadCallback, which takes over when loading ends.
     */
    private void extendOneTime(String featureLabel) {
        if (!appman.isInternetAvailable(WallSetupActivity01.this)) {
            Toast.makeText(WallSetupActivity01.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        if (isPremiumUnlocked()) return;
        if (lastRewardedAdTime != 0) {
            long timeDiff = System.currentTimeMillis() - lastRewardedAdTime;
            if (timeDiff < (5 * 60 * 1000L)) {
                Toast.makeText(WallSetupActivity01.this, "Service is busy please try later.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading Video...");
        dialog.show();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(WallSetupActivity01.this, getResources().getString(R.string.rwd_ad0),
                adRequest, new RewardLoadCallback(WallSetupActivity01.this, dialog, featureLabel));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wall_crop_activity);
        int apiLevel = Build.VERSION.SDK_INT;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Layout-no-limits together with transparent bars lets the content extend under the status
        // and navigation bars, matching the real-screen sizes used for the dock ranges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (apiLevel >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        final View rootLayout = getWindow().getDecorView();
        // Captures the top system bar inset once and then removes itself; wallTopInset stays 0
        // until the first insets dispatch.
        OnApplyWindowInsetsListener handleWindowInset = new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                wallTopInset = systemBarInsets.top;
                ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), null);
                return insets;
            }
        };
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, handleWindowInset);
        wallCropper = (WallCropperView2) findViewById(R.id.wallcxxxx);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // The launcher large-icon size sets the default dock height and the default corner value.
        launcherIconSize = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                finish();
            }
        });
        wallBlurSeekBar = findViewById(R.id.wallpaper_blur_seekBar);
        // Each change re-blurs the full-resolution wallBitmap. Dock backgrounds are cut from the
        // unblurred crop, so they do not include this blur.
        wallBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private PointF scrollPosition = new PointF(0, 0);

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    Bitmap compBitmap = blurBitmap(WallSetupActivity01.this, wallBitmap, progress);
                    wallCropper.setImageBitmap(compBitmap);
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The scroll position is saved when the drag starts and applied again when it
                // ends, around the image replacements made while dragging.
                scrollPosition = wallCropper.getScrollPosition();
                WallSetupActivity01 activity = WallSetupActivity01.this;
                View v = (View) seekBar.getParent();
                CardView menuLayout = activity.findViewById(R.id.wall_customization_menu_right);
                menuLayout.setCardBackgroundColor(Color.TRANSPARENT);
                LinearLayout menuContainer = activity.findViewById(R.id.wall_customizer_menu_container);
                // During the drag, every wall menu item except the one holding this bar is hidden;
                // they are shown again when the drag ends.
                for (int ix = 0; ix < menuContainer.getChildCount(); ix++) {
                    View drawerItem = menuContainer.getChildAt(ix);
                    if (drawerItem != v)
                        drawerItem.setVisibility(View.INVISIBLE);
                }
                hideMainMenu();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                wallCropper.scrollToPosition(scrollPosition.x, scrollPosition.y);
                WallSetupActivity01 activity = WallSetupActivity01.this;
                CardView menuLayout = activity.findViewById(R.id.wall_customization_menu_right);
                menuLayout.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.styler_menu_clr));
                LinearLayout menuContainer = activity.findViewById(R.id.wall_customizer_menu_container);
                for (int ix = 0; ix < menuContainer.getChildCount(); ix++) {
                    View drawerItem = menuContainer.getChildAt(ix);
                    if (drawerItem.getVisibility() == View.INVISIBLE)
                        drawerItem.setVisibility(View.VISIBLE);
                }
                showMainMenu();
            }
        });
        dockContainer = findViewById(R.id.dockContainer);
        dockScroller = findViewById(R.id.dockScroller);
        // Tapping the dock area toggles the menus on ACTION_DOWN. Returning false leaves the event
        // for the docks and the view's own handling.
        findViewById(R.id.dockContainer).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (menusVisible) {
                        hideMainMenu();
                        hideWallMenu();
                        hideDockMenu();
                        menusVisible = false;
                    } else {
                        showMainMenu();
                        if (currentMenuMode == 1) showDockMenu();
                        else if (currentMenuMode == 2) showWallMenu();
                        menusVisible = true;
                    }
                }
                return false;
            }
        });
        findViewById(R.id.set_wall_overlay_color_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-premium users need a positive "ovly_clr" count, which onCreate resets from
                // the app's update age; otherwise the pro dialog opens with that label.
                if (!isPremiumUnlocked() && appman.prefs.getInt("ovly_clr", 1) <= 0) {
                    showProFeatureDialog("ovly_clr");
                    return;
                }
                ColorPickerDialog.Builder dialog = new ColorPickerDialog.Builder(WallSetupActivity01.this);
                dialog.getColorPickerView().setInitialColor(((ColorDrawable) findViewById(R.id.wallOverlayColor).getBackground()).getColor());
                dialog.setCancelable(true);
                dialog.setTitle("Wallpaper Overlay Color");
                ColorPickerView colorPickerView = dialog.getColorPickerView();
                if (colorPickerView != null) {
                    // The preference name makes the picker library store and restore this picker's
                    // last colour under its own key.
                    colorPickerView.setPreferenceName("MyColorPickerDialog_wall_ovl");
                }
                dialog.setPositiveButton("Set", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        ((FrameLayout) findViewById(R.id.wallOverlayColor)).setBackgroundColor(envelope.getColor());
                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.attachAlphaSlideBar(true);
                dialog.attachBrightnessSlideBar(true);
                dialog.setBottomSpace(12);
                dialog.show();
            }
        });
        dockBlurSeekBar = findViewById(R.id.dock_blur_seekBar);
        dockHeightSeekBar = findViewById(R.id.dock_height_seekBar);
        dockWidthSeekBar = findViewById(R.id.dock_width_seekBar);
        dockTlCornerSeekBar = findViewById(R.id.dock_tl_corner_seekBar);
        dockTrCornerSeekBar = findViewById(R.id.dock_tr_corner_seekBar);
        dockBrCornerSeekBar = findViewById(R.id.dock_br_corner_seekBar);
        dockBlCornerSeekBar = findViewById(R.id.dock_bl_corner_seekBar);
        dockYPositionSeekBar = findViewById(R.id.dock_y_position_seekBar);
        dockXPositionSeekBar = findViewById(R.id.dock_x_position_seekBar);
        // Initial ranges before any dock exists; initDockSeekBars narrows the position bars to the
        // current dock's size.
        dockHeightSeekBar.setMax(screenHeight);
        dockWidthSeekBar.setMax(screenWidth);
        dockTlCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
        dockTrCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
        dockBrCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
        dockBlCornerSeekBar.setMax((Math.min(screenWidth / 2, (screenHeight / 2))));
        dockYPositionSeekBar.setMax(screenHeight);
        dockXPositionSeekBar.setMax(screenWidth);
        dockBlurSeekBar.setOnSeekBarChangeListener(blurChangeListener);
        dockHeightSeekBar.setOnSeekBarChangeListener(heightChangeListener);
        dockWidthSeekBar.setOnSeekBarChangeListener(widthChangeListener);
        // incrementProgressBy goes through the same listener as a drag, so each tap resizes or
        // moves the current dock by 1 px within the bar's range.
        findViewById(R.id.increment_height_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockHeightSeekBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_height_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockHeightSeekBar.incrementProgressBy(-1);
            }
        });
        findViewById(R.id.increment_width_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockWidthSeekBar.incrementProgressBy(1);

            }
        });
        findViewById(R.id.decrement_width_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockWidthSeekBar.incrementProgressBy(-1);
            }
        });
        dockTlCornerSeekBar.setOnSeekBarChangeListener(tlCornerChangeListener);
        dockTrCornerSeekBar.setOnSeekBarChangeListener(trCornerChangeListener);
        dockBrCornerSeekBar.setOnSeekBarChangeListener(brCornerChangeListener);
        dockBlCornerSeekBar.setOnSeekBarChangeListener(blCornerChangeListener);
        dockYPositionSeekBar.setOnSeekBarChangeListener(yPositionChangeListener);
        dockXPositionSeekBar.setOnSeekBarChangeListener(xPositionChangeListener);
        findViewById(R.id.increment_ypos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockYPositionSeekBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_ypos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockYPositionSeekBar.incrementProgressBy(-1);
            }
        });
        findViewById(R.id.increment_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockXPositionSeekBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                dockXPositionSeekBar.incrementProgressBy(-1);
            }
        });
        equalCornersCheckBox = findViewById(R.id.dock_equal_corners);
        findViewById(R.id.dock_style_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Returns early when the dock menu is already visible, so the crop and
                    // re-render below only run when switching into dock mode.
                    if (findViewById(R.id.dock_customization_menu_right).getVisibility() == View.VISIBLE)
                        return;
                    appman.vibrate(60);
                    showDockMenu();
                    // Panning is disabled in dock mode, so the crop taken below stays aligned with
                    // what is on screen.
                    wallCropper.imageMoveEnabled = false;
                    Bitmap srcBm = wallBitmap;
                    Bitmap bm = null;
                    try {
                        // The zoomed rect is in fractions of the bitmap. (0.1, 0.2, 0.6, 0.8) on a
                        // 2000 by 3000 image crops from (200, 600) to (1200, 2400), which is 1000
                        // by 1800 px, then stretched to screen size. If the crop fails, bm stays
                        // null, scaledWallBitmap becomes null, and every dock background render
                        // returns null.
                        RectF rt = wallCropper.getZoomedRect();
                        int scWidth = srcBm.getWidth();
                        int scHeight = srcBm.getHeight();
                        int sLeft = (int) (rt.left * scWidth);
                        int sTop = (int) (rt.top * scHeight);
                        int sRight = (int) (rt.right * scWidth);
                        int sBottom = (int) (rt.bottom * scHeight);
                        bm = Bitmap.createBitmap(srcBm, sLeft, sTop, sRight - sLeft, sBottom - sTop, null, false);
                    } catch (Exception e) {
                    }
                    scaledWallBitmap = scaleBitmap(bm, screenWidth, screenHeight);
                    // If docks already exist, each gets a new background from the fresh crop;
                    // otherwise the first dock is created with the root-layout start height.
                    if (dockContainer.getChildCount() > 0) {
                        for (DockView dock : dockList) {
                            dock.setBackground(renderDockBackground(scaledWallBitmap, dock));
                            dock.requestLayout();
                        }
                    } else {
                        addNewDock(WallSetupActivity01.this, true);
                        System.gc();
                    }
                } catch (Exception e) {
                    Toast.makeText(WallSetupActivity01.this, "Dock Bar error , Please retry...", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        findViewById(R.id.wall_style_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                wallCropper.imageMoveEnabled = true;
                showWallMenu();
            }
        });
        findViewById(R.id.set_wall_button).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                hideDockMenu();
                hideWallMenu();
                hideMainMenu();
                // Setting the wallpaper is allowed for pro purchasers or while "sa_tm" is positive
                // (default 24); the save button below checks isPremiumUnlocked instead.
                if (MainActivity.instance.isProPurchased() || (appman.prefs.getInt("sa_tm", 24) > 0))
                    showSaveConfigDialog(0);
                else
                    showProFeatureDialog("sa_tm");
            }
        }));
        findViewById(R.id.save_wall_button).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                hideDockMenu();
                hideWallMenu();
                hideMainMenu();
                if (isPremiumUnlocked() || (appman.prefs.getInt("sa_tm", 24) > 0))
                    showSaveConfigDialog(1);
                else
                    showProFeatureDialog("sa_tm");
            }
        }));
        equalCornersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // Checking the box copies the top-left radius to all four corners by calling
                    // the top-left listener directly; unchecking only clears the flag.
                    if (isChecked) {
                        currentDock.model.is_equal_corners = true;
                        tlCornerChangeListener.onProgressChanged(dockTlCornerSeekBar, currentDock.model.dockLeftTopCorner, false);
                    } else currentDock.model.is_equal_corners = false;
                } catch (Exception e) {
                }
            }
        });
        findViewById(R.id.set_dock_align_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appman.vibrate(60);
                    // Each tool that opens a dialog first closes the open customizer panel and
                    // restores tool opacity.
                    if (selectedCustomizerLayout != null) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        selectedCustomizerLayout.setVisibility(View.GONE);
                        selectedCustomizerLayout = null;
                        resetToolAlpha();
                    }
                    View dialogView = LayoutInflater.from(WallSetupActivity01.this).inflate(R.layout.dock_align_choose_dialog, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WallSetupActivity01.this);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(true);
                    AlertDialog dockAlignChooserDialog = dialogBuilder.create();
                    dockAlignChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dockAlignChooserDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dockAlignChooserDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dockAlignChooserDialog.getWindow().setDimAmount((float) 0.7);
                    dockAlignChooserDialog.show();
                    dialogView.findViewById(R.id.center_align_txt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Centring zeroes the X translation and the model's X and hides the X
                            // controls, since the layout rule now places the dock.
                            currentDock.setTranslationX(0);
                            ((RelativeLayout.LayoutParams) currentDock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            currentDock.model.is_center_align = true;
                            currentDock.requestLayout();
                            currentDock.invalidate();
                            currentDock.model.dockXPosition = 0;
                            findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
                            // The re-render waits 5 ms so the layout change is applied before the
                            // dock's screen position is read.
                            getUiHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
                                    uiHandler.removeCallbacks(this);
                                }
                            }, 5);
                            dockAlignChooserDialog.dismiss();
                        }
                    });
                    dialogView.findViewById(R.id.free_align_txt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the centring rule moves the dock to the left edge. An X
                            // translation of half the width range minus half the dock width keeps
                            // it in place: 540 - 490 = 50 for a 980 px dock with a 1080 range. The
                            // model stores the same offset computed from screenWidth.
                            currentDock.setTranslationX((dockWidthSeekBar.getMax() / 2) - ((currentDock.getLayoutParams().width) / 2));
                            ((RelativeLayout.LayoutParams) currentDock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                            currentDock.model.is_center_align = false;
                            currentDock.requestLayout();
                            currentDock.invalidate();
                            currentDock.model.dockXPosition = (screenWidth / 2) - (currentDock.model.dockWidth / 2);
                            findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
                            getUiHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
                                    uiHandler.removeCallbacks(this);
                                }
                            }, 5);
                            dockAlignChooserDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        gestureDetector = new GestureDetector(this, dockGestureListener);
        // A one-element array holds the open corner expander so the anonymous listeners below can
        // replace it. Each corner button collapses the previous expander, expands its own, and
        // loads its radius into its bar.
        ExpandableLayout[] curExpandableLayout = new ExpandableLayout[1];
        curExpandableLayout[0] = findViewById(R.id.top_left_corner_expander);
        findViewById(R.id.set_dock_tl_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curExpandableLayout[0].setExpanded(false, true);
                curExpandableLayout[0] = findViewById(R.id.top_left_corner_expander);
                curExpandableLayout[0].setExpanded(true, true);
                dockTlCornerSeekBar.setProgress(currentDock.model.dockLeftTopCorner);
            }
        });
        findViewById(R.id.set_dock_tr_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curExpandableLayout[0].setExpanded(false, true);
                curExpandableLayout[0] = findViewById(R.id.top_right_corner_expander);
                curExpandableLayout[0].setExpanded(true, true);
                dockTrCornerSeekBar.setProgress(currentDock.model.dockRightTopCorner);
            }
        });
        findViewById(R.id.set_dock_br_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curExpandableLayout[0].setExpanded(false, true);
                curExpandableLayout[0] = findViewById(R.id.bottom_right_corner_expander);
                curExpandableLayout[0].setExpanded(true, true);
                dockBrCornerSeekBar.setProgress(currentDock.model.dockRightBottomCorner);
            }
        });
        findViewById(R.id.set_dock_bl_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curExpandableLayout[0].setExpanded(false, true);
                curExpandableLayout[0] = findViewById(R.id.bottom_left_corner_expander);
                curExpandableLayout[0].setExpanded(true, true);
                dockBlCornerSeekBar.setProgress(currentDock.model.dockLeftBottomCorner);
            }
        });
        findViewById(R.id.add_new_dock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appman.vibrate(60);
                    if (selectedCustomizerLayout != null) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        selectedCustomizerLayout.setVisibility(View.GONE);
                        selectedCustomizerLayout = null;
                        resetToolAlpha();
                    }
                    showManageDocksDialog(WallSetupActivity01.this);
                } catch (Exception e) {
                    Toast.makeText(WallSetupActivity01.this, "Error - Could not add new dock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The four customizer tool buttons share one pattern. Tapping the tool whose panel is open
        // closes it and resets opacity; tapping another swaps panels and dims the other tools.
        findViewById(R.id.set_dock_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout newCornerLayout = findViewById(R.id.dock_customz_corner_box);
                if (selectedCustomizerLayout != null) {
                    if (selectedCustomizerLayout == newCornerLayout) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        selectedCustomizerLayout.setVisibility(View.GONE);
                        selectedCustomizerLayout = null;
                        resetToolAlpha();
                        return;
                    } else selectedCustomizerLayout.setVisibility(View.GONE);
                }
                selectedCustomizerLayout = newCornerLayout;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                selectedCustomizerLayout.setVisibility(View.VISIBLE);
                highlightSelectedTool(v);
            }
        });
        findViewById(R.id.set_dock_blur_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout newBlurLayout = findViewById(R.id.dock_customz_blur_box);
                if (selectedCustomizerLayout != null) {
                    if (selectedCustomizerLayout == newBlurLayout) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        selectedCustomizerLayout.setVisibility(View.GONE);
                        selectedCustomizerLayout = null;
                        resetToolAlpha();
                        return;
                    } else selectedCustomizerLayout.setVisibility(View.GONE);
                }
                selectedCustomizerLayout = newBlurLayout;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                selectedCustomizerLayout.setVisibility(View.VISIBLE);
                highlightSelectedTool(v);
            }
        });
        findViewById(R.id.set_dock_size_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout newSizeLayout = findViewById(R.id.dock_customz_size_box);
                if (selectedCustomizerLayout != null) {
                    if (selectedCustomizerLayout == newSizeLayout) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        selectedCustomizerLayout.setVisibility(View.GONE);
                        selectedCustomizerLayout = null;
                        resetToolAlpha();
                        return;
                    } else selectedCustomizerLayout.setVisibility(View.GONE);
                }
                selectedCustomizerLayout = newSizeLayout;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                selectedCustomizerLayout.setVisibility(View.VISIBLE);
                highlightSelectedTool(v);
            }
        });
        findViewById(R.id.set_dock_position_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout newPositionLayout = findViewById(R.id.dock_customz_position_box);
                if (selectedCustomizerLayout != null) {
                    if (selectedCustomizerLayout == newPositionLayout) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        selectedCustomizerLayout.setVisibility(View.GONE);
                        selectedCustomizerLayout = null;
                        resetToolAlpha();
                        return;
                    } else selectedCustomizerLayout.setVisibility(View.GONE);
                }
                selectedCustomizerLayout = newPositionLayout;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                selectedCustomizerLayout.setVisibility(View.VISIBLE);
                highlightSelectedTool(v);
            }
        });
        findViewById(R.id.set_dock_color_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                if (selectedCustomizerLayout != null) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    selectedCustomizerLayout.setVisibility(View.GONE);
                    selectedCustomizerLayout = null;
                    resetToolAlpha();
                }
                View dialogView = LayoutInflater.from(WallSetupActivity01.this).inflate(R.layout.color_type_select_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WallSetupActivity01.this);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(true);
                AlertDialog colorTypeDialog = dialogBuilder.create();
                colorTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                colorTypeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                colorTypeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                colorTypeDialog.getWindow().setDimAmount((float) 0.7);
                colorTypeDialog.show();
                dialogView.findViewById(R.id.dock_fore_clr_txt).setOnClickListener(new ForeColorClickListener(WallSetupActivity01.this, colorTypeDialog));
                dialogView.findViewById(R.id.dock_back_clr_txt).setOnClickListener(new BackColorClickListener(WallSetupActivity01.this, colorTypeDialog));
            }
        });
        findViewById(R.id.set_dock_preview_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                if (selectedCustomizerLayout != null) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    selectedCustomizerLayout.setVisibility(View.GONE);
                    selectedCustomizerLayout = null;
                    resetToolAlpha();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
                    dialog.setCancelable(false);
                    dialog.setMessage(" Previewing Docks");
                    dialog.show();
                    // PreviewRunnable runs after 200 ms so the progress dialog is drawn first.
                    getUiHandler().postDelayed(new PreviewRunnable(WallSetupActivity01.this, dialog), 200);
                } else
                    Toast.makeText(WallSetupActivity01.this, "Your device does not supports wallpaper preview!", Toast.LENGTH_LONG).show();
            }
        });
        // Tapping the preview overlay ends the preview. Flags and state are cleared, both activity
        // roots are shown again, and if a backup exists the previous wallpaper is restored on a
        // separate thread.
        findViewById(R.id.previewOvly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.previewShowing = false;
                appman.previewPending = false;
                findViewById(R.id.previewOvly).setVisibility(View.GONE);
                findViewById(R.id.rootChildContainer).setVisibility(View.VISIBLE);
                MainActivity.instance.findViewById(R.id.mainRootChildContainer).setVisibility(View.VISIBLE);
                appman.previewState.clear();
                if (originalWallpaper != null) {
                    new Thread(new RestoreWallpaperRunnable(WallSetupActivity01.this)).start();
                }
            }
        });
        // realScreenSize is written into each saved dock model as the display size.
        getWindowManager().getDefaultDisplay().getRealSize(realScreenSize);

        // Free-use counters depend on how long ago the app was last updated
        long butime = System.currentTimeMillis(), futime = 0;
        // 24 days in milliseconds: 2,073,600,000.
        long fdays = 86400000L * 24;
        try {
            futime = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
        } catch (Exception ee) {
        }
        // Counters are overwritten on every onCreate. More than 24 days after the last install or
        // update, all four become 0. Before that, "nwDk" gets 1 and the other three get 2. If the
        // package lookup fails, futime stays 0, the difference exceeds the limit, and all four
        // become 0.
        if ((butime - futime) > fdays) {
            appman.prefs.edit().putInt("nwDk", 0).apply();
            appman.prefs.edit().putInt("pCl", 0).apply();
            appman.prefs.edit().putInt("imCfg", 0).apply();
            appman.prefs.edit().putInt("ovly_clr", 0).apply();
        } else {
            appman.prefs.edit().putInt("nwDk", 1).apply();
            appman.prefs.edit().putInt("pCl", 2).apply();
            appman.prefs.edit().putInt("imCfg", 2).apply();
            appman.prefs.edit().putInt("ovly_clr", 2).apply();
        }
        // A pending preview means the editor must be rebuilt from appman.previewState. The rebuild
        // waits for the cropper's first layout so sizes and scroll positions apply to a measured
        // view.
        if (appman.previewPending) {
            final ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
            dialog.setCancelable(false);
            dialog.setMessage(" Previewing...");
            dialog.show();
            wallCropper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // An empty state map skips the rebuild but still clears the pending flag and
                    // dismisses the dialog.
                    if (appman.previewState.size() > 0) {
                        wallBitmap = BitmapFactory.decodeFile(WallSetupActivity01.this.getExternalFilesDir(null).getAbsolutePath() +
                                "/Temp/temp_dock_wall.jpg");
                        // The wall is re-blurred with the stored blur progress; the blur bar
                        // itself is not moved here.
                        Bitmap compBitmap = blurBitmap(WallSetupActivity01.this, wallBitmap, (int) appman.previewState.get("wallBlurBar_Progress"));
                        wallCropper.setImageBitmap(compBitmap);
                        FrameLayout overlayLayout = findViewById(R.id.wallOverlayColor);
                        overlayLayout.setBackgroundColor((int) appman.previewState.get("wallOverlyClr"));
                        PointF curScroll = (PointF) appman.previewState.get("wallView_scrollPoz");
                        wallCropper.invalidate();
                        wallCropper.requestLayout();
                        wallCropper.measure(screenWidth, screenHeight);
                        wallCropper.invalidate();
                        wallCropper.scrollToPosition(curScroll.x, curScroll.y);
                        wallCropper.invalidate();
                        Bitmap srcBm = wallBitmap;
                        // The stored zoom rect is applied to the reloaded bitmap the same way as
                        // in the dock-style handler, producing the screen-sized crop for dock
                        // backgrounds.
                        RectF rt = (RectF) appman.previewState.get("wallView_rectF");
                        Bitmap bm = null;
                        try {
                            int scWidth = srcBm.getWidth();
                            int scHeight = srcBm.getHeight();
                            int sLeft = (int) (rt.left * scWidth);
                            int sTop = (int) (rt.top * scHeight);
                            int sRight = (int) (rt.right * scWidth);
                            int sBottom = (int) (rt.bottom * scHeight);
                            bm = Bitmap.createBitmap(srcBm, sLeft, sTop, sRight - sLeft, sBottom - sTop, null, false);
                        } catch (Exception e) {
                        }
                        scaledWallBitmap = scaleBitmap(bm, screenWidth, screenHeight);
                        dockList.clear();
                        dockContainer.setVisibility(View.VISIBLE);
                        findViewById(R.id.dockContainer).setVisibility(View.VISIBLE);
                        // Only the model of each stored DockView is reused; new views are created
                        // in this activity and share those model objects.
                        List<DockView> docksList = (List<DockView>) appman.previewState.get("activeDocksList");

                        // Add all docks to activity from map
                        if (docksList != null) {
                            if (docksList.size() > 0) {
                                wallCropper.imageMoveEnabled = false;
                                for (int ix = 0; ix < docksList.size(); ix++) {
                                    DockValuesModel2 model_dock = docksList.get(ix).model;
                                    try {
                                        DockView dock = new DockView(WallSetupActivity01.this);
                                        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
                                                model_dock.dockWidth,
                                                model_dock.dockHeight
                                        );
                                        dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                        if (model_dock.is_center_align) dlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                        dockContainer.addView(dock, dlp);
                                        // Y is forced negative whatever sign the model holds.
                                        // Editing stores a positive upward distance, while a saved
                                        // config stores the negative translation.
                                        dock.setTranslationY(-Math.abs(model_dock.dockYPosition));
                                        if (!model_dock.is_center_align) {
                                            ((RelativeLayout.LayoutParams) dock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                            dock.setTranslationX(model_dock.dockXPosition);
                                        } else {
                                            dock.setTranslationX(0f);
                                            ((RelativeLayout.LayoutParams) dock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                        }
                                        dock.setGravity(Gravity.CENTER);
                                        dock.model = model_dock;
                                        dockList.add(dock);
                                        dock.invalidate();
                                        dock.setOnTouchListener(new RestoredDockTouchListener(WallSetupActivity01.this));
                                        dock.postDelayed(new RestoredDockRefreshRunnable(WallSetupActivity01.this, dock), 800);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                showDockMenu();
                                currentDock = dockList.get(0);
                            }
                        }
                        // Replaces the cropper's listener with an empty implementation that
                        // overrides nothing.
                        wallCropper.cropListener = new WallCropperView2.CropListener() {
                        };
                        // If the preview is still showing, the overlay is restored so the rebuilt
                        // editor stays hidden behind it.
                        if (appman.previewShowing) {
                            MainActivity.instance.findViewById(R.id.mainRootChildContainer).setVisibility(View.INVISIBLE);
                            findViewById(R.id.rootChildContainer).setVisibility(View.INVISIBLE);
                            findViewById(R.id.previewOvly).setVisibility(View.VISIBLE);
                        }
                        showMainMenu();
                    }
                    // The listener runs once: it clears the pending state and removes itself even
                    // when no state was found.
                    appman.previewPending = false;
                    appman.previewState.clear();
                    dialog.dismiss();
                    wallCropper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            // Normal start: the wallpaper is read from the temp JPEG under the app's external
            // files directory and shown unblurred.
            wallBitmap = BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() +
                    "/Temp/temp_dock_wall.jpg");
            wallCropper.setImageBitmap(wallBitmap);
            showMainMenu();
        }
        // Ads SDK initialisation is deferred until 4 s after start.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(WallSetupActivity01.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                uiHandler.removeCallbacks(this);
            }
        }, 4000);
    }

    /**
     * Creates the handler if the field is null. The runnables posted through it run on the thread
     * that created it, the UI thread for the field initializer.
     */
    public final Handler getUiHandler() {
        if (uiHandler == null) uiHandler = new Handler();
        return uiHandler;
    }

    /**
     * Dock blur: stores the progress as the blur radius and re-renders. While dragging, the scroll
     * view is frozen and the menus are hidden so the dock stays visible.
     */
    public SeekBar.OnSeekBarChangeListener blurChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                DockValuesModel2 dockModel = currentDock.model;
                dockModel.dockBlur = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(true);
            showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
            showMainMenu();
        }
    };
    public SeekBar.OnSeekBarChangeListener heightChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Heights of 10 px or less are ignored, so a dock cannot collapse. A new height goes into
        // both the layout params and the model.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 10)
                return;
            try {
                currentDock.getLayoutParams().height = progress;
                DockValuesModel2 dockModel = currentDock.model;
                dockModel.dockHeight = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScroller.setEnableScrolling(true);
                showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
                // After resizing, the Y range shrinks to the height range minus the new dock
                // height (2340 - 300 = 2040), and clampDockToScreen pulls the dock back inside it.
                dockYPositionSeekBar.setMax((dockHeightSeekBar.getMax() - (currentDock.getLayoutParams().height)));
                clampDockToScreen();
                showMainMenu();
            } catch (Exception e) {
            }
        }
    };
    public SeekBar.OnSeekBarChangeListener widthChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 10)
                return;
            try {
                currentDock.getLayoutParams().width = progress;
                DockValuesModel2 dockModel = currentDock.model;
                dockModel.dockWidth = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScroller.setEnableScrolling(true);
                showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
                // The same applies to width: the X range becomes the width range minus the dock
                // width before clamping.
                dockXPositionSeekBar.setMax((dockWidthSeekBar.getMax() - (currentDock.getLayoutParams().width)));
                clampDockToScreen();
                showMainMenu();
            } catch (Exception e) {
            }
        }
    };
    public SeekBar.OnSeekBarChangeListener tlCornerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // With equal corners on, any corner bar sets all four radii; otherwise it sets only its
        // own.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    DockValuesModel2 dockModel = currentDock.model;
                    dockModel.dockLeftTopCorner = progress;
                    dockModel.dockRightTopCorner = progress;
                    dockModel.dockRightBottomCorner = progress;
                    dockModel.dockLeftBottomCorner = progress;
                } else currentDock.model.dockLeftTopCorner = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            // Corner bars sit one level deeper in the layout, so the third ancestor is passed.
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(true);
            showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            showMainMenu();
        }
    };
    public SeekBar.OnSeekBarChangeListener trCornerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    DockValuesModel2 dockModel = currentDock.model;
                    dockModel.dockLeftTopCorner = progress;
                    dockModel.dockRightTopCorner = progress;
                    dockModel.dockRightBottomCorner = progress;
                    dockModel.dockLeftBottomCorner = progress;
                } else currentDock.model.dockRightTopCorner = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(true);
            showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            showMainMenu();
        }
    };
    public SeekBar.OnSeekBarChangeListener brCornerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    DockValuesModel2 dockModel = currentDock.model;
                    dockModel.dockLeftTopCorner = progress;
                    dockModel.dockRightTopCorner = progress;
                    dockModel.dockRightBottomCorner = progress;
                    dockModel.dockLeftBottomCorner = progress;
                } else currentDock.model.dockRightBottomCorner = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(true);
            showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            showMainMenu();
        }
    };
    public SeekBar.OnSeekBarChangeListener blCornerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    DockValuesModel2 dockModel = currentDock.model;
                    dockModel.dockLeftTopCorner = progress;
                    dockModel.dockRightTopCorner = progress;
                    dockModel.dockRightBottomCorner = progress;
                    dockModel.dockLeftBottomCorner = progress;
                } else currentDock.model.dockLeftBottomCorner = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(true);
            showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent().getParent());
            showMainMenu();
        }
    };
    public SeekBar.OnSeekBarChangeListener xPositionChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // X progress is the left offset from the container edge and is applied directly as
                // translation.
                currentDock.setTranslationX(progress);
                DockValuesModel2 dockModel = currentDock.model;
                dockModel.dockXPosition = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScroller.setEnableScrolling(true);
                showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
                clampDockToScreen();
                showMainMenu();
            } catch (Exception e) {
            }
        }
    };
    public SeekBar.OnSeekBarChangeListener yPositionChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // The dock is anchored to the bottom, so an upward distance becomes a negative
                // translation: progress 400 gives translationY -400, and the model stores 400.
                currentDock.setTranslationY(-progress);
                DockValuesModel2 dockModel = currentDock.model;
                dockModel.dockYPosition = progress;
                currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            } catch (Exception e) {
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScroller.setEnableScrolling(false);
            hideCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
            hideMainMenu();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScroller.setEnableScrolling(true);
                showCustomizationMenus(WallSetupActivity01.this, (View) seekBar.getParent().getParent());
                clampDockToScreen();
                showMainMenu();
            } catch (Exception e) {
            }
        }
    };
    /**
     * -1 when no right-hand menu has been chosen, 1 for the dock menu, 2 for the wall menu.
     */
    public int currentMenuMode = -1;
    /**
     * Static, so the backup of the system wallpaper outlives this activity instance for the
     * overlay handler that restores it.
     */
    public static Bitmap originalWallpaper = null;
    /**
     * Keeps the current dock on screen after a drag or resize. X stays between 0 and the width
     * range minus the dock width: with a range of 1080 and a 980 px dock, X 150 becomes 100. The Y
     * translation stays between 0 and minus (height range minus dock height): with 2340 and 288,
     * -2100 becomes -2052. The method then re-renders and copies the final values into the
     * position bars.
     */
    public void clampDockToScreen() {
        try {
            if ((int) currentDock.getTranslationX() >= (dockWidthSeekBar.getMax() - (currentDock.getLayoutParams().width)))
                currentDock.setTranslationX((dockWidthSeekBar.getMax() - (currentDock.getLayoutParams().width)));
            else if (((int) currentDock.getTranslationX()) < 0)
                currentDock.setTranslationX(0);
            if ((-(int) currentDock.getTranslationY()) >= (dockHeightSeekBar.getMax() - (currentDock.getLayoutParams().height)))
                currentDock.setTranslationY(-(dockHeightSeekBar.getMax() - (currentDock.getLayoutParams().height)));
            else if (((int) currentDock.getTranslationY()) > 0)
                currentDock.setTranslationY(0);
            currentDock.invalidate();
            currentDock.setBackground(renderDockBackground(scaledWallBitmap, currentDock));
            // Setting the bars fires the position listeners, which also store these values in the
            // model, with Y as a positive distance.
            dockYPositionSeekBar.setProgress(Math.abs((int) currentDock.getTranslationY()));
            dockXPositionSeekBar.setProgress((int) currentDock.getTranslationX());
        } catch (Exception e) {
        }

    }

    public Point realScreenSize = new Point();

    /**
     * Wall mode hides the docks entirely and shows the wall tools; the tap toggles use
     * currentMenuMode to reopen the right menu.
     */
    public void showWallMenu() {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.GONE);
        findViewById(R.id.dockContainer).setVisibility(View.GONE);
        currentMenuMode = 2;
    }

    public void showDockMenu() {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.GONE);
        findViewById(R.id.dockContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.VISIBLE);
        currentMenuMode = 1;
    }

    public void showMainMenu() {
        findViewById(R.id.main_customization_menu_left).setVisibility(View.VISIBLE);
    }

    /**
     * The hide methods use INVISIBLE, which keeps layout space, while switching modes uses GONE.
     */
    public void hideDockMenu() {
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.INVISIBLE);
    }

    public void hideWallMenu() {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.INVISIBLE);
    }

    public void hideMainMenu() {
        findViewById(R.id.main_customization_menu_left).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Bitmap references are dropped before the activity finishes.
        wallBitmap = null;
        scaledWallBitmap = null;
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On a configuration change, all docks are discarded and both right menus close. The dock
        // background source becomes the full uncropped wallpaper until dock mode is entered again,
        // and panning is re-enabled.
        try {
            dockContainer.removeAllViews();
            dockList.clear();
            currentDock = null;
            DisplayMetrics met = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(met);
            screenHeight = met.heightPixels;
            screenWidth = met.widthPixels;
            scaledWallBitmap = Bitmap.createBitmap(wallBitmap);
            wallCropper.setImageBitmap(wallBitmap);
            hideDockMenu();
            hideWallMenu();
            hideWallMenu();
            currentMenuMode = -1;
            wallCropper.imageMoveEnabled = true;
            wallCropper.invalidate();
        } catch (Exception e) {
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        wallBitmap = null;
        scaledWallBitmap = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dims all eight dock tools to 25 percent opacity, then makes the chosen one fully opaque.
     */
    public void highlightSelectedTool(View v) {
        findViewById(R.id.set_dock_corner_button).setAlpha(0.25f);
        findViewById(R.id.set_dock_blur_button).setAlpha(0.25f);
        findViewById(R.id.set_dock_size_button).setAlpha(0.25f);
        findViewById(R.id.set_dock_position_button).setAlpha(0.25f);
        findViewById(R.id.set_dock_color_button).setAlpha(0.25f);
        findViewById(R.id.set_dock_preview_button).setAlpha(0.25f);
        findViewById(R.id.set_dock_align_button).setAlpha(0.25f);
        findViewById(R.id.add_new_dock_button).setAlpha(0.25f);
        v.setAlpha(1f);
    }

    public void resetToolAlpha() {
        findViewById(R.id.set_dock_corner_button).setAlpha(1f);
        findViewById(R.id.set_dock_blur_button).setAlpha(1f);
        findViewById(R.id.set_dock_size_button).setAlpha(1f);
        findViewById(R.id.set_dock_position_button).setAlpha(1f);
        findViewById(R.id.set_dock_color_button).setAlpha(1f);
        findViewById(R.id.set_dock_preview_button).setAlpha(1f);
        findViewById(R.id.set_dock_align_button).setAlpha(1f);
        findViewById(R.id.add_new_dock_button).setAlpha(1f);
    }

    /**
     * Writes the rendered wallStyleContainer as a quality 98 JPEG to a folder under Downloads. The
     * file name carries a day_month_year_hour_minute_second stamp, so two saves in the same second
     * get the same name and the later one replaces the earlier.
     */
    public void saveWallpaperToFile(ProgressDialog dialog) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS +
                File.separator + "iBlurDock/MyWalls").getAbsolutePath());
        boolean dirExist = true;
        try {
            if (!dir.exists()) {
                dirExist = dir.mkdirs();
            }
            if (dirExist) {
                try {
                    String currentTimeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
                            .format(Calendar.getInstance().getTime());
                    File file = new File(dir, "iBlurDock_Wall_" + currentTimeStamp + ".jpeg");
                    FileOutputStream fOut = new FileOutputStream(file);
                    RelativeLayout wallpaperLayout = (RelativeLayout) findViewById(R.id.wallStyleContainer);
                    wallpaperLayout.setDrawingCacheEnabled(true);
                    wallpaperLayout.buildDrawingCache();
                    try {
                        wallpaperLayout.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 98, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                    wallpaperLayout.setDrawingCacheEnabled(false);
                    Toast.makeText(WallSetupActivity01.this, "Image saved to - " + dir + "/iBlurDock_Wall_" + currentTimeStamp + ".jpeg", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(WallSetupActivity01.this, "Error : cannot save image!", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                    showMainMenu();
                    hideDockMenu();
                    showInterstitialAd();
                }
            } else {
                Toast.makeText(this, "Directory not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error: cannot save wallpaper", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the rendered design as the system wallpaper on API 24 and later, reporting failures as
     * toasts. In every case the progress dialog is dismissed, the menus are reset and an
     * interstitial is attempted.
     */
    public void setAsWallpaper(ProgressDialog dialog) {
        try {
            RelativeLayout wallpaperLayout = (RelativeLayout) findViewById(R.id.wallStyleContainer);
            wallpaperLayout.setDrawingCacheEnabled(true);
            wallpaperLayout.buildDrawingCache();
            Bitmap bitmap = wallpaperLayout.getDrawingCache();
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallSetupActivity01.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    Toast.makeText(WallSetupActivity01.this, "wallpaper set successfully", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(WallSetupActivity01.this, "Your device does not allows to set wallpaper, please save wallpaper and then apply from gallery", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(WallSetupActivity01.this, "Cannot set wallpaper, please save wallpaper and then apply from gallery", Toast.LENGTH_LONG).show();
            }
            wallpaperLayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(WallSetupActivity01.this, "Error: cannot set image as wallpaper!", Toast.LENGTH_SHORT).show();
        } finally {
            dialog.dismiss();
            showMainMenu();
            hideDockMenu();
            showInterstitialAd();
        }
    }

    /**
     * Holds the thumbnail view, name view and click listener for one configuration row; the
     * listener is stored here, not attached.
     */
    public class ConfigViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView configName;
        public View.OnClickListener clickListener;

        public ConfigViewHolder(View itemView, View.OnClickListener mListener) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.thumbImage);
            configName = itemView.findViewById(R.id.configName);
            clickListener = mListener;
        }
    }

    /**
     * Dialog shown before setting (actionType 0) or saving (any other value) the wallpaper, with
     * an option to save the dock setup as a named configuration first. Both buttons end by running
     * the chosen action after a short delay.
     */
    public void showSaveConfigDialog(int actionType) {
        View dialogView = LayoutInflater.from(WallSetupActivity01.this).inflate(R.layout.alert_save_config, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WallSetupActivity01.this, android.R.style.Theme_Dialog);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        AlertDialog configSaveDialog = dialogBuilder.create();
        configSaveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        configSaveDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        configSaveDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        configSaveDialog.getWindow().setDimAmount((float) 0.6);
        configSaveDialog.show();
        configSaveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EditText nameTxt = dialogView.findViewById(R.id.dock_config_name_editbox);
        TextView help_title = dialogView.findViewById(R.id.alert_help_text);
        ImageView thumbview = dialogView.findViewById(R.id.configThumb);
        // The thumbnail is captured from the drawing cache 250 ms after the dialog opens.
        thumbview.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RelativeLayout wallpaperLayout = (RelativeLayout) findViewById(R.id.wallStyleContainer);
                    wallpaperLayout.setDrawingCacheEnabled(true);
                    wallpaperLayout.buildDrawingCache();
                    Bitmap bm = Bitmap.createBitmap(wallpaperLayout.getDrawingCache());
                    thumbview.setImageBitmap(bm);
                    wallpaperLayout.setDrawingCacheEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 250);
        dialogView.findViewById(R.id.skipDialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configSaveDialog.dismiss();
                // Skipping still uses one "sa_tm" credit unless the pro subscription is active.
                if (!MainActivity.instance.isProActive())
                    appman.prefs.edit().putInt("sa_tm", appman.prefs.getInt("sa_tm", 24) - 1).apply();
                if (actionType == 0) {
                    final ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
                    dialog.setCancelable(false);
                    dialog.setMessage(" Setting Wallpaper");
                    dialog.show();
                    // The 100 ms delay lets the progress dialog appear before the capture work
                    // runs on the UI thread.
                    getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAsWallpaper(dialog);
                            uiHandler.removeCallbacks(this);
                        }
                    }, 100);
                } else {
                    final ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
                    dialog.setCancelable(false);
                    dialog.setMessage(" Saving Wallpaper");
                    dialog.show();
                    getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveWallpaperToFile(dialog);
                            uiHandler.removeCallbacks(this);
                        }
                    }, 100);
                }
            }
        });

        dialogView.findViewById(R.id.saveIt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only updates the help text and keeps the dialog open.
                if ((nameTxt.getText() == null) || (nameTxt.getText().toString().equals(""))) {
                    help_title.setText("Please enter valid configuration name to continue..");
                } else {
                    String configname = nameTxt.getText().toString();
                    Bitmap thumbbitmap = ((BitmapDrawable) thumbview.getDrawable()).getBitmap();
                    String rootDir;
                    try {
                        rootDir = WallSetupActivity01.this.getExternalFilesDir(null).getAbsolutePath();
                    } catch (Exception e) {
                        rootDir = null;
                    }
                    saveConfig:
                    {
                        if (rootDir != null) {
                            rootDir += "/Configs";
                            File folderloc = new File(rootDir);
                            if (!folderloc.exists()) {
                                folderloc.mkdirs();
                            }
                            String configsDir = folderloc.getAbsolutePath();
                            // An existing file with this name is never overwritten; the user is
                            // asked for another name.
                            if (!(new File(configsDir + "/" + configname + ".dk")).exists()) {
                                // The keys must match what applyConfig reads: wall_blur,
                                // wall_over_color, docks_count, and dockModel_0 onward.
                                HashMap<String, Object> propsMap = new HashMap<>();
                                propsMap.put("wall_blur", wallBlurSeekBar.getProgress());
                                propsMap.put("wall_over_color", ((ColorDrawable) findViewById(R.id.wallOverlayColor).getBackground()).getColor());
                                propsMap.put("docks_count", dockList.size());
                                for (int ix = 0; ix < dockList.size(); ix++) {
                                    DockView dock = dockList.get(ix);
                                    DockValuesModel2 dockModel = dock.model;
                                    // The stored Y is the signed translation, negative for raised
                                    // docks, replacing the positive distance the position bar
                                    // wrote; this also changes the live models.
                                    dockModel.dockYPosition = (int) dock.getTranslationY();
                                    if (dockModel.is_center_align)
                                        dockModel.dockXPosition = 0;
                                    dockModel.displayWidth = realScreenSize.x;
                                    dockModel.displayHeight = realScreenSize.y;
                                    dockModel.bVersion = getResources().getString(R.string.version_str);
                                    propsMap.put("dockModel_" + ix, dockModel);
                                }
                                DocksConfig config = new DocksConfig();
                                config.docksPropObj = propsMap;
                                config.confName = configname;
                                config.configAppVersion = getResources().getString(R.string.version_str);
                                if (thumbbitmap != null) {
                                    try {
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        thumbbitmap.compress(Bitmap.CompressFormat.JPEG, 96, baos);
                                        // The thumbnail is stored as the Base64 bytes of a quality
                                        // 96 JPEG. A failure here skips writing the file through
                                        // the labelled break, but the chosen wallpaper action
                                        // still runs.
                                        config.thumbBytes = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
                                        baos.close();
                                        baos.flush();
                                        thumbbitmap.recycle();
                                    } catch (Exception e) {
                                        thumbbitmap.recycle();
                                        Toast.makeText(WallSetupActivity01.this, "Error, Unable to save config", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                        break saveConfig;
                                    }
                                }
                                // The whole DocksConfig graph is serialized, so every class
                                // reachable from it must pass isConfigClass to load again.
                                try (FileOutputStream fos = new FileOutputStream(configsDir + "/" + configname + ".dk")) {
                                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                                    oos.writeObject(config);
                                    oos.close();
                                    fos.close();
                                    Toast.makeText(WallSetupActivity01.this, "Dock(s) configurations saved successfully..", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(WallSetupActivity01.this, "Unable to save dock(s) configurations.. ", Toast.LENGTH_LONG).show();
                                }
                            } else
                                Toast.makeText(WallSetupActivity01.this, "Configuration already exist, please provide different file name...",
                                        Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WallSetupActivity01.this, "Unable to save dock(s) configurations..", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A credit is used after a save attempt unless premium, and the chosen action
                    // runs whether or not the config was written.
                    if (!isPremiumUnlocked())
                        appman.prefs.edit().putInt("sa_tm", appman.prefs.getInt("sa_tm", 24) - 1).apply();
                    configSaveDialog.dismiss();

                    if (actionType == 0) {
                        final ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
                        dialog.setCancelable(false);
                        dialog.setMessage(" Setting Wallpaper");
                        dialog.show();
                        getUiHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAsWallpaper(dialog);
                                uiHandler.removeCallbacks(this);
                            }
                        }, 100);
                    } else {
                        final ProgressDialog dialog = new ProgressDialog(WallSetupActivity01.this);
                        dialog.setCancelable(false);
                        dialog.setMessage(" Saving Wallpaper");
                        dialog.show();
                        getUiHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveWallpaperToFile(dialog);
                                uiHandler.removeCallbacks(this);
                            }
                        }, 100);
                    }
                }
            }
        });
    }
}
