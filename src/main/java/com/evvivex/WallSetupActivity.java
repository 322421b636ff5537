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

public class WallSetupActivity extends AppCompatActivity {

    RelativeLayout containerz;
    WallCropperView wallView = null;
    /**
     * This is a scale factor of 0.3: for example, a width of 1080 scales to 324. It is declared
     * here but not read in this part of the class.
     */
    private static final float BITMAP_SCALE = 0.3f;
    Bitmap origenalBmpImage = null;
    Bitmap tempBmp = null, tempDockBmp = null;
    Drawable tempRoundedDockBlurDrawable = null;
    DockBarLayout dock;
    CheckBox equalCornersCheckbox;
    SeekBar wallBlurBar, dockBlurBar, dockTLCornerBar, dockTRCornerBar, dockBRCornerBar, dockBLCornerBar,
            dockXPositionBar, dockYPositionBar, dockWidthBar, dockHeightBar;
    LinearLayout current_dock_submenu = null;
    /**
     * These colour values have a zero alpha byte, so colours used as shown are fully transparent.
     */
    int default_dock_background_color = 0x00c2bec2, default_dock_foreground_color = 0x00444444,
            dock_background_color = 0x00c2bec2, dock_foreground_color = 0x00444444;
    int virtualNavigationHeight = 0;
    CheckBox navButtons;
    boolean is_startupAD_loading = true;
    List<RelativeLayout> activeDocks = new ArrayList<>();
    private boolean isWallZoomPatch = false;
    private int wallZoomPadding = 0;
    private SeekBar.OnSeekBarChangeListener dockBlurSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                ((DockValuesModel) dock.getTag()).dockBlur = val;
                dock.setBackground(captureDockBlurView(tempBmp, dock));
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Scrolling is turned off during the drag so that a vertical move of the thumb does
            // not scroll the menu. onStopTrackingTouch turns it back on and restores the hidden
            // rows.
            dockScrollView.setEnableScrolling(false);
            hideAllViewsOfDockCustomMenuExcluding((View) seekBar.getParent().getParent());
            hide_main_customization_menu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(true);
            showAllViewsOfDockCustomMenu((View) seekBar.getParent().getParent());
            show_main_customization_menu();
        }
    };
    private SeekBar.OnSeekBarChangeListener dockHeightSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            // Heights of 10 or less are ignored, so the dock never shrinks to 10 px or below. The
            // layout, model and background all keep their last value above that.
            if (val <= 10) {
                return;
            }
            try {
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
                // The Y range is the height bar's max minus the current dock height. For example,
                // with a max of 1920 and a dock 200 tall, Y can go to 1720, which keeps the dock's
                // top within that span. This must run after the height has been applied.
                dockYPositionBar.setMax(dockHeightBar.getMax() - dock.getLayoutParams().height);
                adjustDockTranslationY();
                show_main_customization_menu();
            } catch (Exception ignored) {

            }
        }
    };
    private SeekBar.OnSeekBarChangeListener dockWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            // This is the same floor as for height: width values of 10 or less are ignored, and
            // the dock keeps its last width above 10.
            if (val <= 10) {
                return;
            }
            try {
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
                // The X range is the width bar's max minus the current dock width. For example,
                // 1080 − 300 = 780. It is recomputed only when the drag ends, not on every step.
                dockXPositionBar.setMax(dockWidthBar.getMax() - dock.getLayoutParams().width);
                adjustDockTranslationY();
                show_main_customization_menu();
            } catch (Exception ignored) {

            }
        }
    };
    private SeekBar.OnSeekBarChangeListener dockTLCornerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                // When equal corners is checked, this bar writes all four radii at once. Otherwise
                // it writes only its own corner. The same rule is repeated in the other three
                // corner listeners, so keep them in step.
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

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            dockScrollView.setEnableScrolling(false);
            // The corner bars sit one layout level deeper than the other bars. That is why this
            // climbs three parents to find the menu row that stays visible while dragging.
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
    private SeekBar.OnSeekBarChangeListener dockXPosSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                // Unlike Y, the X bar value is used directly as the translation, with no sign
                // change.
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
                adjustDockTranslationY();
                show_main_customization_menu();
            } catch (Exception ignored) {

            }
        }
    };
    private SeekBar.OnSeekBarChangeListener dockYPosSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
            try {
                // The translation is negated, so a larger bar value moves the dock up. The model
                // stores the positive bar value, not the translation.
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
    private int adTimeout = 0;
    boolean is_dockvalues_init = false;
    int realHeight = 0;
    int realWidth = 0;
    private Paint paint = new Paint();
    WindowManager windowManager;
    GestureDetector mDockGestureDetectorxx;
    int lastShownRightMenu = -1;
    CustomScrollView dockScrollView;
    View wallDkPreView = null;
    Bitmap orignalWall = null;
    private boolean isLayoutPreviewON = false;
    private String CONFIG_DIR = "/Config/";
    private GestureDetector.OnGestureListener mDockGestureListenerX = new GestureDetector.SimpleOnGestureListener() {

        private float mMotionDownX, mMotionDownY;

        @Override
        public boolean onDown(MotionEvent e) {
            // The offset from the finger to the dock's current translation is stored here.
            // onScroll can then set an absolute translation, so the dock does not jump to the
            // finger on the first move.
            mMotionDownY = e.getRawY() - dock.getTranslationY();
            mMotionDownX = e.getRawX() - dock.getTranslationX();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            dock.setTranslationY(e2.getRawY() - mMotionDownY);
            // Vertical dragging always applies. Horizontal dragging applies only when the dock's
            // model has is_free_align set.
            if (((DockValuesModel) dock.getTag()).is_free_align) {
                dock.setTranslationX(e2.getRawX() - mMotionDownX);
            }
            // The background is re-captured on every scroll step so the blur matches the dock's
            // new position over the wallpaper.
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

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The preview needs the overlay permission check, which is only done from API 24 (N)
            // here. Older devices get a toast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!Settings.canDrawOverlays(WallSetupActivity.this)) {
                    showDrawPermissionDialog();
                } else {
                    final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                    pd.setCancelable(false);
                    pd.setMessage(" Previewing Docks");
                    pd.show();
                    // The preview starts 200 ms later, which gives the progress dialog time to
                    // appear first. previewDockWallpaper receives the dialog, presumably so it can
                    // close it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            previewDockWallpaper(pd);
                        }
                    }, 200);
                }
            } else {
                Toast.makeText(WallSetupActivity.this, "Your device does not supports wallpaper preview!", Toast.LENGTH_LONG).show();
            }
            return super.onDoubleTap(e);
        }
    };
    private String requestingPermission = "";
    private final ActivityResultLauncher<Intent> mIntentResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        // Two different requests share this one callback, so requestingPermission
                        // tells them apart: "pick_image" for the gallery pick and "overlay" for
                        // the draw-over-apps settings screen. Any other value only shows an error
                        // toast.
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            if (requestingPermission.equals("pick_image")) {

                                try {
                                    // If the picker is cancelled, result.getData() is null and
                                    // this throws. The catch below then shows a toast and finishes
                                    // the activity, so a cancelled pick closes the setup screen.
                                    InputStream inputStream = getContentResolver().openInputStream(result.getData().getData());
                                    tempBmp = BitmapFactory.decodeStream(inputStream);
                                    // tempBmp stays as the source that the dock blur captures read
                                    // from. origenalBmpImage is a separate bitmap made from it and
                                    // handed to the cropper view.
                                    origenalBmpImage = Bitmap.createBitmap(tempBmp);
                                    wallView.setImageBitmap(origenalBmpImage);
                                    if (inputStream != null)
                                        inputStream.close();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            show_main_customization_menu();
                                        }
                                    }, 600);
                                    // The ad call only runs when all three appman checks pass. It
                                    // is delayed by 5000 ms, and only that delayed run clears
                                    // is_startupAD_loading. If any check fails, the flag stays
                                    // true.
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
                                    Toast.makeText(WallSetupActivity.this, "Error - could not open image from gallery", Toast.LENGTH_LONG).show();
                                    finish();
                                }


                            } else if (requestingPermission.equals("overlay")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // The preview starts only if the permission was actually
                                    // granted while the user was in settings. If it was not
                                    // granted, nothing is shown.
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
                                Toast.makeText(WallSetupActivity.this, "Error : 0xERR00005 ", Toast.LENGTH_SHORT).show();
                            }
                            // This reset happens whichever branch ran. A later result that arrives
                            // without a fresh request therefore calls equals on null. That throws
                            // outside the try block, so requestingPermission must be set before
                            // every launch.
                            requestingPermission = null;

                        }
                    });
    boolean is_landscape_mode = false;
    private int menuCardColor = 0xc15a5959;
    private AdView mainAd = null;
    private long lastShownTime = 0;

}
