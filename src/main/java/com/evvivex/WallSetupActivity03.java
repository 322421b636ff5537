/*
 * Lets the user turn a picked image into a wallpaper with blurred, tinted "dock" panels on top,
 * and pushes each rendered frame to the live wallpaper engine held in DockWallService.engine.
 * Without live mode, onCreate shows a cropper, and a crop becomes wallBitmap. Otherwise wallBitmap
 * comes from a temp image and goes straight to the live wallpaper path. Seek bar and checkbox
 * listeners write into activeDock.values, then call refreshPreview. refreshPreview blurs
 * wallBitmap, paints overlayPaint over it, and re-captures the active dock through the shared
 * wallCanvas, dockCanvas, dockPaint and dockBitmap, so renders must run one at a time on the main
 * thread. Layouts are written to disk as serialized DocksConfig objects and read back through a
 * class-filtered stream.
 */
package com.evvivex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import docks.ApplyConfigListener;
import docks.CancelConfigListener;
import docks.BackColorClickListener;
import docks.ForeColorClickListener;
import docks.DockLayoutListener;
import docks.DockInitLayoutListener;
import docks.AddNewDockListener;
import docks.ImportConfigListener;
import docks.CloseDialogListener;
import docks.DeleteDockListener;
import docks.SelectDockListener;
import docks.RewardAdLoadCallback;
import docks.DockView;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds all editor state in public fields, because the static helpers and the listener classes
 * reach into it through a WallSetupActivity03 reference instead of passing values.
 */
public class WallSetupActivity03 extends AppCompatActivity {

    /**
     * Default passed when reading the "ratUsg" counter, and the value it is reset to after the
     * rate dialog is shown.
     */
    public static final int zeroIndex = 0;
    /**
     * Read once in onCreate from ActivityManager.getLauncherLargeIconSize(). addDock builds a new
     * dock's defaults from it, passing one and a half icons and a third of an icon; with a 96 px
     * icon those arguments are 144 and 32.
     */
    public int launcherIconSize;
    /**
     * Every progress value on these bars is in pixels. bindDockControls and addDock point the dock
     * bars at activeDock, setting each maximum before its progress.
     */
    public SeekBar wallBlurSeekBar, dockBlurSeekBar, dockHeightSeekBar, dockWidthSeekBar,
            tlCornerSeekBar, trCornerSeekBar, brCornerSeekBar, blCornerSeekBar, yPositionSeekBar, xPositionSeekBar;
    public CheckBox equalCornersCheckBox, centerAlignCheckBox;
    /**
     * Real display size taken from getRealMetrics, so the system bar areas are included. It is the
     * size of every rendered wallpaper and the basis for most seek bar maxima.
     */
    public int screenWidth, screenHeight;
    /**
     * Parent of every DockView. Docks are aligned to its bottom, so moving a dock up means a
     * negative translationY.
     */
    public RelativeLayout dockContainer;
    /**
     * Unblurred source image. Each dock samples its background from this bitmap rather than from
     * the blurred preview, so the wallpaper blur and the overlay never reach a dock's contents.
     */
    public Bitmap wallBitmap;
    /**
     * Dock that every dock control edits. It stays null until addDock or loadConfig sets it, and
     * the listeners rely on their try blocks to absorb the null case.
     */
    public DockView activeDock;
    /**
     * Crop most recently built by a capture method. It is replaced on every capture and is also
     * the bitmap behind the dock's rounded background drawable.
     */
    public Bitmap dockBitmap;
    /**
     * Right-hand menu to reopen when the menus are toggled back on: 1 for the dock menu, 2 for the
     * wall menu, -1 when neither has been shown.
     */
    public int pendingMenu = -1;
    /**
     * Blur radius passed to blurWallpaper. A value of 0 skips blurring and only scales the image.
     */
    public int wallBlur = 0;
    /**
     * Colour painted over the whole blurred wallpaper on every render. onCreate sets it
     * transparent, and it is saved and loaded as "wall_over_color".
     */
    public Paint overlayPaint = new Paint();
    /**
     * Top system bar inset, captured once by the insets listener in onCreate. addDock uses it as
     * the bottom offset for a dock added automatically.
     */
    public int statusBarHeight;
    /**
     * Dock settings box that is currently expanded. Tapping the button that opened it collapses it
     * and resets the button alphas.
     */
    public LinearLayout openedLayout = null;
    /**
     * Toggled by tapping the wallOverlayColor view; it decides whether the next tap hides or
     * restores the menus.
     */
    public boolean menuOpen = true;
    /**
     * When checked, marks the dock as equal-cornered and sets the top-left bar to a third of the
     * dock height. Because the box is already checked, tlCornerListener then copies that value to
     * all four corners; a 144 px dock gets 48 px on every corner. Unchecking only clears the flag
     * and leaves the corner values as they are.
     */
    public CompoundButton.OnCheckedChangeListener equalCornersListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {

                if (equalCornersCheckBox.isChecked()) {
                    activeDock.values.is_equal_corners = true;
                    tlCornerSeekBar.setProgress(activeDock.values.dockHeight / 3);

                } else {
                    activeDock.values.is_equal_corners = false;
                }

            } catch (Exception ignored) {
            }

        }
    };
    /**
     * Created lazily on first use. A no-argument Handler binds to the looper of the thread that
     * creates it, which here is the main thread.
     */
    public Handler handler;
    /**
     * Appended to the public Downloads directory to form the folder where saveWallpaperToDownloads
     * writes JPEG files.
     */
    public String wallDirPath = "/iBlurDock/MyWalls/";
    /**
     * Shared by every render method. Each render rebinds it to a new bitmap with setBitmap before
     * drawing.
     */
    public Canvas wallCanvas = new Canvas();
    /**
     * Copied into each dock's displayWidth and displayHeight when a configuration is saved.
     */
    public Point displayPoint = new Point();

    /**
     * Treats the cropper's zoomed rect as fractions of the image. A rect of (0.1, 0.2, 0.6, 0.9)
     * on a 1000×2000 image gives x 100, y 400, width 500 and height 1400. The cut is then
     * stretched to the screen size and the intermediate bitmap is recycled. Any failure returns
     * null.
     */
    public static Bitmap cropWallpaper(WallSetupActivity03 ctx, WallCropperView2 cropper, Bitmap wb) {
        Bitmap croppedWall = null;
        try {

            RectF cropRect = cropper.getZoomedRect();
            int x = (int) (cropRect.left * wb.getWidth());
            int y = (int) (cropRect.top * wb.getHeight());
            int width = (int) (cropRect.right * wb.getWidth()) - x;
            int height = (int) (cropRect.bottom * wb.getHeight()) - y;

            // A null matrix makes createBitmap return just the sub-rectangle, with no scaling.
            Bitmap cBitmap = Bitmap.createBitmap(wb, x, y, width, height, null, false);
            // doRecycle is true, so scaleBitmap frees cBitmap once a separate scaled copy exists.
            croppedWall = ctx.scaleBitmap(cBitmap, true, ctx.screenWidth, ctx.screenHeight);

        } catch (Exception ignored) {
        }
        return croppedWall;
    }

    /**
     * Called when a dock slider is grabbed. It makes the dock menu card transparent and hides its
     * vertical container and divider. For a corner button it hides the other three corner buttons
     * and the equal-corners checkbox. For the width/height and X/Y boxes it hides the paired box
     * if that box is visible. v is the slider's grandparent, or its great-grandparent for corner
     * sliders.
     */
    public static void hideMenusExcept(WallSetupActivity03 ctx, View v) {

        ((CardView) ctx.findViewById(R.id.dock_customization_menu_right)).setCardBackgroundColor(Color.TRANSPARENT);
        ctx.findViewById(R.id.dock_customizer_vert_container).setVisibility(View.INVISIBLE);
        ctx.findViewById(R.id.dock_customz_divider).setVisibility(View.INVISIBLE);

        if (v.getId() == R.id.set_dock_tl_corner_button) {
            ctx.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.set_dock_tr_corner_button) {
            ctx.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.set_dock_br_corner_button) {
            ctx.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.set_dock_bl_corner_button) {
            ctx.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);

        } else if ((v.getId() == R.id.dock_customz_corner_box) ||
                (v.getId() == R.id.dock_customz_blur_box)) {
            // do nothing
        } else if (v.getId() == R.id.dock_customz_width_box) {
            // Hides the sibling box only when it is showing; otherwise the method returns with
            // nothing more to change.
            if (ctx.findViewById(R.id.dock_customz_height_box).getVisibility() == View.VISIBLE) {
                ctx.findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
            } else return;

        } else if (v.getId() == R.id.dock_customz_height_box) {
            if (ctx.findViewById(R.id.dock_customz_width_box).getVisibility() == View.VISIBLE) {
                ctx.findViewById(R.id.dock_customz_width_box).setVisibility(View.INVISIBLE);
            } else return;

        } else if (v.getId() == R.id.dock_customz_width_box) {
            if (ctx.findViewById(R.id.dock_customz_height_box).getVisibility() == View.VISIBLE) {
                ctx.findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
            } else return;

        } else if (v.getId() == R.id.dock_y_poz_box) {
            if (ctx.findViewById(R.id.dock_xpos_box).getVisibility() == View.VISIBLE) {
                ctx.findViewById(R.id.dock_xpos_box).setVisibility(View.INVISIBLE);
            } else return;

        } else if (v.getId() == R.id.dock_xpos_box) {
            if (ctx.findViewById(R.id.dock_y_poz_box).getVisibility() == View.VISIBLE) {
                ctx.findViewById(R.id.dock_y_poz_box).setVisibility(View.INVISIBLE);
            } else return;
        } else return;
    }

    /**
     * Mirror of hideMenusExcept, run when the slider is released. It restores the card colour, the
     * container and the divider, and re-shows whichever sibling controls the matching branch hid.
     */
    public static void showMenusExcept(WallSetupActivity03 ctx, View v) {
        ((CardView) ctx.findViewById(R.id.dock_customization_menu_right))
                .setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.styler_menu_clr));
        ctx.findViewById(R.id.dock_customizer_vert_container).setVisibility(View.VISIBLE);
        ctx.findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);

        if (v.getId() == R.id.set_dock_tl_corner_button) {
            ctx.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.set_dock_tr_corner_button) {
            ctx.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.set_dock_br_corner_button) {
            ctx.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.set_dock_bl_corner_button) {
            ctx.findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            ctx.findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);

        } else if ((v.getId() == R.id.dock_customz_corner_box) ||
                (v.getId() == R.id.dock_customz_blur_box)) {
            // do nothing
        } else if (v.getId() == R.id.dock_customz_width_box) {
            // Brings the sibling box back only if it is INVISIBLE, so a box that was set GONE
            // elsewhere stays gone.
            if (ctx.findViewById(R.id.dock_customz_height_box).getVisibility() == View.INVISIBLE) {
                ctx.findViewById(R.id.dock_customz_height_box).setVisibility(View.VISIBLE);
            } else return;

        } else if (v.getId() == R.id.dock_customz_height_box) {
            if (ctx.findViewById(R.id.dock_customz_width_box).getVisibility() == View.INVISIBLE) {
                ctx.findViewById(R.id.dock_customz_width_box).setVisibility(View.VISIBLE);
            } else return;

        } else if (v.getId() == R.id.dock_y_poz_box) {
            if (ctx.findViewById(R.id.dock_xpos_box).getVisibility() == View.INVISIBLE) {
                ctx.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
            } else return;

        } else if (v.getId() == R.id.dock_xpos_box) {
            if (ctx.findViewById(R.id.dock_y_poz_box).getVisibility() == View.INVISIBLE) {
                ctx.findViewById(R.id.dock_y_poz_box).setVisibility(View.VISIBLE);
            } else return;
        } else return;
    }

    /**
     * Syncs every dock control to the given dock's values. Listeners are detached first; otherwise
     * each setProgress call would fire a listener that writes into activeDock and re-renders
     * halfway through the sync. They are reattached afterwards, followed by one refreshPreview.
     * The method returns true even when an exception was printed.
     */
    public static boolean bindDockControls(WallSetupActivity03 ctx, DockView dock) {
        boolean result = true;

        try {

            ctx.removeDockListeners();
            // Size bars span the whole screen, so a dock can be as large as the display.
            ctx.dockHeightSeekBar.setMax(ctx.screenHeight);
            ctx.dockWidthSeekBar.setMax(ctx.screenWidth);

            ctx.equalCornersCheckBox.setChecked(dock.values.is_equal_corners);
            ctx.centerAlignCheckBox.setChecked(dock.values.is_center_align);

            // Corner radius is capped at half the shorter screen side; on a 1080×2340 screen each
            // corner bar tops out at 540.
            ctx.tlCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));
            ctx.trCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));
            ctx.brCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));
            ctx.blCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));

            // Y and X maxima leave room for the dock itself. With a 2340 px screen and a 144 px
            // dock, the Y bar runs 0..2196.
            ctx.yPositionSeekBar.setMax(ctx.screenHeight - dock.values.dockHeight);
            ctx.xPositionSeekBar.setMax(ctx.screenWidth - dock.values.dockWidth);

            // Maxima are set before progress, because a SeekBar clamps progress to its current
            // maximum.
            ctx.dockHeightSeekBar.setProgress(dock.values.dockHeight);
            ctx.dockWidthSeekBar.setProgress(dock.values.dockWidth);

            ctx.dockBlurSeekBar.setProgress(dock.values.dockBlur);

            ctx.tlCornerSeekBar.setProgress(dock.values.dockLeftTopCorner);
            ctx.trCornerSeekBar.setProgress(dock.values.dockRightTopCorner);
            ctx.brCornerSeekBar.setProgress(dock.values.dockRightBottomCorner);
            ctx.blCornerSeekBar.setProgress(dock.values.dockLeftBottomCorner);

            ctx.xPositionSeekBar.setProgress(dock.values.dockXPosition);
            // The Y bar shows distance above the bottom edge. The dock's translationY is negative
            // when moved up, so its absolute value is that distance.
            ctx.yPositionSeekBar.setProgress(Math.abs((int) dock.getTranslationY()));

            // A center-aligned dock has no free X position, so its X box is removed from layout
            // with GONE.
            if (dock.values.is_center_align) {
                ctx.findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
            } else {
                ctx.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
            }

            ctx.applyDockListeners();

            ctx.refreshPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Writes the full-quality render as a JPEG at quality 98 into the Downloads wallpaper folder,
     * then recycles the rendered bitmap. If renderWallpaper returns null, compress throws and the
     * failure toast is shown instead.
     */
    public static void saveWallpaperToDownloads(WallSetupActivity03 ctx) {
        String rootPath = null;

        try {
            rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } catch (Exception ignored) {
        }

        if (rootPath != null) {
            File wallDir = new File(rootPath + ctx.wallDirPath);
            if (!wallDir.exists()) {
                // mkdirs also creates the parent folders that wallDirPath names.
                wallDir.mkdirs();
            }
            String path = wallDir.getAbsolutePath();

            try {
                // The timestamp goes down to seconds, so two saves in the same second get the same
                // name and the second write replaces the first.
                String curTime = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(
                        Calendar.getInstance().getTime());
                Bitmap wallpaperBitmap = ctx.renderWallpaper();
                OutputStream outStream = new FileOutputStream(path + "/iBlurDock_Wall_" + curTime + ".jpeg");
                wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 98, outStream);
                outStream.flush();
                outStream.close();
                wallpaperBitmap.recycle();
                Toast.makeText(ctx, "Wallpaper saved successfully..", Toast.LENGTH_SHORT).show();
                // Requests a collection once the large rendered bitmap has been released.
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ctx, "Unable to save wallpaper.. ", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ctx, "Unable to save wallpaper..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a dock with default geometry and makes it active. The constructor receives screen
     * width minus 100, one and a half launcher icons, 23, a third of an icon, two zeros and the
     * default colours. isFromAuto places it statusBarHeight above the bottom. Otherwise it is
     * vertically centred: on a 2340 px screen with a 144 px dock the offset is 1170 − 72 = 1098.
     */
    public static void addDock(WallSetupActivity03 ctx, boolean isFromAuto) {

        DockValuesModel2 initValues = new DockValuesModel2((ctx.screenWidth - 100),
                (ctx.launcherIconSize + ctx.launcherIconSize / 2),
                23, (ctx.launcherIconSize / 3),
                0, 0, ctx.defaultBackColor, ctx.defaultForeColor);

        initValues.dockYPosition = isFromAuto ? ctx.statusBarHeight + 0 : (ctx.screenHeight / 2 - initValues.dockHeight / 2);
        initValues.dockXPosition = 0;

        final DockView dock = new DockView(ctx);
        // The dock stays invisible here. The global layout listener registered below is handed the
        // dock once it has been laid out.
        dock.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(initValues.dockWidth, initValues.dockHeight);
        // The bottom and horizontal-centre rules mean translationY measures upward from the
        // bottom, which is why the offset is negated on the next lines.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ctx.dockContainer.addView(dock, lp);
        dock.setTranslationY(-initValues.dockYPosition);
        dock.setTranslationX(0);
        dock.values = initValues;
        // Appended last, so this dock is drawn after, and over, the existing docks in every
        // render.
        ctx.docks.add(dock);
        ctx.activeDock = dock;

        try {

            // Same sync sequence as bindDockControls, except that Y comes from the stored offset,
            // because the new view has no translation applied yet at layout time. No
            // refreshPreview is called here.
            ctx.removeDockListeners();
            ctx.dockHeightSeekBar.setMax(ctx.screenHeight);
            ctx.dockWidthSeekBar.setMax(ctx.screenWidth);

            ctx.equalCornersCheckBox.setChecked(dock.values.is_equal_corners);
            ctx.centerAlignCheckBox.setChecked(dock.values.is_center_align);

            ctx.tlCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));
            ctx.trCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));
            ctx.brCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));
            ctx.blCornerSeekBar.setMax(Math.min(ctx.screenWidth / 2, ctx.screenHeight / 2));

            ctx.yPositionSeekBar.setMax(ctx.screenHeight - dock.values.dockHeight);
            ctx.xPositionSeekBar.setMax(ctx.screenWidth - dock.values.dockWidth);

            ctx.dockHeightSeekBar.setProgress(dock.values.dockHeight);
            ctx.dockWidthSeekBar.setProgress(dock.values.dockWidth);

            ctx.dockBlurSeekBar.setProgress(dock.values.dockBlur);

            ctx.tlCornerSeekBar.setProgress(dock.values.dockLeftTopCorner);
            ctx.trCornerSeekBar.setProgress(dock.values.dockRightTopCorner);
            ctx.brCornerSeekBar.setProgress(dock.values.dockRightBottomCorner);
            ctx.blCornerSeekBar.setProgress(dock.values.dockLeftBottomCorner);

            ctx.xPositionSeekBar.setProgress(dock.values.dockXPosition);
            ctx.yPositionSeekBar.setProgress(Math.abs(dock.values.dockYPosition));

            if (dock.values.is_center_align) {
                ctx.findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
            } else {
                ctx.findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
            }

            ctx.applyDockListeners();
            // Registered only after the view is in the container, so the listener fires on the
            // dock's first layout pass.
            dock.getViewTreeObserver().addOnGlobalLayoutListener(new DockInitLayoutListener(ctx, dock));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // give app review prompt
        if (!ctx.isPro()) {
            // Counts dock additions for users who are not pro and have not turned the reminder
            // off. The counter starts at 0 and the sixth addition raises it to 6. The seventh
            // addition shows the rate dialog and resets the counter to zero.
            if (appman.prefs.getBoolean("remindRate", true)) {
                if (appman.prefs.getInt("ratUsg", zeroIndex) >= 6) {
                    MainActivity.instance.showRateDialog(ctx, true);
                    appman.prefs.edit().putInt("ratUsg", zeroIndex).apply();
                } else
                    appman.prefs.edit().putInt("ratUsg", appman.prefs.getInt("ratUsg", zeroIndex) + 1)
                            .apply();

            }
        }

    }

    /**
     * Cuts the dock's on-screen rectangle out of wall, blurs it, tints it and sets the result as
     * the dock's rounded background. Screen coordinates are used directly as bitmap coordinates,
     * so wall must be screen-sized. The clamped size and position are written back into
     * dock.values. Returns false if any step throws.
     */
    public final boolean captureDockBackground(final Bitmap wall, DockView dock) {
        boolean result = true;

        try {
            int xPos, yPos, width, height;
            dockBitmap = null;

            // SRC_IN keeps the destination's alpha. Because the crop is opaque wallpaper, the
            // filtered blur simply replaces its pixels.
            dockPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // LightingColorFilter multiplies each RGB channel by the back colour and adds the fore
            // colour. With back 0x666666 and fore 0x444444, a channel value of 200 becomes
            // 200×102/255 + 68 = 148.
            LightingColorFilter backColorFilter = new LightingColorFilter(dock.values.dockBackColor, dock.values.dockForeColor);
            dockPaint.setColorFilter(backColorFilter);

            // getLocationOnScreen includes the view's translations, so the result is where the
            // dock is actually drawn.
            dock.getLocationOnScreen(dockLocation);

            // height conditioner
            if (dockLocation[1] + dock.getHeight() > screenHeight) {
                // A dock that runs past the bottom edge is trimmed. Its top at 2300 with height
                // 144 on a 2340 px screen leaves a height of 40.
                yPos = dockLocation[1];
                height = screenHeight - dockLocation[1];

            } else if (dockLocation[1] < 0) {
                // A dock above the top edge is sampled from row 0 with its full layout height.
                yPos = 0;
                height = dock.getLayoutParams().height;
            } else {
                yPos = dockLocation[1];
                height = dock.getHeight();
            }

            // width conditioner
            if (dockLocation[0] + dock.getMeasuredWidth() > screenWidth) {
                // A dock that overflows the right edge is sampled flush with the right side at its
                // full measured width. A 980 px dock on a 1080 px screen reads from x 100.
                xPos = screenWidth - dock.getMeasuredWidth();
                width = screenWidth - xPos;
            } else if (dockLocation[0] < 0) {
                xPos = 0;
                // A dock past the left edge loses the overhang: x = −30 with a 980 px width
                // samples 950 px from x 0.
                width = dockLocation[0] + dock.getLayoutParams().width;
            } else {
                xPos = dockLocation[0];
                width = dock.getMeasuredWidth();
            }

            // height & width also modified according to above conditioner
            dock.values.dockWidth = width;
            // These writes change the dock's saved size, so the trimmed dimensions persist into
            // later renders and saved configurations.
            dock.values.dockHeight = height;

            // Bitmap.createBitmap throws when the rectangle leaves the source bounds; the catch
            // below turns that into a false result.
            dockBitmap = Bitmap.createBitmap(wall, xPos, yPos, width, height);
            dockCanvas.setBitmap(dockBitmap);
            // blurDock returns the same bitmap when blur is 0, in which case the crop is drawn
            // onto itself through the tint filter.
            dockCanvas.drawBitmap(blurDock(this, dockBitmap, dock.values.dockBlur, dock.values.dockWidth, dock.values.dockHeight), 0, 0, dockPaint);
            dock.setBackground(RoundedBitmapDrawableFactory.create(getResources(), dockBitmap));
            dock.refreshBackground();

            if (!dock.values.is_center_align) {
                dock.values.dockXPosition = xPos;
            } else {
                // A center-aligned dock stores its computed left edge; a 980 px dock on a 1080 px
                // screen gets 50.
                dock.values.dockXPosition = screenWidth / 2 - dock.values.dockWidth / 2;
            }
            // After a capture, dockYPosition holds the top edge in screen pixels, which is the
            // coordinate refreshPreview and renderFinalPreview translate by.
            dock.values.dockYPosition = yPos;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Same capture as captureDockBackground, then draws the dock view into c at its on-screen
     * position. renderWallpaper and refreshPreview use it to composite the dock into a frame.
     */
    public final boolean captureDockOnto(final Bitmap wall, Canvas c, DockView dock_i) {
        boolean result = true;

        try {

            int xPos, yPos, width, height;
            dockBitmap = null;

            dockPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            LightingColorFilter backColorFilter = new LightingColorFilter(dock_i.values.dockBackColor, dock_i.values.dockForeColor);
            dockPaint.setColorFilter(backColorFilter);

            dock_i.getLocationOnScreen(dockLocation);

            // height conditioner
            if (dockLocation[1] + dock_i.getHeight() > screenHeight) {
                yPos = dockLocation[1];
                height = screenHeight - dockLocation[1];

            } else if (dockLocation[1] < 0) {
                yPos = 0;
                height = dock_i.getLayoutParams().height;
            } else {
                yPos = dockLocation[1];
                height = dock_i.getHeight();
            }

            // width conditioner
            if (dockLocation[0] + dock_i.getMeasuredWidth() > screenWidth) {
                xPos = screenWidth - dock_i.getMeasuredWidth();
                width = screenWidth - xPos;
            } else if (dockLocation[0] < 0) {
                xPos = 0;
                width = dockLocation[0] + dock_i.getLayoutParams().width;
            } else {
                xPos = dockLocation[0];
                width = dock_i.getMeasuredWidth();
            }

            // height & width also modified according to above conditioner
            dock_i.values.dockWidth = width;
            dock_i.values.dockHeight = height;

            dockBitmap = Bitmap.createBitmap(wall, xPos, yPos, width, height);
            dockCanvas.setBitmap(dockBitmap);
            dockCanvas.drawBitmap(blurDock(this, dockBitmap, dock_i.values.dockBlur, dock_i.values.dockWidth, dock_i.values.dockHeight), 0, 0, dockPaint);
            dock_i.setBackground(RoundedBitmapDrawableFactory.create(getResources(), dockBitmap));
            dock_i.refreshBackground();

            // save and restore undo the translate, so later docks are positioned from the canvas
            // origin; translate(0, 0) has no effect.
            c.save();
            c.translate(xPos, yPos);
            dock_i.draw(c);
            c.translate(0, 0);
            c.restore();

            if (!dock_i.values.is_center_align) {
                dock_i.values.dockXPosition = xPos;
            } else {
                dock_i.values.dockXPosition = screenWidth / 2 - dock_i.values.dockWidth / 2;
            }
            dock_i.values.dockYPosition = yPos;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Offers two ways past a used-up allowance. Upgrade closes this screen and calls
     * MainActivity's upgrade flow. Extend loads a rewarded ad, handing config_key and the progress
     * dialog to RewardAdLoadCallback.
     */
    public void showProFeatureDialog(final String config_key) {
        final View alertView = LayoutInflater.from(WallSetupActivity03.this)
                .inflate(R.layout.alert_pro_feature, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(WallSetupActivity03.this, android.R.style.Theme_Dialog);

        builder.setView(alertView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature is applied after create and before show; the dialog uses a
        // transparent window with a 70% dim behind it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setDimAmount(0.7f);
        dialog.show();

        alertView.findViewById(R.id.upgradePro_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                MainActivity.instance.openProUpgrade();
            }
        });

        alertView.findViewById(R.id.extendOneTime_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (appman.isNetworkAvailable(WallSetupActivity03.this)) {

                    if (!isPro()) {
                        // A non-zero lastAdTime less than five minutes (300000 ms) ago blocks
                        // another load. An ad four minutes ago gives 240000 < 300000, so the busy
                        // toast is shown.
                        if ((lastAdTime != 0) && ((System.currentTimeMillis() - lastAdTime) < (60 * 1000 * 5))) {
                            Toast.makeText(WallSetupActivity03.this, "Service is busy please try later.", Toast.LENGTH_SHORT).show();
                        } else {

                            // Not cancelable, so the user cannot dismiss it while the ad loads;
                            // the dialog is passed to the load callback.
                            final ProgressDialog progress = new ProgressDialog(WallSetupActivity03.this);
                            progress.setCancelable(false);
                            progress.setMessage("Loading Video...");
                            progress.show();

                            AdRequest adRequest = new AdRequest.Builder().build();
                            RewardedAd.load(WallSetupActivity03.this, getResources().getString(R.string.rwd_ad0), adRequest,
                                    new RewardAdLoadCallback(WallSetupActivity03.this, progress, config_key));

                        }
                    }
                } else {
                    Toast.makeText(WallSetupActivity03.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        alertView.findViewById(R.id.closeDialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns true when Temp/walldata.bin in the app's external files directory decodes from
     * Base64 to a fixed marker string. Otherwise it falls back to whether
     * MainActivity.purchasedItems holds the pro SKU. A missing file throws and takes the fallback.
     * The file is read on every call, and callers invoke this on each relevant tap.
     */
    public boolean isPro() {

        try {

            File extRoot = new File(getExternalFilesDir(null).getAbsolutePath() + "/Temp");
            FileInputStream fis = new FileInputStream(extRoot.getAbsolutePath() + "/walldata.bin");
            // available() is used as the whole file length and the file is read with a single read
            // call.
            int size = fis.available();
            byte[] chars = new byte[size];
            fis.read(chars);
            fis.close();
            // Flag 0 is Base64.DEFAULT.
            String data = new String(Base64.decode(chars, 0), StandardCharsets.UTF_8);
            if (data.equals("*Y*")) {
                return true;
            } else {
                return MainActivity.purchasedItems.containsKey(MainActivity.instance.proSku);
            }

        } catch (Exception ignored) {
            return MainActivity.purchasedItems.containsKey(MainActivity.instance.proSku);
        }
    }

    /**
     * Scratch objects shared by both capture methods and reconfigured on every call, so two
     * captures must not overlap.
     */
    public final Paint dockPaint = new Paint();
    public final Canvas dockCanvas = new Canvas();
    public final int[] dockLocation = new int[2];
    /**
     * Default dock tint colours with no alpha byte. applyLiveWallpaper replaces the fore colour
     * with the image's vibrant colour.
     */
    public int defaultForeColor = 0x444444;
    public int defaultBackColor = 0x666666;
    /**
     * List order is the draw order, the suffix i in the saved "dockModel_i" keys, and the index
     * tagged onto each entry in the manage-docks dialog.
     */
    public List<DockView> docks = new ArrayList<>();
    /**
     * Tells the shared result callback which launch it is answering: "set_lv_wall" or
     * "import_cfg". It is reset to empty after every result.
     */
    public String pendingAction = "";
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. A single launcher serves both the live wallpaper
     * chooser and the file import.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    if (result.getResultCode() == Activity.RESULT_OK) {

                        if (pendingAction.equals("set_lv_wall")) {
                            applyLiveWallpaper();
                        } else if (pendingAction.equals("import_cfg")) {
                            Intent data = result.getData();
                            if (data != null) {
                                Uri selectedFileUri = data.getData();
                                DocksConfig dCfg = null;
                                // Users who are not pro lose one import from "imCfg" (default 2)
                                // on every import attempt, before it is known whether the file
                                // loads.
                                if (!isPro()) {
                                    appman.prefs.edit().putInt("imCfg", appman.prefs.getInt("imCfg", 2) - 1).apply();
                                }
                                dCfg = importConfigurationFormUri(WallSetupActivity03.this, selectedFileUri);
                                if (dCfg != null) {
                                    // A configuration saved by a different app version string
                                    // needs confirmation, and ApplyConfigListener receives the
                                    // parsed config. A matching version is applied at once.
                                    if (!dCfg.configAppVersion.equals(getResources().getString(R.string.version_str))) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(WallSetupActivity03.this);
                                        builder.setMessage("Selected dock bar configuration is from different version of "
                                                + "iBlurDock App, It might not work properly in " +
                                                "current version, tap Apply to continue.");
                                        builder.setCancelable(true);

                                        builder.setPositiveButton("APPLY",
                                                new ApplyConfigListener(WallSetupActivity03.this, dCfg));

                                        builder.setNegativeButton("CANCEL",
                                                new CancelConfigListener(WallSetupActivity03.this));
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    } else {

                                        loadConfig(dCfg.docksPropObj);
                                    }
                                } else {
                                    Toast.makeText(WallSetupActivity03.this, "Unable to Apply Dock(s) configuration...", Toast.LENGTH_SHORT).show();
                                }

                                // "wllIAdCtr" alternates between 1 and 0, so an interstitial shows
                                // on every second event. Starting from the default 1, the first
                                // event sets 0 with no ad, and the next shows the ad and sets 1.
                                // Applying the live wallpaper and tapping the position button
                                // share this counter.
                                if (appman.prefs.getInt("wllIAdCtr", 1) > 0) {
                                    appman.prefs.edit().putInt("wllIAdCtr", 0).apply();
                                } else {
                                    showInterstitialAd();
                                    appman.prefs.edit().putInt("wllIAdCtr", 1).apply();
                                }

                            }
                        }
                    } else if (!pendingAction.equals("import_cfg")) {
                        Toast.makeText(WallSetupActivity03.this, "Image Error..", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    pendingAction = "";
                }
            });

    /**
     * Reads one serialized DocksConfig from the chosen content URI. resolveClass rejects any class
     * name that isConfigClass does not accept by throwing InvalidClassException. Any read error, a
     * rejected class, or an object of another type ends in the catch and returns null.
     */
    private static DocksConfig importConfigurationFormUri(Context ctx, Uri fileUri) {
        try (InputStream fileIn = ctx.getContentResolver().openInputStream(fileUri)) {
            ObjectInputStream objIn = new ObjectInputStream(fileIn) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isConfigClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unsupported class in dock configuration");
                    }
                    return super.resolveClass(desc);
                }
            };
            Object cfgObject = objIn.readObject();
            objIn.close();
            fileIn.close();
            return (DocksConfig) cfgObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Allowed names: classes under the app package prefix, HashMap, String, the boxed primitives,
     * and their shared superclass Number, which deserialization also resolves. "[B" is the JVM
     * name for byte[], the type of the thumbnail bytes.
     */
    private static boolean isConfigClass(String name) {
        return name.startsWith("com.evvivex.")
                || name.equals("java.util.HashMap")
                || name.equals("java.lang.String")
                || name.equals("java.lang.Number")
                || name.equals("java.lang.Integer")
                || name.equals("java.lang.Long")
                || name.equals("java.lang.Short")
                || name.equals("java.lang.Byte")
                || name.equals("java.lang.Float")
                || name.equals("java.lang.Double")
                || name.equals("java.lang.Boolean")
                || name.equals("java.lang.Character")
                || name.equals("[B");
    }

    /**
     * Replaces every dock with those described by a map in the layout saveDockConfigToFile writes.
     * The keys are "wall_blur", "wall_over_color", "docks_count" and "dockModel_0" upward; each
     * value is unboxed by a direct cast.
     */
    public final void loadConfig(HashMap<String, Object> configObject) {
        docks.clear();
        dockContainer.removeAllViews();

        // setProgress fires the wall blur listener only when the value changes; that listener
        // updates wallBlur and refreshes.
        wallBlurSeekBar.setProgress((int) configObject.get("wall_blur"));
        overlayPaint.setColor((int) configObject.get("wall_over_color"));
        int docks_count = (int) configObject.get("docks_count");

        if (docks_count > 0) {
            for (int d_i = 0; d_i < docks_count; d_i++) {
                DockValuesModel2 initValues = (DockValuesModel2) configObject.get("dockModel_" + d_i);

                final DockView dock = new DockView(WallSetupActivity03.this);
                dock.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(initValues.dockWidth, initValues.dockHeight);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if (initValues.is_center_align) {
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }
                dockContainer.addView(dock, lp);
                // The stored Y is the dock's saved translationY (already negative for a raised
                // dock), so it is applied as is, unlike the negated offset in addDock.
                dock.setTranslationY(initValues.dockYPosition);

                // Free docks use the stored left edge as translationX and drop the centre rule.
                // Center-aligned docks keep translation 0 and the rule.
                if (!initValues.is_center_align) {
                    dock.setTranslationX(initValues.dockXPosition);
                    ((RelativeLayout.LayoutParams) dock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    dock.setTranslationX(0);
                    ((RelativeLayout.LayoutParams) dock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }

                dock.values = initValues;
                docks.add(dock);

                dock.getViewTreeObserver().addOnGlobalLayoutListener(new DockLayoutListener(WallSetupActivity03.this, dock));
                try {
                    // Sleeps 300 ms per dock on the main thread, so a three-dock configuration
                    // blocks the UI for 900 ms.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The list is non-empty in this branch, so index 0 exists. Binding runs 500 ms later,
            // after the newly added views have been queued for layout.
            activeDock = docks.get(0);
            activeDock.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activeDock.bringToFront();
                    bindDockControls(WallSetupActivity03.this, activeDock);
                    activeDock.removeCallbacks(this);
                }
            }, 500);
        } else {
            // A configuration with no docks only re-renders with its blur and overlay.
            refreshPreview();
        }

    }

    /**
     * Detaches all eleven dock controls (nine seek bars and two checkboxes). Pair every call with
     * applyDockListeners once the controls hold the new values.
     */
    public final void removeDockListeners() {
        dockBlurSeekBar.setOnSeekBarChangeListener(null);
        dockHeightSeekBar.setOnSeekBarChangeListener(null);
        dockWidthSeekBar.setOnSeekBarChangeListener(null);
        yPositionSeekBar.setOnSeekBarChangeListener(null);
        xPositionSeekBar.setOnSeekBarChangeListener(null);
        tlCornerSeekBar.setOnSeekBarChangeListener(null);
        trCornerSeekBar.setOnSeekBarChangeListener(null);
        brCornerSeekBar.setOnSeekBarChangeListener(null);
        blCornerSeekBar.setOnSeekBarChangeListener(null);
        equalCornersCheckBox.setOnCheckedChangeListener(null);
        centerAlignCheckBox.setOnCheckedChangeListener(null);
    }

    /**
     * Each dock listener follows the same pattern: grabbing a slider hides the other menus,
     * releasing restores them, and each change updates activeDock.values and re-renders.
     */
    public SeekBar.OnSeekBarChangeListener dockBlurListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The slider's grandparent is the box view whose id hideMenusExcept and
            // showMenusExcept switch on.
            showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
            WallSetupActivity03.this.showMainMenu();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                activeDock.values.dockBlur = progress;
                refreshPreview();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Reattaches the same listener instances that removeDockListeners detached.
     */
    public final void applyDockListeners() {
        dockBlurSeekBar.setOnSeekBarChangeListener(dockBlurListener);
        dockHeightSeekBar.setOnSeekBarChangeListener(dockHeightListener);
        dockWidthSeekBar.setOnSeekBarChangeListener(dockWidthListener);
        yPositionSeekBar.setOnSeekBarChangeListener(yPositionListener);
        xPositionSeekBar.setOnSeekBarChangeListener(xPositionListener);
        tlCornerSeekBar.setOnSeekBarChangeListener(tlCornerListener);
        trCornerSeekBar.setOnSeekBarChangeListener(trCornerListener);
        brCornerSeekBar.setOnSeekBarChangeListener(brCornerListener);
        blCornerSeekBar.setOnSeekBarChangeListener(blCornerListener);
        equalCornersCheckBox.setOnCheckedChangeListener(equalCornersListener);
        centerAlignCheckBox.setOnCheckedChangeListener(centerAlignListener);
    }

    /**
     * Checking it clears translationX, adds CENTER_HORIZONTAL, stores x as 0 and hides the X box.
     * Unchecking removes the rule and translates the dock to its centred left edge, so it stays
     * where it was: a 980 px dock on a 1080 px screen moves to x 50 and stores 50.
     */
    public final CompoundButton.OnCheckedChangeListener centerAlignListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (centerAlignCheckBox.isChecked()) {
                    activeDock.setTranslationX(0);
                    ((RelativeLayout.LayoutParams) activeDock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    activeDock.requestLayout();
                    activeDock.invalidate();
                    activeDock.values.is_center_align = true;
                    activeDock.values.dockXPosition = 0;
                    findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
                } else {
                    ((RelativeLayout.LayoutParams) activeDock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    activeDock.setTranslationX((screenWidth / 2) - (activeDock.values.dockWidth / 2));
                    activeDock.requestLayout();
                    activeDock.invalidate();
                    activeDock.values.is_center_align = false;
                    activeDock.values.dockXPosition = screenWidth / 2 - activeDock.values.dockWidth / 2;
                    findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
                }
                activeDock.requestLayout();
                activeDock.invalidate();

                // Created lazily, on the main thread where this listener runs.
                if (handler == null) {
                    handler = new Handler();
                }
                // nudge the x position seek bar after a short delay so the preview is redrawn
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            xPositionSeekBar.setProgress(activeDock.values.dockXPosition);
                                            xPositionSeekBar.incrementProgressBy(1);
                                            xPositionSeekBar.incrementProgressBy(-1);
                                            handler.removeCallbacks(this);
                                        }
                                    }, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Changes of 5 px or less are ignored, so a dock is at least 6 px tall. The re-render is
     * posted rather than called directly, so it runs in a later main-thread message than the size
     * change.
     */
    public SeekBar.OnSeekBarChangeListener dockHeightListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
                // The Y maximum becomes screen height (the height bar's maximum) minus the new
                // dock height. clampDockToScreen then pulls the dock back inside the screen and
                // syncs both position bars.
                yPositionSeekBar.setMax(dockHeightSeekBar.getMax() - activeDock.getLayoutParams().height);
                clampDockToScreen();
                WallSetupActivity03.this.showMainMenu();
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (progress > 5) {
                    activeDock.getLayoutParams().height = progress;
                    activeDock.values.dockHeight = progress;
                    activeDock.requestLayout();
                    activeDock.post(new Runnable() { public void run() { refreshPreview(); } });
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Width counterpart of dockHeightListener, with the same 6 px minimum and a posted re-render.
     */
    public SeekBar.OnSeekBarChangeListener dockWidthListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            try {
                showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
                // The X maximum becomes screen width minus the new dock width before clamping.
                xPositionSeekBar.setMax(dockWidthSeekBar.getMax() - activeDock.getLayoutParams().width);
                clampDockToScreen();
                WallSetupActivity03.this.showMainMenu();
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (progress > 5) {
                    activeDock.getLayoutParams().width = progress;
                    activeDock.values.dockWidth = progress;
                    activeDock.requestLayout();
                    activeDock.post(new Runnable() { public void run() { refreshPreview(); } });
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Progress is used directly as translationX. For a center-aligned dock this bar's box is
     * hidden, so it is not moved by the user there.
     */
    public SeekBar.OnSeekBarChangeListener xPositionListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
                clampDockToScreen();
                WallSetupActivity03.this.showMainMenu();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                activeDock.setTranslationX(progress);
                activeDock.values.dockXPosition = progress;
                refreshPreview();

            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Progress is the distance above the bottom edge: 300 sets translationY to −300, lifting the
     * dock 300 px.
     */
    public SeekBar.OnSeekBarChangeListener yPositionListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
                clampDockToScreen();
                WallSetupActivity03.this.showMainMenu();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                activeDock.setTranslationY(-progress);
                activeDock.values.dockYPosition = progress;
                refreshPreview();

            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Corner sliders sit one layout level deeper, so their great-grandparent is the box passed to
     * the menu helpers. With equal corners checked, any corner slider writes all four radii;
     * otherwise it writes only its own.
     */
    public SeekBar.OnSeekBarChangeListener tlCornerListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.showMainMenu();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    activeDock.values.dockLeftTopCorner = progress;
                    activeDock.values.dockRightTopCorner = progress;
                    activeDock.values.dockRightBottomCorner = progress;
                    activeDock.values.dockLeftBottomCorner = progress;
                } else {
                    activeDock.values.dockLeftTopCorner = progress;
                }
                refreshPreview();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Same as tlCornerListener, but when the corners are not equal it writes only the top-right
     * radius.
     */
    public SeekBar.OnSeekBarChangeListener trCornerListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.showMainMenu();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    activeDock.values.dockLeftTopCorner = progress;
                    activeDock.values.dockRightTopCorner = progress;
                    activeDock.values.dockRightBottomCorner = progress;
                    activeDock.values.dockLeftBottomCorner = progress;
                } else {
                    activeDock.values.dockRightTopCorner = progress;
                }
                refreshPreview();

            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Same as tlCornerListener, but when the corners are not equal it writes only the bottom-right
     * radius.
     */
    public SeekBar.OnSeekBarChangeListener brCornerListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.showMainMenu();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    activeDock.values.dockLeftTopCorner = progress;
                    activeDock.values.dockRightTopCorner = progress;
                    activeDock.values.dockRightBottomCorner = progress;
                    activeDock.values.dockLeftBottomCorner = progress;
                } else {
                    activeDock.values.dockRightBottomCorner = progress;
                }
                refreshPreview();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Same as tlCornerListener, but when the corners are not equal it writes only the bottom-left
     * radius.
     */
    public SeekBar.OnSeekBarChangeListener blCornerListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            showMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.showMainMenu();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideMenusExcept(WallSetupActivity03.this, (View) seekBar.getParent().getParent().getParent());
            WallSetupActivity03.this.hideMainMenu();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (equalCornersCheckBox.isChecked()) {
                    activeDock.values.dockLeftTopCorner = progress;
                    activeDock.values.dockRightTopCorner = progress;
                    activeDock.values.dockRightBottomCorner = progress;
                    activeDock.values.dockLeftBottomCorner = progress;
                } else {
                    activeDock.values.dockLeftBottomCorner = progress;
                }
                refreshPreview();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * For blurLevel ≥ 1 it shrinks the image to 40%, runs the RenderScript intrinsic blur at that
     * radius, and stretches the result back to screen size. Blurring the small copy spreads each
     * radius over 2.5 times as many full-size pixels: a 1080×2340 image is blurred at 432×936.
     * Level 0 returns a mutable ARGB_8888 screen-size copy. Any failure returns null.
     */
    public Bitmap blurWallpaper(Context ctx, Bitmap wall, int blurLevel) {
        Bitmap bluredWall = null;
        try {
            if (blurLevel >= 1) {
                Bitmap wSample = Bitmap.createScaledBitmap(wall, Math.round(wall.getWidth() * 0.4f),
                        Math.round(wall.getHeight() * 0.4f), false);
                bluredWall = Bitmap.createBitmap(wSample);

                // A RenderScript context is created and destroyed on every call, and so on every
                // slider tick.
                RenderScript script = RenderScript.create(ctx);
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(script, Element.U8_4(script));

                Allocation intAlloc = Allocation.createFromBitmap(script, wSample);
                Allocation outAlloc = Allocation.createFromBitmap(script, bluredWall);

                blurScript.setRadius(blurLevel);
                blurScript.setInput(intAlloc);
                blurScript.forEach(outAlloc);

                outAlloc.copyTo(bluredWall);
                // The small sample is freed as soon as its pixels are in outAlloc.
                wSample.recycle();

                script.destroy();
                // More uniformly blur the bmp image using scalled version
                bluredWall = scaleBitmap(bluredWall, true, screenWidth, screenHeight);
            } else {
                // doRecycle is false so wallBitmap survives. The copy is mutable because
                // wallCanvas draws the overlay and docks onto it.
                bluredWall = scaleBitmap(wall, false, screenWidth, screenHeight).copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (Exception ignored) {
            bluredWall = null;
        }
        return bluredWall;
    }

    /**
     * Same downsample-blur-upscale method as blurWallpaper, scaled back to the dock size. A blur
     * of 0 or less returns the input untouched, and a failure returns null.
     */
    public Bitmap blurDock(Context ctx, Bitmap dock, int blurLevel, int dockWidth, int dockHeight) {
        if (blurLevel > 0) {
            Bitmap bluredDock = null;

            try {
                Bitmap dockSample = Bitmap.createScaledBitmap(dock, Math.round(dock.getWidth() * 0.4f),
                        Math.round(dock.getHeight() * 0.4f), false);
                bluredDock = Bitmap.createBitmap(dockSample);

                RenderScript script = RenderScript.create(ctx);
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(script, Element.U8_4(script));

                Allocation intAlloc = Allocation.createFromBitmap(script, dockSample);
                Allocation outAlloc = Allocation.createFromBitmap(script, bluredDock);

                blurScript.setRadius(blurLevel);
                blurScript.setInput(intAlloc);
                blurScript.forEach(outAlloc);

                outAlloc.copyTo(bluredDock);
                dockSample.recycle();

                script.destroy();
                // More uniformly blur the bmp image using scalled version
                bluredDock = scaleBitmap(bluredDock, true, dockWidth, dockHeight);
            } catch (Exception ignored) {
                bluredDock = null;
            }
            return bluredDock;
        } else {
            return dock;
        }
    }

    /**
     * Applies wallBitmap to the live wallpaper engine after a 1100 ms wait behind an indeterminate
     * progress dialog. "is_wall_live_applied" is cleared here; the save dialog sets it once the
     * user finishes. With no engine it shows an error and closes the screen. The interstitial
     * counter advances in finally, whichever branch ran.
     */
    public final void applyLiveWallpaper() {
        try {
            appman.prefs.edit().putBoolean("is_wall_live_applied", false).apply();
            // The palette's vibrant colour, or the current default if there is none, with the
            // alpha byte masked off: 0xFF3366CC becomes 0x3366CC.
            defaultForeColor = Palette.from(wallBitmap).generate().getVibrantColor(defaultForeColor) & 0xffffff;

            final ProgressDialog progress = new ProgressDialog(WallSetupActivity03.this);
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            progress.setProgressNumberFormat(null);
            progress.setProgressPercentFormat(null);
            progress.setTitle("Loading...");
            progress.show();

            if (handler == null) {
                handler = new Handler();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable removes itself from the handler before doing its work.
                    WallSetupActivity03.this.handler.removeCallbacks(this);

                    if (progress != null) {
                        progress.dismiss();
                    }

                    try {

                        DockWallService.WallpaperEngine engine = DockWallService.engine;
                        if (engine != null) {
                            engine.drawFrame(wallBitmap);
                            appman.liveWallMode = false;
                        } else {
                            appman.liveWallMode = false;
                            Toast.makeText(WallSetupActivity03.this, "Live Mode Error", Toast.LENGTH_LONG).show();
                            WallSetupActivity03.this.finish();
                        }

                        // Hides MainActivity's content while editing; onDestroy shows it again.
                        MainActivity.instance.findViewById(R.id.mainRootChildContainer).setVisibility(View.INVISIBLE);
                        WallSetupActivity03.this.showMainMenu();
                    } finally {
                        if (progress != null) {
                            progress.dismiss();
                        }

                        if (appman.prefs.getInt("wllIAdCtr", 1) > 0) {
                            appman.prefs.edit().putInt("wllIAdCtr", 0).apply();
                        } else {
                            showInterstitialAd();
                            appman.prefs.edit().putInt("wllIAdCtr", 1).apply();
                        }
                    }
                }
            }, 1100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the final frame: blurred wallpaper, overlay, then every dock in list order through
     * captureDockOnto, which also re-captures each dock and rewrites its values. The caller owns
     * the returned bitmap. Returns null on failure.
     */
    public final Bitmap renderWallpaper() {
        try {
            Bitmap finalWall = blurWallpaper(this, wallBitmap, wallBlur);
            wallCanvas.setBitmap(finalWall);
            // Now draw overlay on wall
            wallCanvas.save();
            // drawPaint covers the whole canvas with the overlay colour using normal source-over
            // blending; the transparent default leaves the image unchanged.
            wallCanvas.drawPaint(overlayPaint);
            wallCanvas.restore();

            for (DockView dock_i : docks) {
                // Docks sample the unblurred wallBitmap, not finalWall.
                captureDockOnto(wallBitmap, wallCanvas, dock_i);
            }
            return finalWall;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Cheaper render used on each control change: only the active dock is re-captured, and the
     * other docks are drawn from their existing backgrounds at their stored positions. The frame
     * goes straight to DockWallService.engine; if there is no engine, the exception is swallowed
     * and nothing is shown.
     */
    public void refreshPreview() {
        try {

            Bitmap previewWall = blurWallpaper(this, wallBitmap, wallBlur);
            wallCanvas.setBitmap(previewWall);
            // Now draw overlay on wall
            wallCanvas.save();
            wallCanvas.drawPaint(overlayPaint);
            wallCanvas.restore();

            for (DockView dock_i : docks) {

                if (dock_i == activeDock) {
                    captureDockOnto(wallBitmap, wallCanvas, dock_i);
                } else {
                    wallCanvas.save();
                    // Uses the top-left screen coordinates written by the dock's last capture.
                    wallCanvas.translate(dock_i.values.dockXPosition, dock_i.values.dockYPosition);
                    dock_i.draw(wallCanvas);
                    wallCanvas.translate(0, 0);
                    wallCanvas.restore();
                }
            }

            DockWallService.engine.drawFrame(previewWall);
        } catch (Exception ignored) {
        }
    }

    /**
     * Wall-clock time in milliseconds; 0 means no ad yet. showProFeatureDialog compares against
     * it.
     */
    public long lastAdTime = 0;

    /**
     * Does nothing offline or for pro users. Otherwise it loads an interstitial and shows it as
     * soon as it loads; load failures only reach the superclass callback.
     */
    public void showInterstitialAd() {
        try {

            if (appman.isNetworkAvailable(WallSetupActivity03.this)) {
                if (isPro()) return;
                // Create the InterstitialAd and set it up.
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getResources().getString(R.string.intl_ad2),
                        adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd interstitialAd) {
                                // Inside this anonymous class, this is the
                                // InterstitialAdLoadCallback instance, not the activity, and that
                                // is the object given to FullScreenAdCallback.
                                interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
                                interstitialAd.show(WallSetupActivity03.this);
                            }

                            @Override
                            public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }
                        });

            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Stretches src to exactly width × height without keeping its aspect ratio: 432×936 to
     * 1080×2340 is a factor of 2.5 on each axis. createBitmap can return src itself when nothing
     * changes, so src is recycled only when a different bitmap came back. Any exception, such as a
     * zero target size, returns null without recycling.
     */
    public final Bitmap scaleBitmap(Bitmap src, boolean doRecycle, int width, int height) {
        Bitmap scalled = null;

        try {
            int ow = src.getWidth();
            int oh = src.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale((float) width / ow, (float) height / oh);
            scalled = Bitmap.createBitmap(src, 0, 0, ow, oh, matrix, false);
            if (doRecycle && scalled != src) {
                src.recycle();
            }

        } catch (Exception e) {
            return null;
        }
        return scalled;
    }

    /**
     * Dims all six dock-menu buttons to 30% and then restores full opacity on v, so only the
     * tapped one stands out.
     */
    public void highlightSelectedButton(View v) {
        findViewById(R.id.set_dock_corner_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_blur_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_size_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_position_button).setAlpha(0.3f);
        findViewById(R.id.set_dock_color_button).setAlpha(0.3f);
        findViewById(R.id.add_new_dock_button).setAlpha(0.3f);

        v.setAlpha(1.0f);
    }

    /**
     * Asks for an optional configuration name before finishing. wallAction 0 means the live
     * wallpaper is being applied; any other value saves a JPEG to Downloads.
     */
    public void showSaveDialog(int wallAction) {
        final View alertView = LayoutInflater.from(WallSetupActivity03.this)
                .inflate(R.layout.alert_save_config, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(WallSetupActivity03.this, android.R.style.Theme_Dialog);

        builder.setView(alertView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setDimAmount(0.6f);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final EditText nameBox = (EditText) alertView.findViewById(R.id.dock_config_name_editbox);
        final TextView helpText = (TextView) alertView.findViewById(R.id.alert_help_text);
        final ImageView thumb = ((ImageView) alertView.findViewById(R.id.configThumb));

        // Runs 250 ms after show, by which time the ImageView has a measured size. The full render
        // is scaled down to that size and the full-size render is recycled.
        thumb.postDelayed(new Runnable() {
            @Override
            public void run() {
                thumb.setImageBitmap(scaleBitmap(renderWallpaper(),
                        true, thumb.getMeasuredWidth(), thumb.getMeasuredHeight()));
            }
        }, 250);

        alertView.findViewById(R.id.skipDialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Skipping saves no configuration. For users who are not pro it still adds to
                // "ratUsg" and takes one from "sa_tm" (default 24).
                if (!isPro()) {
                    appman.prefs.edit().putInt("ratUsg", appman.prefs.getInt("ratUsg", 0) + 1).apply();
                    appman.prefs.edit().putInt("sa_tm", appman.prefs.getInt("sa_tm", 24) - 1).apply();
                }

                // Applying marks the live wallpaper as applied, takes one from "apWl" unless
                // MainActivity reports unlocked, and closes both activities. Saving instead writes
                // the JPEG, takes one from "svWl" for users who are not pro, and returns to
                // MainActivity.
                if (wallAction == 0) {
                    appman.prefs.edit().putBoolean("is_wall_live_applied", true).apply();
                    if (!MainActivity.instance.isUnlocked()) {
                        appman.prefs.edit().putInt("apWl", appman.prefs.getInt("apWl", 4) - 1).apply();
                    }
                    Toast.makeText(WallSetupActivity03.this, "Wallpaper Applied Successfully", Toast.LENGTH_SHORT).show();
                    WallSetupActivity03.this.finish();
                    MainActivity.instance.finish();
                } else {
                    saveWallpaperToDownloads(WallSetupActivity03.this);
                    if (!isPro()) {
                        appman.prefs.edit().putInt("svWl", appman.prefs.getInt("svWl", 4) - 1).apply();
                    }
                    WallSetupActivity03.this.finish();
                    MainActivity.instance.findViewById(R.id.mainActivityContainer).setVisibility(View.VISIBLE);
                }
            }
        });

        alertView.findViewById(R.id.saveIt_btn).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // An empty name keeps the dialog open with a hint. The thumbnail passed on is the
                // bitmap behind the ImageView; saveDockConfigToFile recycles it, and the dialog is
                // dismissed on the next line.
                if (nameBox.getText() != null && !nameBox.getText().toString().equals("")) {
                    saveDockConfigToFile(WallSetupActivity03.this, nameBox.getText().toString(),
                            ((BitmapDrawable) thumb.getDrawable()).getBitmap());
                    dialog.dismiss();
                    // This path is gated on MainActivity's isPremium rather than isPro, and it
                    // leaves "apWl" and "svWl" unchanged.
                    if (!MainActivity.instance.isPremium()) {
                        appman.prefs.edit().putInt("ratUsg", appman.prefs.getInt("ratUsg", 0) + 1).apply();
                        appman.prefs.edit().putInt("sa_tm", appman.prefs.getInt("sa_tm", 24) - 1).apply();
                    }

                    if (wallAction == 0) {
                        appman.prefs.edit().putBoolean("is_wall_live_applied", true).apply();
                        Toast.makeText(WallSetupActivity03.this, "Wallpaper Applied Successfully", Toast.LENGTH_SHORT).show();
                        WallSetupActivity03.this.finish();
                        MainActivity.instance.finish();
                    } else {
                        saveWallpaperToDownloads(WallSetupActivity03.this);
                        WallSetupActivity03.this.finish();
                        MainActivity.instance.findViewById(R.id.mainActivityContainer).setVisibility(View.VISIBLE);
                    }
                } else {
                    helpText.setText("Please enter valid configuration name to continue..");
                }
            }
        });

    }

    /**
     * Serializes the current layout to Configs/<name>.dk in the app's external files directory.
     * The map keys match what loadConfig reads. Each dock's live values object is changed in place
     * before it is stored.
     */
    private void saveDockConfigToFile(WallSetupActivity03 ctx, String confName, Bitmap thumbImage) {
        String rootPath = null;

        try {
            rootPath = ctx.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception ignored) {
        }

        if (rootPath != null) {
            File docksCfgdir = new File(rootPath + "/Configs");
            if (!docksCfgdir.exists()) {
                docksCfgdir.mkdirs();
            }
            String path = docksCfgdir.getAbsolutePath();

            HashMap map = new HashMap();
            map.put("wall_blur", ctx.wallBlurSeekBar.getProgress());
            map.put("wall_over_color", ctx.overlayPaint.getColor());
            map.put("docks_count", ctx.docks.size());

            for (int d_i = 0; d_i < ctx.docks.size(); d_i++) {
                DockView dock = ctx.docks.get(d_i);
                DockValuesModel2 dockValues = dock.values;
                // Stores translationY, which is negative for a raised dock, so loadConfig can
                // apply it directly as a translation: −300 is saved as −300.
                dockValues.dockYPosition = (int) dock.getTranslationY();
                if (dockValues.is_center_align) {
                    // Center-aligned docks save x as 0 because their position comes from the
                    // centre rule.
                    dockValues.dockXPosition = 0;
                }
                dockValues.displayWidth = ctx.displayPoint.x;
                dockValues.displayHeight = ctx.displayPoint.y;
                dockValues.bVersion = ctx.getResources().getString(R.string.version_str);
                map.put("dockModel_" + d_i, dockValues);
            }
            DocksConfig savedCfg = new DocksConfig();
            savedCfg.docksPropObj = map;

            if (thumbImage != null) {

                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    thumbImage.compress(Bitmap.CompressFormat.JPEG, 96, out);
                    // Base64.DEFAULT inserts line breaks into the encoded thumbnail.
                    savedCfg.thumbBytes = Base64.encode(out.toByteArray(), Base64.DEFAULT);
                    out.close();
                    out.flush();
                    thumbImage.recycle();

                } catch (Exception e) {
                    thumbImage.recycle();
                    Toast.makeText(ctx, "Error, Unable to save config", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    // A thumbnail failure abandons the save, so no file is written.
                    return;
                }
            }

            savedCfg.configAppVersion = ctx.getResources().getString(R.string.version_str);
            savedCfg.confName = confName;

            try {

                // The name is used directly as the file name, so saving under an existing name
                // replaces that file.
                FileOutputStream fileOut = new FileOutputStream(path + "/" + confName + ".dk");
                ObjectOutputStream objOut = new ObjectOutputStream(fileOut);
                objOut.writeObject(savedCfg);

                objOut.close();
                fileOut.close();

                Toast.makeText(ctx, "Dock(s) configurations saved successfully..", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ctx, "Unable to save dock(s) configurations.. ", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ctx, "Unable to save dock(s) configurations..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders like refreshPreview but draws every dock from its current background, so no dock is
     * re-captured and no stored values change.
     */
    public void renderFinalPreview() {
        try {
            Bitmap previewWall = blurWallpaper(this, wallBitmap, wallBlur);
            wallCanvas.setBitmap(previewWall);
            // Now draw overlay on wall
            wallCanvas.save();
            wallCanvas.drawPaint(overlayPaint);
            wallCanvas.restore();

            for (DockView dock_i : docks) {
                wallCanvas.save();
                wallCanvas.translate(dock_i.values.dockXPosition, dock_i.values.dockYPosition);
                dock_i.draw(wallCanvas);
                wallCanvas.translate(0, 0);
                wallCanvas.restore();
            }

            DockWallService.engine.drawFrame(previewWall);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slides the left menu in from 200 px to the left while fading in over 500 ms. hideMainMenu
     * reverses the animation and leaves visibility as VISIBLE at alpha 0.
     */
    public void showMainMenu() {
        View menu = findViewById(R.id.main_customization_menu_left);
        float trans_x = -200;
        menu.setTranslationX(trans_x);
        menu.setAlpha(0.0f);
        menu.setVisibility(View.VISIBLE);
        menu.animate()
                .translationX(0)
                .alpha(1.0f)
                .setDuration(500)
                .start();
    }

    public void hideMainMenu() {
        View menu = findViewById(R.id.main_customization_menu_left);
        float trans_x = -200;

        menu.animate()
                .translationX(trans_x)
                .alpha(0.0f)
                .setDuration(500)
                .start();
    }

    /**
     * Hides the dock menu first, so only one right-hand menu shows, and records it in pendingMenu
     * for the toggle in onCreate.
     */
    public void showWallMenu() {
        hideDockMenu();
        View menu = findViewById(R.id.wall_customization_menu_right);
        float trans_x = 200;
        menu.setTranslationX(trans_x);
        menu.setAlpha(0.0f);
        menu.setVisibility(View.VISIBLE);
        menu.animate()
                .translationX(0)
                .alpha(1.0f)
                .setDuration(500)
                .start();
        pendingMenu = 2;
    }

    public void hideWallMenu() {
        View menu = findViewById(R.id.wall_customization_menu_right);
        float trans_x = 200;

        menu.animate()
                .translationX(trans_x)
                .alpha(0.0f)
                .setDuration(500)
                .start();
    }

    /**
     * Starts 500 px off to the right, further than the wall menu, and records itself in
     * pendingMenu as 1.
     */
    public void showDockMenu() {
        hideWallMenu();
        View menu = findViewById(R.id.dock_customization_menu_right);
        float trans_x = 500;
        menu.setTranslationX(trans_x);
        menu.setAlpha(0.0f);
        menu.setVisibility(View.VISIBLE);
        menu.animate()
                .translationX(0)
                .alpha(1.0f)
                .setDuration(500)
                .start();
        pendingMenu = 1;
    }

    public void hideDockMenu() {
        View menu = findViewById(R.id.dock_customization_menu_right);
        float trans_x = 500;

        menu.animate()
                .translationX(trans_x)
                .alpha(0.0f)
                .setDuration(500)
                .start();
    }

    /**
     * Undoes highlightSelectedButton when no dock box is open.
     */
    public void resetButtonAlphas() {
        findViewById(R.id.set_dock_corner_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_blur_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_size_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_position_button).setAlpha(1.0f);
        findViewById(R.id.set_dock_color_button).setAlpha(1.0f);
        findViewById(R.id.add_new_dock_button).setAlpha(1.0f);
    }

    /**
     * Keeps translationX within 0..screenWidth − width, and keeps the upward offset within
     * 0..(height bar max − dock height); bindDockControls sets that max to screen height. A 980 px
     * dock at x 150 on a 1080 px screen gives 1130 ≥ 1080, so it moves to 100. Both position bars
     * are then synced, and their attached listeners re-render.
     */
    public void clampDockToScreen() {
        try {
            if (((int) activeDock.getTranslationX() + activeDock.getLayoutParams().width) >= screenWidth) {
                activeDock.setTranslationX(screenWidth - activeDock.getLayoutParams().width);
            } else if ((int) activeDock.getTranslationX() < 0) {
                activeDock.setTranslationX(0);
            }

            // Raised too far: an offset of 2250 with a 2340 max and a 144 px dock exceeds 2196, so
            // it becomes −2196. A positive translation, below the bottom edge, resets to 0.
            if ((-(int) activeDock.getTranslationY()) >= (dockHeightSeekBar.getMax() - activeDock.getLayoutParams().height)) {
                activeDock.setTranslationY(-(dockHeightSeekBar.getMax() - activeDock.getLayoutParams().height));
            } else if ((int) activeDock.getTranslationY() > 0) {
                activeDock.setTranslationY(0);
            }

            activeDock.invalidate();
            yPositionSeekBar.setProgress(Math.abs((int) activeDock.getTranslationY()));
            xPositionSeekBar.setProgress((int) activeDock.getTranslationX());
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets up edge-to-edge drawing, measures the display and wires every control. It then resets
     * trial allowances by how long ago the app was installed or updated. Finally it either applies
     * the temp image as a live wallpaper or shows the cropper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wall_setup_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw behind transparent system bars
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // From API 23 the layout extends under the navigation bar; earlier versions fall back
            // to full-screen flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);

        }

        OnApplyWindowInsetsListener onApplyWindowInsetsListener = new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // 7 = system bars (status, navigation and caption bars)
                Insets statusBarInsets = insets.getInsets(7);
                // Only the top inset is kept. The listener removes itself after the first
                // dispatch, so statusBarHeight is set once.
                statusBarHeight = statusBarInsets.top;
                ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), null);
                return insets;
            }
        };
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), onApplyWindowInsetsListener);

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, matching the edge-to-edge window and the
        // size of the rendered frames.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        launcherIconSize = mgr.getLauncherLargeIconSize();

        // Hardware layers let the alpha and translation animations of these menus run without
        // redrawing their contents.
        findViewById(R.id.main_customization_menu_left).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        findViewById(R.id.wall_customization_menu_right).setLayerType(View.LAYER_TYPE_HARDWARE, null);

        overlayPaint.setColor(Color.TRANSPARENT);

        findViewById(R.id.wallOverlayColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay view toggles every menu. On reopening, pendingMenu decides
                // which right-hand menu comes back with the main menu.
                if (menuOpen) {
                    hideMainMenu();
                    hideWallMenu();
                    hideDockMenu();
                    menuOpen = false;
                } else {
                    showMainMenu();
                    if (pendingMenu == 1) {
                        showDockMenu();
                    } else if (pendingMenu == 2) {
                        showWallMenu();
                    }
                    menuOpen = true;
                }
            }
        });

        findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.findViewById(R.id.mainActivityContainer).setVisibility(View.VISIBLE);
                WallSetupActivity03.this.finish();
            }
        });

        findViewById(R.id.wall_style_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                showWallMenu();
            }
        });

        wallBlurSeekBar = ((SeekBar) findViewById(R.id.wallpaper_blur_seekBar));

        // While the wall blur slider is held, every other child of the wall menu is hidden and the
        // card turns transparent, leaving the preview in view. Releasing shows only the children
        // that were set INVISIBLE.
        wallBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((CardView) findViewById(R.id.wall_customization_menu_right))
                        .setCardBackgroundColor(ContextCompat.getColor(WallSetupActivity03.this, R.color.styler_menu_clr));
                LinearLayout menuContainer = (LinearLayout) findViewById(R.id.wall_customizer_menu_container);
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View child = menuContainer.getChildAt(i);
                    if (child.getVisibility() == View.INVISIBLE) {
                        child.setVisibility(View.VISIBLE);
                    }
                }
                WallSetupActivity03.this.showMainMenu();
                Runtime.getRuntime().gc();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                View parent = (View) seekBar.getParent();
                ((CardView) findViewById(R.id.wall_customization_menu_right)).setCardBackgroundColor(Color.TRANSPARENT);
                LinearLayout menuContainer = (LinearLayout) findViewById(R.id.wall_customizer_menu_container);
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View child = menuContainer.getChildAt(i);
                    if (child != parent) {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
                WallSetupActivity03.this.hideMainMenu();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                try {
                    wallBlur = progress;
                    refreshPreview();
                } catch (Exception ignored) {
                }
            }
        });

        findViewById(R.id.set_wall_overlay_color_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users who are not pro are blocked once "ovly_clr" reaches 0 or less. This
                // handler does not decrement the allowance.
                if (!isPro()) {
                    if (appman.prefs.getInt("ovly_clr", 1) <= 0) {
                        showProFeatureDialog("ovly_clr");
                        return;
                    }
                }

                ColorPickerDialog.Builder colorPickerDialog = new ColorPickerDialog.Builder(WallSetupActivity03.this);
                colorPickerDialog.getColorPickerView().setInitialColor(
                        ((ColorDrawable) findViewById(R.id.wallOverlayColor).getBackground()).getColor());
                colorPickerDialog.setCancelable(true);
                colorPickerDialog.setTitle("Wallpaper Overlay Color");
                ColorPickerView pickerView = colorPickerDialog.getColorPickerView();
                if (pickerView != null) {
                    // Gives the picker a preference name, under which the colour picker library
                    // keeps its selection.
                    pickerView.setPreferenceName("MyColorPickerDialog_wall_ovl");
                }
                colorPickerDialog.setPositiveButton("Set", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        // The chosen colour includes the alpha from the slide bar; alpha 0 leaves
                        // the wallpaper untinted.
                        overlayPaint.setColor(envelope.getColor());
                        refreshPreview();
                    }
                });
                colorPickerDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                colorPickerDialog.attachAlphaSlideBar(true);
                colorPickerDialog.attachBrightnessSlideBar(true);
                colorPickerDialog.setBottomSpace(12);
                colorPickerDialog.show();
            }
        });

        findViewById(R.id.dock_style_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDockMenu();
                appman.vibrate(60);
                dockContainer.setVisibility(View.VISIBLE);
                // The first tap creates an automatic dock at statusBarHeight above the bottom.
                // After 1200 ms the wall blur bar is nudged up and back, which fires its listener
                // twice, and then a refresh runs.
                if (activeDock != null) {
                    refreshPreview();
                } else {
                    addDock(WallSetupActivity03.this, true);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wallBlurSeekBar.incrementProgressBy(1);
                            wallBlurSeekBar.incrementProgressBy(-1);
                            refreshPreview();
                            handler.removeCallbacks(this);
                        }
                    }, 1200);
                }
            }
        });

        // These fields are bound here in onCreate; the dock code that uses them runs only from
        // later clicks.
        dockContainer = (RelativeLayout) findViewById(R.id.dockContainer);
        dockBlurSeekBar = (SeekBar) findViewById(R.id.dock_blur_seekBar);
        dockHeightSeekBar = (SeekBar) findViewById(R.id.dock_height_seekBar);
        dockWidthSeekBar = (SeekBar) findViewById(R.id.dock_width_seekBar);
        tlCornerSeekBar = (SeekBar) findViewById(R.id.dock_tl_corner_seekBar);
        trCornerSeekBar = (SeekBar) findViewById(R.id.dock_tr_corner_seekBar);
        brCornerSeekBar = (SeekBar) findViewById(R.id.dock_br_corner_seekBar);
        blCornerSeekBar = (SeekBar) findViewById(R.id.dock_bl_corner_seekBar);
        yPositionSeekBar = (SeekBar) findViewById(R.id.dock_y_position_seekBar);
        xPositionSeekBar = (SeekBar) findViewById(R.id.dock_x_position_seekBar);
        equalCornersCheckBox = (CheckBox) findViewById(R.id.dock_equal_corners);

        // Toggles the size box. Opening it closes any other open box, and tapping the same button
        // again collapses it and clears the highlight. The blur and corner buttons work the same
        // way.
        findViewById(R.id.set_dock_size_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout box = (LinearLayout) findViewById(R.id.dock_customz_size_box);
                if (openedLayout != null) {
                    if (openedLayout == box) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        openedLayout.setVisibility(View.GONE);
                        openedLayout = null;
                        resetButtonAlphas();
                        return;
                    } else {
                        openedLayout.setVisibility(View.GONE);
                    }
                }
                openedLayout = box;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                openedLayout.setVisibility(View.VISIBLE);
                highlightSelectedButton(v);

            }
        });

        findViewById(R.id.set_dock_position_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout box = (LinearLayout) findViewById(R.id.dock_customz_position_box);
                if (openedLayout != null && openedLayout == box) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    openedLayout.setVisibility(View.GONE);
                    openedLayout = null;
                    resetButtonAlphas();
                } else {
                    if (openedLayout != null) {
                        openedLayout.setVisibility(View.GONE);
                    }
                    openedLayout = box;
                    findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                    openedLayout.setVisibility(View.VISIBLE);
                    highlightSelectedButton(v);
                }

                // Each tap of the position button also advances the shared interstitial counter.
                if (appman.prefs.getInt("wllIAdCtr", 1) > 0) {
                    appman.prefs.edit().putInt("wllIAdCtr", 0).apply();
                } else {
                    showInterstitialAd();
                    appman.prefs.edit().putInt("wllIAdCtr", 1).apply();
                }
            }
        });

        findViewById(R.id.set_dock_blur_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout box = (LinearLayout) findViewById(R.id.dock_customz_blur_box);
                if (openedLayout != null) {
                    if (openedLayout == box) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        openedLayout.setVisibility(View.GONE);
                        openedLayout = null;
                        resetButtonAlphas();
                        return;
                    } else {
                        openedLayout.setVisibility(View.GONE);
                    }
                }
                openedLayout = box;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                openedLayout.setVisibility(View.VISIBLE);
                highlightSelectedButton(v);
            }
        });

        findViewById(R.id.set_dock_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                LinearLayout box = (LinearLayout) findViewById(R.id.dock_customz_corner_box);
                if (openedLayout != null) {
                    if (openedLayout == box) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        openedLayout.setVisibility(View.GONE);
                        openedLayout = null;
                        resetButtonAlphas();
                        return;
                    } else {
                        openedLayout.setVisibility(View.GONE);
                    }
                }
                openedLayout = box;
                findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                openedLayout.setVisibility(View.VISIBLE);

                highlightSelectedButton(v);
            }
        });

        // Lists every dock in the manage dialog. Each entry and its delete button are tagged with
        // the dock's index in docks at the time the dialog is built, and the shared listeners act
        // on that index.
        findViewById(R.id.add_new_dock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                AlertDialog.Builder builder = new AlertDialog.Builder(WallSetupActivity03.this, android.R.style.Theme_Dialog);
                final View alertView = LayoutInflater.from(WallSetupActivity03.this).inflate(R.layout.alert_manage_docks, null, false);
                builder.setView(alertView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.setDimAmount(0.7f);
                dialog.show();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                alertView.findViewById(R.id.addNewDock_btn).setOnClickListener(new AddNewDockListener(WallSetupActivity03.this, dialog));
                alertView.findViewById(R.id.importConfig_btn).setOnClickListener(new ImportConfigListener(WallSetupActivity03.this, dialog));
                alertView.findViewById(R.id.closeDialog_btn).setOnClickListener(new CloseDialogListener(WallSetupActivity03.this, dialog));

                LinearLayout docksListLayout = (LinearLayout) alertView.findViewById(R.id.docksListbox);

                DeleteDockListener deleteDockBtnLst = new DeleteDockListener(WallSetupActivity03.this, dialog);
                SelectDockListener selectDockLst = new SelectDockListener(WallSetupActivity03.this, dialog);

                for (int i = 0; i < docks.size(); i++) {
                    DockView dView = docks.get(i);
                    final View dockEntry = getLayoutInflater().inflate(R.layout.dock_item_layout01, null, false);

                    ViewGroup.MarginLayoutParams lpParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are converted from dp to pixels and truncated; at density 2.75, 5 dp
                    // becomes 13 px.
                    lpParams.bottomMargin = (int) (5 * getResources().getDisplayMetrics().density);
                    lpParams.leftMargin = (int) (5 * getResources().getDisplayMetrics().density);
                    lpParams.rightMargin = (int) (5 * getResources().getDisplayMetrics().density);
                    lpParams.topMargin = (int) (2 * getResources().getDisplayMetrics().density);

                    ((TextView) dockEntry.findViewById(R.id.dock_id_title)).setText("Dock " + i);
                    String dockValsString = "Size : " + dView.values.dockWidth + " x " + dView.values.dockHeight + "  |  "
                            + "X : " + dView.values.dockXPosition + ", Y : " + dView.values.dockYPosition + "  |  "
                            + "Blur : " + dView.values.dockBlur + "  |  "
                            + (dView.values.is_center_align ? "Center Align" : "Free Align") + "\nTap to select";
                    ((TextView) dockEntry.findViewById(R.id.dock_vals_descp)).setText(dockValsString);

                    // The swatch uses the same multiply/add tint as the dock itself.
                    LightingColorFilter viewBackColorFilter = new LightingColorFilter(dView.values.dockBackColor, dView.values.dockForeColor);
                    dockEntry.findViewById(R.id.dock_clr).getBackground().setColorFilter(viewBackColorFilter);

                    dockEntry.findViewById(R.id.deleteDock_btn).setOnClickListener(deleteDockBtnLst);
                    dockEntry.findViewById(R.id.deleteDock_btn).setTag(i);
                    dockEntry.setTag(i);
                    docksListLayout.addView(dockEntry, lpParams);
                    dockEntry.setOnClickListener(selectDockLst);

                }

                hideMainMenu();
                hideDockMenu();
                menuOpen = false;
            }
        });

        // Each button steps its seek bar by 1 px through the bar's listener, so the dock moves as
        // it would when dragged. clampDockToScreen is not called here; the bar's own range limits
        // the value.
        findViewById(R.id.increment_ypos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                yPositionSeekBar.incrementProgressBy(1);

            }
        });

        findViewById(R.id.decrement_ypos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                yPositionSeekBar.incrementProgressBy(-1);

            }
        });

        findViewById(R.id.increment_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                xPositionSeekBar.incrementProgressBy(1);

            }
        });

        findViewById(R.id.decrement_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(50);
                xPositionSeekBar.incrementProgressBy(-1);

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

        // A one-element array so the click listeners can replace the open expander while the local
        // stays effectively final. It starts at the top-left expander.
        final ExpandableLayout[] cornerExpanders
                = new ExpandableLayout[]{(ExpandableLayout) findViewById(R.id.top_left_corner_expander)};

        findViewById(R.id.set_dock_tl_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The previous expander collapses before the new one expands; tapping the open
                    // corner collapses and re-expands it.
                    cornerExpanders[0].setExpanded(false, true);
                    cornerExpanders[0] = (ExpandableLayout) findViewById(R.id.top_left_corner_expander);
                    cornerExpanders[0].setExpanded(true, true);
                    // Resets the slider to the stored radius, which goes through the corner
                    // listener and may copy it to all corners.
                    tlCornerSeekBar.setProgress(activeDock.values.dockLeftTopCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.set_dock_tr_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cornerExpanders[0].setExpanded(false, true);
                    cornerExpanders[0] = (ExpandableLayout) findViewById(R.id.top_right_corner_expander);
                    cornerExpanders[0].setExpanded(true, true);
                    trCornerSeekBar.setProgress(activeDock.values.dockRightTopCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.set_dock_br_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cornerExpanders[0].setExpanded(false, true);
                    cornerExpanders[0] = (ExpandableLayout) findViewById(R.id.bottom_right_corner_expander);
                    cornerExpanders[0].setExpanded(true, true);
                    brCornerSeekBar.setProgress(activeDock.values.dockRightBottomCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.set_dock_bl_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cornerExpanders[0].setExpanded(false, true);
                    cornerExpanders[0] = (ExpandableLayout) findViewById(R.id.bottom_left_corner_expander);
                    cornerExpanders[0].setExpanded(true, true);
                    blCornerSeekBar.setProgress(activeDock.values.dockLeftBottomCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closes any open dock box before showing the fore/back colour chooser.
        findViewById(R.id.set_dock_color_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                if (openedLayout != null) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    openedLayout.setVisibility(View.GONE);
                    openedLayout = null;
                    resetButtonAlphas();
                }

                View view = LayoutInflater.from(WallSetupActivity03.this).inflate(R.layout.color_type_select_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(WallSetupActivity03.this, android.R.style.Theme_Dialog);
                builder.setView(view);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.setDimAmount(0.7f);
                dialog.show();

                view.findViewById(R.id.dock_fore_clr_txt).setOnClickListener(
                        new ForeColorClickListener(WallSetupActivity03.this, dialog));

                view.findViewById(R.id.dock_back_clr_txt).setOnClickListener(
                        new BackColorClickListener(WallSetupActivity03.this, dialog));

            }
        });

        // Bound before any click can reach addDock or bindDockControls, which read it.
        centerAlignCheckBox = (CheckBox) findViewById(R.id.dock_center_align_chkbox);

        findViewById(R.id.set_wall_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);

                // Checks the "apWl" apply allowance (default 4) for users who are not pro, then
                // "sa_tm" (default 24) for users who are not premium, before opening the save
                // dialog in apply mode.
                if (appman.prefs.getInt("apWl", 4) <= 0 && (!isPro())) {
                    showProFeatureDialog("apWl");
                } else if (!MainActivity.instance.isPremium() && appman.prefs.getInt("sa_tm", 24) <= 0) {
                    showProFeatureDialog("sa_tm");
                } else {
                    showSaveDialog(0);
                }
            }
        });

        findViewById(R.id.save_wall_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);

                // Checks the "svWl" save allowance for users who are not premium, then "sa_tm" for
                // users who are not pro, before opening the save dialog in save mode.
                if ((appman.prefs.getInt("svWl", 2) <= 0) && (!MainActivity.instance.isPremium())) {
                    showProFeatureDialog("svWl");
                } else if ((!isPro()) && (appman.prefs.getInt("sa_tm", 24) <= 0)) {
                    showProFeatureDialog("sa_tm");
                } else {
                    showSaveDialog(1);
                }
            }

        });

        long ut = System.currentTimeMillis();
        long tm = 0;
        try {
            // lastUpdateTime covers both first install and later updates; if it cannot be read, tm
            // stays 0 and the elapsed time is counted from the epoch.
            tm = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
        } catch (Exception ignored) {
        }

        // 24 days since the last install or update
        if ((ut - tm) > 2073600000L) {
            // After the window, all four trial allowances are set to 0. Within it they are
            // refilled to 1, 2, 2 and 2 every time this screen is created.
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

        // Load wallpaper
        if (appman.liveWallMode) {
            appman.prefs.edit().putBoolean("apply_my_wallz", false).apply();
            appman.prefs.edit().putString("apply_my_wall_path", null).apply();
            wallBitmap = BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg");

            if ((DockWallService.service != null) && (DockWallService.engine != null)) {
                applyLiveWallpaper();
            } else {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Component name should be equal to wallpaper service class
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, DockWallService.class));
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", false);
                pendingAction = "set_lv_wall";
                resultLauncher.launch(intent, null);
            }
        } else {
            // Crop mode: inflate with a root attaches the cropper layout to wallStyleContainer and
            // returns that container, which findViewById then searches.
            final Bitmap pickedWall = BitmapFactory.decodeFile(getExternalFilesDir(null).getAbsolutePath() + "/Temp/temp_dock_wall.jpg");
            final View viewCrop = getLayoutInflater()
                    .inflate(R.layout.wall_cropper_box_lyt, (ViewGroup) findViewById(R.id.wallStyleContainer));

            final WallCropperView2 cropper = viewCrop.findViewById(R.id.wallCropper);
            cropper.setImageBitmap(pickedWall);

            final ImageView cropButton = viewCrop.findViewById(R.id.cropBtn);
            final ImageView cancelButton = viewCrop.findViewById(R.id.cancelBtn);

            // Button icons take the image's vibrant colour, falling back to translucent black.
            int wallVibrantColor = Palette.from(pickedWall).generate().getVibrantColor(0xAF000000);

            int backColor = 0x6FFFFFFF;
            ShapeDrawable ovalDrawable = new ShapeDrawable(new OvalShape());
            // Multiplying by white keeps each channel and adding white saturates it, so the shared
            // oval drawable is plain white.
            ovalDrawable.setColorFilter(new LightingColorFilter(backColor, backColor));
            cropButton.setBackground(ovalDrawable);
            cropButton.setImageTintList(ColorStateList.valueOf(wallVibrantColor));
            cancelButton.setBackground(ovalDrawable);
            cancelButton.setImageTintList(ColorStateList.valueOf(wallVibrantColor));

            cropButton.setOnClickListener(new CropClickListener(this, cropper, pickedWall));

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the cropper's image before the activity finishes.
                    cropper.setImageBitmap(null);
                    WallSetupActivity03.this.finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Shows MainActivity's content again, which applyLiveWallpaper hid.
        MainActivity.instance.findViewById(R.id.mainRootChildContainer).setVisibility(View.VISIBLE);
        super.onDestroy();
    }

    /**
     * Holds the thumbnail and name views of one saved-configuration row, plus the click listener
     * for that row. Being an inner class, it keeps a reference to the activity.
     */
    public class ConfigViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView configName;
        public View.OnClickListener clickListener;

        public ConfigViewHolder(View configInfo, View.OnClickListener lst) {
            super(configInfo);
            thumbImage = configInfo.findViewById(R.id.thumbImage);
            configName = configInfo.findViewById(R.id.configName);
            clickListener = lst;
        }
    }
}
