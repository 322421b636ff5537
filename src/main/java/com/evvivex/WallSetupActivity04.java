/*
 * Builds a wallpaper from a temporary image and shows each preview frame through
 * DockWallService.engine. The wallpaper is a blurred, tinted copy of that image, with rounded
 * "dock" bars cut from the same image drawn on top. onCreate reads the screen size, insets and
 * icon size, center-crops the image into wallBitmap and wires up the controls. The seek bar and
 * checkbox listeners write into currentDock's model and view translation; redrawWall then blurs
 * the wallpaper, paints the overlay and draws every dock, re-rendering only currentDock from the
 * unblurred source. The syncControlsFromDock helpers copy a dock's model back into the controls
 * while listeners are detached, so the sync does not feed back into the model. Layouts are saved
 * as a serialized DocksConfig wrapping a HashMap and read back through a class-filtering stream,
 * while counters in appman.prefs gate features behind a pro dialog and ads.
 */
package com.evvivex;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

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
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import docks.AddDockClickListener;
import docks.ApplyConfigListener;
import docks.BackColorClickListener;
import docks.CancelConfigListener;
import docks.DeleteDockClickListener;
import docks.DockAttachRunnable;
import docks.DockClickListener;
import docks.DockView;
import docks.ForeColorClickListener;
import docks.ImportConfigClickListener;
import docks.PresetSelectClickListener;
import docks.RewardAdLoadCallback;
import sheet.DocksSheetDialog;

/**
 * Editing state lives in public fields so the listener classes in the docks package and the static
 * helpers below can reach it through an instance reference. currentDock is the one dock the
 * controls edit, and dockViews holds every dock that redrawWall composites.
 */
public class WallSetupActivity04 extends AppCompatActivity {

    /**
     * These are bound in onCreate. Their listeners are swapped out by clearSeekBarListeners and
     * bindSeekBarListeners, so a setProgress made during a sync does not write back into the dock
     * model or trigger a redraw for every bar.
     */
    public SeekBar wallBlurSeek, dockBlurSeek, dockHeightSeek, dockWidthSeek;
    public SeekBar yPositionSeek, xPositionSeek, tlCornerSeek, trCornerSeek, brCornerSeek ,blCornerSeek;
    public CheckBox equalCornersBox, centerAlignBox;
    /**
     * Its color is painted over the whole blurred wallpaper by redrawWall and
     * renderWallpaperBitmap; transparent means no tint. It is saved under "wall_over_color" and
     * restored by loadDockConfig.
     */
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * filteredBitmap is overwritten by every dock render with that dock's slice of the wallpaper.
     * wallBitmap is the screen-sized, center-cropped source and is itself never blurred, so every
     * redraw starts again from the unblurred image.
     */
    public Bitmap filteredBitmap, wallBitmap;

    /**
     * A wallBlurLevel of 0 means no blur. topInset and bottomInset come from the one-shot insets
     * listener, the screen size from the real display metrics, and launcherIconSize from
     * ActivityManager. Default dock heights are built from launcherIconSize and fall back to 100
     * dp when it is zero.
     */
    public int wallBlurLevel = 0, screenHeight, screenWidth, topInset, bottomInset,launcherIconSize;
    /**
     * Toggled by taps on the wallOverlayColor view; when false, every menu has been slid out of
     * sight.
     */
    public boolean menusShown = true;
    /**
     * Marks the open dock sub-panel (blur, size, position or corner), or null when none is open.
     * Tapping the button of the open panel closes it; tapping another button swaps panels.
     */
    public LinearLayout activeMenuLayout = null;

    /**
     * Docks are added with ALIGN_PARENT_BOTTOM and are moved only through translation, so
     * translationY is negative when a dock sits above the bottom edge.
     */
    public RelativeLayout dockContainer;

    /**
     * Start index for the menu-row loops in wallBlurListener.
     */
    public static final int
            ZERO = 0;
    /**
     * Progress maps one to one onto the wallpaper blur radius. syncControlsFromDock caps the bar
     * at 24, which stays within the 1 to 25 radius range that ScriptIntrinsicBlur accepts.
     */
    public SeekBar.OnSeekBarChangeListener wallBlurListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Failures are swallowed so that a redraw error, for example a missing engine, does
            // not break the drag.
            try {
                wallBlurLevel = progress;
                redrawWall();
            } catch (Exception e) {

            }
        }

        // While dragging, the card turns transparent and every row of the wall menu except the one
        // holding this bar becomes INVISIBLE, so the live preview is unobstructed. The left menu
        // slides away as well.
        public void onStartTrackingTouch(SeekBar seekBar) {
            ((CardView) findViewById(R.id.wall_customization_menu_right)).setCardBackgroundColor(Color.TRANSPARENT);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.wall_customizer_menu_container);
            for (int ctr = ZERO; ctr < linearLayout.getChildCount(); ctr++) {
                View childAtIndex = linearLayout.getChildAt(ctr);
                // The row is compared by identity with the bar's direct parent, so only the row
                // containing the dragged bar stays shown.
                if (childAtIndex != seekBar.getParent()) {
                    childAtIndex.setVisibility(View.INVISIBLE);
                }
            }
            hideMainMenuLeft();
        }

        // Reverses onStartTrackingTouch. Only rows that are INVISIBLE are restored, so rows that
        // some other path set to GONE stay hidden.
        public void onStopTrackingTouch(SeekBar seekBar) {
            ((CardView) findViewById(R.id.wall_customization_menu_right)).setCardBackgroundColor(ContextCompat.getColor(WallSetupActivity04.this, R.color.styler_menu_clr));
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.wall_customizer_menu_container);
            for (int ctr = ZERO; ctr < linearLayout.getChildCount(); ctr++) {
                View childAtIndex = linearLayout.getChildAt(ctr);
                if (childAtIndex.getVisibility() == View.INVISIBLE) {
                    childAtIndex.setVisibility(View.VISIBLE);
                }
            }
            showMainMenuLeft();
            // Asks for a collection after the drag, because each progress step allocated
            // full-screen bitmaps in redrawWall and then dropped them.
            Runtime.getRuntime().gc();
        }

    };
    /**
     * Stores the dock blur radius. That radius is applied only when renderDockToCanvas passes it
     * to createDockBlur for currentDock.
     */
    public SeekBar.OnSeekBarChangeListener dockBlurListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                currentDock.model.dockBlur = progress;
                redrawWall();
            } catch (Exception e) {
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // The bar's grandparent is the box view whose id hideDockMenus matches to decide what
            // else to hide.
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent());
            hideMainMenuLeft();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.showDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent());
            showMainMenuLeft();
        }
    };
    /**
     * Changes currentDock's height. Values of 5 or below are ignored, so this bar cannot shrink a
     * dock under 6 px; the dock simply keeps its previous height.
     */
    public SeekBar.OnSeekBarChangeListener dockHeightListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 5) {
                return;
            }
            try {
                ViewGroup.LayoutParams layoutParams = currentDock.getLayoutParams();
                layoutParams.height = progress;
                currentDock.model.dockHeight = progress;
                currentDock.requestLayout();
                // The redraw is posted rather than run at once, so it happens after requestLayout
                // has applied the new height. renderDockToCanvas reads getHeight and
                // getLocationOnScreen from the laid-out view.
                currentDock.post(new Runnable() { public void run() { redrawWall(); } });
            } catch (Exception e) {

            }

        }
        public void onStartTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent());
            hideMainMenuLeft();
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                showDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent());
                // The y bar's range is recomputed from the new height. With a height-bar max of
                // 2400 and a height of 180, the y bar runs from 0 to 2220. clampDockToBounds then
                // pulls the dock back if the taller size pushed it past the top.
                yPositionSeek.setMax(dockHeightSeek.getMax() - currentDock.getLayoutParams().height);
                clampDockToBounds();
                showMainMenuLeft();
            } catch (Exception e) {

            }

        }
    };
    /**
     * Width counterpart of dockHeightListener. It uses the same 5 px floor and the same posted
     * redraw so that layout settles first.
     */
    public SeekBar.OnSeekBarChangeListener dockWidthListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 5) {
                return;
            }
            try {
                ViewGroup.LayoutParams layoutParams = currentDock.getLayoutParams();
                layoutParams.width = progress;
                currentDock.model.dockWidth = progress;
                currentDock.requestLayout();
                currentDock.post(new Runnable() { public void run() { redrawWall(); } });
            } catch (Exception e) {

            }

        }
        public void onStartTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this, (View)seekBar.getParent().getParent());
            hideMainMenuLeft();
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                showDockMenus(WallSetupActivity04.this, (View) seekBar.getParent().getParent());
                // For example, a width-bar max of 1080 and a width of 990 leave an x range of 0 to
                // 90.
                xPositionSeek.setMax(dockWidthSeek.getMax() - currentDock.getLayoutParams().width);
                clampDockToBounds();
                showMainMenuLeft();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Progress is the dock's translationX in pixels from the container's left edge. Edge
     * correction happens only when the drag ends, through clampDockToBounds.
     */
    public SeekBar.OnSeekBarChangeListener dockXListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // The model value written next is later replaced by the on-screen left edge when
                // redrawWall re-renders currentDock.
                currentDock.setTranslationX(progress);
                currentDock.model.dockXPosition = progress;
                redrawWall();
            } catch (Exception e) {

            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this, (View)seekBar.getParent().getParent());
            hideMainMenuLeft();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            try{
                showDockMenus(WallSetupActivity04.this, (View) seekBar.getParent().getParent());
               clampDockToBounds();
                showMainMenuLeft();
            }catch (Exception e){

            }
        }
    };

    /**
     * Progress is the distance upward from the container's bottom. Because docks are
     * bottom-aligned, the translation is negated: a progress of 300 gives a translationY of -300.
     */
    public SeekBar.OnSeekBarChangeListener dockYListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                currentDock.setTranslationY(-progress);
                // redrawWall then calls renderDockToCanvas, which replaces dockYPosition with the
                // dock's on-screen top, so this value lasts only until the redraw.
                currentDock.model.dockYPosition = progress;
                redrawWall();
            } catch (Exception e) {

            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this, (View)seekBar.getParent().getParent());
            hideMainMenuLeft();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            try{
                showDockMenus(WallSetupActivity04.this, (View) seekBar.getParent().getParent());
                clampDockToBounds();
                showMainMenuLeft();
            }
            catch (Exception e){

            }


        }
    };

    /**
     * With equalCornersBox checked, one value sets all four corner radii; otherwise only the
     * top-left radius changes.
     */
    public SeekBar.OnSeekBarChangeListener tlCornerListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersBox.isChecked()){
                    currentDock.model.dockRightBottomCorner = progress;
                    currentDock.model.dockRightTopCorner = progress;
                    currentDock.model.dockLeftTopCorner = progress;
                    currentDock.model.dockLeftBottomCorner = progress;
                }
                else {
                    currentDock.model.dockLeftTopCorner = progress;
                }
                redrawWall();
            } catch (Exception e) {

            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Corner bars sit one level deeper than the other bars. The view three levels up is
            // the one that carries a set_dock_*_corner_button id for hideDockMenus.
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent().getParent());
            hideMainMenuLeft();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.showDockMenus(WallSetupActivity04.this, (View) seekBar.getParent().getParent().getParent());
            showMainMenuLeft();
        }
    };

    /**
     * Top-right counterpart of tlCornerListener, with the same equal-corners behaviour.
     */
    public SeekBar.OnSeekBarChangeListener trCornerListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersBox.isChecked()){
                    currentDock.model.dockLeftTopCorner = progress;
                    currentDock.model.dockRightTopCorner = progress;
                    currentDock.model.dockRightBottomCorner = progress;
                    currentDock.model.dockLeftBottomCorner = progress;
                }
                else {
                    currentDock.model.dockRightTopCorner = progress;
                }
                redrawWall();
            } catch (Exception e) {

            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent().getParent());
            hideMainMenuLeft();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.showDockMenus(WallSetupActivity04.this, (View) seekBar.getParent().getParent().getParent());
            showMainMenuLeft();
        }
    };

    /**
     * Bottom-right counterpart of tlCornerListener, with the same equal-corners behaviour.
     */
    public SeekBar.OnSeekBarChangeListener brCornerListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersBox.isChecked()){
                    currentDock.model.dockLeftTopCorner = progress;
                    currentDock.model.dockRightTopCorner = progress;
                    currentDock.model.dockRightBottomCorner = progress;
                    currentDock.model.dockLeftBottomCorner = progress;
                }
                else {
                    currentDock.model.dockRightBottomCorner = progress;
                }
                redrawWall();
            } catch (Exception e) {

            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent().getParent());
            hideMainMenuLeft();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.showDockMenus(WallSetupActivity04.this, (View) seekBar.getParent().getParent().getParent());
            showMainMenuLeft();
        }
    };

    /**
     * Bottom-left counterpart. Its own radius is set unconditionally after the branch, so the
     * checked case still ends with all four radii equal.
     */
    public SeekBar.OnSeekBarChangeListener blCornerListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (equalCornersBox.isChecked()){
                    currentDock.model.dockLeftTopCorner = progress;
                    currentDock.model.dockRightTopCorner = progress;
                    currentDock.model.dockRightBottomCorner = progress;
                }
                currentDock.model.dockLeftBottomCorner = progress;
                redrawWall();
            } catch (Exception e) {

            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.hideDockMenus(WallSetupActivity04.this, (View)seekBar.getParent().getParent().getParent());
            hideMainMenuLeft();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            WallSetupActivity04.showDockMenus(WallSetupActivity04.this,(View) seekBar.getParent().getParent().getParent());
            showMainMenuLeft();
        }
    };


    /**
     * Checking the box sets the flag and moves the top-left bar to a third of the dock height; a
     * height of 180 gives 60. Because the box is already checked at that point, tlCornerListener
     * applies 60 to all four corners. Unchecking only clears the flag and leaves the current radii
     * in place.
     */
    public CompoundButton.OnCheckedChangeListener equalCornersListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            try {
                if (equalCornersBox.isChecked()) {
                    currentDock.model.is_equal_corners = true;
                    tlCornerSeek.setProgress(currentDock.model.dockHeight / 3);

                }
                else {
                    currentDock.model.is_equal_corners = false;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Switches between layout centering and manual x placement. When checked, translationX is
     * cleared and the CENTER_HORIZONTAL rule does the centering, and the x row is hidden with
     * GONE.
     */
    public final CompoundButton.OnCheckedChangeListener centerAlignListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton checkBox, boolean is_center_align) {
            try {
                if (is_center_align){

                    currentDock.setTranslationX(0);
                    ((RelativeLayout.LayoutParams) currentDock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    currentDock.requestLayout();
                    currentDock.invalidate();
                    currentDock.model.is_center_align = true;
                    currentDock.model.dockXPosition = 0;
                    findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
                }
                else {

                    ((RelativeLayout.LayoutParams) currentDock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    // When unchecked, the dock is put back at the spot centering gave it. With a
                    // screen width of 1080 and a dock width of 990, that is 540 - 495 = 45 px from
                    // the left.
                    currentDock.setTranslationX((screenWidth / 2) - (currentDock.model.dockWidth / 2));
                    currentDock.requestLayout();
                    currentDock.invalidate();
                    currentDock.model.is_center_align = false;
                    currentDock.model.dockXPosition = (screenWidth / 2) - (currentDock.model.dockWidth / 2);
                    findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
                }
                currentDock.requestLayout();
                currentDock.invalidate();
                dockContainer.requestLayout();
                dockContainer.invalidate();
                // Waiting 200 ms lets the layout pass move the dock before renderDockToCanvas
                // reads its location. The +1 then -1 steps make the x bar fire its listener even
                // when setProgress received the value the bar already held.
                currentDock.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        xPositionSeek.setProgress(currentDock.model.dockXPosition);
                        xPositionSeek.incrementProgressBy(1);
                        xPositionSeek.incrementProgressBy(-1);
                        redrawWall();
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    };

    /**
     * Appended to the public Downloads directory by saveWallpaperToGallery.
     */
    public String wallsFolderPath = "/iBlurDock/MyWalls/";
    /**
     * Set by the code that launches importLauncher. "import_cfg" marks a config import, and the
     * value is reset to empty after every result.
     */
    public String pendingAction = "";

    /**
     * Registered in a field initializer, because the activity result API requires registration
     * before the activity starts. A successful config import is deserialized and applied directly
     * when its version matches, or after an Apply confirmation when it does not.
     */
    public final ActivityResultLauncher<Intent> importLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        DocksConfig docksConfigPtr = null;
                        if (pendingAction.equals("import_cfg") && result.getData() != null) {
                            Uri data = result.getData().getData();
                            // The import counter defaults to 2 and is decremented before the read,
                            // so a failed import still uses one up for users without premium
                            // access.
                            if (!hasPremiumAccess()) {
                                int importsCount = appman.prefs.getInt("imCfg", 2);
                                appman.prefs.edit().putInt("imCfg", importsCount - 1).apply();
                            }
                            InputStream inputStream = null;
                            ObjectInputStream inputObjectStream = null;
                            try {
                                inputStream = getContentResolver().openInputStream(data);
                                // The filtering stream rejects unexpected classes by throwing. The
                                // catch below then leaves docksConfigPtr null, which leads to the
                                // failure toast.
                                inputObjectStream = openConfigStream(inputStream);
                                docksConfigPtr = (DocksConfig) inputObjectStream.readObject();
                                inputObjectStream.close();
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Closes the input in the finally block as well, in case the
                                    // read threw before the close calls above it ran.
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                            if (docksConfigPtr != null) {
                                // The saved configAppVersion is compared with this build's
                                // version_str; any difference routes through a confirmation
                                // dialog.
                                if (!docksConfigPtr.configAppVersion.equals(getResources().getString(R.string.version_str))) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(WallSetupActivity04.this);
                                    alertDialog.setMessage("Selected dock bar configuration is from different version of iBlurDock App, It might not work properly in current version, tap Apply to continue.");
                                    alertDialog.setCancelable(true);
                                    ApplyConfigListener applyListener = new ApplyConfigListener(WallSetupActivity04.this,docksConfigPtr);
                                    alertDialog.setPositiveButton("Apply", applyListener);
                                    CancelConfigListener cancelListener = new CancelConfigListener(WallSetupActivity04.this);
                                    alertDialog.setNegativeButton("Cancel", cancelListener);
                                    alertDialog.create().show();
                                }
                                else {
                                    loadDockConfig(docksConfigPtr.docksPropObj);
                                }
                            }
                            else {
                                Toast.makeText(WallSetupActivity04.this, "Unable to Apply Dock(s) configuration...", Toast.LENGTH_SHORT).show();
                            }
                            // The counter flips between 1 and 0 on each import and an ad shows
                            // when it reads 0 or less. Starting from the default of 1, the first
                            // import stores 0 and the second shows an ad and stores 1.
                            int interstitialAdCounter = appman.prefs.getInt("wllIAdCtr", 1);
                            if(interstitialAdCounter <= 0) {
                                showInterstitialAd();
                                appman.prefs.edit().putInt("wllIAdCtr", 1).apply();
                            }
                            else {
                                appman.prefs.edit().putInt("wllIAdCtr", 0).apply();
                            }
                        }
                    } else if (!pendingAction.equals("import_cfg")) {
                        Toast.makeText(WallSetupActivity04.this, "Error..", Toast.LENGTH_SHORT).show();
                        WallSetupActivity04.this.finish();
                    }
                    pendingAction = "";
                }
            });

    /**
     * Returns an ObjectInputStream whose resolveClass admits only the listed names plus classes
     * sitting directly in DocksConfig's package. No further dot may follow the package prefix, so
     * with a prefix of "com.evvivex." the name com.evvivex.Foo passes and com.evvivex.sub.Foo
     * fails. Any other class throws InvalidClassException.
     */
    private static ObjectInputStream openConfigStream(InputStream in) throws IOException {
        final String configClass = DocksConfig.class.getName();
        final String appPackage = configClass.substring(0, configClass.lastIndexOf('.') + 1);
        final List<String> allowed = Arrays.asList(configClass, DockValuesModel2.class.getName(),
                "java.util.HashMap", "java.lang.String", "java.lang.Number", "java.lang.Integer",
                "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Boolean",
                "java.lang.Short", "java.lang.Byte", "java.lang.Character", "java.lang.Enum",
                "[B", "[I", "[F", "[J", "[D", "[Z");
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                boolean appClass = name.startsWith(appPackage) && name.indexOf('.', appPackage.length()) < 0;
                if (!appClass && !allowed.contains(name)) {
                    throw new InvalidClassException(name, "Unsupported class in dock configuration");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * The list order is the index i used for the "dockModel_" + i keys when a config is saved.
     */
    public List<DockView> dockViews = new ArrayList<>();
    /**
     * dockBackColor is the multiplier of each dock's LightingColorFilter, and 0xFFFFFF leaves the
     * colors unchanged. dockForeColor is the added term, and onCreate replaces it with the
     * wallpaper's dark vibrant palette color.
     */
    public int dockBackColor = 0xFFFFFF;
    public int dockForeColor = 0x666666;

    /**
     * dockPaint receives a SRC_IN transfer mode in onCreate and a new color filter for each dock
     * render. dockCanvas is re-targeted at each dock slice.
     */
    public Paint dockPaint = new Paint();
    public Canvas dockCanvas = new Canvas();
    /**
     * Reused as the x and y output of getLocationOnScreen, so nothing is allocated per render.
     */
    public int[] locationBuffer = new int[2];
    /**
     * A non-zero value within the last five minutes makes the extend button refuse to load another
     * rewarded ad.
     */
    public long lastAdTime = 0;
    /**
     * Null after a preset clears the docks, until a dock is attached or tapped. Most listeners
     * dereference it inside try blocks.
     */
    public DockView currentDock;

    /**
     * Re-targeted at a fresh blurred bitmap on every redrawWall and renderWallpaperBitmap call.
     */
    public Canvas compositeCanvas = new Canvas();
    /**
     * -1 means no right panel has been chosen yet, 1 the dock panel and 2 the wall panel. When
     * menus reappear, the panel matching this value is restored.
     */
    public int menuMode = -1;

    /**
     * Called when a dock bar drag starts. It clears the card background and hides the button
     * column and divider. Then, based on the box id, it hides the other corner buttons and the
     * equal-corner row, or the other member of the width/height or x/y pair. Blur and whole-corner
     * boxes get only the common part.
     */
    public static void hideDockMenus(WallSetupActivity04 dockSetuperInstance, View buttonContainer) {
        ((CardView) dockSetuperInstance.findViewById(R.id.dock_customization_menu_right)).setCardBackgroundColor(Color.TRANSPARENT);
        dockSetuperInstance.findViewById(R.id.dock_customizer_vert_container).setVisibility(View.INVISIBLE);
        dockSetuperInstance.findViewById(R.id.dock_customz_divider).setVisibility(View.INVISIBLE);
        if (buttonContainer.getId() == R.id.set_dock_tl_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (buttonContainer.getId() == R.id.set_dock_tr_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (buttonContainer.getId() == R.id.set_dock_br_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (buttonContainer.getId() == R.id.set_dock_bl_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (buttonContainer.getId() != R.id.dock_customz_corner_box
                && buttonContainer.getId() != R.id.dock_customz_blur_box) {
            if (buttonContainer.getId() == R.id.dock_customz_width_box) {
                // Only a VISIBLE partner is hidden, so a row that is already GONE keeps its state.
                if (dockSetuperInstance.findViewById(R.id.dock_customz_height_box).getVisibility() != View.VISIBLE) {
                    return;
                }
                dockSetuperInstance.findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
                return;
            } else if (buttonContainer.getId() == R.id.dock_customz_height_box) {
                if (dockSetuperInstance.findViewById(R.id.dock_customz_width_box).getVisibility() != View.VISIBLE) {
                    return;
                }
                dockSetuperInstance.findViewById(R.id.dock_customz_width_box).setVisibility(View.INVISIBLE);
                return;
            } else if (buttonContainer.getId() == R.id.dock_customz_width_box) {
                if (dockSetuperInstance.findViewById(R.id.dock_customz_height_box).getVisibility() != View.VISIBLE) {
                    return;
                }
                dockSetuperInstance.findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
                return;
            } else if (buttonContainer.getId() == R.id.dock_y_poz_box) {
                if (dockSetuperInstance.findViewById(R.id.dock_xpos_box).getVisibility() != View.VISIBLE) {
                    return;
                }
                dockSetuperInstance.findViewById(R.id.dock_xpos_box).setVisibility(View.INVISIBLE);
                return;
            } else if (buttonContainer.getId() != R.id.dock_xpos_box
                    || dockSetuperInstance.findViewById(R.id.dock_y_poz_box).getVisibility() != View.VISIBLE) {
                return;
            } else {
                dockSetuperInstance.findViewById(R.id.dock_y_poz_box).setVisibility(View.INVISIBLE);
                return;
            }
        }

    }

    /**
     * Mirror of hideDockMenus for the end of a drag. Partner rows are restored only when they are
     * INVISIBLE, so an x row set to GONE for a center-aligned dock stays hidden after a y drag.
     */
    public static void showDockMenus(WallSetupActivity04 dockSetuperInstance, View buttonContainer) {
        ((CardView) dockSetuperInstance.findViewById(R.id.dock_customization_menu_right)).setCardBackgroundColor(ContextCompat.getColor(dockSetuperInstance, R.color.styler_menu_clr));
        dockSetuperInstance.findViewById(R.id.dock_customizer_vert_container).setVisibility(View.VISIBLE);
        dockSetuperInstance.findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
        if (buttonContainer.getId() == R.id.set_dock_tl_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (buttonContainer.getId() == R.id.set_dock_tr_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (buttonContainer.getId() == R.id.set_dock_br_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (buttonContainer.getId() == R.id.set_dock_bl_corner_button) {
            dockSetuperInstance.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            dockSetuperInstance.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (buttonContainer.getId() != R.id.dock_customz_corner_box
                && buttonContainer.getId() != R.id.dock_customz_blur_box) {
            if (buttonContainer.getId() == R.id.dock_customz_width_box) {
                if (dockSetuperInstance.findViewById(R.id.dock_customz_height_box).getVisibility() != View.INVISIBLE) {
                    return;
                }
                dockSetuperInstance.findViewById(R.id.dock_customz_height_box).setVisibility(View.VISIBLE);
                return;
            } else if (buttonContainer.getId() == R.id.dock_customz_height_box) {
                if (dockSetuperInstance.findViewById(R.id.dock_customz_width_box).getVisibility() != View.INVISIBLE) {
                    return;
                }
                dockSetuperInstance.findViewById(R.id.dock_customz_width_box).setVisibility(View.VISIBLE);
                return;
            } else if (buttonContainer.getId() == R.id.dock_y_poz_box) {
                if (dockSetuperInstance.findViewById(R.id.dock_xpos_box).getVisibility() != View.INVISIBLE) {
                    return;
                }
                dockSetuperInstance.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
                return;
            } else if (buttonContainer.getId() != R.id.dock_xpos_box
                    || dockSetuperInstance.findViewById(R.id.dock_y_poz_box).getVisibility() != View.INVISIBLE) {
                return;
            } else {
                dockSetuperInstance.findViewById(R.id.dock_y_poz_box).setVisibility(View.VISIBLE);
                return;
            }
        }

    }

    /**
     * Renders the full composite and writes it as a quality-100 JPEG into the Downloads subfolder.
     * The file name is the fixed prefix plus a day_month_year_hour_minute_second timestamp. Any
     * exception, including a null render, shows the failure toast instead.
     */
    public static void saveWallpaperToGallery(WallSetupActivity04 wallSetuperInstance) {
        Bitmap wallpaperBitmap;
        String publicDirectory = null;
        try {
            publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } catch (Exception e) {
        }

        if (publicDirectory != null) {
            File directory = new File(publicDirectory + wallSetuperInstance.wallsFolderPath);
            if (!directory.exists()) {
                // The result of mkdirs is not checked. If the folder cannot be made, the
                // FileOutputStream below throws and the catch reports the failure.
                directory.mkdirs();
            }

            String path = directory.getAbsolutePath();

            try {
                String fileName = "iBlurDock_Wall_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime()) + ".jpeg";
                wallpaperBitmap = wallSetuperInstance.renderWallpaperBitmap();
                OutputStream outputStream = null;
                File outputFile = new File(path + "/" + fileName);
                outputStream = new FileOutputStream(outputFile);

                try {
                    wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                // The rendered bitmap belongs to this method, so it is freed once written.
                wallpaperBitmap.recycle();
                Toast.makeText(wallSetuperInstance, "Wallpaper saved successfully..", Toast.LENGTH_SHORT).show();
                Runtime.getRuntime().gc();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(wallSetuperInstance, "Unable to save wallpaper.. ", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(wallSetuperInstance, "Unable to save wallpaper..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces every dock with a fixed layout chosen by presetId, and also sets the wallpaper blur
     * and the overlay color. Docks are created through addDockView, which attaches each one after
     * a 120 ms delay, so dockViews fills asynchronously.
     */
    public static void applyPresetLayout(WallSetupActivity04 wallSetuperInstance, int presetId) {


        DockValuesModel2 presetDock = null;

        // The list, the current selection and the child views are all cleared first, so no
        // listener keeps editing a dock that was removed.
        wallSetuperInstance.dockViews.clear();
        wallSetuperInstance.currentDock = null;



        wallSetuperInstance.dockContainer.removeAllViews();

        if(presetId == R.id.pst0){
            wallSetuperInstance.wallBlurLevel = 0;
            wallSetuperInstance.overlayPaint.setColor(Color.TRANSPARENT);
            // The second argument is 1.5 times the icon size; an icon size of 192 gives 96 + 192 =
            // 288. When the icon size is 0, it is 100 dp instead, which is 275 px at a density of
            // 2.75.
            presetDock = new DockValuesModel2(wallSetuperInstance.screenWidth  - 90, wallSetuperInstance.launcherIconSize != 0?(wallSetuperInstance.launcherIconSize / 2) + wallSetuperInstance.launcherIconSize :(int)( 100 * wallSetuperInstance.getResources().getDisplayMetrics().density), 10, (int)(wallSetuperInstance.launcherIconSize / 2.3f), 0, 0, wallSetuperInstance.dockForeColor, wallSetuperInstance.dockBackColor);
            presetDock.dockYPosition = 0 + wallSetuperInstance.topInset;
            presetDock.dockXPosition= 0;
            wallSetuperInstance.addDockView(presetDock);
        }

        else if(presetId == R.id.pst1){
            wallSetuperInstance.wallBlurLevel = 16;
            // Uses the wallpaper's dark muted color, or 0xAA222222 when the palette has none. The
            // AND keeps the RGB and caps the alpha bits, so 0xFF3A2F28 becomes 0xAA3A2F28.
            int CalcColor = Palette.from(wallSetuperInstance.wallBitmap).generate().getDarkMutedColor(0xAA222222);
            CalcColor = CalcColor & 0xAAFFFFFF;
            wallSetuperInstance.overlayPaint.setColor(CalcColor);
            // Foreground colors are masked with 0x9FFFFFFF the same way, so a fully opaque tint
            // ends up with alpha 0x9F.
            presetDock = new DockValuesModel2(wallSetuperInstance.screenWidth - 90,wallSetuperInstance.launcherIconSize != 0?(wallSetuperInstance.launcherIconSize / 2) + wallSetuperInstance.launcherIconSize :(int)( 100 * wallSetuperInstance.getResources().getDisplayMetrics().density), 0, (int)(wallSetuperInstance.launcherIconSize / 2.2f), 0,0, wallSetuperInstance.dockForeColor & 0x9FFFFFFF, wallSetuperInstance.dockBackColor);
            presetDock.dockYPosition = 0 + wallSetuperInstance.topInset;
            presetDock.dockXPosition= 0;
            wallSetuperInstance.addDockView(presetDock);
            // presetDock still refers to the first model while this expression is evaluated, so
            // the first dock's height is subtracted twice. With a screen height of 2400, insets of
            // 80 and 48 and a first height of 288, the result is 2400-80-48-40-24-576 = 1632.
            presetDock = new DockValuesModel2(wallSetuperInstance.screenWidth - 90,wallSetuperInstance.screenHeight - wallSetuperInstance.topInset - wallSetuperInstance.bottomInset - wallSetuperInstance.topInset/2 - wallSetuperInstance.bottomInset/2 - 2*presetDock.dockHeight, 0, (int)(wallSetuperInstance.launcherIconSize / 2.0f), 0,0, wallSetuperInstance.dockForeColor & 0x9FFFFFFF, wallSetuperInstance.dockBackColor);
            // This is the distance above the bottom edge that addDockView turns into a negative
            // translationY.
            presetDock.dockYPosition = 0 + wallSetuperInstance.screenHeight - presetDock.dockHeight - wallSetuperInstance.topInset - wallSetuperInstance.bottomInset -20;
            presetDock.dockXPosition= 0;
            wallSetuperInstance.addDockView(presetDock);
        }
        else if(presetId == R.id.pst2){
            wallSetuperInstance.wallBlurLevel = 16;
            int CalcColor = Palette.from(wallSetuperInstance.wallBitmap).generate().getDarkMutedColor(0xAA222222);
            CalcColor = CalcColor & 0xAAFFFFFF;
            wallSetuperInstance.overlayPaint.setColor(CalcColor);
            // No top dock exists in this preset, so the icon-based height is computed on its own
            // for the subtraction below.
            int iconDockHeight = wallSetuperInstance.launcherIconSize != 0?(wallSetuperInstance.launcherIconSize / 2) + wallSetuperInstance.launcherIconSize :(int)( 100 * wallSetuperInstance.getResources().getDisplayMetrics().density);
            presetDock = new DockValuesModel2(wallSetuperInstance.screenWidth - 90,wallSetuperInstance.screenHeight - wallSetuperInstance.topInset - wallSetuperInstance.bottomInset - wallSetuperInstance.topInset/2 - wallSetuperInstance.bottomInset/2 - 2*iconDockHeight, 0, (int)(wallSetuperInstance.launcherIconSize / 2.0f), 0,0, wallSetuperInstance.dockForeColor & 0x9FFFFFFF, wallSetuperInstance.dockBackColor);
            presetDock.dockYPosition = 0 + wallSetuperInstance.screenHeight - presetDock.dockHeight - wallSetuperInstance.topInset - wallSetuperInstance.bottomInset -20;
            presetDock.dockXPosition= 0;
            wallSetuperInstance.addDockView(presetDock);
        }
        else if(presetId == R.id.pst3){
            wallSetuperInstance.wallBlurLevel = 16;
            int CalcColor = Palette.from(wallSetuperInstance.wallBitmap).generate().getDarkMutedColor(0xAA222222);
            CalcColor = CalcColor & 0xAAFFFFFF;
            wallSetuperInstance.overlayPaint.setColor(CalcColor);
            presetDock = new DockValuesModel2(wallSetuperInstance.screenWidth - 90,wallSetuperInstance.launcherIconSize != 0?(wallSetuperInstance.launcherIconSize / 2) + wallSetuperInstance.launcherIconSize :(int)( 100 * wallSetuperInstance.getResources().getDisplayMetrics().density), 0, (int)(wallSetuperInstance.launcherIconSize / 2.2f), 0,0, wallSetuperInstance.dockForeColor & 0x9FFFFFFF, wallSetuperInstance.dockBackColor);
            presetDock.dockYPosition = 0 + wallSetuperInstance.topInset;
            presetDock.dockXPosition= 0;
            wallSetuperInstance.addDockView(presetDock);
            // This lower dock spans the full screen width, and its expression leaves out the full
            // top inset that preset pst1 subtracts.
            presetDock = new DockValuesModel2(wallSetuperInstance.screenWidth,wallSetuperInstance.screenHeight - wallSetuperInstance.bottomInset - wallSetuperInstance.topInset/2 - wallSetuperInstance.bottomInset/2 - 2*presetDock.dockHeight, 0, (int)(wallSetuperInstance.launcherIconSize / 2.0f), 0,0, wallSetuperInstance.dockForeColor & 0x9FFFFFFF, wallSetuperInstance.dockBackColor);
            presetDock.dockYPosition = 0 + wallSetuperInstance.screenHeight - presetDock.dockHeight - wallSetuperInstance.bottomInset;
            presetDock.dockXPosition= 0;
            wallSetuperInstance.addDockView(presetDock);
        }

    }

    /**
     * Copies a dock's model into every control. Listeners are detached first so that setProgress
     * and setChecked do not write back or run the center-align logic. Maxima are set before
     * progress because SeekBar clamps progress to its max; for example, corner bars get min(540,
     * 1200) = 540 on a 1080x2400 screen. The y bar reads the view's real translationY.
     */
    public static void syncControlsFromDock(WallSetupActivity04 dockSetuperInstance, DockView dockView) {
        try {

            dockSetuperInstance.clearSeekBarListeners();

            dockSetuperInstance.wallBlurSeek.setMax(24);
            dockSetuperInstance.dockHeightSeek.setMax(dockSetuperInstance.screenHeight);
            dockSetuperInstance.dockWidthSeek.setMax(dockSetuperInstance.screenWidth);

            dockSetuperInstance.equalCornersBox.setChecked(dockView.model.is_equal_corners);
            dockSetuperInstance.centerAlignBox.setChecked(dockView.model.is_center_align);


            dockSetuperInstance.tlCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));
            dockSetuperInstance.trCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));
            dockSetuperInstance.brCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));
            dockSetuperInstance.blCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));

            dockSetuperInstance.yPositionSeek.setMax(dockSetuperInstance.screenHeight - dockView.model.dockHeight);
            dockSetuperInstance.xPositionSeek.setMax(dockSetuperInstance.screenWidth - dockView.model.dockWidth);

            dockSetuperInstance.wallBlurSeek.setProgress(dockSetuperInstance.wallBlurLevel);
            dockSetuperInstance.dockHeightSeek.setProgress(dockView.model.dockHeight);
            dockSetuperInstance.dockWidthSeek.setProgress(dockView.model.dockWidth);
            dockSetuperInstance.dockBlurSeek.setProgress(dockView.model.dockBlur);

            dockSetuperInstance.tlCornerSeek.setProgress(dockView.model.dockLeftTopCorner);
            dockSetuperInstance.trCornerSeek.setProgress(dockView.model.dockRightTopCorner);
            dockSetuperInstance.brCornerSeek.setProgress(dockView.model.dockRightBottomCorner);
            dockSetuperInstance.blCornerSeek.setProgress(dockView.model.dockLeftBottomCorner);

            dockSetuperInstance.xPositionSeek.setProgress(dockView.model.dockXPosition);
            dockSetuperInstance.yPositionSeek.setProgress(Math.abs((int) dockView.getTranslationY()));
            if(dockView.model.is_center_align){
                dockSetuperInstance.findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
            }
            else {
                dockSetuperInstance.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
            }

            // Listeners are reattached only after all values are in place. The dock background and
            // the composite are then rebuilt once.
            dockSetuperInstance.bindSeekBarListeners();
            dockSetuperInstance.renderDockBackground( dockSetuperInstance.wallBitmap, dockView);
            dockSetuperInstance.redrawWall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as syncControlsFromDock, except that the y bar is filled from the model's
     * dockYPosition. addDockView calls it right after applying that value as the translation, so
     * the view and the model agree at that point.
     */
    public static void syncControlsFromDockY(WallSetupActivity04 dockSetuperInstance, DockView dockView) {
        try {

            dockSetuperInstance.clearSeekBarListeners();
            dockSetuperInstance.wallBlurSeek.setMax(24);
            dockSetuperInstance.dockHeightSeek.setMax(dockSetuperInstance.screenHeight);
            dockSetuperInstance.dockWidthSeek.setMax(dockSetuperInstance.screenWidth);

            dockSetuperInstance.equalCornersBox.setChecked(dockView.model.is_equal_corners);
            dockSetuperInstance.centerAlignBox.setChecked(dockView.model.is_center_align);

            dockSetuperInstance.tlCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));
            dockSetuperInstance.trCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));
            dockSetuperInstance.brCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));
            dockSetuperInstance.blCornerSeek.setMax(Math.min(dockSetuperInstance.screenWidth / 2, dockSetuperInstance.screenHeight / 2));

            dockSetuperInstance.yPositionSeek.setMax(dockSetuperInstance.screenHeight - dockView.model.dockHeight);
            dockSetuperInstance.xPositionSeek.setMax(dockSetuperInstance.screenWidth - dockView.model.dockWidth);

            dockSetuperInstance.wallBlurSeek.setProgress(dockSetuperInstance.wallBlurLevel);
            dockSetuperInstance.dockHeightSeek.setProgress(dockView.model.dockHeight);
            dockSetuperInstance.dockWidthSeek.setProgress(dockView.model.dockWidth);
            dockSetuperInstance.dockBlurSeek.setProgress(dockView.model.dockBlur);

            dockSetuperInstance.tlCornerSeek.setProgress(dockView.model.dockLeftTopCorner);
            dockSetuperInstance.trCornerSeek.setProgress(dockView.model.dockRightTopCorner);
            dockSetuperInstance.brCornerSeek.setProgress(dockView.model.dockRightBottomCorner);
            dockSetuperInstance.blCornerSeek.setProgress(dockView.model.dockLeftBottomCorner);

            dockSetuperInstance.xPositionSeek.setProgress(dockView.model.dockXPosition);
            dockSetuperInstance.yPositionSeek.setProgress(Math.abs(dockView.model.dockYPosition));
            if (dockView.model.is_center_align) {
                dockSetuperInstance.findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
            } else {
                dockSetuperInstance.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
            }

            dockSetuperInstance.bindSeekBarListeners();
            dockSetuperInstance.renderDockBackground( dockSetuperInstance.wallBitmap, dockView);
            dockSetuperInstance.redrawWall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one dock either at the top inset with the icon-based height, or a quarter of the screen
     * tall in the middle. On a 2400 px screen the middle case is 600 tall at y = 1200 - 300 = 900.
     * The view starts bottom-aligned and centered, and after 120 ms a DockAttachRunnable receives
     * the model, once the view is attached.
     */
    public static void addDefaultDockView(WallSetupActivity04 dockSetuperInstance, boolean atTop) {
        DockValuesModel2 dockModel;
        dockModel = new DockValuesModel2(dockSetuperInstance.screenWidth - 92,  dockSetuperInstance.launcherIconSize != 0?(dockSetuperInstance.launcherIconSize / 2) + dockSetuperInstance.launcherIconSize :(int)( 100 * dockSetuperInstance.getResources().getDisplayMetrics().density), 10, dockSetuperInstance.launcherIconSize / 3, 0, 0, dockSetuperInstance.dockForeColor, dockSetuperInstance.dockBackColor);

        if (atTop) {
            dockModel.dockHeight =  dockSetuperInstance.launcherIconSize != 0?(dockSetuperInstance.launcherIconSize / 2) + dockSetuperInstance.launcherIconSize :(int)( 100 * dockSetuperInstance.getResources().getDisplayMetrics().density);
            dockModel.dockYPosition = 0 + dockSetuperInstance.topInset;
            dockModel.dockXPosition = 0;
        } else {
            // Place the dock in the vertical middle of the screen
            dockModel.dockHeight = (dockSetuperInstance.screenHeight / 4);
            dockModel.dockYPosition = (dockSetuperInstance.screenHeight/2) - (dockModel.dockHeight / 2);
            dockModel.dockXPosition = 0;
        }

        DockView dockView = new DockView(dockSetuperInstance);
        dockView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lpview = new RelativeLayout.LayoutParams(dockModel.dockWidth, dockModel.dockHeight);
        lpview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lpview.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

        dockSetuperInstance.dockContainer.addView(dockView, lpview);

        // Docks are kept nearly transparent in the layout; addDockView's tap handler briefly
        // raises the alpha to flash the selection.
        dockView.setAlpha(0.1f);
        dockView.setOnClickListener(new DockClickListener(dockSetuperInstance));
        dockView.postDelayed(new DockAttachRunnable(dockSetuperInstance, dockView, dockModel), 120);
    }

    /**
     * Blurs the wallpaper at one fifth size and stretches the result back to screen size. A
     * 1080x2400 image is blurred at 216x480, which is cheaper and widens the visible blur. A
     * radius of 0 or less skips the blur and returns Bitmap.createBitmap(src), and any exception
     * returns null.
     */
    public Bitmap createWallBlur(Context p_context, Bitmap src, int radius) {
        Bitmap blurred;
        try {
            if (radius > 0) {
                Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * 0.2f), Math.round(src.getHeight() * 0.2f), false);
                blurred = Bitmap.createBitmap(scaled);
                RenderScript renderScript = RenderScript.create(p_context);
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation tmpIn = Allocation.createFromBitmap(renderScript, scaled);
                Allocation tmpOut = Allocation.createFromBitmap(renderScript, blurred);
                blurScript.setRadius(radius);
                blurScript.setInput(tmpIn);
                blurScript.forEach(tmpOut);
                tmpOut.copyTo(blurred);
                scaled.recycle();
                renderScript.destroy();
                // scaleBitmap is called with recycle set to true, so the small blurred bitmap is
                // freed once it has been enlarged.
                blurred = scaleBitmap(blurred, true, screenWidth, screenHeight);
            } else {
                blurred = Bitmap.createBitmap(src);
            }
        } catch (Exception e) {
            Log.d("WallSetupActivity04", "blur err : " + e.getMessage());
            blurred = null;
        }
        return blurred;
    }

    /**
     * Same scheme as createWallBlur at one quarter size. The result is stretched to the given
     * width and height, which are the dock slice's size, not the screen's.
     */
    public Bitmap createDockBlur(Context p_context, Bitmap src, int radius, int displayWidth, int displayHeight) {
        Bitmap blurred;
        try {
            if (radius > 0) {
                Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * 0.25f), Math.round(src.getHeight() * 0.25f), false);
                blurred = Bitmap.createBitmap(scaled);
                RenderScript renderScript = RenderScript.create(p_context);
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation tmpIn = Allocation.createFromBitmap(renderScript, scaled);
                Allocation tmpOut = Allocation.createFromBitmap(renderScript, blurred);
                blurScript.setRadius(radius);
                blurScript.setInput(tmpIn);
                blurScript.forEach(tmpOut);
                tmpOut.copyTo(blurred);
                scaled.recycle();
                renderScript.destroy();
                blurred = scaleBitmap(blurred, true, displayWidth, displayHeight);
            } else {
                blurred = Bitmap.createBitmap(src);
            }
        } catch (Exception e) {
            Log.d("WallSetupActivity04", "blurDock err : " + e.getMessage());
            blurred = null;
        }
        return blurred;
    }

    /**
     * Builds one dock's background without drawing it into the composite. The dock's on-screen
     * rectangle indexes wallBitmap directly, since wallBitmap is screen-sized. That slice is
     * tinted and blurred and becomes the view's rounded background, and the rectangle is written
     * back into the model.
     */
    public final boolean renderDockBackground(Bitmap wallBitmap, DockView dockView) {
        try {
            Bitmap dockBitmap;
            int captureLeft,captureTop,captureWidth,captureHeight;

            // Initialize
            filteredBitmap = null;

            // Create color filter for dock background
            LightingColorFilter dockColorFilter = new LightingColorFilter(dockView.model.dockBackColor, dockView.model.dockForeColor);
            dockPaint.setColorFilter(dockColorFilter);

            // Calculate capture bounds based on dock position
            dockView.getLocationOnScreen(locationBuffer);

            // Calculate capture height
            if (locationBuffer[1] + dockView.getHeight() > screenHeight) {
                captureTop = locationBuffer[1];
                captureHeight = screenHeight - locationBuffer[1];
            } else if (locationBuffer[1] < 0) { // out of screen
                captureTop = 0;
                captureHeight = dockView.getLayoutParams().height;
            } else { // normal case
                captureTop = locationBuffer[1];
                captureHeight = dockView.getHeight();
            }

            // Calculate capture width
            if (locationBuffer[0] + dockView.getMeasuredWidth() > screenWidth) {
                captureLeft = screenWidth - dockView.getMeasuredWidth();
                captureWidth = screenWidth - captureLeft;
            } else if (locationBuffer[0] < 0) {
                captureLeft = 0;
                // Overflow on the left shrinks the width by the offset: x -30 with a width of 990
                // gives 960 starting at 0.
                captureWidth = dockView.getLayoutParams().width + locationBuffer[0];
            } else { // normal case
                captureLeft = locationBuffer[0];
                captureWidth = dockView.getMeasuredWidth();
            }

            // Adjust dock model dimensions to match actual view
            dockView.model.dockWidth = captureWidth;
            dockView.model.dockHeight = captureHeight;

            // Extract dock region from wallpaper
            filteredBitmap = Bitmap.createBitmap(wallBitmap, captureLeft, captureTop, captureWidth, captureHeight);


            // Apply blur
            dockCanvas.setBitmap(filteredBitmap);
            dockCanvas.save();
            // dockPaint's SRC_IN mode keeps the slice's own alpha, and its lighting filter tints
            // the blurred copy as it is drawn over the slice.
            dockBitmap = createDockBlur(this, filteredBitmap, dockView.model.dockBlur, dockView.model.dockWidth, dockView.model.dockHeight);
            dockCanvas.drawBitmap(dockBitmap, 0.0f, 0.0f, dockPaint);
            dockCanvas.restore();

            // Set as view background
            dockView.setBackground(RoundedBitmapDrawableFactory.create(getResources(), filteredBitmap));
            dockView.updateShape();

            // Update position
            if(!dockView.model.is_center_align){
                dockView.model.dockXPosition = captureLeft;
            }

            else {
                dockView.model.dockXPosition = (screenWidth / 2) - (dockView.model.dockWidth / 2);
            }

            dockView.model.dockYPosition = captureTop;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same capture, blur and background steps as renderDockBackground, and additionally draws the
     * dock view into targetCanvas at the captured origin. redrawWall uses it for currentDock and
     * renderWallpaperBitmap uses it for every dock, each time from the unblurred wallBitmap.
     */
    public final boolean renderDockToCanvas(Bitmap wallBitmap, Canvas targetCanvas, DockView dockView) {
        try {
            Bitmap dockBitmap;
            int captureLeft,captureTop,captureWidth,captureHeight;

            // Initialize
            filteredBitmap = null;

            // Create color filter for dock background
            LightingColorFilter dockColorFilter = new LightingColorFilter(dockView.model.dockBackColor, dockView.model.dockForeColor);
            dockPaint.setColorFilter(dockColorFilter);


            // Calculate capture bounds based on dock position
            dockView.getLocationOnScreen(locationBuffer);

            // Calculate capture height
            if (locationBuffer[1] + dockView.getHeight() > screenHeight) {
                // Dock extends below screen bottom
                captureTop = locationBuffer[1];
                captureHeight = screenHeight - locationBuffer[1];
            } else if (locationBuffer[1] < 0) {
                // Dock extends above screen top
                captureTop = 0;
                captureHeight = dockView.getLayoutParams().height;
            } else {
                // Normal case - dock fully on screen vertically
                captureTop = locationBuffer[1];
                captureHeight = dockView.getHeight();
            }

            // Calculate capture width
            if (locationBuffer[0] + dockView.getMeasuredWidth() > screenWidth) {
                // Dock extends beyond right edge
                captureLeft = screenWidth - dockView.getMeasuredWidth();
                captureWidth = screenWidth - captureLeft;
            } else if (locationBuffer[0] < 0) {
                // Dock extends beyond left edge
                captureLeft = 0;
                captureWidth = dockView.getLayoutParams().width + locationBuffer[0];
            } else {
                // Normal case - dock fully on screen horizontally
                captureLeft = locationBuffer[0];
                captureWidth = dockView.getMeasuredWidth();
            }

            // Adjust dock model dimensions to match actual view
            dockView.model.dockWidth = captureWidth;
            dockView.model.dockHeight = captureHeight;

            // Extract dock region from wallpaper
            filteredBitmap = Bitmap.createBitmap(wallBitmap, captureLeft, captureTop, captureWidth, captureHeight);

            // Apply blur
            dockCanvas.setBitmap(filteredBitmap);
            dockCanvas.save();
            dockBitmap = createDockBlur(this, filteredBitmap, dockView.model.dockBlur, dockView.model.dockWidth, dockView.model.dockHeight);
            dockCanvas.drawBitmap(dockBitmap, 0.0f, 0.0f, dockPaint);
            dockCanvas.restore();

            // Set as view background
            dockView.setBackground(RoundedBitmapDrawableFactory.create(getResources(), filteredBitmap));
            dockView.updateShape();

            // Render dock to composite canvas
            targetCanvas.save();
            targetCanvas.translate(captureLeft, captureTop);
            dockView.draw(targetCanvas);
            targetCanvas.translate(0.0f, 0.0f);
            // The restore, not the zero translate before it, removes the offset so later docks are
            // placed from the canvas origin.
            targetCanvas.restore();

            // Update position
            if(!dockView.model.is_center_align){
                dockView.model.dockXPosition = captureLeft;
            }

            else {
                // The model position ends up in screen coordinates, and redrawWall later uses it
                // to place this dock when it is no longer current.
                dockView.model.dockXPosition = (screenWidth / 2) - (dockView.model.dockWidth / 2);
            }

            dockView.model.dockYPosition = captureTop;


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Offers three choices for a gated feature. Upgrading closes this screen and hands off to
     * MainActivity. Extending loads a rewarded ad whose callback receives applyToAction as the
     * feature key. Closing just dismisses the dialog.
     */
    public void showProFeatureDialog(String applyToAction) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_pro_feature , null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Dialog);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(true);

        AlertDialog alertDialog1 = alertDialog.create();

        // requestFeature must happen before the dialog's content is installed, which is why the
        // window is configured before show.
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog1.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog1.getWindow().setDimAmount(0.7f);
        alertDialog1.show();
        loadBannerAd((RelativeLayout) dialogView.findViewById(R.id.bannerAdContainer));

        dialogView.findViewById(R.id.upgradePro_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                alertDialog1.dismiss();
                finish();
                MainActivity.instance.upgradeToPro();
            }
        });

        dialogView.findViewById(R.id.extendOneTime_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                alertDialog1.dismiss();
                Toast resultMsg;
                if (appman.isOnline(WallSetupActivity04.this)) {
                    // Users with premium access get nothing here. Otherwise the wait between ad
                    // requests is 60 * 5 * 1000 = 300000 ms, five minutes measured from
                    // lastAdTime.
                    if (hasPremiumAccess()) {
                        return;
                    }
                    if(lastAdTime != 0 && System.currentTimeMillis() - lastAdTime < (60 * 5 * 1000)){
                        resultMsg = Toast.makeText(WallSetupActivity04.this, "Service is busy please try later.", Toast.LENGTH_SHORT);
                        resultMsg.show();
                        return;
                    }
                    ProgressDialog progressDialog = new ProgressDialog(WallSetupActivity04.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Loading Video...");
                    progressDialog.show();
                    AdRequest adRequest = new AdRequest.Builder().build();

                    RewardedAd.load(WallSetupActivity04.this, getResources().getString(R.string.rwd_ad0),
                            adRequest, new RewardAdLoadCallback(WallSetupActivity04.this, progressDialog, applyToAction));
                } else {
                    resultMsg = Toast.makeText(WallSetupActivity04.this, "Please check your internet connection", Toast.LENGTH_LONG);
                    resultMsg.show();
                }
            }
        });

        dialogView.findViewById(R.id.closeDialog_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * Returns true when the Temp/walldata.bin file, after Base64 decoding, equals the string
     * tested below. Otherwise it returns true only when MainActivity.instance holds a purchase in
     * the PURCHASED state. A missing or unreadable file lands in the catch, which applies the same
     * purchase test.
     */
    public boolean hasPremiumAccess() {
        boolean hasPremiumAccess = false;
        try {
            File tempWallpaperFolder = new File(WallSetupActivity04.this.getExternalFilesDir(null).getAbsolutePath() + "/Temp");
            File tempFile = new File(tempWallpaperFolder.getAbsolutePath() + "/walldata.bin");
            FileInputStream fis = new FileInputStream(tempFile);
            // The buffer is sized from available(), which for a local file is normally its
            // remaining length, so one read is expected to fill it.
            byte[] inputBytes = new byte[fis.available()];
            fis.read(inputBytes);
            fis.close();

            inputBytes = Base64.decode(inputBytes, Base64.DEFAULT);

            String decodedData = new String(inputBytes, StandardCharsets.UTF_8);
            if (decodedData.equals("*Y*")) {
                return true;
            }
            if (MainActivity.instance.purchase != null &&
                    MainActivity.instance.purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                hasPremiumAccess = true;
            }
        } catch (Exception e) {

            if (MainActivity.instance.purchase != null &&
                    MainActivity.instance.purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                hasPremiumAccess = true;
            } else {
                hasPremiumAccess = false;
            }
        }

        return hasPremiumAccess;
    }

    /**
     * Asks for confirmation before leaving. On exit, the engine is shown the untouched temporary
     * image again so the unsaved preview goes away. Users without premium access get a rate prompt
     * on every fifth exit: "ratUsg" counts 0 to 4, then shows the prompt and resets to 0.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WallSetupActivity04.this);
        alertDialog.setMessage("Any Un-applied or Un-saved changes may lost,\n\nAre you sure to exit?");
        alertDialog.setCancelable(true);
        DialogInterface.OnClickListener alertExitListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The engine is static and may be absent, so it is checked before drawing.
                if(DockWallService.engine != null){
                    Bitmap bitmap = BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg");
                    DockWallService.engine.drawFrame(bitmap);
                }
                WallSetupActivity04.this.finish();
                if(!hasPremiumAccess()) {
                    if (appman.prefs.getBoolean("remindRate", true)) {
                        int rateClicks = appman.prefs.getInt("ratUsg", 0);
                        if (rateClicks >= 4) {
                            MainActivity.instance.showRateDialog(WallSetupActivity04.this, true);
                            appman.prefs.edit().putInt("ratUsg", 0).apply();
                        } else {
                            rateClicks++;
                            appman.prefs.edit().putInt("ratUsg", rateClicks).apply();
                        }
                    }
                }
            }
        };

        alertDialog.setPositiveButton("Exit Anyway", alertExitListener);
        DialogInterface.OnClickListener alertCancelListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        alertDialog.setNegativeButton("Cancel", alertCancelListener);
        alertDialog.create().show();
    }

    /**
     * Sets up an edge-to-edge window, measures the screen and prepares wallBitmap. It then binds
     * the menus and controls, sets the usage quotas and draws the first frame. The screen size
     * must be known before the center crop and before any dock is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wall_setup_activity);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_LAYOUT_NO_LIMITS together with transparent bars lets the content run under the
        // status and navigation bars, so the full real display size can be used.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);


        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // type mask 7 selects the system bar insets
                Insets bars = insets.getInsets(7);
                topInset = bars.top;
                bottomInset = bars.bottom;
                View decorView = WallSetupActivity04.this.getWindow().getDecorView();
                // The listener removes itself after its first call, so the insets are captured
                // once and later inset changes do not move dock defaults.
                ViewCompat.setOnApplyWindowInsetsListener(decorView,null);
                return insets;
            }
        });

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, matching the no-limits window used for
        // capture coordinates.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        launcherIconSize = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getLauncherLargeIconSize();

        // The main screen's container stays hidden while this screen is open; onDestroy shows it
        // again.
        MainActivity.instance.findViewById(R.id.mainRootChildContainer).setVisibility(View.INVISIBLE);

        // Starts as not applied, so onDestroy restores the temporary image unless an apply action
        // later sets this to true.
        appman.prefs.edit().putBoolean("is_wall_live_applied", false).apply();

        Bitmap tempWallBitmap = BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg");
        Bitmap result;
        try {

            int sourceWidth = tempWallBitmap.getWidth();
            int sourceHeight = tempWallBitmap.getHeight();

            // Calculate scale to fill screen while maintaining aspect ratio
            float scaleX = (float) screenWidth / sourceWidth;
            float scaleY = (float) screenHeight / sourceHeight;
            // Scaling by the larger ratio fills the screen. A 1920x1080 image on 1080x2400 uses
            // max(0.5625, 2.222) = 2.222, giving 4267x2400 at left = (1080 - 4267) / 2 ≈ -1593, so
            // the sides are cropped.
            float scale = Math.max(scaleX, scaleY); // Use max to ensure screen is fully covered

            // Calculate final dimensions
            float scaledWidth = sourceWidth * scale;
            float scaledHeight = sourceHeight * scale;

            // Calculate position for center crop
            float left = (screenWidth - scaledWidth) / 2;
            float top = (screenHeight - scaledHeight) / 2;

            RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

            // Create result bitmap with screen dimensions
            result = Bitmap.createBitmap(screenWidth, screenHeight, tempWallBitmap.getConfig());
            Canvas canvas = new Canvas(result);

            // Draw bitmap to fill the screen
            canvas.drawBitmap(tempWallBitmap, null, targetRect, null);
            // The decoded image is no longer needed once drawn into the screen-sized result.
            tempWallBitmap.recycle();

        } catch (Exception e) {
            Log.d("WallSetupActivity04", "getFullScreenBitmap err : " + e.getMessage());
            // A missing or undecodable image leaves wallBitmap null, and the later Palette and
            // blur calls depend on it.
            result = null;
        }
        wallBitmap = result;
        // Hardware layers make the alpha and translation animations of the two menus cheaper to
        // run.
        findViewById(R.id.main_customization_menu_left).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        findViewById(R.id.wall_customization_menu_right).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        overlayPaint.setColor(Color.TRANSPARENT);
        // SRC_IN makes each blurred dock image replace the slice's pixels only where the slice has
        // alpha.
        dockPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        showMainMenuLeft();
        dockContainer = (RelativeLayout) findViewById(R.id.dockContainer);
        // Tapping the preview area toggles every menu. Bringing them back restores whichever right
        // panel menuMode names.
        findViewById(R.id.wallOverlayColor).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if(menusShown) {
                    hideMainMenuLeft();
                    hideWallMenuRight();
                    hideDockMenuRight();
                    menusShown = false;
                }

                else {
                    showMainMenuLeft();
                    if(menuMode == 1) {
                        showDockMenuRight();
                    }
                    else if(menuMode == 2) {
                        showWallMenuRight();
                    }
                    menusShown = true;
                }
            }
        });

        findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                onBackPressed();
            }
        });

        findViewById(R.id.wall_style_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                showWallMenuRight();
            }
        });

        wallBlurSeek = (SeekBar) findViewById(R.id.wallpaper_blur_seekBar);
        wallBlurSeek.setOnSeekBarChangeListener(wallBlurListener);
        findViewById(R.id.set_wall_overlay_color_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Blocked for users without premium access once "ovly_clr" reaches 0; the value
                // defaults to 1 when unset.
                if(!hasPremiumAccess() && appman.prefs.getInt("ovly_clr", 1) <= 0) {
                    showProFeatureDialog("ovly_clr");
                    return;
                }
                ColorPickerDialog.Builder colorPickerBuilder = new ColorPickerDialog.Builder(WallSetupActivity04.this);
                colorPickerBuilder.getColorPickerView().setInitialColor(overlayPaint.getColor());
                colorPickerBuilder.setCancelable(true);
                colorPickerBuilder.setTitle("Wallpaper Overlay Color");
                ColorPickerView colorPickerView = colorPickerBuilder.getColorPickerView();
                if (colorPickerView != null) {
                    // The preference name lets the picker library remember its last state
                    // separately for the overlay picker.
                    colorPickerView.setPreferenceName("MyColorPickerDialog_wall_ovl");
                }

                colorPickerBuilder.setPositiveButton("Set", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        overlayPaint.setColor(envelope.getColor());
                        redrawWall();
                    }
                });

                DialogInterface.OnClickListener alertCancelListener = new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                colorPickerBuilder.setNegativeButton("Cancel", alertCancelListener);


                colorPickerBuilder.attachAlphaSlideBar(true);
                colorPickerBuilder.attachBrightnessSlideBar(true);
                colorPickerBuilder.setBottomSpace(12);
                colorPickerBuilder.show();
            }
        });

        dockBlurSeek = (SeekBar) findViewById(R.id.dock_blur_seekBar);
        dockHeightSeek = (SeekBar) findViewById(R.id.dock_height_seekBar);
        dockWidthSeek = (SeekBar) findViewById(R.id.dock_width_seekBar);

        tlCornerSeek = (SeekBar) findViewById(R.id.dock_tl_corner_seekBar);
        trCornerSeek = (SeekBar) findViewById(R.id.dock_tr_corner_seekBar);
        brCornerSeek = (SeekBar) findViewById(R.id.dock_br_corner_seekBar);
        blCornerSeek = (SeekBar) findViewById(R.id.dock_bl_corner_seekBar);

        yPositionSeek = (SeekBar) findViewById(R.id.dock_y_position_seekBar);
        xPositionSeek = (SeekBar) findViewById(R.id.dock_x_position_seekBar);

        equalCornersBox = (CheckBox) findViewById(R.id.dock_equal_corners);
        centerAlignBox = (CheckBox) findViewById(R.id.dock_center_align_chkbox);

        // Default dock foreground tint, taken from the wallpaper, or 0x666666 when the palette has
        // no dark vibrant color.
        dockForeColor = Palette.from(wallBitmap).generate().getDarkVibrantColor(0x666666);

        // Opens the dock panel. It redraws the existing docks, or creates a first dock at the top
        // when none exists yet.
        findViewById(R.id.dock_style_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                showDockMenuRight();
                appman.vibrate(60);
                dockContainer.setVisibility(View.VISIBLE);
                if(dockViews.size() > 0){
                    redrawWall();
                }

                else {
                    addDefaultDockView(WallSetupActivity04.this, true);
                }
            }
        });

        // Toggles the blur panel. The same pattern is used by the size, position and corner
        // buttons: close the panel if it is already open, otherwise hide the open one and show
        // this one with the divider, dimming the other buttons.
        findViewById(R.id.set_dock_blur_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dock_customz_blur_box);
                if (activeMenuLayout != null) {
                    if (activeMenuLayout == linearLayout) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        activeMenuLayout.setVisibility(View.GONE);
                        activeMenuLayout = null;
                        resetButtonAlpha();
                        return;
                    }
                    activeMenuLayout.setVisibility(View.GONE);
                }
                activeMenuLayout = linearLayout;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                activeMenuLayout.setVisibility(View.VISIBLE);
                dimButtonsExcept(view);
            }
        });

        findViewById(R.id.set_dock_size_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                LinearLayout linearLayout =
                        (LinearLayout) findViewById(R.id.dock_customz_size_box);
                if (activeMenuLayout != null) {
                    if (activeMenuLayout == linearLayout) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        activeMenuLayout.setVisibility(View.GONE);
                        activeMenuLayout = null;
                        resetButtonAlpha();
                        return;
                    }
                    activeMenuLayout.setVisibility(View.GONE);
                }
                activeMenuLayout = linearLayout;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                activeMenuLayout.setVisibility(View.VISIBLE);
                dimButtonsExcept(view);
            }
        });

        // Same panel toggle as the blur button, written as a single if/else without an early
        // return, because the ad counter below must run in both cases.
        findViewById(R.id.set_dock_position_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dock_customz_position_box);
                if (activeMenuLayout != null && activeMenuLayout == linearLayout) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    activeMenuLayout.setVisibility(View.GONE);
                    activeMenuLayout = null;
                    resetButtonAlpha();
                } else {
                    if (activeMenuLayout != null) {
                        activeMenuLayout.setVisibility(View.GONE);
                    }
                    activeMenuLayout = linearLayout;
                    findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                    activeMenuLayout.setVisibility(View.VISIBLE);
                    dimButtonsExcept(view);
                }

                // Uses the same every-second-time "wllIAdCtr" alternation as the config import, so
                // taps on this button and imports share one counter.
                int interstitialAdCounter = appman.prefs.getInt("wllIAdCtr", 1);
                if(interstitialAdCounter <= 0) {
                    showInterstitialAd();
                    appman.prefs.edit().putInt("wllIAdCtr", 1).apply();
                }
                else {
                    appman.prefs.edit().putInt("wllIAdCtr", 0).apply();
                }
            }
        });

        findViewById(R.id.set_dock_corner_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dock_customz_corner_box);
                if (activeMenuLayout != null) {
                    if (activeMenuLayout == linearLayout) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        activeMenuLayout.setVisibility(View.GONE);
                        activeMenuLayout = null;
                        resetButtonAlpha();
                        return;
                    }
                    activeMenuLayout.setVisibility(View.GONE);
                }
                activeMenuLayout = linearLayout;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                activeMenuLayout.setVisibility(View.VISIBLE);
                dimButtonsExcept(view);

            }
        });

        // The step buttons move their bar by 1 px, which fires the bar's listener. They skip
        // onStopTrackingTouch, so no clamp runs; the bar's max still limits the range.
        findViewById(R.id.increment_ypos_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                yPositionSeek.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_ypos_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                yPositionSeek.incrementProgressBy(-1);
            }
        });
        findViewById(R.id.increment_xpos_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                xPositionSeek.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_xpos_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                xPositionSeek.incrementProgressBy(-1);
            }
        });

        findViewById(R.id.increment_width_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                dockWidthSeek.incrementProgressBy(1);
            }
        });

        findViewById(R.id.decrement_width_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                dockWidthSeek.incrementProgressBy(-1);
            }
        });

        findViewById(R.id.increment_height_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                dockHeightSeek.incrementProgressBy(1);
            }
        });

        findViewById(R.id.decrement_height_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(50);
                dockHeightSeek.incrementProgressBy(-1);
            }
        });

        // A one-element array holds the open corner expander, because the anonymous listeners
        // below must reassign it and captured locals have to be effectively final.
        final ExpandableLayout[] currentSelectedCornerExpander =
                new ExpandableLayout[]{(ExpandableLayout) findViewById(R.id.top_left_corner_expander)};

        // Collapses the previously open expander, opens the top-left one, and loads that corner's
        // radius into its bar; the other three corner buttons do the same for their corners.
        findViewById(R.id.set_dock_tl_corner_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    currentSelectedCornerExpander[0].setExpanded(false, true);
                    currentSelectedCornerExpander[0] = (ExpandableLayout) findViewById(R.id.top_left_corner_expander);
                    currentSelectedCornerExpander[0].setExpanded(true, true);
                    tlCornerSeek.setProgress(currentDock.model.dockLeftTopCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.set_dock_tr_corner_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    currentSelectedCornerExpander[0].setExpanded(false, true);
                    currentSelectedCornerExpander[0] = (ExpandableLayout) findViewById(R.id.top_right_corner_expander);
                    currentSelectedCornerExpander[0].setExpanded(true, true);
                    trCornerSeek.setProgress(currentDock.model.dockRightTopCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.set_dock_br_corner_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    currentSelectedCornerExpander[0].setExpanded(false, true);
                    currentSelectedCornerExpander[0] = (ExpandableLayout) findViewById(R.id.bottom_right_corner_expander);
                    currentSelectedCornerExpander[0].setExpanded(true, true);
                    brCornerSeek.setProgress(currentDock.model.dockRightBottomCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.set_dock_bl_corner_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    currentSelectedCornerExpander[0].setExpanded(false, true);
                    currentSelectedCornerExpander[0] = (ExpandableLayout) findViewById(R.id.bottom_left_corner_expander);
                    currentSelectedCornerExpander[0].setExpanded(true, true);
                    blCornerSeek.setProgress(currentDock.model.dockLeftBottomCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Closes any open sub-panel, then shows a chooser whose two entries hand off to the
        // foreground and background color listeners.
        findViewById(R.id.set_dock_color_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                if (activeMenuLayout != null) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    activeMenuLayout.setVisibility(View.GONE);
                    activeMenuLayout = null;
                    resetButtonAlpha();
                }
                View colorTypeView = LayoutInflater.from(WallSetupActivity04.this).inflate(R.layout.color_type_select_dialog, null);
                AlertDialog.Builder colorTypeBuilder = new AlertDialog.Builder(WallSetupActivity04.this, android.R.style.Theme_Dialog);
                colorTypeBuilder.setView(colorTypeView);
                colorTypeBuilder.setCancelable(true);
                AlertDialog colorTypeDialog = colorTypeBuilder.create();
                colorTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                colorTypeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                colorTypeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                colorTypeDialog.getWindow().setDimAmount(0.7f);
                colorTypeDialog.show();
                colorTypeView.findViewById(R.id.dock_fore_clr_txt).setOnClickListener(new ForeColorClickListener(WallSetupActivity04.this, colorTypeDialog));
                colorTypeView.findViewById(R.id.dock_back_clr_txt).setOnClickListener(new BackColorClickListener(WallSetupActivity04.this, colorTypeDialog));
            }
        });
        // Closes any open sub-panel and opens a bottom sheet whose four actions, preset, add,
        // import and delete, are handled by the listener classes from the docks package.
        findViewById(R.id.add_new_dock_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                if (activeMenuLayout != null) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    activeMenuLayout.setVisibility(View.GONE);
                    activeMenuLayout = null;
                    resetButtonAlpha();
                }
                DocksSheetDialog docksSheet = new DocksSheetDialog(WallSetupActivity04.this);
                View sheetView = getLayoutInflater().inflate(R.layout.manage_docks_sheet_1, null, false);
                docksSheet.setContentView(sheetView);
                docksSheet.show();
                sheetView.findViewById(R.id.presetSelect_btn).setOnClickListener(new PresetSelectClickListener(WallSetupActivity04.this, docksSheet));
                sheetView.findViewById(R.id.addNewDock_btn).setOnClickListener(new AddDockClickListener(WallSetupActivity04.this, docksSheet));
                sheetView.findViewById(R.id.importConfig_btn).setOnClickListener(new ImportConfigClickListener(WallSetupActivity04.this, docksSheet));
                sheetView.findViewById(R.id.deleteDock_btn).setOnClickListener(new DeleteDockClickListener(WallSetupActivity04.this, docksSheet));
            }
        });

        Calendar installCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();

        // Starting from epoch 0 means that if the package lookup fails, the day difference is very
        // large and the 30-day branch applies.
        installCal.setTimeInMillis(0);
        try {
            installCal.setTimeInMillis(getPackageManager().getPackageInfo(this.getPackageName(), 0).lastUpdateTime);
        } catch (Exception e) {
        }

        long diffOfDays= TimeUnit.MILLISECONDS.toDays(currentCal.getTimeInMillis() - installCal.getTimeInMillis());
        // The quotas are reset on every onCreate, based on days since the app's last update: after
        // 30 days they are all 0, before that "nwDk" is 1, "pCl" is 4, "imCfg" is 2 and "ovly_clr"
        // is 2.
        if(diffOfDays >= 30) {
            appman.prefs.edit().putInt("nwDk", 0).apply();
            appman.prefs.edit().putInt("pCl", 0).apply();
            appman.prefs.edit().putInt("imCfg", 0).apply();
            appman.prefs.edit().putInt("ovly_clr", 0).apply();
        }
        else {
            appman.prefs.edit().putInt("nwDk", 1).apply();
            appman.prefs.edit().putInt("pCl", 4).apply();
            appman.prefs.edit().putInt("imCfg", 2).apply();
            appman.prefs.edit().putInt("ovly_clr", 2).apply();
        }

        // First frame, with no docks yet: just the wallpaper and the transparent overlay.
        redrawWall();

        // Apply requires "apWl", default 4, or premium access, and "sa_tm", default 24, or a
        // premium status. It then opens the save dialog in apply mode, 0.
        findViewById(R.id.set_wall_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                int apClicks = appman.prefs.getInt("apWl", 4);
                if (apClicks <= 0 && !hasPremiumAccess()) {
                    showProFeatureDialog("apWl");
                    return;
                }

                if(!MainActivity.instance.hasPremium() && appman.prefs.getInt("sa_tm", 24) <= 0) {
                    showProFeatureDialog("sa_tm");
                    return;
                }

                showSaveConfigDialog(0);
            }
        });

        // Saving to the gallery requires "svWl", default 2 here, and the same "sa_tm" quota, and
        // then opens the save dialog in save mode, 1.
        findViewById(R.id.save_wall_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                appman.vibrate(60);
                int svClicks = appman.prefs.getInt("svWl", 2);

                if (svClicks <= 0 && !MainActivity.instance.hasPremium()) {
                    showProFeatureDialog("svWl");
                    return;
                }

                if(!hasPremiumAccess() && appman.prefs.getInt("sa_tm", 24) <= 0) {
                    showProFeatureDialog("sa_tm");
                    return;
                }
                showSaveConfigDialog(1);
            }
        });

    }

    /**
     * Shows the main screen again. Unless a wallpaper was applied, the engine is given back the
     * untouched temporary image so the preview does not remain.
     */
    @Override
    public void onDestroy() {
        MainActivity.instance.findViewById(R.id.mainRootChildContainer).setVisibility(View.VISIBLE);
        if (!appman.prefs.getBoolean("is_wall_live_applied", false)) {
            if (DockWallService.engine != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg");
                DockWallService.engine.drawFrame(bitmap);
            }
        }
        super.onDestroy();
    }

    /**
     * Pulls currentDock back inside the screen. Horizontally the right edge is snapped to
     * screenWidth: translation 120 with width 990 reaches 1110, so it becomes 90. Vertically, an
     * upward distance at or beyond the height-bar max minus the dock height is pinned there, and a
     * downward offset becomes 0.
     */
    public void clampDockToBounds() {
        try {
            if ((int) currentDock.getTranslationX() + currentDock.getLayoutParams().width >= screenWidth) {
                currentDock.setTranslationX(screenWidth - currentDock.getLayoutParams().width);
            } else if ((int) currentDock.getTranslationX() < 0) {
                currentDock.setTranslationX(0);
            }

            if (-(int) currentDock.getTranslationY() >= dockHeightSeek.getMax() - currentDock.getLayoutParams().height) {
                currentDock.setTranslationY(-(dockHeightSeek.getMax() - currentDock.getLayoutParams().height));
            } else if ((int) currentDock.getTranslationY() > 0) {
                currentDock.setTranslationY(0);
            }

            currentDock.invalidate();
            // Listeners are attached at this point, so these setProgress calls re-run the position
            // listeners, which reapply the translation and redraw.
            yPositionSeek.setProgress(Math.abs((int) currentDock.getTranslationY()));
            xPositionSeek.setProgress((int) currentDock.getTranslationX());
        } catch (Exception e) {
        }
    }

    /**
     * Holds a config list row's thumbnail, its name label and the click handler supplied for it.
     */
    public class ConfigViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public TextView nameView;
        public View.OnClickListener clickHandler;

        public ConfigViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            this.thumbView = (ImageView) itemView.findViewById(R.id.thumbImage);
            this.nameView = (TextView) itemView.findViewById(R.id.configName);
            this.clickHandler = clickListener;
        }
    }

    /**
     * Reads the keys that showSaveConfigDialog writes. A missing key fails when it is unboxed.
     * Setting the blur bar fires wallBlurListener, which updates wallBlurLevel. Each dock is added
     * through addDockView, which attaches it after 120 ms, and the last one attached becomes
     * currentDock.
     */
    public final void loadDockConfig(HashMap<String, Object> configMap) {
        dockViews.clear();
        dockContainer.removeAllViews();
        overlayPaint.setColor((Integer) configMap.get("wall_over_color"));
        wallBlurSeek.setProgress((Integer) configMap.get("wall_blur"));
        int docksCount = (Integer) configMap.get("docks_count");
        if (docksCount > 0) {
            for (int i = 0; i < docksCount; i++) {
                DockValuesModel2 dockData = (DockValuesModel2) configMap.get("dockModel_" + i);
                addDockView(dockData);
            }
        } else {
            // With no docks, no delayed addDockView will redraw, so the frame is refreshed here.
            redrawWall();
        }
    }

    /**
     * Reattaches every control listener. It is paired with clearSeekBarListeners around each
     * programmatic sync.
     */
    public final void bindSeekBarListeners() {
        wallBlurSeek.setOnSeekBarChangeListener(wallBlurListener);
        dockBlurSeek.setOnSeekBarChangeListener(dockBlurListener);

        dockHeightSeek.setOnSeekBarChangeListener(dockHeightListener);
        dockWidthSeek.setOnSeekBarChangeListener(dockWidthListener);

        yPositionSeek.setOnSeekBarChangeListener(dockYListener);
        xPositionSeek.setOnSeekBarChangeListener(dockXListener);

        tlCornerSeek.setOnSeekBarChangeListener(tlCornerListener);
        trCornerSeek.setOnSeekBarChangeListener(trCornerListener);
        brCornerSeek.setOnSeekBarChangeListener(brCornerListener);
        blCornerSeek.setOnSeekBarChangeListener(blCornerListener);

        equalCornersBox.setOnCheckedChangeListener(equalCornersListener);
        centerAlignBox.setOnCheckedChangeListener(centerAlignListener);
    }

    /**
     * Detaches every bar and checkbox listener, so values set during a sync do not reach the dock
     * model.
     */
    public final void clearSeekBarListeners() {
        wallBlurSeek.setOnSeekBarChangeListener(null);

        dockBlurSeek.setOnSeekBarChangeListener(null);

        dockHeightSeek.setOnSeekBarChangeListener(null);
        dockWidthSeek.setOnSeekBarChangeListener(null);

        yPositionSeek.setOnSeekBarChangeListener(null);
        xPositionSeek.setOnSeekBarChangeListener(null);

        tlCornerSeek.setOnSeekBarChangeListener(null);
        trCornerSeek.setOnSeekBarChangeListener(null);
        brCornerSeek.setOnSeekBarChangeListener(null);
        blCornerSeek.setOnSeekBarChangeListener(null);


        equalCornersBox.setOnCheckedChangeListener(null);
        centerAlignBox.setOnCheckedChangeListener(null);
    }

    /**
     * Builds the final composite: blurred wallpaper, then overlay, then every dock re-rendered
     * from wallBitmap. It returns the bitmap instead of sending it to the engine. The caller owns
     * the result, and null signals any failure.
     */
    public final Bitmap renderWallpaperBitmap() {
        try {
            Bitmap blurredWall = createWallBlur(this, wallBitmap, wallBlurLevel);
            compositeCanvas.setBitmap(blurredWall);


            // Apply overlay
            compositeCanvas.save();
            compositeCanvas.drawPaint(overlayPaint);
            compositeCanvas.restore();

            // Render all docks
            for (DockView dockView : dockViews) {
                renderDockToCanvas(wallBitmap, compositeCanvas, dockView);
            }

            return blurredWall;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stretches source to an exact size with a scale matrix; 216x480 to 1080x2400 is a factor of 5
     * on both axes. With recycle true, source is freed and must not be used afterwards. Any
     * exception returns null.
     */
    public final Bitmap scaleBitmap(Bitmap source, boolean recycle, int targetWidth, int targetHeight) {
        try {

            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();

            Matrix matrix = new Matrix();
            float xScale = (float) targetWidth / sourceWidth;
            float yScale = (float) targetHeight / sourceHeight;

            matrix.postScale(xScale, yScale);

            Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, false);
            if (recycle) {
                source.recycle();
            }
            return scaledBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The menu is only moved off-screen and faded; its visibility stays VISIBLE, and
     * showMainMenuLeft reverses the motion.
     */
    public void hideMainMenuLeft() {
        findViewById(R.id.main_customization_menu_left).animate()
                .setInterpolator(new DecelerateInterpolator()).translationX(-200)
                .alpha(0).setDuration(350).start();
    }

    public void hideWallMenuRight() {
        findViewById(R.id.wall_customization_menu_right).animate()
                .setInterpolator(new DecelerateInterpolator()).translationX(200)
                .alpha(0).setDuration(350).start();
    }

    public void hideDockMenuRight() {
        findViewById(R.id.dock_customization_menu_right).animate()
                .setInterpolator(new DecelerateInterpolator()).translationX(500)
                .alpha(0).setDuration(350).start();
    }

    /**
     * Does nothing when offline or when the user has premium access. Otherwise it replaces the
     * container's content with a freshly loaded banner.
     */
    public void loadBannerAd(final RelativeLayout adContainer) {
        try {
            if (!appman.isOnline(this)) {
                return;
            }
            if(hasPremiumAccess()) {
                return;
            }
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad0));
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();

            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.loadAd(adRequest);
            adView.bringToFront();

            adView.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                }

                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it loads. Offline or premium users get
     * nothing, and load failures are ignored.
     */
    public void showInterstitialAd() {
        try {
            if (!appman.isOnline(this)) {
                return;
            }
            if(hasPremiumAccess()) {
                return;
            }
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getResources().getString(R.string.intl_ad2), adRequest, new InterstitialAdLoadCallback() {
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // Inside the anonymous class, this refers to the load callback object, not the
                    // activity.
                    interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
                    interstitialAd.show(WallSetupActivity04.this);
                }

                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the preview frame and sends it to the engine. Non-current docks are drawn at their
     * model positions with the backgrounds from their last render. Only currentDock is cut,
     * blurred and tinted again, so editing one dock does not redo the others. If no engine exists,
     * the exception is swallowed and nothing is shown.
     */
    public void redrawWall() {
        try {
            Bitmap blurredWall = createWallBlur(this, wallBitmap, wallBlurLevel);
            compositeCanvas.setBitmap(blurredWall);


            // Apply overlay
            compositeCanvas.save();
            compositeCanvas.drawPaint(overlayPaint);
            compositeCanvas.restore();

            // Render all docks
            for (DockView dockView : dockViews) {
                if (dockView != currentDock) {
                    compositeCanvas.save();
                    // The model positions are in screen coordinates, written by the last
                    // renderDockToCanvas for that dock.
                    compositeCanvas.translate(dockView.model.dockXPosition, dockView.model.dockYPosition);
                    dockView.draw(compositeCanvas);
                    compositeCanvas.translate(0.0f, 0.0f);
                    compositeCanvas.restore();
                }
            }

            if (currentDock != null) {
                renderDockToCanvas(wallBitmap, compositeCanvas, currentDock);
            }


            DockWallService.engine.drawFrame(blurredWall);
        } catch (Exception e) {

        }
    }

    /**
     * Dims all six dock panel buttons to 0.3 alpha and then restores the tapped one, marking which
     * panel is open.
     */
    public void dimButtonsExcept(View keepVisible) {
        findViewById(R.id.set_dock_corner_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_blur_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_size_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_position_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_color_button).setAlpha(0.3f);
        findViewById(R.id.add_new_dock_button).setAlpha(0.3f);
        keepVisible.setAlpha(1.0f);
    }

    /**
     * Shows the name-and-thumbnail dialog. actionType 0 applies the wallpaper live and any other
     * value saves it to the gallery. Skip does that directly, while Save first writes a ".dk"
     * config file. Both paths update the usage counters and close this screen.
     */
    public void showSaveConfigDialog(int actionType) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_save_config, null);
        AlertDialog.Builder configSaveDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Dialog);
        configSaveDialogBuilder.setView(dialogView);
        configSaveDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = configSaveDialogBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.getWindow().setDimAmount(0.6f);
        alertDialog.show();

        // Panning keeps the name field visible above the keyboard.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EditText configNameInput = (EditText) dialogView.findViewById(R.id.dock_config_name_editbox);
        TextView helpTextView = (TextView) dialogView.findViewById(R.id.alert_help_text);
        ImageView thumbView = (ImageView) dialogView.findViewById(R.id.configThumb);
        // Waiting 250 ms gives the thumbnail view a measured size; before layout its width and
        // height would be 0 and the scale would fail.
        thumbView.postDelayed(new Runnable() {
            public void run() {
                thumbView.setImageBitmap(scaleBitmap(renderWallpaperBitmap(),true,thumbView.getMeasuredWidth(),thumbView.getMeasuredHeight()));
            }
        },250);
        loadBannerAd((RelativeLayout) dialogView.findViewById(R.id.bannerAdContainer));
        dialogView.findViewById(R.id.skipDialog_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                alertDialog.dismiss();
                if(!hasPremiumAccess()) {
                    int skipCounter = appman.prefs.getInt("ratUsg", 0);
                    skipCounter += 1;
                    appman.prefs.edit().putInt("ratUsg", skipCounter).apply();
                    int saveAndTryClicks = appman.prefs.getInt("sa_tm", 24);
                    appman.prefs.edit().putInt("sa_tm", --saveAndTryClicks).apply();
                }
                // Applying marks the wallpaper as applied, so onDestroy keeps the preview, and
                // finishes this screen and the main one.
                if (actionType == 0) {
                    appman.prefs.edit().putBoolean("is_wall_live_applied", true).apply();
                    if(!MainActivity.instance.isPurchased()) {
                        int applyWallClicks = appman.prefs.getInt("apWl", 4);
                        appman.prefs.edit().putInt("apWl", --applyWallClicks).apply();
                    }
                    Toast.makeText(WallSetupActivity04.this, "Wallpaper Applied Successfully", Toast.LENGTH_SHORT).show();
                    WallSetupActivity04.this.finish();
                    MainActivity.instance.finish();
                } else {
                    saveWallpaperToGallery(WallSetupActivity04.this);
                    if(!hasPremiumAccess()) {
                        int saveWallClicks = appman.prefs.getInt("svWl", 4);
                        appman.prefs.edit().putInt("svWl", --saveWallClicks).apply();
                    }
                    WallSetupActivity04.this.finish();
                    MainActivity.instance.findViewById(R.id.mainActivityContainer).setVisibility(View.VISIBLE);
                }
            }
        });

        dialogView.findViewById(R.id.saveIt_btn).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // An empty name is refused with a hint, and the dialog stays open.
                if (configNameInput.getText() == null || configNameInput.getText().toString().equals("")) {
                    helpTextView.setText("Please enter valid configuration name to continue..");
                    return;
                } else {

                    Bitmap configBitmap = ((BitmapDrawable) thumbView.getDrawable()).getBitmap();
                    String configFolderPath = null;

                    String internalFiles = null;
                    try {
                        internalFiles = getExternalFilesDir(null).getAbsolutePath();
                    } catch (Exception e) {
                    }

                    if (internalFiles != null) {
                        File configTargetDir = new File(internalFiles + "/Configs");
                        if (!configTargetDir.exists()) {
                            configTargetDir.mkdirs();
                        }

                        configFolderPath = configTargetDir.getAbsolutePath();

                        HashMap<String,Object> dockConfigMap = new HashMap<>();
                        dockConfigMap.put("wall_blur", wallBlurLevel);
                        dockConfigMap.put("wall_over_color", overlayPaint.getColor());
                        dockConfigMap.put("docks_count", dockViews.size());

                        for(int i = 0; i < dockViews.size(); i++){
                            DockView d = dockViews.get(i);
                            // translationY is 0 or negative for docks above the bottom edge.
                            // addDockView applies -|y| on load, so the sign does not change where
                            // the dock lands.
                            d.model.dockYPosition = (int) d.getTranslationY();
                            if(d.model.is_center_align){
                                // Centered docks store x 0, because the centering rule, not
                                // translation, places them when they are reloaded.
                                d.model.dockXPosition = 0;
                            }
                            d.model.displayWidth = screenWidth;
                            d.model.displayHeight = screenHeight;
                            d.model.bVersion = getResources().getString(R.string.version_str);
                            dockConfigMap.put("dockModel_" + i, d.model);
                        }

                        DocksConfig docksConfigPtr = new DocksConfig();
                        docksConfigPtr.docksPropObj = dockConfigMap;

                        boolean thumbFailed = false;
                        if(configBitmap != null) {
                            try {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                configBitmap.compress(Bitmap.CompressFormat.JPEG, 96, byteArrayOutputStream);
                                // The thumbnail is stored as quality-96 JPEG bytes encoded in
                                // Base64 inside the config object.
                                docksConfigPtr.thumbBytes = android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);
                                byteArrayOutputStream.close();
                                byteArrayOutputStream.flush();
                                configBitmap.recycle();
                            } catch (Exception ex) {
                                configBitmap.recycle();
                                Toast.makeText(WallSetupActivity04.this, "Error, Unable to save config", Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                                thumbFailed = true;
                            }
                        }

                        if (!thumbFailed) {
                            docksConfigPtr.configAppVersion = getResources().getString(R.string.version_str);
                            docksConfigPtr.confName = configNameInput.getText().toString();

                            FileOutputStream fileOutputStream = null;
                            ObjectOutputStream objectOutputStream = null;
                            try {
                                // The file is named after the entered text, and FileOutputStream
                                // truncates any existing file with the same name, so saving again
                                // under one name replaces the old config.
                                File tempDockConfigFile = new File(configFolderPath + "/" + configNameInput.getText().toString() + ".dk");
                                fileOutputStream = new FileOutputStream(tempDockConfigFile);
                                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                                objectOutputStream.writeObject(docksConfigPtr);
                                objectOutputStream.close();
                                fileOutputStream.close();

                                Toast.makeText(WallSetupActivity04.this, "Dock(s) configurations saved successfully..", Toast.LENGTH_SHORT).show();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                                Toast.makeText(WallSetupActivity04.this, "Unable to save dock(s) configurations.. ", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(WallSetupActivity04.this, "Unable to save dock(s) configurations..", Toast.LENGTH_SHORT).show();
                    }

                    alertDialog.dismiss();
                    if(!MainActivity.instance.hasPremium()) {
                        int skipCounter = appman.prefs.getInt("ratUsg", 0);
                        skipCounter += 1;
                        appman.prefs.edit().putInt("ratUsg", skipCounter).apply();
                        int saveAndTryClicks = appman.prefs.getInt("sa_tm", 24);
                        appman.prefs.edit().putInt("sa_tm", --saveAndTryClicks).apply();
                    }
                    if (actionType == 0) {
                        appman.prefs.edit().putBoolean("is_wall_live_applied", true).apply();
                        Toast.makeText(WallSetupActivity04.this, "Wallpaper Applied Successfully", Toast.LENGTH_SHORT).show();
                        WallSetupActivity04.this.finish();
                        MainActivity.instance.finish();
                    } else {
                        saveWallpaperToGallery(WallSetupActivity04.this);
                        WallSetupActivity04.this.finish();
                        MainActivity.instance.findViewById(R.id.mainActivityContainer).setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Hides the wall panel, then slides the dock panel in from 500 px off its resting place while
     * fading it in, and records menuMode 1.
     */
    public void showDockMenuRight() {
        hideWallMenuRight();
        View buttonLayout = findViewById(R.id.dock_customization_menu_right);
        buttonLayout.setTranslationX(500);
        buttonLayout.setAlpha(0);
        buttonLayout.setVisibility(View.VISIBLE);

        buttonLayout.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationX(0).alpha(1).setDuration(350).start();

        menuMode = 1;
    }

    /**
     * Resets the left menu to -200 px and transparent before animating, so it slides in whether or
     * not it was hidden.
     */
    public void showMainMenuLeft() {
        View buttonLayout = findViewById(R.id.main_customization_menu_left);
        buttonLayout.setTranslationX(-200);
        buttonLayout.setAlpha(0);
        buttonLayout.setVisibility(View.VISIBLE);

        buttonLayout.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationX(0).alpha(1).setDuration(350).start();


    }

    /**
     * Hides the dock panel, then slides the wall panel in from 200 px and records menuMode 2.
     */
    public void showWallMenuRight() {
        hideDockMenuRight();
        View buttonLayout = findViewById(R.id.wall_customization_menu_right);
        buttonLayout.setTranslationX(200);
        buttonLayout.setAlpha(0);
        buttonLayout.setVisibility(View.VISIBLE);

        buttonLayout.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationX(0).alpha(1).setDuration(350).start();

        menuMode = 2;
    }

    /**
     * Brings all six dock panel buttons back to full alpha once no sub-panel is open.
     */
    public void resetButtonAlpha() {
        findViewById(R.id.set_dock_corner_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_blur_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_size_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_position_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_color_button).setAlpha(1.0f);
        findViewById(R.id.add_new_dock_button).setAlpha(1.0f);
    }

    /**
     * Creates a bottom-aligned DockView for a model. It is centered through a layout rule only
     * when the model is center-aligned. Docks stay at 0.1 alpha except for a short flash when
     * tapped.
     */
    public final void addDockView(DockValuesModel2 dockModel) {

        DockView dockView = new DockView(this);
        dockView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lpview = new RelativeLayout.LayoutParams(dockModel.dockWidth, dockModel.dockHeight);
        lpview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        dockView.setAlpha(0.1f);

        if (dockModel.is_center_align) {

            lpview.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

        }

        dockContainer.addView(dockView, lpview);

        // A tap makes the dock current and brings it to the front. It then redraws, toggles the
        // menus through the preview's click handler, flashes the dock to full alpha for 300 ms and
        // back in 100 ms, and loads the dock's values into the controls.
        dockView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                (currentDock = (DockView) view).bringToFront();
                redrawWall();
                findViewById(R.id.wallOverlayColor).performClick();
                appman.vibrate(70);
                currentDock.animate().setDuration(300).alpha(1.0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        currentDock.animate().setDuration(100).alpha(0.1f).start();
                    }
                }).start();
                syncControlsFromDock(WallSetupActivity04.this, currentDock);
            }
        });

        // Runs after the view has been attached and laid out. Only then is the dock positioned,
        // given its model, added to dockViews and made current, so redraws before the delay do not
        // include it.
        dockView.postDelayed(new Runnable() {
            public void run() {
                // Whatever the sign of the stored y, the dock is placed that many pixels above the
                // bottom edge: 620 and -620 both give a translationY of -620.
                dockView.setTranslationY(0 - Math.abs(dockModel.dockYPosition));

                if (!dockModel.is_center_align) {
                    dockView.setTranslationX(dockModel.dockXPosition);
                    ((RelativeLayout.LayoutParams) dockView.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    dockView.setTranslationX(0);
                    ((RelativeLayout.LayoutParams) dockView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                }

                dockView.model = dockModel;
                dockViews.add(dockView);
                // Uses the model's y for the bar, because the view's translation was set from that
                // same value a moment ago.
                syncControlsFromDockY(WallSetupActivity04.this, (currentDock = dockView));
            }
        }, 120);
    }
}
