/*
 * Lets the user frame an image and place movable dock bars over it, each painted with a tinted,
 * blurred, rounded copy of the image beneath. Each dock view keeps its DockValuesModel as its tag,
 * and the shared seek bars, gesture detector and field dock act on the selected one; touching a
 * dock selects it and reloads the bars. Backgrounds are sampled from tempBmp, the frame scaled to
 * screen size. The container's drawing cache becomes the home wallpaper, a saved JPEG or a
 * preview, with the old wallpaper kept for restoring. Layouts can also be saved to files and
 * restored.
 */
package com.evvivex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import com.PinkiePie;
import com.google.android.gms.ads.AdView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import android.graphics.PixelFormat;
import android.view.ViewTreeObserver;
import java.io.IOException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.widget.EditText;

public class WallSetupActivity extends AppCompatActivity {

    /**
     * Parent of every dock view. Docks are aligned to its bottom, so a dock's vertical position is
     * stored as a negative translationY. It is emptied before a restore and on every configuration
     * change.
     */
    RelativeLayout dockContainer;
    /**
     * Shows the image being framed. Its image box rectangle, given as fractions of the image,
     * decides the crop in get_cropped_bmp, and its edges bound the region that captureDockBlurView
     * samples.
     */
    WallCropperView wallView = null;
    private static final float BITMAP_SCALE = 0.3f;
    /**
     * Image as loaded. Every crop starts again from it, so crops taken for docks and blurs shown
     * in wallView do not pile up on each other.
     */
    Bitmap origenalBmpImage = null;
    /**
     * tempBmp is the sampling source for dock backgrounds: the loaded image at first, then, once a
     * dock is added, the crop rescaled to realWidth by realHeight. tempDockBmp holds the most
     * recent dock background bitmap.
     */
    Bitmap tempBmp = null, tempDockBmp = null;
    /**
     * Result slot of captureDockBlurView; cleared at its start so any failure there returns null.
     */
    Drawable tempRoundedDockBlurDrawable = null;
    /**
     * Currently selected dock. The seek bar listeners, the gesture listener and the alignment and
     * color dialogs all read and write this dock and its DockValuesModel tag, so it must be
     * switched before the bars are loaded with another dock's values.
     */
    DockBarLayout dock;
    /**
     * When checked, moving any one corner bar writes the same radius into all four corners of the
     * selected dock's model.
     */
    CheckBox equalCornersCheckbox;
    /**
     * One set of bars serves every dock. Their progress is copied from the selected dock's model
     * when the selection changes, and each programmatic setProgress that changes a value fires the
     * listener just as a drag does.
     */
    SeekBar wallBlurBar, dockBlurBar, dockTLCornerBar, dockTRCornerBar, dockBRCornerBar, dockBLCornerBar,
            dockXPositionBar, dockYPositionBar, dockWidthBar, dockHeightBar;
    /**
     * The dock submenu box currently expanded (corner, blur, size or position), or null when none
     * is open; the toolbar buttons use it to toggle or swap boxes.
     */
    LinearLayout current_dock_submenu = null;
    /**
     * The alpha byte of these colors is zero; LightingColorFilter uses only the RGB channels, and
     * the dock color pickers strip alpha with the same mask. The defaults seed new dock models;
     * the other pair is overwritten with the selected dock's colors when the bars are loaded.
     */
    int default_dock_background_color = 0x00c2bec2, default_dock_foreground_color = 0x00444444,
            dock_background_color = 0x00c2bec2, dock_foreground_color = 0x00444444;
    /**
     * Height of the system navigation bar in pixels, read when navButtons is checked; 0 until
     * then.
     */
    int virtualNavigationHeight = 0;
    /**
     * When checked, lifts the dock container above the navigation bar; it is disabled and
     * unchecked in landscape.
     */
    CheckBox navButtons;
    boolean is_startupAD_loading = true;
    /**
     * Every dock shown, in creation order. The index in this list becomes the key suffix when the
     * layout is saved to a file, and preview mode is switched on and off through it.
     */
    List<RelativeLayout> activeDocks = new ArrayList<>();
    /**
     * Read from preferences in onCreate. When set, each capture first insets the dock container by
     * wallZoomPadding and removes the inset afterwards.
     */
    private boolean isWallZoomPatch = false;
    /**
     * Inset used while isWallZoomPatch is set: a padding of 60 gives the dock container margins of
     * 30 left, 60 top, 30 right and 60 bottom. Defaults to the status bar height from appman.
     */
    private int wallZoomPadding = 0;
    /**
     * Dock seek bar listeners share one shape: progress is stored into the selected dock's model
     * and its background rebuilt at once; starting a drag hides the surrounding menus so the dock
     * stays visible, and stopping brings them back. Exceptions are dropped, for example when a bar
     * fires before any dock exists and dock is still null.
     */
    private SeekBar.OnSeekBarChangeListener dockBlurSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // The blur radius goes straight into the model; captureDockBlurView passes it to blur,
        // where 0 means no blur.
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                ((DockValuesModel) dock.getTag()).dockBlur = val;
                dock.setBackground(captureDockBlurView(tempBmp, dock));
            } catch (Exception ignored) {
            }
        }

        // Menu scrolling is turned off so dragging the bar is not taken as a scroll. The box two
        // levels above the bar is passed so that it stays visible while the rest of the right menu
        // and the left menu are hidden.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent());
            hide_main_customization_menu();
        }

        // Undoes onStartTrackingTouch: scrolling comes back on and the hidden menu parts and the
        // left menu are shown again.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(true);
            showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent());
            show_main_customization_menu();
        }
    };
    /**
     * Height changes resize the selected dock directly through its layout params.
     */
    private SeekBar.OnSeekBarChangeListener dockHeightSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            // Values of 10 or less are ignored, so the dock never gets shorter than 11 px; the
            // model keeps its previous height in that case.
            if (val <= 10) {
                return;
            }
            try {
                // The layout params object is changed in place; dockHeight in the model follows it
                // so a saved layout keeps the same size.
                dock.getLayoutParams().height = val;
                ((DockValuesModel) dock.getTag()).dockHeight = val;
                dock.setBackground(captureDockBlurView(tempBmp, dock));
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScrollView.setEnableScrolling(true);
                showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent());
                // After a height drag the Y range is recomputed so the dock still fits: with a
                // height max of 2400 and a dock height of 200, the Y bar max becomes 2200.
                dockYPositionBar.setMax(dockHeightBar.getMax() - dock.getLayoutParams().height);
                // Pulls the dock back inside the screen if the new height pushed it out, then
                // resyncs both position bars.
                adjustDockTranslationY();
                show_main_customization_menu();
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Width changes mirror the height listener on the horizontal axis.
     */
    private SeekBar.OnSeekBarChangeListener dockWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            // Widths of 10 or less are ignored, keeping the dock at least 11 px wide.
            if (val <= 10) {
                return;
            }
            try {
                // A pixel width set here also replaces MATCH_PARENT on a newly created dock with a
                // fixed width.
                dock.getLayoutParams().width = val;
                ((DockValuesModel) dock.getTag()).dockWidth = val;
                dock.setBackground(captureDockBlurView(tempBmp, dock));

            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScrollView.setEnableScrolling(true);
                showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent());
                // The X range becomes the free space beside the dock: a width max of 1080 and a
                // dock width of 1010 give an X max of 70.
                dockXPositionBar.setMax(dockWidthBar.getMax() - dock.getLayoutParams().width);
                // adjustDockTranslationY clamps both X and Y translation, so a widened dock pushed
                // past the right edge is moved back.
                adjustDockTranslationY();
                show_main_customization_menu();
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Corner listeners write one radius, or all four when equal corners is checked; the dock
     * receives them through setCorners inside captureDockBlurView.
     */
    private SeekBar.OnSeekBarChangeListener dockTLCornerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                // With equal corners on, whichever corner bar moves sets every corner: dragging it
                // to 48 makes all four radii 48.
                if (equalCornersCheckbox.isChecked()) {
                    ((DockValuesModel) dock.getTag()).dockLeftTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightBottomCorner = val;
                    ((DockValuesModel) dock.getTag()).dockLeftBottomCorner = val;
                } else {
                    ((DockValuesModel) dock.getTag()).dockLeftTopCorner = val;
                }
                dock.setBackground(captureDockBlurView(tempBmp, dock));
            } catch (Exception ignored) {
            }
        }

        // Corner bars sit one level deeper than the other bars, so the view three levels up is
        // passed; its id is matched against the four corner buttons to choose which rows to hide.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(true);
            showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent().getParent());
            show_main_customization_menu();
        }
    };
    /**
     * Same as the top-left listener, but with equal corners off a change touches only the
     * top-right corner.
     */
    private SeekBar.OnSeekBarChangeListener dockTRCornerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                if (equalCornersCheckbox.isChecked()) {
                    ((DockValuesModel) dock.getTag()).dockLeftTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightBottomCorner = val;
                    ((DockValuesModel) dock.getTag()).dockLeftBottomCorner = val;
                } else {
                    ((DockValuesModel) dock.getTag()).dockRightTopCorner = val;
                }
                dock.setBackground(captureDockBlurView(tempBmp, dock));
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(true);
            showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent().getParent());
            show_main_customization_menu();
        }
    };
    /**
     * Same as the top-left listener, but with equal corners off a change touches only the
     * bottom-right corner.
     */
    private SeekBar.OnSeekBarChangeListener dockBRCornerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                if (equalCornersCheckbox.isChecked()) {
                    ((DockValuesModel) dock.getTag()).dockLeftTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightBottomCorner = val;
                    ((DockValuesModel) dock.getTag()).dockLeftBottomCorner = val;
                } else {
                    ((DockValuesModel) dock.getTag()).dockRightBottomCorner = val;
                }
                dock.setBackground(captureDockBlurView(tempBmp, dock));
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(true);
            showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent().getParent());
            show_main_customization_menu();
        }
    };
    /**
     * Same as the top-left listener, but with equal corners off a change touches only the
     * bottom-left corner.
     */
    private SeekBar.OnSeekBarChangeListener dockBLCornerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                if (equalCornersCheckbox.isChecked()) {
                    ((DockValuesModel) dock.getTag()).dockLeftTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightTopCorner = val;
                    ((DockValuesModel) dock.getTag()).dockRightBottomCorner = val;
                    ((DockValuesModel) dock.getTag()).dockLeftBottomCorner = val;
                } else {
                    ((DockValuesModel) dock.getTag()).dockLeftBottomCorner = val;
                }
                dock.setBackground(captureDockBlurView(tempBmp, dock));

            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(true);
            showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent().getParent());
            show_main_customization_menu();
        }
    };
    /**
     * X position is a translation from the dock's layout position; the X row is shown only for
     * free-aligned docks, whose left edge is the container's left edge.
     */
    private SeekBar.OnSeekBarChangeListener dockXPosSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                dock.setTranslationX(val);
                ((DockValuesModel) dock.getTag()).dockXPosition = val;
                dock.setBackground(captureDockBlurView(tempBmp, dock));

            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScrollView.setEnableScrolling(true);
                showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent());
                // Clamps the dock after the drag and writes the clamped values back into both
                // bars.
                adjustDockTranslationY();
                show_main_customization_menu();
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Y position counts upward from the bottom of the dock container.
     */
    private SeekBar.OnSeekBarChangeListener dockYPosSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                // The dock is bottom-aligned, so the value is negated: a progress of 40 gives
                // translationY -40, lifting the dock 40 px above the bottom edge.
                dock.setTranslationY(-val);
                ((DockValuesModel) dock.getTag()).dockYPosition = val;
                dock.setBackground(captureDockBlurView(tempBmp, dock));
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                dockScrollView.setEnableScrolling(true);
                showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent());
                adjustDockTranslationY();
                show_main_customization_menu();
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Countdown shared by every loadTimelyInteristrialAd call; a load is scheduled only when it
     * has reached 0, after which it is set to 6 again.
     */
    private int adTimeout = 0;
    boolean is_dockvalues_init = false;
    /**
     * Full display size including system bars, from getRealMetrics. tempBmp is scaled to this size
     * so on-screen positions map straight to its pixels.
     */
    int realHeight = 0;
    int realWidth = 0;
    /**
     * Reused for the tint pass in captureDockBlurView; its transfer mode and color filter are
     * replaced on every call.
     */
    private Paint paint = new Paint();
    /**
     * Holds the window manager that shows the preview overlay while a dock preview runs; null
     * otherwise.
     */
    WindowManager windowManager;
    GestureDetector mDockGestureDetector;
    /**
     * Which right-hand menu was shown last: 1 for the dock menu, 2 for the wall menu, -1 for none.
     * The overlay tap uses it to bring back the same menu.
     */
    int lastShownRightMenu = -1;
    /**
     * Scroll container of the dock menu; its scrolling is switched off while a bar is being
     * dragged.
     */
    CustomScrollView dockScrollView;
    /**
     * Overlay view of the running dock preview. Both close paths set it to null, and the timed
     * close returns early when it is already null, so a manual close is not repeated.
     */
    View wallDkPreView = null;
    /**
     * Copy of the home-screen wallpaper taken before a preview replaces it; the preview close
     * paths write it back.
     */
    Bitmap orignalWall = null;
    /**
     * True while the layout preview is applied. Quit, wall style, set and save then open the
     * close-preview dialog instead of acting.
     */
    private boolean isLayoutPreviewON = false;
    /**
     * Subfolder of the app's external files folder that holds saved dock layouts as <name>.dat
     * files.
     */
    private String CONFIG_DIR = "/Config/";
    /**
     * Drags the selected dock with the finger and starts a dock preview on double tap. It sees
     * only the events forwarded by each dock's touch listener, which also clamps the dock on
     * ACTION_UP.
     */
    private GestureDetector.OnGestureListener mDockGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Offset between the finger's raw screen position and the dock's translation at
        // touch-down.
        private float mMotionDownX, mMotionDownY;

        @Override
        public boolean onDown(MotionEvent e) {
            // Example: translationY -40 and a touch at raw Y 2000 store 2040; moving the finger to
            // 1900 later gives translationY 1900 - 2040 = -140, so the dock moves up the same 100
            // px as the finger.
            mMotionDownY = e.getRawY() - dock.getTranslationY();
            mMotionDownX = e.getRawX() - dock.getTranslationX();
            // Returning true on down is what lets the dock's touch listener keep receiving the
            // rest of the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Vertical movement is always followed; horizontal only when the model has free align,
            // so centered docks stay centered while dragged.
            dock.setTranslationY(e2.getRawY() - mMotionDownY);
            if (((DockValuesModel) dock.getTag()).is_free_align) {
                dock.setTranslationX(e2.getRawX() - mMotionDownX);
            }
            // The background is rebuilt on every scroll event so the blur follows the region now
            // under the dock; position is not clamped until the finger lifts.
            dock.setBackground(captureDockBlurView(tempBmp, dock));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        // Double tap opens the dock preview, first asking for the draw-over permission if it is
        // missing; before Android N it only shows a message.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!Settings.canDrawOverlays(WallSetupActivity.this)) {
                    showDrawPermissionDialog();
                } else {
                    final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                    pd.setCancelable(false);
                    pd.setMessage(" Previewing Docks");
                    pd.show();
                    // The 200 ms delay lets the progress dialog appear before the preview work
                    // runs on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            previewDockWallpaper(pd);
                        }
                    }, 200);
                }
            } else {
                Toast.makeText(WallSetupActivity.this, "Your device does not supports wallpaper preview!", Toast.LENGTH_LONG).show();
            }
            // The super result is returned; SimpleOnGestureListener's default for onDoubleTap is
            // false.
            return super.onDoubleTap(e);
        }
    };
    /**
     * Tells the shared result callback which request it is answering: "pick_image" for the gallery
     * and "overlay" for the draw-over settings screen. It is set just before each launch and set
     * to null once a result is handled.
     */
    private String requestingPermission = "";
    /**
     * Single launcher for both the image picker and the overlay permission screen; the callback
     * branches on requestingPermission.
     */
    private final ActivityResultLauncher<Intent> mIntentResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            // A picked image becomes tempBmp and, through Bitmap.createBitmap,
                            // origenalBmpImage, which wallView shows.
                            if (requestingPermission.equals("pick_image")) {

                                try {
                                    // If the picker is cancelled the result carries no data, this
                                    // call throws, and the catch below closes the activity with an
                                    // error toast.
                                    InputStream inputStream = getContentResolver().openInputStream(result.getData().getData());
                                    tempBmp = BitmapFactory.decodeStream(inputStream);
                                    if (inputStream != null)
                                        inputStream.close();
                                    origenalBmpImage = Bitmap.createBitmap(tempBmp);
                                    wallView.setImageBitmap(origenalBmpImage);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            show_main_customization_menu();
                                        }
                                    }, 600);
                                    // Only when appman reports internet, an initialized ads SDK
                                    // and a false dbf783hf3f8er83445hsz2(), a PinkiePie.DianePie()
                                    // call is scheduled 5 s later and is_startupAD_loading is
                                    // cleared.
                                    if (appman.getInternetStatus() && appman.adsSdkInited && !appman.dbf783hf3f8er83445hsz2())
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                PinkiePie.DianePie();
                                                is_startupAD_loading = false;
                                            }
                                        }, 5000);
                                    System.gc();

                                } catch (Exception e) {
                                    // Any failure to open or decode the image ends the screen,
                                    // since there is nothing to edit.
                                    Toast.makeText(WallSetupActivity.this, "Error - could not open image from gallery", Toast.LENGTH_LONG).show();
                                    finish();
                                }


                            } else if (requestingPermission.equals("overlay")) {
                                // Back from the overlay settings screen: the dock preview starts
                                // only if the permission is now granted; otherwise nothing
                                // happens.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (Settings.canDrawOverlays(WallSetupActivity.this)) {
                                        final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                                        pd.setCancelable(false);
                                        pd.setMessage(" Previewing Docks");
                                        pd.show();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                previewDockWallpaper(pd);
                                            }
                                        }, 200);
                                    }
                                } else {
                                    Toast.makeText(WallSetupActivity.this, "Your device does not supports wallpaper preview!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Any other request tag reaches this error toast.
                                Toast.makeText(WallSetupActivity.this, "Error : 0xERR00005 ", Toast.LENGTH_SHORT).show();
                            }
                            requestingPermission = null;

                        }
                    });
    /**
     * Set from onConfigurationChanged; in landscape the navigation option is disabled and restored
     * layouts do not switch it on.
     */
    boolean is_landscape_mode = false;
    /**
     * Background color given back to the menu cards when a drag ends; during a drag they are made
     * transparent.
     */
    private int menuCardColor = 0xc15a5959;
    /**
     * Banner view, or null. It is destroyed and its container hidden before a set, save or
     * preview, and the container is made visible again when those finish.
     */
    private AdView mainAd = null;
    /**
     * Time the last rewarded video was shown, in epoch milliseconds; 0 until one has been shown.
     */
    private long lastShownTime = 0;

    
    /**
     * Opens the default home app so the dock preview is seen on the real home screen. The home
     * activity is resolved for ACTION_MAIN with CATEGORY_HOME and its package is launched with a
     * plain ACTION_MAIN intent; any failure, such as no resolvable home activity, is ignored.
     */
    private void LaunchCurLauncher() {
		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			final ResolveInfo res = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			String selPkg = res.activityInfo.packageName;
			if (selPkg == null) return;
			Intent intent1 = new Intent(Intent.ACTION_MAIN);
			intent1.setPackage(selPkg);
			startActivity(intent1);
		} catch (Exception ee) {}
	}
    
    /**
     * Rebuilds the scene from a layout saved by saveDocksConfigsInFile: existing docks are
     * removed, wall blur, overlay color and the navigation option are applied, and one dock is
     * created per saved DockValuesModel. The map keys used here must stay in step with the ones
     * written there.
     */
    private void importConfigurationFromFile(String str) {
		String parentStr = null;
		// Without an external files folder no path can be built, and the final else reports it.
		try {parentStr = appman.ctx.getExternalFilesDir(null).getAbsolutePath();} catch(Exception ee) {parentStr = null;}
		if(parentStr != null) {
			boolean file_ok = false;
			// A name such as "home" becomes <external files>/Config/home.dat.
			String f = parentStr + CONFIG_DIR + str + ".dat";
			// A missing file only shows a toast; the current docks stay as they are.
			if (!new File(f).exists()) {
				Toast.makeText(WallSetupActivity.this, "Dock(s) Configuration not found, please try again...", Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap configMap = null;
			// try-with-resources closes the file stream even if reading fails; a read or cast
			// failure leaves configMap null.
			try (FileInputStream f_in = new FileInputStream(f)) {
				ObjectInputStream obj_in = new ObjectInputStream (f_in);
				Object obj = obj_in.readObject();
				obj_in.close();
				f_in.close();
				// A file holding anything other than a HashMap throws here and is reported as a
				// failed restore.
				configMap = (HashMap) obj;
				file_ok = true;
			} catch (Exception e) {
				file_ok = false;configMap = null;
				Toast.makeText(WallSetupActivity.this, "Unable to restore Dock(s) configuration...", Toast.LENGTH_SHORT).show();
			}
			if(configMap != null && file_ok) {
				// Docks are cleared only after the file has been read, so an unreadable file
				// leaves the current layout in place.
				dockContainer.removeAllViews();
				activeDocks.clear();dock = null;
				// These entries are read but not applied
				((Boolean) configMap.get("isLandscape")).booleanValue();
				boolean isNavButtonsOn = (boolean) configMap.get("isNavButtonsOn");
				((Boolean) configMap.get("isWallZoomPatch")).booleanValue();
				((Integer) configMap.get("wallZoomPadding")).intValue();
				
				int wallBlurValue = (int) configMap.get("wall_blur");
				int wallOvryColor = (int) configMap.get("wall_over_color");
				// setProgress fires the wall blur listener, which blurs tempBmp and shows the
				// result in wallView.
				wallBlurBar.setProgress(wallBlurValue);
				FrameLayout overlayLayout = findViewById(R.id.wallOverlayColor);
				overlayLayout.setBackgroundColor(wallOvryColor);
				
			    // The navigation option is only ever switched on here, and only in portrait;
			    // otherwise the current setting is left unchanged.
			    if(isNavButtonsOn == true && is_landscape_mode == false) navButtons.setChecked(true);
			    
				// Docks are stored under dockModel_0 up to dockModel_(count-1).
				int savedDockCount = (int) configMap.get("docks_count");
				for(int dd = 0; dd < savedDockCount; dd++) {
					DockValuesModel sv = (DockValuesModel) configMap.get("dockModel_" + dd);
					// Each restored dock becomes the selected one in turn, so the last one in the
					// file ends up selected.
					addDockFromValues(sv);
				}
			} else Toast.makeText(WallSetupActivity.this, "Unable to restore dock settings", Toast.LENGTH_SHORT).show();
		} else Toast.makeText(WallSetupActivity.this, "Unable to find dock(s) configurations..", Toast.LENGTH_SHORT).show();
	}
    
    /**
     * Creates a dock view from a saved model and makes it the selected dock: size and position
     * come from the model, the model object itself becomes the tag, the shared bars are loaded
     * from it and its background is built after the first layout. Any failure drops the dock
     * silently.
     */
    private void addDockFromValues(DockValuesModel sv) {
    	try {
			DockBarLayout newDock = new DockBarLayout(this);
			// Width and height are exact pixel values from the model, unlike new docks, which
			// start MATCH_PARENT wide.
			final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(sv.dockWidth, sv.dockHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			// Centered docks keep the CENTER_HORIZONTAL rule and translationX 0; free docks lose
			// the rule and are placed by translationX from the left edge.
			if(sv.is_free_align == false) param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			dockContainer.addView(newDock, param);
			// Y is stored as a distance above the bottom, so it is applied negated.
			newDock.setTranslationY(- sv.dockYPosition);
			if(sv.is_free_align == true) {
				newDock.setTranslationX(sv.dockXPosition);
				((RelativeLayout.LayoutParams) newDock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				newDock.setTranslationX(0);
				((RelativeLayout.LayoutParams) newDock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			}
			newDock.setGravity(Gravity.CENTER);
			// dock must point at the new view before the bars are loaded, because every bar
			// listener writes into dock's model.
			dock = newDock;
			dock.setTag(sv);
			activeDocks.add(dock);
			// Loading the bars fires their listeners, which write the same values back into this
			// model and rebuild the background.
			assignDockSeekbarsForSavedDock(dock);
			dock.invalidate();
			// ACTION_DOWN on a dock that is not selected makes it selected, brings it to the front
			// and loads its values into the bars; ACTION_UP clamps it back inside the screen. All
			// events go on to the gesture detector for dragging and double tap.
			dock.setOnTouchListener(new View.OnTouchListener() {
				@Override
				  public boolean onTouch(View v, MotionEvent ev) {
					
				    final int action = ev.getAction();
				    if (action == MotionEvent.ACTION_DOWN) {
						if(dock != v) {
							dock = (DockBarLayout) v;dock.bringToFront();
							assignDockSeekbars(dock);
						}
					}
					if (action == MotionEvent.ACTION_UP) {
						adjustDockTranslationY();
				    }
				    return mDockGestureDetector.onTouchEvent(ev);
				}
			});
			// tempBmp is rebuilt from the original for each new dock: cropped to wallView's
			// current frame, then scaled to the screen size.
			tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);
			// The background cannot be captured until the view has a position and size, so it
			// waits for the next layout pass.
			requestDockBlur(dock);
		} catch (Exception et) {}
    }
    
    /**
     * Rebuilds docks from shared preferences under keys "dock<index>_<field>" instead of a file,
     * defaulting to 230x80 px, 40 px above the bottom and centered. The wall blur and overlay
     * color come from the same preferences. An exception stops the loop and shows a toast, leaving
     * the docks built so far.
     */
    private void applyConfiguration() {
		try {
			dockContainer.removeAllViews();
			activeDocks.clear();
			dock = null;
			// Setting the wall blur bar runs its listener, which redraws wallView from tempBmp.
			int wallBlurValue = appman.sharedPreferences.getInt("wall_blur", 0);
			wallBlurBar.setProgress(wallBlurValue);
			int wallOvryColor = appman.sharedPreferences.getInt("wall_over_color", 0);
			FrameLayout overlayLayout = findViewById(R.id.wallOverlayColor);
			overlayLayout.setBackgroundColor(wallOvryColor);
		    // Number of stored docks; 0 builds nothing.
		    int dockCount = appman.sharedPreferences.getInt("saved_docks_nums", 0);
		    for(int x=0;x<dockCount;x++) {
		    	
			int dockWidth = appman.sharedPreferences.getInt("dock" + x + "_width", 230);
			int dockHeight = appman.sharedPreferences.getInt("dock" + x + "_height", 80);	
			
			// This single corner value is what reaches the model, as the constructor's corner
			// argument.
			int dockcorner = appman.sharedPreferences.getInt("dock" + x + "_corner", 0);
			
			int dockCornerTL = appman.sharedPreferences.getInt("dock" + x + "_TL_corner", 0);
			int dockCornerTR = appman.sharedPreferences.getInt("dock" + x + "_TR_corner", 0);
			int dockCornerBR = appman.sharedPreferences.getInt("dock" + x + "_BR_corner", 0);
			int dockCornerBL = appman.sharedPreferences.getInt("dock" + x + "_BL_corner", 0);
			
			int blur = appman.sharedPreferences.getInt("dock" + x + "_blur", 0);
			int dock_fore = appman.sharedPreferences.getInt("dock" + x + "_fore_color", default_dock_foreground_color);
			int dock_back = appman.sharedPreferences.getInt("dock" + x + "_back_color", default_dock_background_color);
			int posX = appman.sharedPreferences.getInt("dock" + x + "_positionX", 0);
			int posY = appman.sharedPreferences.getInt("dock" + x + "_positionY", 40);
			boolean is_free_align = appman.sharedPreferences.getBoolean("dock" + x + "_align", false);
			
			final DockBarLayout newDock = new DockBarLayout(this);
			final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(dockWidth, dockHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if(is_free_align == false) param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			dockContainer.addView(newDock, param);
			newDock.setTranslationY(-posY);
			if(is_free_align == true) {
			    newDock.setTranslationX(posX);
			    ((RelativeLayout.LayoutParams) newDock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				newDock.setTranslationX(0);
				((RelativeLayout.LayoutParams) newDock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			}
			newDock.setGravity(Gravity.CENTER);
			
			// A hint text is placed inside the dock; it is removed after 4 s or on the first
			// touch.
			final TextView note = new TextView(newDock.getContext());
			note.setText(" Touch and Move dock to position on screen ");
			note.setTextSize(14);
			note.setShadowLayer(10, 0, 0, -1157627904);
			note.setTextColor(-989855745);
			newDock.addView(note);
			ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) note.getLayoutParams();
			float density = getResources().getDisplayMetrics().density;
		    // 25 dp on each side, e.g. 75 px at a density of 3.
		    int margin = (int) (25*density);
			param2.setMargins(margin, 0, margin, 0);
			
			dock = newDock;
			// Constructor order is width, height, blur, corner, Y, X, foreground color, background
			// color, the same order setupDockSeekbars uses.
			DockValuesModel sv = new DockValuesModel(dockWidth, dockHeight, blur, dockcorner, posY, posX, dock_fore, dock_back);
			sv.is_free_align = is_free_align;
			dock.setTag(sv);
			activeDocks.add(dock);
			assignDockSeekbarsForSavedDock(dock);
			dock.invalidate();
			
			// Hide the hint after a few seconds
			note.postDelayed(new Runnable() {
					public void	run() {
						if(note != null) newDock.removeView(note);
						note.removeCallbacks(this);
					}
			},4000);
			
			dock.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						final int action = ev.getAction();
						if (action == MotionEvent.ACTION_DOWN) {
							if(dock != v) {
								dock = (DockBarLayout) v;dock.bringToFront();
								assignDockSeekbars(dock);
							}
							// The hint is removed from the dock now selected, which is the one
							// touched.
							if(note != null) dock.removeView(note);
						}
						if (action == MotionEvent.ACTION_UP) {
							adjustDockTranslationY();
						}
						return mDockGestureDetector.onTouchEvent(ev);
					}
			});
			tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);
			requestDockBlur(dock);
		}
		
		} catch (Exception ex) {
			// One failing dock aborts the rest of the loop.
			Toast.makeText(this, "oops!! could not apply saved configuration", Toast.LENGTH_LONG).show();
		}
	}
    
    /**
     * Loads a dock's model into the shared controls after it becomes the selected one. Each
     * setProgress that changes a bar fires its listener, which writes the value back into the same
     * model and rebuilds the background; a value beyond a bar's current max is clamped by SeekBar,
     * and the clamped value is what gets written. The X row is shown only for free-aligned docks.
     */
    private void assignDockSeekbars(DockBarLayout layout) {
		try {
			DockValuesModel dc = (DockValuesModel) layout.getTag();
			dockWidthBar.setProgress(dc.dockWidth);
			dockHeightBar.setProgress(dc.dockHeight);
			// Checking the box runs its listener, which copies the top-left radius to all four
			// corners when the model has equal corners.
			equalCornersCheckbox.setChecked(dc.is_equal_corners);
			dockTLCornerBar.setProgress(dc.dockLeftTopCorner);
			dockTRCornerBar.setProgress(dc.dockRightTopCorner);
			dockBRCornerBar.setProgress(dc.dockRightBottomCorner);
			dockBLCornerBar.setProgress(dc.dockLeftBottomCorner);
			dockBlurBar.setProgress(dc.dockBlur);
			dockYPositionBar.setProgress(dc.dockYPosition);
			dockXPositionBar.setProgress(dc.dockXPosition);
			// The color fields only mirror the model here; captureDockBlurView reads the colors
			// from the model itself.
			dock_foreground_color = dc.dockForeColor;
			dock_background_color = dc.dockBackColor;
			if(dc.is_free_align == true) findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
			else findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
		} catch (Exception ex) {}
	}
    
    /**
     * Same copying as assignDockSeekbars, called right after a dock has been rebuilt from saved
     * values.
     */
    private void assignDockSeekbarsForSavedDock(DockBarLayout layout) {
		try {
			DockValuesModel dc = (DockValuesModel) layout.getTag();
			dockWidthBar.setProgress(dc.dockWidth);
			dockHeightBar.setProgress(dc.dockHeight);
			equalCornersCheckbox.setChecked(dc.is_equal_corners);
			dockTLCornerBar.setProgress(dc.dockLeftTopCorner);
			dockTRCornerBar.setProgress(dc.dockRightTopCorner);
			dockBRCornerBar.setProgress(dc.dockRightBottomCorner);
			dockBLCornerBar.setProgress(dc.dockLeftBottomCorner);
			dockBlurBar.setProgress(dc.dockBlur);
			dockYPositionBar.setProgress(dc.dockYPosition);
			dockXPositionBar.setProgress(dc.dockXPosition);
			dock_foreground_color = dc.dockForeColor;
			dock_background_color = dc.dockBackColor;
			if(dc.is_free_align == true) findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
			else findViewById(R.id.dock_xpos_box).setVisibility(View.GONE);
		} catch (Exception ex) {}
	}
    
    /**
     * Moves this app's task back to the front after a preview; if that fails the user is asked to
     * reopen the app.
     */
    private void bringAppToFront() {
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.moveTaskToFront(getTaskId(), 0);
		} catch (Exception ex) {
			Toast.makeText(this, "Please open app manually", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * Hides the dock menu around the control being dragged so the dock underneath stays visible:
     * the card turns transparent, the toolbar, divider and navigation option are hidden, and other
     * rows of the open submenu are hidden. Size and position rows are hidden only if VISIBLE, so a
     * GONE row, such as the X row of a centered dock, stays GONE when the menu is restored.
     */
    private void hideAllViewsOfDockCustomMenuExcluding(View v) {
		CardView div = (CardView) findViewById(R.id.dock_customization_menu_right);
		div.setCardBackgroundColor(Color.TRANSPARENT);
		findViewById(R.id.dock_customizer_vert_container).setVisibility(View.INVISIBLE);
		findViewById(R.id.dock_customz_divider).setVisibility(View.INVISIBLE);
		int id = v.getId();
		// Dragging a corner bar hides the other three corner rows and the equal-corners row.
		if(id == R.id.set_dock_tl_corner_button) {
			findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id == R.id.set_dock_tr_corner_button) {
			findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id == R.id.set_dock_br_corner_button) {
			findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id == R.id.set_dock_bl_corner_button) {
			findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.set_dock_br_corner_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.INVISIBLE);
		} else if(id != R.id.dock_customz_corner_box && id != R.id.dock_customz_blur_box) {
			// Corner and blur boxes need nothing more hidden; width and height hide each other,
			// and Y and X position hide each other.
			if(id == R.id.dock_customz_width_box) {
				if(findViewById(R.id.dock_customz_height_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_customz_height_box) {
				if(findViewById(R.id.dock_customz_width_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_customz_width_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_customz_width_box) {
				if(findViewById(R.id.dock_customz_height_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_customz_height_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_y_poz_box) {
				if(findViewById(R.id.dock_xpos_box).getVisibility() == View.VISIBLE) findViewById(R.id.dock_xpos_box).setVisibility(View.INVISIBLE);
			} else if(id == R.id.dock_xpos_box && findViewById(R.id.dock_y_poz_box).getVisibility() == View.VISIBLE) {
				findViewById(R.id.dock_y_poz_box).setVisibility(View.INVISIBLE);
			}
		}
		findViewById(R.id.dock_navigation_support).setVisibility(View.INVISIBLE);
		findViewById(R.id.dock_navigation_text).setVisibility(View.INVISIBLE);
	}
	
    /**
     * Hides every row of the wall menu except v and makes the card transparent;
     * showAllViewsOfWallCustomMenu brings back only the INVISIBLE rows.
     */
    private void hideAllViewsOfWallCustomMenuExcluding(View v) {
		CardView div = (CardView) findViewById(R.id.wall_customization_menu_right);
		div.setCardBackgroundColor(Color.TRANSPARENT);
		LinearLayout ll = (LinearLayout) findViewById(R.id.wall_customizer_menu_container);
		for(int x = 0;x < ll.getChildCount();x++) {
			View view = ll.getChildAt(x);
			if(view == v) continue;
			view.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
     * Builds the background drawable for dock view v from the screen-sized bitmap: the part under
     * v is cut out, v is drawn on top, the result is tinted with the model's colors, blurred by
     * its radius and wrapped in a rounded drawable, and the model goes to the dock's setCorners.
     * Returns null on any failure; callers pass the result straight to setBackground.
     */
    private Drawable captureDockBlurView(Bitmap bitmap, View v) {
    	try {
    		// Clearing both fields first means an exception anywhere below returns null rather
    		// than another dock's drawable.
    		tempDockBmp = null;tempRoundedDockBlurDrawable = null;
			int yPosition = 0;int xPosition = 0;
			int height = 0;int width = 0;
			
			int[] location = new int[2];
			// Screen coordinates are used because bitmap is scaled to the full real screen size.
			v.getLocationOnScreen(location);
			
			// The old background is removed so v.draw below draws only the dock's contents, not
			// the previous blur.
			v.setBackground(null);
			
			// The vertical slice is cut at wallView's bottom: a dock at y 2300 that is 200 px
			// tall, with wallView ending at 2400, gives a slice 100 px high.
			if(location[1]  + v.getHeight() > wallView.getBottom()) {
				yPosition = location[1];
				height = wallView.getBottom() - location[1];
			} else if(location[1] < wallView.getTop()) {
				// A dock reaching above wallView's top starts the slice at 0 with only the part
				// below: a top at -50 and a height of 200 give 150.
				yPosition = 0;
				height = location[1] + v.getLayoutParams().height;
			} else {
				yPosition = location[1];
				height = v.getHeight();
			}
			
			// Horizontal clipping follows the same three cases against wallView's right and left
			// edges.
			if(location[0] + v.getWidth() > wallView.getRight()) {
				xPosition = location[0];
				width = wallView.getRight() - location[0];
			} else if(location[0] < wallView.getLeft()) {
				xPosition = 0;
				width = v.getLayoutParams().width + location[0];
			} else {
				xPosition = location[0];
				width = v.getWidth();
			}
			
			// Bitmap.createBitmap throws when the slice is empty or outside bitmap, for example a
			// dock wholly below wallView; the catch then makes this return null.
			tempDockBmp = Bitmap.createBitmap(bitmap, xPosition, yPosition, width, height);
			
			DockValuesModel dc = (DockValuesModel) v.getTag();
			
			Canvas canvas = new Canvas(tempDockBmp);
            // Draws the dock's child views, such as the hint text, into the slice before tinting.
            v.draw(canvas);
            // The slice is drawn onto itself through SRC_IN with a LightingColorFilter, which
            // multiplies each RGB channel by the background color and then adds the foreground
            // color, clamped to 255.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Worked example with the defaults: a red channel of 200 becomes 200 * 0xC2 / 255,
            // about 152, plus 0x44 (68), giving 220.
            LightingColorFilter colorFilter = new LightingColorFilter(dc.dockBackColor, dc.dockForeColor);
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(tempDockBmp, 0, 0, paint);
			
			//Render blur
			tempDockBmp = blur(WallSetupActivity.this, tempDockBmp, dc.dockBlur);
	        // Create drawable from bitmap
	        tempRoundedDockBlurDrawable = RoundedBitmapDrawableFactory.create(getResources(), tempDockBmp);

	        ((DockBarLayout) v).setCorners(dc);
		} catch (Exception ex) {}
		// When blur is on, the drawable wraps the reduced bitmap blur returns, so it is stretched
		// over the dock's bounds when drawn.
		return tempRoundedDockBlurDrawable;
    }
	
	/**
	 * Prepares an interstitial only when dbf783hf3f8er83445hsz2() is false, there is internet and
	 * the ads SDK is initialized; an uninitialized SDK is started and the call returns, so a later
	 * call does the work. Any banner is destroyed and its container hidden first.
	 */
	private void loadInterstitialAd() {
		if(appman.dbf783hf3f8er83445hsz2()) return;

		try {
			if(!appman.getInternetStatus()) return;

			if(appman.adsSdkInited == false) {
				appman.initializeAdsSdk();
				return;
			}

			if(mainAd != null) {
				mainAd.removeCallbacks(null);
				mainAd.destroy();mainAd = null;
				((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
				findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
			}
			new AdRequest.Builder().build();

			new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd ad) {
							ad.setFullScreenContentCallback(new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										super.onAdDismissedFullScreenContent();
										PinkiePie.DianePie();
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										super.onAdFailedToShowFullScreenContent(adError);
										PinkiePie.DianePie();
									}
								});
							PinkiePie.DianePie();
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							super.onAdFailedToLoad(loadAdError);
							PinkiePie.DianePie();
						}
					};
			PinkiePie.DianePie();
		} catch(Exception e) {}
	}
    /**
     * Shows the banner container and creates a banner view once; it returns early when a banner
     * exists, there is no internet, or the SDK is not initialized (which starts it). Closing or a
     * failed load destroys the banner and clears mainAd so a later call can make a new one.
     */
    void loadBannerAd()
    {
        if(appman.dbf783hf3f8er83445hsz2())
            return;
        if(findViewById(R.id.stylerAdContainer).getVisibility()== View.GONE||
                findViewById(R.id.stylerAdContainer).getVisibility()==View.INVISIBLE)
        {
            findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);
        }
        try {
            if(mainAd!=null) return;
            if(!appman.getInternetStatus())return;
            if(!appman.adsSdkInited)
            {
                appman.initializeAdsSdk();
                return;
            }
            mainAd = new AdView(WallSetupActivity.this);

            mainAd.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
            mainAd.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();

            ((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
            findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);

            PinkiePie.DianePie();
            mainAd.bringToFront();
            mainAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    if(mainAd!=null)
                    {
                        mainAd.destroy();
                        mainAd = null;
                        System.gc();
                    }

                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if(mainAd!=null)
                    {
                        mainAd.destroy();
                        mainAd = null;
                    }

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Loads a rewarded video after three checks: dbf783hf3f8er83445hsz2(), internet and a
     * cooldown. A progress dialog covers the wait and is dismissed by every load and show
     * callback.
     */
    private void loadRewardedAd() {

        if(appman.dbf783hf3f8er83445hsz2())
            return;
         if(!appman.getInternetStatus())
         {
             Toast.makeText(this,"Internet Connection Not Available, Try Later",Toast.LENGTH_LONG).show();
             return;
         }
         // Cooldown of 180000 ms (3 minutes) from the last shown video: 100 s after one, the
         // request is refused with a toast. lastShownTime 0 means no video yet, so no cooldown.
         if(lastShownTime!=0 && System.currentTimeMillis()-lastShownTime < 180000)
         {
             Toast.makeText(this,"Service Not Available, Please try after sometime...",Toast.LENGTH_SHORT).show();
             return;
         }
        // Initialization is started if needed but not waited for; the load below goes ahead either
        // way.
        if(!appman.adsSdkInited)
        {
            appman.initializeAdsSdk();
        }
        ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
        pd.setCancelable(false);
        pd.setMessage(" Loading Video...");
        pd.show();

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {

                ad.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if(pd!=null)
                            pd.dismiss();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if(pd!=null)
                            pd.dismiss();
                        Toast.makeText(WallSetupActivity.this,"Video is currently not available, please try later",Toast.LENGTH_LONG).show();
                      }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if(pd!=null)
                            pd.dismiss();
                        // The cooldown starts when the video actually appears, not when it loads.
                        lastShownTime = System.currentTimeMillis();
                    }
                });

                // The dialog is closed as soon as the ad loads, before it is shown.
                if(pd!=null)
                    pd.dismiss();
                showRewardedAd(ad);
                }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if(pd!=null)
                    pd.dismiss();
                Toast.makeText(WallSetupActivity.this,"Video is currently not available, please try later",Toast.LENGTH_LONG).show();
                }
            };

        RewardedAd.load(this, getResources().getString(R.string.rwd_ad0), adRequest, adLoadCallback);
    }
    /**
     * Shows a message for a null ad; otherwise prepares a reward handler that stores 1 under
     * "global_wall_blurr" and shows a trial-extended dialog. The stored value is 1 whatever amount
     * the reward carries, because c starts at 1. setImageAsWallpaper and saveImageInStorage
     * decrement this count.
     */
    private void showRewardedAd(RewardedAd rewardedAd)
    {
        if(rewardedAd!=null) {
            OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    int c =1;
                    int rewardAmount = rewardItem.getAmount();
                    if (rewardAmount == 1)
                        c=1;
                    appman.sharedPreferences.edit().putInt("global_wall_blurr", c).apply();
                    AlertDialog.Builder adb = new AlertDialog.Builder(WallSetupActivity.this)
                            .setTitle("Trial Extended")
                            .setMessage("Your trial version is now extended by one more free usage, you can now set or save image/wallpaper.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                              }
                            })
                             .setCancelable(true);

                    adb.create().show();
                }
            };
            PinkiePie.DianePie();
        }else
        {
            Toast.makeText(WallSetupActivity.this,"Video is not ready yet, please try later",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a configuration change by starting over: all docks are removed, the real screen size
     * is read again, tempBmp returns to the full original image and the menus are hidden. In
     * landscape the navigation option is unchecked; its listener then resets the container's
     * bottom margin and stops, inside its own try, at the null dock.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        try {

            dockContainer.removeAllViews();
            activeDocks.clear();
            dock = null;

            // Real metrics are read after the change, so width and height swap after a rotation.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

            realHeight = displayMetrics.heightPixels;
            realWidth = displayMetrics.widthPixels;

            // The crop is not applied here; it is taken again when a dock is next created.
            tempBmp = Bitmap.createBitmap(origenalBmpImage);
            wallView.setImageBitmap(origenalBmpImage);

            hide_dock_customization_menu(true);
            hide_wall_customization_menu();
            hide_wall_customization_menu();
            lastShownRightMenu = -1;

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                is_landscape_mode = true;
                navButtons.setEnabled(false);
                if(navButtons.isChecked()) navButtons.setChecked(false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                is_landscape_mode = false;
                navButtons.setEnabled(true);
            }
            // Re-enables the wall scrolling that the dock style button turned off, since no dock
            // is left.
            wallView.scrollEnabled = true;
            wallView.invalidate();
        } catch (Exception e) {
        }
        // super is called after the reset, even if the reset threw.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens a chooser for openable images; from KitKat on the MIME types are narrowed to JPEG and
     * PNG. The result arrives in mIntentResultLauncher's callback.
     */
    private void openImagesGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png"};
            galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // Must be set before the launch so the shared callback takes the image branch.
        requestingPermission = "pick_image";
        mIntentResultLauncher.launch(Intent.createChooser(galleryIntent, "Select Picture"));
    }



   /**
    * Saves the current layout as a serialized HashMap in <external files>/Config/<fileName>.dat
    * using the keys importConfigurationFromFile reads. An existing file of that name is never
    * overwritten; a toast asks for another name instead.
    */
   private void saveDocksConfigsInFile(String fileName)
   {
       String path_to_write=null;
       try {
          path_to_write = appman.ctx.getExternalFilesDir(null).getAbsolutePath();
       }catch (Exception k){}
       if(path_to_write!=null) {
           File f = new File(path_to_write + CONFIG_DIR);
           // Creates the Config folder on the first save.
           if (!f.exists())
               f.mkdirs();
           path_to_write = path_to_write + CONFIG_DIR + fileName+".dat";
           File f2 = new File(path_to_write);
           if (f2.exists()) {
               Toast.makeText(WallSetupActivity.this, "Configuration already exist, please provide different file name...", Toast.LENGTH_SHORT).show();
               return;
           }

           // DockValuesModel objects go into the map as they are, so they must be Serializable or
           // writeObject fails and the error toast shows.
           Map<String,Object>configMap = new HashMap<>();
           configMap.put("isLandscape",is_landscape_mode);
           configMap.put("isNavButtonsOn",navButtons.isChecked());
           configMap.put("isWallZoomPatch",isWallZoomPatch);
           configMap.put("wallZoomPadding",wallZoomPadding);
           configMap.put("wall_blur",wallBlurBar.getProgress());
           // The overlay color is read back from the overlay's ColorDrawable background.
           configMap.put("wall_over_color", ((ColorDrawable) findViewById(R.id.wallOverlayColor).getBackground()).getColor());
           // docks_count plus one dockModel_<index> entry per dock, in activeDocks order.
           configMap.put("docks_count", activeDocks.size());
           for (int i = 0; i < activeDocks.size(); i++) {
               DockValuesModel model = (DockValuesModel) activeDocks.get(i).getTag();
               configMap.put("dockModel_"+i,model);
           }
           try (FileOutputStream fileOut = new FileOutputStream(path_to_write)) {
               ObjectOutputStream out = new ObjectOutputStream(fileOut);
               out.writeObject(configMap);
               out.close();
               fileOut.close();
               Toast.makeText(WallSetupActivity.this,"Dock(s) configurations saved successfully..",Toast.LENGTH_SHORT).show();
           }catch (Exception e)
           {
               Toast.makeText(WallSetupActivity.this,"Unable to save dock(s) configurations.. ",Toast.LENGTH_LONG).show();
           }
       }
       else Toast.makeText(WallSetupActivity.this,"Unable to save dock(s) configurations..",Toast.LENGTH_SHORT).show();
   }

    /**
     * Gives a freshly added dock its default model and sets the shared bars to match. It expects
     * dock to point at targetDock already, since the position maxima and every bar listener use
     * dock.
     */
    private void setupDockSeekbars(DockBarLayout targetDock)
    {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            realHeight = displayMetrics.heightPixels;
            realWidth = displayMetrics.widthPixels;

            // Initial model: full screen width, the dock's current height, blur three below the
            // bar max, corners realHeight / 50, 40 px above the bottom, X 0 and the default
            // colors. The setProgress calls below then overwrite most of these through the
            // listeners.
            DockValuesModel model = new DockValuesModel(realWidth, targetDock.getLayoutParams().height,
                    (dockBlurBar.getMax() - 3), realHeight / 50, 40, 0,
                    default_dock_foreground_color, default_dock_background_color);

            // The tag has to be set before any setProgress, because the listeners cast it to
            // DockValuesModel.
            targetDock.setTag(model);
            // A bar set to the value it holds calls no listener, and setMax calls it with the old
            // value, so each bar starts from 0 and every new dock takes the values set below.
            for (SeekBar bar : new SeekBar[]{dockHeightBar, dockWidthBar, dockBlurBar, dockTLCornerBar, dockTRCornerBar,
                    dockBRCornerBar, dockBLCornerBar, dockYPositionBar, dockXPositionBar}) bar.setProgress(0);
            dockHeightBar.setMax(displayMetrics.heightPixels);
            dockWidthBar.setMax(displayMetrics.widthPixels);

            equalCornersCheckbox.setChecked(model.is_equal_corners);

            // A corner radius can be at most half the shorter screen side: 1080x2400 gives 540.
            dockTLCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));
            dockTRCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));
            dockBRCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));
            dockBLCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));


            dockYPositionBar.setMax(displayMetrics.heightPixels - dock.getLayoutParams().height);
            // A new dock is still MATCH_PARENT wide here, so its layout width is -1 and the X max
            // comes out one more than the screen width until a width drag ends and recomputes it.
            dockXPositionBar.setMax(displayMetrics.widthPixels - dock.getLayoutParams().width);

            // 80sdp in pixels, the same height the dock was created with.
            int dp_80 = getResources().getDimensionPixelSize(R.dimen._80sdp);

            // Because the bar was reset to 0, this fires the height listener and stores the height
            // in the model.
            dockHeightBar.setProgress(dp_80);
            // Width starts 70 px narrower than the screen, e.g. 1010 on a 1080 px screen; the
            // listener replaces MATCH_PARENT with this value.
            dockWidthBar.setProgress(model.dockWidth - 70);
            dockBlurBar.setProgress(dockBlurBar.getMax() - 3);
            // All four corners start at a third of the top-left max, e.g. 540 / 3 = 180, replacing
            // the realHeight / 50 from the constructor.
            dockTLCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            dockTRCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            dockBRCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            dockBLCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            // Places the dock 40 px above the bottom through the Y listener.
            dockYPositionBar.setProgress(40);
            dockXPositionBar.setProgress(0);
        }catch(Exception e){}
    }

    /**
     * Reverses hideAllViewsOfDockCustomMenuExcluding for the row it was given: card color,
     * toolbar, divider and navigation option come back, and hidden size or position rows are shown
     * only if INVISIBLE, so a row that was GONE before the drag stays GONE.
     */
    private void showAllViewsOfDockCustomMenu(View view) {
        ((CardView) findViewById(R.id.dock_customization_menu_right)).setCardBackgroundColor(menuCardColor);
        findViewById(R.id.dock_customizer_vert_container).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);

        if (view.getId() == R.id.set_dock_tl_corner_button) {
            findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.set_dock_tr_corner_button) {
            findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.set_dock_br_corner_button) {
            findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_bl_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.set_dock_bl_corner_button) {
            findViewById(R.id.set_dock_tl_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_tr_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.set_dock_br_corner_button).setVisibility(View.VISIBLE);
            findViewById(R.id.equalCornerCheckboxLayout).setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.dock_customz_corner_box) {

        } else if (view.getId() == R.id.dock_customz_blur_box) {

        } else if (view.getId() == R.id.dock_customz_width_box) {
            if (findViewById(R.id.dock_customz_height_box).getVisibility() == View.INVISIBLE)
                findViewById(R.id.dock_customz_height_box).setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.dock_customz_height_box) {
            if (findViewById(R.id.dock_customz_width_box).getVisibility() == View.INVISIBLE)
                findViewById(R.id.dock_customz_width_box).setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.dock_y_poz_box) {
            if (findViewById(R.id.dock_xpos_box).getVisibility() == View.INVISIBLE)
                findViewById(R.id.dock_xpos_box).setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.dock_xpos_box) {
            if (findViewById(R.id.dock_y_poz_box).getVisibility() == View.INVISIBLE)
                findViewById(R.id.dock_y_poz_box).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.dock_navigation_support).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_navigation_text).setVisibility(View.VISIBLE);
    }


    /**
     * Brings back the wall menu card color and every row left INVISIBLE by
     * hideAllViewsOfWallCustomMenuExcluding.
     */
    private void showAllViewsOfWallCustomMenu() {
        ((CardView) findViewById(R.id.wall_customization_menu_right)).setCardBackgroundColor(menuCardColor);
        LinearLayout wallCustomizeMenu = findViewById(R.id.wall_customizer_menu_container);

        for (int i = 0; i < wallCustomizeMenu.getChildCount(); i++) {
            View child = wallCustomizeMenu.getChildAt(i);
            if (child.getVisibility() == View.INVISIBLE)
                child.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clamps the selected dock inside the screen on both axes, rebuilds its background at the
     * final place and writes the clamped translation back into the position bars, whose listeners
     * store it in the model.
     */
    void adjustDockTranslationY() {
        try {
            int dockX = (int) dock.getTranslationX();
            // The X range is 0 to width max minus dock width: with 1080 and 1010, a translation of
            // 90 is pulled back to 70 and -15 becomes 0.
            if (dockX >= dockWidthBar.getMax() - dock.getLayoutParams().width) {
                dock.setTranslationX(dockWidthBar.getMax() - dock.getLayoutParams().width);
            } else if (dockX < 0) {
                dock.setTranslationX(0);
            }

            // Y translation is negative (upwards), so the offset is measured as its negation
            int dockY = -(int) dock.getTranslationY();
            // The Y offset range is 0 to height max minus dock height: with 2400 and 200, an
            // offset of 2300 is set back to 2200, i.e. translationY -2200.
            if (dockY >= dockHeightBar.getMax() - dock.getLayoutParams().height) {
                dock.setTranslationY(-(dockHeightBar.getMax() - dock.getLayoutParams().height));
            } else if (dockY < 0) {
                dock.setTranslationY(0);
            }

            dock.invalidate();

            // The background is rebuilt after clamping so the sampled region matches where the
            // dock ends up.
            dock.setBackground(captureDockBlurView(tempBmp, dock));
            // Bar values are set last so the model receives the clamped values.
            dockYPositionBar.setProgress(-(int) dock.getTranslationY());
            dockXPositionBar.setProgress((int) dock.getTranslationX());

        } catch (Exception e) {
        }
    }

    /**
     * Stores false under config_saved in shared preferences.
     */
    void clearSavedConfiguration()
    {
        appman.sharedPreferences.edit().putBoolean("config_saved",false).apply();
    }

    /**
     * Schedules loadInterstitialAd on the first call and then on every seventh call: adTimeout is
     * set to 6 after scheduling and drops by one per later call, so calls 2 to 7 only count down.
     * earliestAdLoadTime is the delay in milliseconds.
     */
    void loadTimelyInteristrialAd(String from_str_callable, int earliestAdLoadTime, int withinTimeFrame)
    {
        if(appman.dbf783hf3f8er83445hsz2())
            return;

        if(adTimeout <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAd();
                }
            }, earliestAdLoadTime);
            adTimeout=6;
        }else adTimeout--;
    }


    /**
     * Blurs a reduced copy of sentBitmap with ScriptIntrinsicBlur and returns that reduced copy,
     * so callers get a bitmap 30% of the original size per side. A radius of 0 or less returns
     * sentBitmap itself; any failure returns null.
     */
    public Bitmap blur(Context context, Bitmap sentBitmap, int radius) {
        if (radius <= 0) return sentBitmap;
        try{
        // Scaling to 30% per side leaves 9% of the pixels: 1000x200 becomes 300x60. filter false
        // skips smoothing in the downscale.
        Bitmap tempBmp = Bitmap.createScaledBitmap(sentBitmap,
                Math.round(sentBitmap.getWidth() * 0.3f), Math.round(sentBitmap.getHeight() * 0.3f), false);

        // A second bitmap of the same size serves as the output allocation.
        Bitmap bitmap = Bitmap.createBitmap(tempBmp);
        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation input = Allocation.createFromBitmap(rs, tempBmp);
        final Allocation output = Allocation.createFromBitmap(rs, bitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values throw and are
        // caught below.
        blurScript.setRadius(radius);/* radius >= 0.0f && radius <= 25.0f */
        blurScript.setInput(input);
        blurScript.forEach(output);
        output.copyTo(bitmap);
        // The scaled input is recycled once the result is copied out; a RenderScript context is
        // created and destroyed on every call.
        tempBmp.recycle();
        rs.destroy();
        return bitmap;
    }catch (Exception e){}
        return null;
    }

    /**
     * Scales tempBitmap to exactly newWidth by newHeight with independent factors, so the aspect
     * ratio is not kept. Returns null on failure, e.g. a null bitmap from a failed crop.
     */
    public Bitmap getResizedBitmap(Bitmap tempBitmap, int newWidth, int newHeight) {
        try {
            int width = tempBitmap.getWidth();
            int height = tempBitmap.getHeight();
            // E.g. scaling 2000x3000 to 1080x2400 uses factors 0.54 and 0.8.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height, matrix, false);
            return resizedBitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Cuts in_bmp to the frame chosen in wallView. getImageBoxRect gives fractions of the image
     * size, which are multiplied by the bitmap's dimensions.
     */
    public Bitmap get_cropped_bmp(Bitmap in_bmp) {
        try {
            RectF rct = wallView.getImageBoxRect();
            // With a 4000 px wide image and left 0.25, right 0.75, the crop starts at x 1000 and
            // is 3000 - 1000 = 2000 px wide.
            int left = (int) (rct.left * in_bmp.getWidth());
            int top = (int) (rct.top * in_bmp.getHeight());
            Bitmap croppedBmp = Bitmap.createBitmap(in_bmp, left, top, (int) (rct.right * in_bmp.getWidth()) - left, (int) (rct.bottom * in_bmp.getHeight()) - top, null, false);
            return croppedBmp;
        } catch (Exception r) {
            // A null input or out-of-range rectangle returns null; getResizedBitmap then returns
            // null too, and dock captures end with null backgrounds.
            return null;
        }
    }
    /**
     * Ends the layout preview: writes the saved wallpaper back to the home screen, shows the
     * framed image and overlay again and takes the docks out of preview mode. If the restore
     * throws, isLayoutPreviewON stays true and a toast reports it; the progress dialog is closed
     * in every case.
     */
    void hideLayoutPreview(ProgressDialog pd) {
    try{
        WallpaperManager wm = WallpaperManager.getInstance(WallSetupActivity.this);
        // This puts back the wallpaper saved before preview. FLAG_SYSTEM targets the home screen
        // wallpaper only.
        wm.setBitmap(orignalWall, null, false, WallpaperManager.FLAG_SYSTEM);

        wallView.setVisibility(View.VISIBLE);
        findViewById(R.id.wallOverlayColor).setVisibility(View.VISIBLE);

        // Preview mode lives on each DockBarLayout; requestLayout makes each dock lay out again
        // with it switched off.
        for (View view : activeDocks) {
            DockBarLayout dock = (DockBarLayout) view;
            dock.is_Preview_mode = false;
            dock.requestLayout();
        }
        isLayoutPreviewON = false;
    }
    catch (Exception e)
    {
        Toast.makeText(WallSetupActivity.this,"Cannot close preview",Toast.LENGTH_LONG).show();
     }
    finally {
        if(pd!=null)
            pd.dismiss();
        findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);
    }
    // Pairs with the makeTransparent call in showLayoutPreview.
    MainActivity.getMainActivityInstance().makeOpaque();
    }

    /**
     * Leaving by back clears the bitmap references and destroys the banner, then finishes without
     * calling super.
     */
    @Override
    public void onBackPressed() {

        origenalBmpImage = null;
        tempBmp = null;
        tempDockBmp = null;
        tempRoundedDockBlurDrawable = null;
        if(mainAd!=null)
        {
            mainAd.removeCallbacks(null);
            mainAd.destroy();
        }
        mainAd = null;
        ((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
        finish();
    }

    /**
     * Hides the wall menu card; show_wall_customization_menu makes it visible again.
     */
    void hide_wall_customization_menu()
    {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.INVISIBLE);
    }
    void hide_dock_customization_menu(boolean isCallableFromBack)
    {
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.INVISIBLE);
    }
    void hide_main_customization_menu()
    {
        findViewById(R.id.main_customization_menu_left).setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up the edge-to-edge window, loads the image, sizes the shared bars to the screen and
     * wires every control. No dock is created here; the first appears when the dock style button
     * is pressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, the window is laid out without limits and the system bars are
        // transparent, so the content can reach the full real screen size that getRealMetrics
        // reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    |WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // The else pairs with this API 23 check: before M the full-screen flags are used, from
            // M on the stable layout with hidden navigation.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);

        }else{
            Toast.makeText(this,"Fullscreen Not Supported in this device",Toast.LENGTH_LONG).show();
        }
        setContentView(R.layout.wall_crop_activity);

        wallView = (WallCropperView) findViewById(R.id.wallcxxxx);

        // An extra of "1" edits the current wallpaper; any other value opens the gallery.
        if(getIntent().getStringExtra("current_wall").equals("1")) {
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallSetupActivity.this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                // The wallpaper must come back as a BitmapDrawable; otherwise the cast throws and
                // the screen closes with a toast.
                tempBmp = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                origenalBmpImage = Bitmap.createBitmap(tempBmp);

                wallView.setImageBitmap(origenalBmpImage);
                // The left menu appears 500 ms after the image is set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        show_main_customization_menu();

                    }
                }, 500);

            } catch (Exception e) {
                Toast.makeText(this,"Error - could not get current wallpaper",Toast.LENGTH_SHORT).show();
                finish();
            }
        }else{
            // The gallery result is handled later in mIntentResultLauncher's callback, after
            // onCreate has returned.
            openImagesGallery();
        }

        // Screen size is measured before any dock or bar needs it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
         realHeight = metrics.heightPixels;
         realWidth = metrics.widthPixels;

         isWallZoomPatch = appman.sharedPreferences.getBoolean("wall_zoom_patch",false);
        // The padding defaults to the status bar height when no value is stored.
        wallZoomPadding = appman.sharedPreferences.getInt("wall_zoom_padd", appman.getStatusHeight(this));


        findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(60);
                // Quitting during a layout preview asks to close the preview first, so the real
                // wallpaper is restored.
                if(isLayoutPreviewON){
                    showCloseLayoutPreviewDialog();
                    return;
                }

                finish();
            }
        });

        wallBlurBar = (SeekBar)findViewById(R.id.wallpaper_blur_seekBar);

        // Wall blur always starts from tempBmp, so moving the bar does not stack blurs. The result
        // only goes to wallView; tempBmp stays sharp and dock backgrounds are sampled from it
        // unblurred.
        wallBlurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                try {
                    wallView.setImageBitmap(blur(WallSetupActivity.this, tempBmp, i));

                }catch (Exception e){

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar's parent row stays visible while the rest of the wall menu is hidden.
                hideAllViewsOfWallCustomMenuExcluding((View) seekBar.getParent());

                hide_main_customization_menu();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                showAllViewsOfWallCustomMenu();
                show_main_customization_menu();


            }
        });
        dockScrollView = (CustomScrollView)findViewById(R.id.dockScroller);
        // each touch on the overlay toggles the menus between hidden and shown
        final boolean[] animating = {true};
        findViewById(R.id.wallOverlayColor).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // animating[0] true means the menus are showing, so this touch hides them; on the
                // next touch lastShownRightMenu decides which right menu returns. The flag sits in
                // an array because an anonymous class can only capture effectively final locals.
                if(animating[0]) {
                    hide_main_customization_menu();
                    hide_wall_customization_menu();
                    hide_dock_customization_menu(false);


                    animating[0] = false;
                }else{
                    show_main_customization_menu();

                    if(lastShownRightMenu==1)
                    show_dock_customization_menu();
                    else if(lastShownRightMenu==2) show_wall_customization_menu();


                    animating[0] = true;
                }

                // Returning false leaves the touch unconsumed, so views below can still handle it.
                return false;
            }
        });

        ((LinearLayout)findViewById(R.id.set_wall_overlay_color_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a color picker seeded with the current overlay color; Set applies the new
                // color and counts toward the next ad load.
                ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(WallSetupActivity.this);

                builder.getColorPickerView().setInitialColor(((ColorDrawable)findViewById(R.id.wallOverlayColor).getBackground()).getColor());
                builder.setCancelable(true)
                        .setTitle("Wallpaper Overlay Color")
                        .setPreferenceName("MyColorPickerDialog_wall_ovl")
                        .setPositiveButton("Set", new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(final ColorEnvelope colorEnvelope, boolean fromUser) {
                                ((FrameLayout)findViewById(R.id.wallOverlayColor)).setBackgroundColor(colorEnvelope.getColor());
                                loadTimelyInteristrialAd("colorbtn_ad_timeout",500,4);
                            }

                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true)
                        .setBottomSpace(12)
                        .show();

            }
        });


         dockBlurBar = (SeekBar) findViewById(R.id.dock_blur_seekBar);
         dockHeightBar = (SeekBar) findViewById(R.id.dock_height_seekBar);
         dockWidthBar = (SeekBar) findViewById(R.id.dock_width_seekBar);
         dockTLCornerBar = (SeekBar) findViewById(R.id.dock_tl_corner_seekBar);
         dockTRCornerBar = (SeekBar) findViewById(R.id.dock_tr_corner_seekBar);
         dockBRCornerBar = (SeekBar) findViewById(R.id.dock_br_corner_seekBar);
         dockBLCornerBar = (SeekBar) findViewById(R.id.dock_bl_corner_seekBar);

        dockYPositionBar = (SeekBar) findViewById(R.id.dock_y_position_seekBar);
        dockXPositionBar = (SeekBar) findViewById(R.id.dock_x_position_seekBar);

         // Initial maxima: size bars up to the screen size, corners up to half the shorter side,
         // positions up to the full screen.
         dockHeightBar.setMax(realHeight);
         dockWidthBar.setMax(realWidth);
         dockTLCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
         dockTRCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
         dockBRCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
         dockBLCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
        dockYPositionBar.setMax(realHeight);
        dockXPositionBar.setMax(realWidth);



        appman.sharedPreferences.edit().putInt("blurbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("cornerbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("sizebtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("posbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("colorbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("previewbtn_ad_timeout", 0).apply();

          dockContainer = (RelativeLayout) findViewById(R.id.dockContainer);

        // Listeners are attached after the maxima are set, so the setMax calls above trigger no
        // dock updates.
        dockBlurBar.setOnSeekBarChangeListener(dockBlurSeekListener);
        dockHeightBar.setOnSeekBarChangeListener(dockHeightSeekListener);
        dockWidthBar.setOnSeekBarChangeListener(dockWidthSeekListener);


        // Plus and minus buttons step a bar by 1 px; incrementProgressBy fires the bar's listener
        // but no tracking callbacks, so the menus stay visible.
        findViewById(R.id.increment_height_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockHeightBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_height_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockHeightBar.incrementProgressBy(-1);
            }
        });

        findViewById(R.id.increment_width_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockWidthBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_width_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockWidthBar.incrementProgressBy(-1);
            }
        });



        dockTLCornerBar.setOnSeekBarChangeListener(dockTLCornerSeekListener);
        dockTRCornerBar.setOnSeekBarChangeListener(dockTRCornerSeekListener);
        dockBRCornerBar.setOnSeekBarChangeListener(dockBRCornerSeekListener);
        dockBLCornerBar.setOnSeekBarChangeListener(dockBLCornerSeekListener);

        dockYPositionBar.setOnSeekBarChangeListener(dockYPosSeekListener);
        dockXPositionBar.setOnSeekBarChangeListener(dockXPosSeekListener);

        findViewById(R.id.increment_ypos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockYPositionBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_ypos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockYPositionBar.incrementProgressBy(-1);
            }
        });

        findViewById(R.id.increment_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockXPositionBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(50);
                dockXPositionBar.incrementProgressBy(-1);
            }
        });

        navButtons = (CheckBox) findViewById(R.id.dock_navigation_support);
        equalCornersCheckbox = (CheckBox) findViewById(R.id.dock_equal_corners);
        ((LinearLayout)findViewById(R.id.dock_style_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Pressing while the dock menu is already showing does nothing.
                    if(findViewById(R.id.dock_customization_menu_right).getVisibility()==View.VISIBLE) return;
                    appman.vibrate(60);

                    show_dock_customization_menu();
                    // wallView.scrollEnabled is cleared once docks are being edited;
                    // onConfigurationChanged sets it back.
                    wallView.scrollEnabled = false;

                    // Only the first press creates a dock; later presses just reopen the menu.
                    if (dockContainer.getChildCount() > 0) return;

                    final DockBarLayout myDock = new DockBarLayout(WallSetupActivity.this);

                    // The first dock fills the width, is 80sdp tall and sits at the bottom center;
                    // setupDockSeekbars then gives it a fixed width.
                    final RelativeLayout.LayoutParams settParam = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._80sdp));
                    settParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    settParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    dockContainer.addView(myDock, settParam);
                    myDock.setGravity(Gravity.CENTER);

                    final TextView tvNote = new TextView(myDock.getContext());
                    tvNote.setText(" Touch and Move dock to position on screen ");
                    tvNote.setTextSize(14);
                      tvNote.setShadowLayer(10,0,0,0xBB000000);
                    tvNote.setTextColor(0xC4FFFFFF);
                    myDock.addView(tvNote);
                    ViewGroup.MarginLayoutParams marg = (ViewGroup.MarginLayoutParams) tvNote.getLayoutParams();
                    marg.setMargins((int) (25 * getResources().getDisplayMetrics().density), 0, (int) (25 * getResources().getDisplayMetrics().density), 0);

                    // dock is set before setupDockSeekbars, which reads dock and fires listeners
                    // that write to it.
                    dock = myDock;
                    setupDockSeekbars(dock);
                    activeDocks.add(dock);

                    // The hint is removed after 4 s if a touch has not removed it already.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (tvNote != null)
                                    myDock.removeView(tvNote);
                            } catch (Exception e) {
                            }
                        }
                    }, 4000);

                    dock.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                    // Touching another dock makes it the selected one and loads
                                    // its values into the shared bars before the gesture detector
                                    // sees the event.
                                    if (dock != v) {
                                        dock = (DockBarLayout) v;
                                        dock.bringToFront();
                                        assignDockSeekbars(dock);
                                    }


                                    if (tvNote != null) dock.removeView(tvNote);

                                }
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    adjustDockTranslationY();
                                }

                                return mDockGestureDetector.onTouchEvent(event);

                        }
                    });

                    // tempBmp becomes the framed crop scaled to the screen, the source for dock
                    // backgrounds from here on.
                    tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);

                    requestDockBlur(dock);

                    // When dock_config_saverestore is 1, saved layouts are offered right after the
                    // first dock appears.
                    if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1) showRestoreConfigDialog2();

                    if(mainAd==null) PinkiePie.DianePie();

                    System.gc();

                }catch (Exception e){
                    // Any failure here, such as a missing image, closes the screen.
                    Toast.makeText(WallSetupActivity.this,"Image Error , Please retry...",Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });

        ((LinearLayout)findViewById(R.id.wall_style_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appman.vibrate(60);

                // During a layout preview the wall menu is blocked until the preview is closed.
                if(isLayoutPreviewON){
                    showCloseLayoutPreviewDialog();
                    return;
                }
                show_wall_customization_menu();

            }
        });

        ((LinearLayout)findViewById(R.id.set_wall_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appman.vibrate(60);

                if(isLayoutPreviewON){
                    showCloseLayoutPreviewDialog();
                    return;
                }

                // Unless dbf783hf3f8er83445hsz2() is true, an expired trial stops here with the
                // trial dialog.
                if(!appman.dbf783hf3f8er83445hsz2() && appman.isReallyExpired()){
                    showTrialEndDialog();
                    return;
                }

                if(mainAd != null) {
                    mainAd.removeCallbacks(null);
                    mainAd.destroy();
                    mainAd = null;
                    ((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
                    findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
                }

                // All menus are hidden while the wallpaper is produced; setImageAsWallpaper shows
                // the left menu again.
                hide_dock_customization_menu(false);
                hide_wall_customization_menu();
                hide_main_customization_menu();

                final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                pd.setCancelable(false);
                pd.setMessage(" Setting Wallpaper");
                pd.show();

                // With dock_config_saverestore set to 1, the user is first asked to name and save
                // the layout; mode 0 then leads on to setImageAsWallpaper.
                if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1) {
                    showSaveConfigDialog2(pd,0);
                } else {

                    // The short delay lets the progress dialog draw before the work starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            setImageAsWallpaper(pd);

                        }
                    }, 100);
                }

            }
        });

        ((LinearLayout)findViewById(R.id.save_wall_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appman.vibrate(60);

                if(isLayoutPreviewON){
                    showCloseLayoutPreviewDialog();
                    return;
                }

                if(!appman.dbf783hf3f8er83445hsz2() && appman.isReallyExpired()){
                    showTrialEndDialog();
                    return;
                }

                if(mainAd != null) {
                    mainAd.removeCallbacks(null);
                    mainAd.destroy();
                    mainAd = null;
                    ((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
                    findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
                }

                hide_dock_customization_menu(false);
                hide_wall_customization_menu();
                hide_main_customization_menu();

                final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                pd.setCancelable(false);
                pd.setMessage(" Saving Wallpaper");
                pd.show();

                // Same flow as setting the wallpaper, ending in saveImageInStorage through mode 1.
                if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1) {
                    showSaveConfigDialog2(pd,1);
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

        equalCornersCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Unchecking only clears the flag; the four corners keep the values they have.
                try {
                    if (b) {

                        ((DockValuesModel)dock.getTag()).is_equal_corners = true;
                        // Running the top-left listener with the dock's top-left radius re-applies it
                        // to all four corners once equal corners turns on.
                        dockTLCornerSeekListener.onProgressChanged(dockTLCornerBar, ((DockValuesModel)dock.getTag()).dockLeftTopCorner, false);

                    } else {
                        ((DockValuesModel)dock.getTag()).is_equal_corners = false;
                    }
                }catch (Exception e){
                }
            }
        });

        // Moves the dock container above the navigation bar when checked and back down when
        // unchecked; in both cases the selected dock returns to the bottom and its background is
        // rebuilt shortly after.
        navButtons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {
                if(navButtons.isChecked()) {

                    // The bar height is looked up by resource name in the android package; if it
                    // is not found, the previous value, initially 0, is used.
                    int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        virtualNavigationHeight = getResources().getDimensionPixelSize(resourceId);
                    }

                    ViewGroup.MarginLayoutParams marg = (ViewGroup.MarginLayoutParams) dockContainer.getLayoutParams();
                    marg.bottomMargin = virtualNavigationHeight;
                    dockContainer.requestLayout();
                    dockContainer.invalidate();
                    // Only the selected dock's translation is reset here.
                    dock.setTranslationY(0);
                    dock.invalidate();

                    // Both maxima shrink by the bar height, e.g. a Y max of 2200 with a 126 px bar
                    // becomes 2074. Unchecking resets them from realHeight, so repeated toggles do
                    // not keep shrinking them.
                    dockYPositionBar.setMax(dockYPositionBar.getMax() - virtualNavigationHeight);
                    dockHeightBar.setMax(dockHeightBar.getMax() - virtualNavigationHeight);

                    // Posted 5 ms later so the capture runs after this callback, once the layout
                    // change has been requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dock.setBackground(captureDockBlurView(tempBmp, dock));
                        }
                    }, 5);

                } else {

                    ViewGroup.MarginLayoutParams marg = (ViewGroup.MarginLayoutParams) dockContainer.getLayoutParams();
                    marg.bottomMargin = 0;
                    dockContainer.requestLayout();
                    dockContainer.invalidate();
                    dock.setTranslationY(0);
                    dock.invalidate();

                    dockHeightBar.setMax(realHeight);
                    dockYPositionBar.setMax(realHeight - dock.getLayoutParams().height);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dock.setBackground(captureDockBlurView(tempBmp, dock));
                        }
                    }, 5);

                }
                }catch (Exception e) {}

            }
        });


        ((LinearLayout)findViewById(R.id.set_dock_align_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    appman.vibrate(60);

                    // Any open submenu is closed first and the toolbar buttons return to full
                    // opacity.
                    if (current_dock_submenu != null) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    }


                    View v =
                            LayoutInflater.from(WallSetupActivity.this).inflate(R.layout.dock_align_choose_dialog, null);


                    final RadioGroup alignGrp = (RadioGroup) v.findViewById(R.id.dockAlignRadioGroup);
                    // The dialog starts with the dock's current alignment checked.
                    if (((DockValuesModel) dock.getTag()).is_free_align) alignGrp.check(R.id.align_free_move);
                    else alignGrp.check(R.id.align_center_hoz);


                    AlertDialog.Builder builded = new AlertDialog.Builder(WallSetupActivity.this);
                    builded.setView(v).setCancelable(true);

                    final AlertDialog alertDlg = builded.create();

                    alertDlg.show();

                    // Apply switches alignment on the selected dock and its model; a layout pass
                    // is requested because a layout rule changes, and the background is rebuilt 5
                    // ms later at the new place.
                    v.findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appman.vibrate(60);

                            if (alignGrp.getCheckedRadioButtonId() == R.id.align_free_move) {

                                // In free mode the dock is placed at the center through
                                // translation, using integer division. For example, width max 1080
                                // and dock width 600 give 540 - 300 = 240. The X bar, and so the model, follow it.
                                dock.setTranslationX(dockWidthBar.getMax() / 2 - dock.getLayoutParams().width / 2);
                                dockXPositionBar.setProgress((int) dock.getTranslationX());
                                ((RelativeLayout.LayoutParams) dock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                ((DockValuesModel) dock.getTag()).is_free_align = true;
                            } else {
                                // Centered docks use the CENTER_HORIZONTAL rule with no
                                // translation.
                                dock.setTranslationX(0);
                                ((RelativeLayout.LayoutParams) dock.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                ((DockValuesModel) dock.getTag()).is_free_align = false;
                            }
                            dock.requestLayout();
                            dock.invalidate();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dock.setBackground(captureDockBlurView(tempBmp, dock));
                                }
                            }, 5);

                            alertDlg.dismiss();

                        }
                    });


                    v.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            alertDlg.dismiss();

                        }
                    });
                    // The ad countdown advances whether or not the dialog could be built.
                    loadTimelyInteristrialAd("temp_ad",500,0);
                }catch (Exception e){
                    loadTimelyInteristrialAd("temp_ad",500,0);
                }


            }
        });

        // Built after the listener field exists; every dock's touch listener forwards its events
        // to it.
        mDockGestureDetector = new GestureDetector(WallSetupActivity.this,mDockGestureListener);


        // Holds the one expanded corner section; each corner button collapses it, expands its own
        // and becomes the new holder. It starts at the top-left section.
        final ExpandableLayout[] lastExpandedCorner = {(ExpandableLayout)findViewById(R.id.top_left_corner_expander)};

        findViewById(R.id.set_dock_tl_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastExpandedCorner[0].setExpanded(false,true);
                lastExpandedCorner[0] = (ExpandableLayout) findViewById(R.id.top_left_corner_expander);
                lastExpandedCorner[0].setExpanded(true,true);

                // The bar is set from the model so it shows this dock's value for that corner.
                dockTLCornerBar.setProgress(((DockValuesModel)dock.getTag()).dockLeftTopCorner);

            }
        });

        findViewById(R.id.set_dock_tr_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastExpandedCorner[0].setExpanded(false,true);
                lastExpandedCorner[0] = (ExpandableLayout) findViewById(R.id.top_right_corner_expander);
                lastExpandedCorner[0].setExpanded(true,true);

                dockTRCornerBar.setProgress(((DockValuesModel)dock.getTag()).dockRightTopCorner);

            }
        });

        findViewById(R.id.set_dock_br_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastExpandedCorner[0].setExpanded(false,true);
                lastExpandedCorner[0] = (ExpandableLayout) findViewById(R.id.bottom_right_corner_expander);
                lastExpandedCorner[0].setExpanded(true,true);

                dockBRCornerBar.setProgress(((DockValuesModel)dock.getTag()).dockRightBottomCorner);

            }
        });

        findViewById(R.id.set_dock_bl_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastExpandedCorner[0].setExpanded(false,true);
                lastExpandedCorner[0] = (ExpandableLayout) findViewById(R.id.bottom_left_corner_expander);
                lastExpandedCorner[0].setExpanded(true,true);

                dockBLCornerBar.setProgress(((DockValuesModel)dock.getTag()).dockLeftBottomCorner);

            }
        });

        ((LinearLayout)findViewById(R.id.add_new_dock_button)).setOnClickListener(new View.OnClickListener() {
            // Adds another dock with the same default size as the first and selects it at once; if
            // a layout preview is running the new dock starts in preview mode too.
            @Override
            public void onClick(View view) {

                try {
                    appman.vibrate(60);

                    if (current_dock_submenu != null) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    }

                    final DockBarLayout myDock = new DockBarLayout(WallSetupActivity.this);

                    final RelativeLayout.LayoutParams settParam = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._80sdp));
                    settParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    settParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    dockContainer.addView(myDock, settParam);
                    myDock.setGravity(Gravity.CENTER);

                    if(isLayoutPreviewON) myDock.is_Preview_mode = true;

                    // dock is switched before setupDockSeekbars, which writes through dock.
                    dock = myDock;
                    activeDocks.add(dock);
                    setupDockSeekbars(dock);


                    dock.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                if (dock != v) {
                                    dock = (DockBarLayout) v;
                                    dock.bringToFront();
                                    assignDockSeekbars(dock);
                                }

                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                adjustDockTranslationY();

                            }

                            return mDockGestureDetector.onTouchEvent(event);

                        }
                    });

                    tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);

                    requestDockBlur(dock);

                    // Each add also counts toward an ad load.
                    loadTimelyInteristrialAd("temp_ad",500,0);

                }catch (Exception e){
                    Toast.makeText(WallSetupActivity.this,"Error - Could not add new dock",Toast.LENGTH_SHORT).show();
                    loadTimelyInteristrialAd("temp_ad",500,0);
                }
            }
        });

        ((LinearLayout)findViewById(R.id.set_dock_corner_button)).setOnClickListener(new View.OnClickListener() {
            // Toggles the corner box: pressing its button while it is open closes it and clears
            // the dimming; pressing while another box is open swaps to this one; otherwise it
            // opens. The blur, size and position buttons repeat this pattern with their own boxes.
            @Override
            public void onClick(View view) {

                appman.vibrate(60);
                LinearLayout cornerbox = (LinearLayout) findViewById(R.id.dock_customz_corner_box);

                if(current_dock_submenu != null) {

                    if (current_dock_submenu == cornerbox) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    } else {
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = cornerbox;
                        findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                        cornerbox.setVisibility(View.VISIBLE);
                        selectDockAlphaButton(view);
                    }
                } else {
                    current_dock_submenu = cornerbox;
                    findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                    cornerbox.setVisibility(View.VISIBLE);
                    selectDockAlphaButton(view);
                }
                // Counts toward an ad load, scheduled 2000 ms later when the countdown is at 0.
                loadTimelyInteristrialAd("cornerbtn_ad_timeout",2000,4);
            }
        });

        ((LinearLayout)findViewById(R.id.set_dock_blur_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(60);
                LinearLayout blurbox = (LinearLayout) findViewById(R.id.dock_customz_blur_box);
                if(current_dock_submenu != null) {
                    if(current_dock_submenu == blurbox) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    } else {
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = blurbox;
                        findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                        blurbox.setVisibility(View.VISIBLE);
                        selectDockAlphaButton(view);
                    }
                } else {
                    current_dock_submenu = blurbox;
                    findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                    blurbox.setVisibility(View.VISIBLE);
                    selectDockAlphaButton(view);
                }

                loadTimelyInteristrialAd("blurbtn_ad_timeout",2200,3);
            }
        });

        ((LinearLayout)findViewById(R.id.set_dock_size_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(60);
                LinearLayout sizebox = (LinearLayout) findViewById(R.id.dock_customz_size_box);
                if(current_dock_submenu != null) {
                    if(current_dock_submenu == sizebox) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    } else {
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = sizebox;
                        findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                        sizebox.setVisibility(View.VISIBLE);
                        selectDockAlphaButton(view);
                    }
                } else {
                    current_dock_submenu = sizebox;
                    findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                    sizebox.setVisibility(View.VISIBLE);
                    selectDockAlphaButton(view);
                }

                loadTimelyInteristrialAd("sizebtn_ad_timeout",2200,3);
            }
        });

        ((LinearLayout)findViewById(R.id.set_dock_position_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibrate(60);
                LinearLayout posbox = (LinearLayout) findViewById(R.id.dock_customz_position_box);
                if(current_dock_submenu != null) {
                    if(current_dock_submenu == posbox) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    } else {
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = posbox;
                        findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                        posbox.setVisibility(View.VISIBLE);
                        selectDockAlphaButton(view);
                    }
                } else {
                    current_dock_submenu = posbox;
                    findViewById(R.id.dock_customz_divider).setVisibility(View.VISIBLE);
                    posbox.setVisibility(View.VISIBLE);
                    selectDockAlphaButton(view);
                }

                loadTimelyInteristrialAd("posbtn_ad_timeout",500,3);
            }
        });




        ((LinearLayout)findViewById(R.id.set_dock_color_button)).setOnClickListener(new View.OnClickListener() {
            // Closes any open submenu and opens the choice between foreground and background dock
            // color.
            @Override
            public void onClick(View view) {

                appman.vibrate(60);

                if(current_dock_submenu != null) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    }

                showProColorDialog();
            }
        });

        ((LinearLayout)findViewById(R.id.set_dock_preview_button)).setOnClickListener(new View.OnClickListener() {
            // Closes any open submenu; with an expired trial the trial dialog replaces the preview
            // choice.
            @Override
            public void onClick(View view) {

                appman.vibrate(60);

                if(current_dock_submenu != null) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    current_dock_submenu.setVisibility(View.GONE);
                    current_dock_submenu = null;
                    unselectAllDockAlphaButton();
                }

                if(!appman.dbf783hf3f8er83445hsz2() && appman.isReallyExpired()){
                    showTrialEndDialog();
                    return;
                }

                showPreviewTypeDialog();

            }
        });



    }



    /**
     * Drops the bitmap references and the banner before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        origenalBmpImage=null;tempBmp=null;tempDockBmp=null;tempRoundedDockBlurDrawable=null;
        if(mainAd!=null){
            mainAd.removeCallbacks(null);
            mainAd.destroy();
        }mainAd=null;((RelativeLayout)findViewById(R.id.stylerAdContainer)).removeAllViews();

        System.gc();
        super.onDestroy();
    }

    /**
     * The banner is paused and resumed with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {if(mainAd!=null) mainAd.pause();}catch(Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mainAd!=null) mainAd.resume();

    }

    /**
     * Sets the shared bars for a full-width dock 230 px tall. It needs dock to be non-null, since
     * the listeners write into it and the position maxima read its layout size.
     */
    void preInitDockValues(){
        DisplayMetrics d_metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(d_metrics);
        realHeight=d_metrics.heightPixels;realWidth=d_metrics.widthPixels;
        // setProgress(230) fires the height listener, so the dock's layout height is already 230
        // when the Y max is computed below.
        dockHeightBar.setMax(d_metrics.heightPixels);dockHeightBar.setProgress(230);
        dockWidthBar.setMax(d_metrics.widthPixels);dockWidthBar.setProgress(dockWidthBar.getMax());

        // Corner maxima equal the height progress, 230.
        dockTLCornerBar.setMax(dockHeightBar.getProgress());dockTRCornerBar.setMax(dockHeightBar.getProgress());
        dockBRCornerBar.setMax(dockHeightBar.getProgress());dockBLCornerBar.setMax(dockHeightBar.getProgress());

        // E.g. 2400 - 230 = 2170. The width is at its max at this point, so on a 1080 px screen
        // the X max comes out as 0.
        dockYPositionBar.setMax(d_metrics.heightPixels-dock.getLayoutParams().height);
        dockXPositionBar.setMax(d_metrics.widthPixels-dock.getLayoutParams().width);
        dockBlurBar.setProgress(dockBlurBar.getMax()-3);



        // Corners start at realHeight / 50, e.g. 48 on a 2400 px tall screen.
        dockTLCornerBar.setProgress(realHeight/50);dockTRCornerBar.setProgress(realHeight/50);
        dockBRCornerBar.setProgress(realHeight/50);dockBLCornerBar.setProgress(realHeight/50);

        dockWidthBar.setProgress(dockWidthBar.getMax()-70);
        dockYPositionBar.setProgress(40);
        dockXPositionBar.setProgress(0);


    }
    /**
     * Previews the docks on the real home screen: the composed image is set as the home wallpaper
     * for a while, the previous one kept in orignalWall, the home app is launched and an overlay
     * window offers a close control. Closing by tap or after preview_timeout seconds restores the
     * wallpaper, removes the overlay, undoes the inset and shows the menus again.
     */
    void previewDockWallpaper(final  ProgressDialog pd){
        if(mainAd!=null){
            mainAd.removeCallbacks(null);
            mainAd.destroy();
            mainAd=null;
            ((RelativeLayout)findViewById(R.id.stylerAdContainer)).removeAllViews();
            findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
        }

        hide_main_customization_menu();hide_dock_customization_menu(false);


        final RelativeLayout dockCon=findViewById(R.id.dockContainer);
        // With the zoom patch on, the docks are inset by wallZoomPadding and each is re-blurred
        // after its next layout.
        if(isWallZoomPatch){
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).leftMargin=wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).topMargin=wallZoomPadding;
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).rightMargin=wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).bottomMargin=wallZoomPadding;
            dockCon.requestLayout();dockCon.invalidate();
            for(int i=0;i<dockCon.getChildCount();i++){dockCon.getChildAt(i).requestLayout();requestDockBlur(dockCon.getChildAt(i));}
        }



        // The 800 ms delay gives that layout and the posted re-blurs time to finish before the
        // container is captured.
        dockCon.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RelativeLayout wallCon=findViewById(R.id.wallStyleContainer);
                // The drawing cache holds the container as it is drawn on screen, docks included.
                wallCon.setDrawingCacheEnabled(true);wallCon.buildDrawingCache();
                final Bitmap wallFinal=wallCon.getDrawingCache();
                try {
                    final WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(WallSetupActivity.this);
                    // The current wallpaper must be a BitmapDrawable to be kept; it is copied so
                    // either close path can restore it.
                    orignalWall=Bitmap.createBitmap(((BitmapDrawable)myWallpaperManager.getDrawable()).getBitmap());
                    // FLAG_SYSTEM replaces only the home-screen wallpaper.
                    myWallpaperManager.setBitmap(wallFinal,null,false,WallpaperManager.FLAG_SYSTEM);


                    // overlay with the close button, shown above the launcher during the preview
                    windowManager=(WindowManager) getSystemService(WINDOW_SERVICE);
                    final WindowManager.LayoutParams overlayParams;
                    // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O on and
                    // TYPE_SYSTEM_ALERT before; the callers check the draw-over permission first.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        overlayParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 2163464,
                                PixelFormat.RGBA_8888);}else {
                        overlayParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 2163464,
                                PixelFormat.RGBA_8888);
                    }
                    overlayParams.gravity = Gravity.CENTER;wallDkPreView=LayoutInflater.from(WallSetupActivity.this).inflate(R.layout.wall_dock_preview,null);
                    // addView throws if the overlay cannot be shown; the catch below then puts
                    // the old wallpaper back, dismisses the dialog, clears the preview state and
                    // shows the toast.
                    windowManager.addView(wallDkPreView,overlayParams);
                    // The home app is opened after the overlay is in place, so the close control
                    // shows above it.
                    LaunchCurLauncher();
                    wallDkPreView.findViewById(R.id.closePreviewTxt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                appman.vibrate(60);bringAppToFront();
                                // Tap-to-close: the wallpaper goes back first, then the overlay is
                                // removed and the preview fields are cleared.
                                myWallpaperManager.setBitmap(orignalWall, null, false, WallpaperManager.FLAG_SYSTEM);
                                windowManager.removeView(wallDkPreView);
                                // Setting wallDkPreView to null makes the timed close return
                                // without doing anything.
                                orignalWall=null;wallDkPreView=null;windowManager=null;
                                if(isWallZoomPatch){
                                    RelativeLayout dockCon=findViewById(R.id.dockContainer);
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).leftMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).topMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).rightMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).bottomMargin=0;
                                    dockCon.requestLayout();dockCon.invalidate();
                                    for(int i=0;i<dockCon.getChildCount();i++){dockCon.getChildAt(i).requestLayout();requestDockBlur(dockCon.getChildAt(i));}
                                }
                                show_main_customization_menu();show_dock_customization_menu();
                                loadTimelyInteristrialAd("previewbtn_ad_timeout",500,3);
                            } catch (IOException e) {

                            }
                        }
                    });
                    // preview_timeout is in seconds, default 10; 0 turns the automatic close off.
                    // A value of 10 gives a delay of 10000 ms.
                    if(appman.sharedPreferences.getInt("preview_timeout",10)!=0){
                        int timeout=appman.sharedPreferences.getInt("preview_timeout",10);
                        wallDkPreView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                if(wallDkPreView==null){return;}
                                appman.vibrate(60);bringAppToFront();
                                try {
                                    // A failed wallpaper restore does not stop the overlay from
                                    // being removed.
                                    myWallpaperManager.setBitmap(orignalWall, null, false, WallpaperManager.FLAG_SYSTEM);
                                } catch (IOException e) {

                                }
                                windowManager.removeView(wallDkPreView);
                                orignalWall=null;wallDkPreView=null;windowManager=null;

                                if(isWallZoomPatch){
                                    RelativeLayout dockCon=findViewById(R.id.dockContainer);
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).leftMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).topMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).rightMargin=0;
                                    ((ViewGroup.MarginLayoutParams)dockCon.getLayoutParams()).bottomMargin=0;
                                    dockCon.requestLayout();dockCon.invalidate();
                                    for(int i=0;i<dockCon.getChildCount();i++){dockCon.getChildAt(i).requestLayout();requestDockBlur(dockCon.getChildAt(i));}
                                }

                                show_main_customization_menu();show_dock_customization_menu();
                                loadTimelyInteristrialAd("previewbtn_ad_timeout",500,3);
                                } catch (Exception e) {

                                }
                            }
                        },timeout*1000);

                    }
                // The progress dialog is closed here only after the overlay has been added.
                pd.dismiss();} catch (Exception e) {
                    // A wallpaper already replaced is put back, and the menus hidden above return.
                    try {if(orignalWall!=null) WallpaperManager.getInstance(WallSetupActivity.this).setBitmap(orignalWall,null,false,WallpaperManager.FLAG_SYSTEM);} catch (IOException ignored) {}
                    show_main_customization_menu();show_dock_customization_menu();
                    pd.dismiss();wallDkPreView=null;orignalWall=null;
                    Toast.makeText(WallSetupActivity.this,"Cannot preview, please save wallpaper and then apply from gallery",Toast.LENGTH_LONG).show();
                }finally {
                    // The ad container is shown again whether the preview started or failed.
                    findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);
                }
                // The drawing cache is turned off once its bitmap has been handed to the wallpaper
                // manager.
                wallCon.setDrawingCacheEnabled(false); System.gc();
            }
        },800);
    }
    /**
     * Rebuilds a dock's background once, on the next global layout pass, when the view has its
     * position and size; the listener then removes itself so later layouts do not repeat the
     * capture.
     */
    void requestDockBlur(final View dock){
        dock.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tempDockBmp=null;
                if(tempDockBmp==null  ){dock.setBackground(captureDockBlurView(tempBmp,dock));}
                dock.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

 /**
  * Sets the composed image as the home-screen wallpaper after an 800 ms delay for layout and
  * re-blurs, then undoes the zoom inset, closes the dialog, restores the menus and decrements the
  * count under "global_wall_blurr". Below Android N it only shows a message.
  */
 void setImageAsWallpaper(ProgressDialog pm)
    {

       RelativeLayout dockCon=findViewById(R.id.dockContainer);
        if(isWallZoomPatch)
        {
            ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).leftMargin = 0 + wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).topMargin = 0 + wallZoomPadding;
            ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).rightMargin = 0 + wallZoomPadding/2;
            ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).bottomMargin = 0 +wallZoomPadding;
            dockCon.requestLayout();
            dockCon.invalidate();
            for(int i =0; i < dockCon.getChildCount() ; i++)
            {
                dockCon.getChildAt(i).requestLayout();
                requestDockBlur(dockCon.getChildAt(i));
            }
        }

        dockCon.postDelayed(new Runnable() {
            @Override
            public void run() {


                RelativeLayout wallpaperdockcontainer=(RelativeLayout) findViewById(R.id.wallStyleContainer);
                wallpaperdockcontainer.setDrawingCacheEnabled(true);
                wallpaperdockcontainer.buildDrawingCache();
                // The capture comes from the container's drawing cache, so it matches what is on
                // screen, docks included.
                Bitmap finalwallpaper=wallpaperdockcontainer.getDrawingCache();



                try {
                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(WallSetupActivity.this);

                    // setBitmap with a which-flag exists from API 24 (N), hence the version check.
                    if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
                    {
                        myWallpaperManager.setBitmap(finalwallpaper,null,false,WallpaperManager.FLAG_SYSTEM);
                   Toast.makeText(WallSetupActivity.this,"wallpaper set successfully",Toast.LENGTH_SHORT).show();
                    }
                    else
                    Toast.makeText(WallSetupActivity.this,"Your device does not allows to set wallpaper, please save wallpaper and then apply from gallery"
                            ,Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    Toast.makeText(WallSetupActivity.this,"Cannot set wallpaper, please save wallpaper and then apply from gallery"
                            ,Toast.LENGTH_LONG).show();
                }
                wallpaperdockcontainer.setDrawingCacheEnabled(false);
                System.gc();






                // The inset is removed after the capture and each dock re-blurred at its normal
                // place.
                if(isWallZoomPatch)
                {

                    RelativeLayout dockCon=findViewById(R.id.dockContainer);
                    ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).leftMargin = 0;
                    ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).topMargin = 0;
                    ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).rightMargin = 0;
                    ((ViewGroup.MarginLayoutParams) dockCon.getLayoutParams()).bottomMargin = 0;
                    dockCon.requestLayout();
                    dockCon.invalidate();
                    for(int i =0; i<dockCon.getChildCount();i++)
                    {
                        dockCon.getChildAt(i).requestLayout();
                        requestDockBlur(dockCon.getChildAt(i));
                    }
                }


                pm.dismiss();
                show_main_customization_menu();
                // The dock menu stays hidden; the left menu comes back.
                hide_dock_customization_menu(true);

                findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);

      // The count drops by one and never below 0: 2 becomes 1, 0 stays 0. It is read with
      // appman.global_wall_blurr_value as default and is decremented even when setting failed.
      int saved_count = appman.sharedPreferences.getInt("global_wall_blurr", appman.global_wall_blurr_value);
               if(saved_count > 0)
               {
                   appman.sharedPreferences.edit().putInt("global_wall_blurr",saved_count -1).apply();
               } else
               {
                   appman.sharedPreferences.edit().putInt("global_wall_blurr",0).apply();
               }

               // Schedules an ad load with no delay when the countdown allows it.
               loadTimelyInteristrialAd("temp_ad",0,0);

            }
        }, 800);





    }



    /**
     * Saves the composed image as a JPEG with a timestamped name in a folder under DCIM. From
     * Android 10 a MediaStore entry is created and written through its stream; before that a file
     * is written directly. Both paths apply the inset, wait 800 ms, capture, then undo the inset,
     * close the dialog, restore menus and decrement the "global_wall_blurr" count.
     */
    void saveImageInStorage(ProgressDialog pm){


        // Android 10 and above save through MediaStore, older versions write the file directly

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {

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
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);


            //insert value and get image uri
            ContentResolver contentResolver = this.getContentResolver();

              // Inserting the row reserves the entry; it is deleted again if writing fails, so no
              // empty image is left behind.
              imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri == null) {
                Toast.makeText(this, "Failed to create File.", Toast.LENGTH_LONG).show();
                return;
            }

            try {

               // The stream is opened now but written inside the delayed task, which also closes
               // it.
               final OutputStream fos = contentResolver.openOutputStream(imageUri);

                if (fos == null) {
                    Toast.makeText(this, "Error : could not save image!", Toast.LENGTH_LONG).show();
                    return;
                }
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
                            RelativeLayout wallpaperdockcontainer = (RelativeLayout) findViewById(R.id.wallStyleContainer);
                            wallpaperdockcontainer.setDrawingCacheEnabled(true);
                            wallpaperdockcontainer.buildDrawingCache();




                            // JPEG quality 95 here; the older path below uses 85.
                            wallpaperdockcontainer.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 95, fos);
                            fos.flush();
                            fos.close();
                            wallpaperdockcontainer.setDrawingCacheEnabled(false);
                            System.gc();
                            Toast.makeText(WallSetupActivity.this, "file saved to - " + relativeLocation + "/" + fileName, Toast.LENGTH_LONG).show();


                        } catch (Exception e) {
                            // On failure the stream is closed and the reserved MediaStore entry
                            // removed.
                            try { fos.close(); } catch (IOException ignored) {}
                            if (imageUri != null) {
                                contentResolver.delete(imageUri, null, null);
                            }
                            Toast.makeText(WallSetupActivity.this, "Error : could not save image!", Toast.LENGTH_LONG).show();

                        } finally {

                            if(isWallZoomPatch)
                            {

                                RelativeLayout dock_container=findViewById(R.id.dockContainer);
                                ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).leftMargin = 0;
                                ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).topMargin = 0;
                                ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).rightMargin = 0;
                                ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).bottomMargin = 0;
                                dock_container.requestLayout();
                                dock_container.invalidate();
                                for(int i =0; i<dock_container.getChildCount();i++)
                                {
                                    dock_container.getChildAt(i).requestLayout();
                                    requestDockBlur(dock_container.getChildAt(i));
                                }
                            }

                            // The finally block runs on success and failure alike, so the dialog
                            // always closes and the count always drops.
                            pm.dismiss();
                            show_main_customization_menu();
                            hide_dock_customization_menu(true);
                            findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);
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
                // A failure before the delayed task removes the reserved entry at once.
                if (imageUri != null) {
                    contentResolver.delete(imageUri, null, null);
                }
                Toast.makeText(this, "Error : could not save image!", Toast.LENGTH_LONG).show();

            }




        } else
        {
            // Before Android 10 the public DCIM folder is written directly.
            File mainDirectory = new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM + File.separator + "iBlurDock").getAbsolutePath());
            boolean success = true;
            try {
                // mkdirs returning false means the folder could not be created; the save is
                // abandoned with a toast.
                if (!mainDirectory.exists()) {
                    success = mainDirectory.mkdirs();
                }
                if (success) {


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
                                // The file name is built inside the delayed task, so its timestamp
                                // is the time of writing.
                                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
                                String finalfilename = "iBLURDOCK_IMAGE_" + timeStamp + ".jpeg";


                                File imageFile = new File(mainDirectory, finalfilename);

                                FileOutputStream fOut = new FileOutputStream(imageFile);
                                RelativeLayout wallpaperdockcontainer = (RelativeLayout) findViewById(R.id.wallStyleContainer);
                                wallpaperdockcontainer.setDrawingCacheEnabled(true);
                                wallpaperdockcontainer.buildDrawingCache();
                                // The stream is closed whether or not the capture succeeds.
                                try {
                                    wallpaperdockcontainer.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 85, fOut);

                                    fOut.flush();
                                } finally {
                                    fOut.close();
                                }
                                wallpaperdockcontainer.setDrawingCacheEnabled(false);
                                System.gc();
                                Toast.makeText(WallSetupActivity.this, "file saved to - " + mainDirectory + "/" + finalfilename, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(WallSetupActivity.this, "cannot save wallpaper", Toast.LENGTH_LONG).show();

                            } finally {

                                if(isWallZoomPatch)
                                {

                                    RelativeLayout dock_container=findViewById(R.id.dockContainer);
                                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).leftMargin = 0;
                                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).topMargin = 0;
                                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).rightMargin = 0;
                                    ((ViewGroup.MarginLayoutParams) dock_container.getLayoutParams()).bottomMargin = 0;
                                    dock_container.requestLayout();
                                    dock_container.invalidate();
                                    for(int i =0; i<dock_container.getChildCount();i++)
                                    {
                                        dock_container.getChildAt(i).requestLayout();
                                        requestDockBlur(dock_container.getChildAt(i));
                                    }
                                }
                                pm.dismiss();

                                show_main_customization_menu();
                                hide_dock_customization_menu(true);
                                findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);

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
                Toast.makeText(this, "cannot save wallpaper", Toast.LENGTH_LONG).show();

            }

        }


    }

    /**
     * Dims all eight dock toolbar buttons to half opacity, then shows x at full opacity to mark
     * the open submenu.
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
     * Asks to end the layout preview; confirming shows a progress dialog and runs
     * hideLayoutPreview 200 ms later.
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



                                final ProgressDialog pro = new ProgressDialog(WallSetupActivity.this);
                                pro.setCancelable(false);
                                pro.setMessage(" Closing Preview");
                                pro.show();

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




    /**
     * Explains the draw-over permission and, on OK, opens the system overlay settings for this
     * package. requestingPermission is set to "overlay" so the shared callback starts the dock
     * preview if the permission is granted on return; cancelling only counts toward an ad load.
     */
    void showDrawPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Draw over permission is required to display dock preview on homescreen, press allow to continue").setCancelable(true).setTitle("Draw Over Permission").setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadTimelyInteristrialAd("temp_ad",0,0);
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int id) {
               Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName()));
               requestingPermission="overlay";
               mIntentResultLauncher.launch(intent);
               dialog.dismiss();
           }
       });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Applies the layout preview: the container is captured with the docks hidden and set as the
     * home wallpaper, the old one kept in orignalWall, then the framed image and overlay color are
     * hidden and the docks switched to preview mode. isLayoutPreviewON stays false if setting the
     * wallpaper throws.
     */
    void showLayoutPreview(ProgressDialog dialog) {
        try {
            if(mainAd!=null){
                mainAd.removeCallbacks(null);
                mainAd.destroy();
                mainAd=null;
                ((RelativeLayout) findViewById(R.id.stylerAdContainer)).removeAllViews();
                findViewById(R.id.stylerAdContainer).setVisibility(View.GONE);
            }
            // Docks are hidden for the capture, so the wallpaper set here does not contain them.
            dockContainer.setVisibility(View.GONE);
            hide_main_customization_menu();
            hide_dock_customization_menu(false);
            RelativeLayout lay = findViewById(R.id.wallStyleContainer);
            lay.setDrawingCacheEnabled(true);
            lay.buildDrawingCache();
            Bitmap bitmap = lay.getDrawingCache();
            try {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(WallSetupActivity.this);
                BitmapDrawable wallpaperDrawable = (BitmapDrawable) myWallpaperManager.getDrawable();
                orignalWall = Bitmap.createBitmap(wallpaperDrawable.getBitmap());
                myWallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                wallView.setVisibility(View.GONE);
                findViewById(R.id.wallOverlayColor).setVisibility(View.GONE);
                for (RelativeLayout dock : activeDocks) {
                    ((DockBarLayout) dock).is_Preview_mode = true;
                    dock.requestLayout();
                }
                isLayoutPreviewON=true;
            } catch (Exception e) {
                Toast.makeText(this, "Cannot set preview", Toast.LENGTH_LONG).show();
            } finally {
                // The docks and menus come back whether or not the wallpaper was set.
                dockContainer.setVisibility(View.VISIBLE);
                show_main_customization_menu();
                show_dock_customization_menu();
                dialog.dismiss();
            }
            lay.setDrawingCacheEnabled(false);
            // Reversed by makeOpaque in hideLayoutPreview.
            MainActivity.getMainActivityInstance().makeTransparent();
            System.gc();
        } catch (Exception e) {
            // A failure outside the inner try still closes the progress dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
    /**
     * Offers two previews: the layout option starts or ends the layout preview depending on
     * isLayoutPreviewON, and the docks option goes through show_dock_preview.
     */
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
                if (!isLayoutPreviewON) {
                    final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                    pd.setCancelable(false);
                    pd.setMessage(" Previewing Layout");
                    pd.show();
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
    /**
     * Offers the foreground or background color of the selected dock; each opens a picker seeded
     * from the model, and Set stores the color, rebuilds the background and counts toward an ad
     * load.
     */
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
                            // The alpha byte is stripped: 0xFF336699 is stored as 0x00336699, the
                            // form captureDockBlurView passes to LightingColorFilter as the added
                            // color.
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                ((DockValuesModel) dock.getTag()).dockForeColor = envelope.getColor() & 0x00FFFFFF;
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
                            // Same masking for the background color, which the tint uses as the
                            // multiplier.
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
    /**
     * Lists saved layouts from the Config folder with their last-modified dates and restores the
     * one picked. If the folder is missing or cannot be listed, no dialog is shown.
     */
    void showRestoreConfigDialog2() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layt_view = inflater.inflate(R.layout.restore_config_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layt_view);
        // Not cancelable; it closes only through Restore or Close.
        builder.setCancelable(false);
        final LinearLayout listbox = (LinearLayout) layt_view.findViewById(R.id.restore_configs_listbox);
        listbox.removeAllViews();
        String dir = null;
        try {
            // A missing external files folder leaves dir null and skips the dialog.
            dir = appman.ctx.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {

        }
        final View[] last_selected={null};
        if (dir != null) {
            dir = dir + CONFIG_DIR;
            final File f = new File(dir);
            if (!f.exists()) {
                return;
            }
            if (f.list() == null) {
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            for (File next : f.listFiles()) {
                View view_item = inflater.inflate(R.layout.dock_config_restore_item, listbox, false);
                // The list shows names without ".dat", and the same name is the tag passed to
                // importConfigurationFromFile, which adds the extension back.
                String config_name = next.getName().replace(".dat", "");
                ((TextView) view_item.findViewById(R.id.item_name_textview)).setText(config_name);
                view_item.setTag(config_name);
                // Dates use the day/month/year pattern.
                String date_txt = sdf.format(next.getAbsoluteFile().lastModified());
                ((TextView) view_item.findViewById(R.id.item_description_date_textview)).setText(date_txt);
                listbox.addView(view_item);
                // Tapping an item highlights it and clears the highlight of the one tapped before,
                // so only one is selected.
                view_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                    // Restore with nothing selected just closes the dialog.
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
    /**
     * Asks for a name to save the current layout, then carries on with the pending action:
     * set_or_save 0 sets the wallpaper, 1 saves the image. Close skips saving but still carries
     * on, and the progress dialog is handed on to be closed by that action.
     */
    void showSaveConfigDialog2(final ProgressDialog pd, final int set_or_save) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layt_view = inflater.inflate(R.layout.save_config_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layt_view);
        builder.setCancelable(false);
        final EditText namebox = (EditText) layt_view.findViewById(R.id.dock_config_name_editbox);
        final TextView helptxt = (TextView) layt_view.findViewById(R.id.alert_help_text);

        final AlertDialog alert = builder.create();
        // ADJUST_PAN keeps the name field visible when the keyboard opens.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        alert.show();
        namebox.requestFocus();
        layt_view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open and shows a hint.
                if (namebox.getText() != null && !namebox.getText().toString().equals("")) {
                    // If a layout with this name already exists, saveDocksConfigsInFile only shows
                    // a toast, and the action below still runs.
                    saveDocksConfigsInFile(namebox.getText().toString());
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
    /**
     * Shown when the trial has expired: buying starts the purchase in the main screen and closes
     * this one; watching a video loads a rewarded ad.
     */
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
    /**
     * Shows the dock menu together with the docks and hides the wall menu; lastShownRightMenu 1
     * lets the overlay tap bring it back.
     */
    void show_dock_customization_menu() {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.GONE);
        findViewById(R.id.dockContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.VISIBLE);
        lastShownRightMenu = 1;
    }
    /**
     * Starts the dock preview if the draw-over permission is granted, otherwise asks for it;
     * before Android N only a message is shown.
     */
    void show_dock_preview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
    /**
     * The wall menu hides the dock container, so the docks are not visible while the wall is
     * styled.
     */
    void show_wall_customization_menu() {
        findViewById(R.id.wall_customization_menu_right).setVisibility(View.VISIBLE);
        findViewById(R.id.dock_customization_menu_right).setVisibility(View.GONE);
        findViewById(R.id.dockContainer).setVisibility(View.GONE);
        lastShownRightMenu = 2;
    }
    /**
     * Returns all eight dock toolbar buttons to full opacity once no submenu is open.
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
