package com.evvivex;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.PinkiePie;
import com.google.android.gms.ads.AdView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import java.util.ArrayList;
import java.util.List;

public class WallSetupActivity extends AppCompatActivity{

    WallCropperView wallView = null;
    Bitmap origenalBmpImage = null, tempBmp = null;
    SeekBar wallBlurBar;
    LinearLayout current_dock_submenu = null;
    int virtualNavigationHeight=0;

    DockBarLayout dock;
    SeekBar dockBlurBar, dockHeightBar, dockWidthBar, dockTLCornerBar, dockTRCornerBar, dockBRCornerBar, dockBLCornerBar, dockYPositionBar, dockXPositionBar;
    List<RelativeLayout> activeDocks = new ArrayList<>();
    RelativeLayout containerz;
    GestureDetector mDockGestureDetectorxx;
    CustomScrollView dockScrollView;

    private boolean isWallZoomPatch = false;
    private int wallZoomPadding = 0;

    int realHeight = 0;
    int realWidth = 0;
    int lastShownRightMenu = -1;
    private boolean isLayoutPreviewON = false;
    private AdView mainAd = null;

    CheckBox navButtons, equalCornersCheckbox;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    |WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            getWindow().setStatusBarColor(0x0);
            getWindow().setNavigationBarColor(0x0);

        }else{
            Toast.makeText(this,"Fullscreen Not Supported in this device",Toast.LENGTH_LONG).show();
        }
        setContentView(R.layout.wall_crop_activity);

        wallView = (WallCropperView) findViewById(R.id.wallcxxxx);

        // Only the extra value "1" loads the current system wallpaper. Any other value opens the
        // gallery picker instead.
        if(getIntent().getStringExtra("current_wall").equals("1")) {
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallSetupActivity.this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                // The cast assumes the wallpaper drawable is a BitmapDrawable. Any other drawable
                // type throws, and the catch below then closes the activity.
                tempBmp = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                // origenalBmpImage stays the untouched source for later crops. tempBmp is
                // reassigned to a resized crop once a dock is created.
                origenalBmpImage = Bitmap.createBitmap(tempBmp);

                wallView.setImageBitmap(origenalBmpImage);
                // The main menu appears 500 ms after the image is set, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        show_main_customization_menu();

                    }
                }, 500);

            } catch (Exception e) {
                Toast.makeText(this,"Error - could not get current wallpaper",0).show();
                // If the current wallpaper cannot be read, the screen closes, because there is no
                // image to customize.
                finish();
            }
        }else{
            openImagesGallery();
        }

        // getRealMetrics gives the full display size, including the system bars. It is the size
        // every dock seekbar maximum and every resized bitmap is based on.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
         realHeight = metrics.heightPixels;
         realWidth = metrics.widthPixels;

         isWallZoomPatch = appman.sharedPreferences.getBoolean("wall_zoom_patch",false);
        // The zoom padding defaults to the status bar height when no value has been stored.
        wallZoomPadding = appman.sharedPreferences.getInt("wall_zoom_padd", appman.getStatusHeight(this));


        findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(60);
                // While the layout preview is on, quitting asks for confirmation through the
                // dialog instead of finishing.
                if(isLayoutPreviewON){
                    showCloseLayoutPreviewDialog();
                    return;
                }

                finish();
            }
        });

        wallBlurBar = (SeekBar)findViewById(R.id.wallpaper_blur_seekBar);

        wallBlurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                try {
                    // The blur always starts from tempBmp, not from the image on screen, so
                    // repeated changes do not pile blur on blur. A failed blur is ignored and the
                    // last image stays shown.
                    wallView.setImageBitmap(blur(WallSetupActivity.this, tempBmp, i));

                }catch (Exception e){

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the user drags, the other controls in the slider's menu and the main menu
                // are hidden. They come back when the drag stops.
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

                // The flag starts true, so the first touch hides all menus. Returning false means
                // the overlay does not claim the gesture, so only its first event reaches this
                // listener and each gesture toggles once.
                if(animating[0]) {
                    hide_main_customization_menu();
                    hide_wall_customization_menu();
                    hide_dock_customization_menu(false);


                    animating[0] = false;
                }else{
                    show_main_customization_menu();

                    // lastShownRightMenu is 1 for the dock menu, 2 for the wall menu, and -1 when
                    // neither has been shown. With -1 only the main menu comes back.
                    if(lastShownRightMenu==1)
                    show_dock_customization_menu();
                    else if(lastShownRightMenu==2) show_wall_customization_menu();


                    animating[0] = true;
                }

                return false;
            }
        });

        ((LinearLayout)findViewById(R.id.set_wall_overlay_color_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(WallSetupActivity.this);

                // This assumes the overlay background is a ColorDrawable. Its current color
                // becomes the picker's starting color.
                builder.getColorPickerView().setInitialColor(((ColorDrawable)findViewById(R.id.wallOverlayColor).getBackground()).getColor());
                builder.setCancelable(true)
                        .setTitle("Wallpaper Overlay Color")
                        .setPreferenceName("MyColorPickerDialog_wall_ovl")
                        .setPositiveButton("Set", new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(final ColorEnvelope colorEnvelope, boolean fromUser) {
                                ((FrameLayout)findViewById(R.id.wallOverlayColor)).setBackgroundColor(colorEnvelope.getColor());
                                // The colorbtn_ad_timeout key is one of the counters reset to 0 in
                                // onCreate.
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

         // Each seekbar maximum is in screen pixels. For example, on a 1080x2400 display the
         // height and Y maxima are 2400, and the width and X maxima are 1080.
         dockHeightBar.setMax(realHeight);
         dockWidthBar.setMax(realWidth);
         // A corner radius is capped at half of the shorter screen side. With 1080x2400 that is
         // min(540, 1200) = 540.
         dockTLCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
         dockTRCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
         dockBRCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
         dockBLCornerBar.setMax(Math.min(realWidth/2,realHeight/2));
        dockYPositionBar.setMax(realHeight);
        dockXPositionBar.setMax(realWidth);



        // The ad counter keys go back to 0 every time this screen is created, so the counting
        // starts over for each session.
        appman.sharedPreferences.edit().putInt("blurbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("cornerbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("sizebtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("posbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("colorbtn_ad_timeout", 0).apply();
        appman.sharedPreferences.edit().putInt("previewbtn_ad_timeout", 0).apply();

          containerz = (RelativeLayout) findViewById(R.id.dockContainer);

        dockBlurBar.setOnSeekBarChangeListener(dockBlurSeekListener);
        dockHeightBar.setOnSeekBarChangeListener(dockHeightSeekListener);
        dockWidthBar.setOnSeekBarChangeListener(dockWidthSeekListener);


        findViewById(R.id.increment_height_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(50);
                // incrementProgressBy keeps the value within 0 and the bar's maximum, and the
                // bar's change listener applies the new value to the dock.
                dockHeightBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_height_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(50);
                dockHeightBar.incrementProgressBy(-1);
            }
        });

        findViewById(R.id.increment_width_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(50);
                dockWidthBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_width_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(50);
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
                appman.vibratex(50);
                dockYPositionBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_ypos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(50);
                dockYPositionBar.incrementProgressBy(-1);
            }
        });

        findViewById(R.id.increment_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(50);
                dockXPositionBar.incrementProgressBy(1);
            }
        });
        findViewById(R.id.decrement_xpos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(50);
                dockXPositionBar.incrementProgressBy(-1);
            }
        });

        navButtons = (CheckBox) findViewById(R.id.dock_navigation_support);
        equalCornersCheckbox = (CheckBox) findViewById(R.id.dock_equal_corners);
        ((LinearLayout)findViewById(R.id.dock_style_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Returning here when the dock menu is already visible keeps repeated taps
                    // from running this setup again.
                    if(findViewById(R.id.dock_customization_menu_right).getVisibility()==View.VISIBLE) return;
                    appman.vibratex(60);

                    show_dock_customization_menu();
                    wallView.scrollEnabled = false;

                    // Only the first press creates a dock. Later presses just reopen the menu;
                    // further docks are added with the add-new-dock button.
                    if (containerz.getChildCount() > 0) return;

                    final DockBarLayout myDock = new DockBarLayout(WallSetupActivity.this);

                    // The new dock fills the width, is 80sdp tall, and sits at the bottom center
                    // of the container.
                    final RelativeLayout.LayoutParams settParam = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._80sdp));
                    settParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    settParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    containerz.addView(myDock, settParam);
                    myDock.setGravity(Gravity.CENTER);

                    final TextView tvNote = new TextView(myDock.getContext());
                    tvNote.setText(" Touch and Move dock to position on screen ");
                    tvNote.setTextSize(14);
                      tvNote.setShadowLayer(10,0,0,0xBB000000);
                    tvNote.setTextColor(0xC4FFFFFF);
                    myDock.addView(tvNote);
                    ViewGroup.MarginLayoutParams marg = ((ViewGroup.MarginLayoutParams) tvNote.getLayoutParams());
                    // The hint gets 25 dp of side margin converted to pixels. At density 2.75,
                    // that is (int)68.75 = 68 px.
                    marg.setMargins((int) (25 * getResources().getDisplayMetrics().density), 0, (int) (25 * getResources().getDisplayMetrics().density), 0);

                    dock = (DockBarLayout) myDock;
                    setupDockSeekbars(dock);
                    activeDocks.add(dock);

                    // The hint is removed after 4 seconds, or earlier on the first touch of the
                    // dock. Removing it twice is harmless here because any exception is caught.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (tvNote != null)
                                    dock.removeView(tvNote);
                            } catch (Exception e) {
                            }
                        }
                    }, 4000);

                    dock.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                    // Touching a dock makes it the active one. It is raised above
                                    // the others, and the seekbars are loaded with its values.
                                    if (dock != v) {
                                        dock = (DockBarLayout) v;
                                        dock.bringToFront();
                                        assignDockSeekbars(dock);
                                    }


                                    if (tvNote != null) dock.removeView(tvNote);

                                }
                                // When the finger lifts, the dock's vertical translation is
                                // adjusted.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    adjustDockTranslationY();
                                }

                                // The gesture detector's return value decides whether the dock
                                // consumes the touch and keeps getting the rest of the gesture.
                                return mDockGestureDetectorxx.onTouchEvent(event);

                        }
                    });

                    // tempBmp becomes the cropped wallpaper scaled to exactly realWidth x
                    // realHeight. From then on it is the image that dock blurs sample and that the
                    // wall blur slider starts from.
                    tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);

                    requestDockBlur(dock);

                    // A stored value of 1 for dock_config_saverestore turns on the save/restore
                    // dialogs. 0, or a missing value, turns them off.
                    if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1) showRestoreConfigDialog2();

                    if(mainAd==null) PinkiePie.DianePie();

                    System.gc();

                }catch (Exception e){
                    Toast.makeText(WallSetupActivity.this,"Image Error , Please retry...",0).show();
                    // Any failure while building the first dock closes the screen rather than
                    // leaving it half set up.
                    finish();
                }

            }
        });

        ((LinearLayout)findViewById(R.id.wall_style_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appman.vibratex(60);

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

                appman.vibratex(60);

                if(isLayoutPreviewON){
                    showCloseLayoutPreviewDialog();
                    return;
                }

                // When both appman checks fail, the trial-end dialog is shown and nothing is
                // applied.
                if(!appman.dbf783hf3f8er83445hsz2() && appman.isReallyExpired()){
                    showTrialEndDialog();
                    return;
                }

                // The banner ad is destroyed and its container hidden before the menus are hidden,
                // so neither appears on screen while the image is being applied.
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

                // The progress dialog cannot be cancelled by the user. It is handed on to the next
                // step, either the save-config dialog or setImageAsWallpaper.
                final ProgressDialog pd = new ProgressDialog(WallSetupActivity.this);
                pd.setCancelable(false);
                pd.setMessage(" Setting Wallpaper");
                pd.show();

                if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1) {
                    // The second argument picks the follow-up action: 0 here sets the wallpaper,
                    // and 1 in the save button saves it to storage.
                    showSaveConfigDialog2(pd,0);
                } else {

                    // A 100 ms delay lets the dialog and the hidden menus draw before the work
                    // runs on the main thread.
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

                appman.vibratex(60);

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

                if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1) {
                    // Same flow as setting the wallpaper, but mode 1 sends the result to
                    // saveImageInStorage.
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

                try {
                    // These changes act on the active dock's DockValuesModel tag. With no dock
                    // yet, the exception is swallowed and nothing changes.
                    if (b) {

                        ((DockValuesModel)dock.getTag()).is_equal_corners = true;
                        // Setting the top-left bar to its own value re-applies the current
                        // top-left radius once equal corners turns on.
                        dockTLCornerBar.setProgress(dockTLCornerBar.getProgress());

                    } else {
                        ((DockValuesModel)dock.getTag()).is_equal_corners = false;
                    }
                }catch (Exception e){
                }
            }
        });

        navButtons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {
                if(navButtons.isChecked()) {

                    // If the system dimension navigation_bar_height does not exist,
                    // virtualNavigationHeight keeps its previous value, which starts at 0.
                    int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        virtualNavigationHeight = getResources().getDimensionPixelSize(resourceId);
                    }

                    // The dock container is lifted by the height of the navigation bar, and the
                    // dock's own vertical offset is reset to 0.
                    ViewGroup.MarginLayoutParams marg = (ViewGroup.MarginLayoutParams) containerz.getLayoutParams();
                    marg.bottomMargin = virtualNavigationHeight;
                    containerz.requestLayout();
                    containerz.invalidate();
                    dock.setTranslationY(0);
                    dock.invalidate();

                    // Both maxima are reduced by the bar height. With 2400 px and a 126 px bar,
                    // the height maximum becomes 2274.
                    dockYPositionBar.setMax(dockYPositionBar.getMax() - virtualNavigationHeight);
                    dockHeightBar.setMax(dockHeightBar.getMax() - virtualNavigationHeight);

                    // The 5 ms delay lets the new layout take effect before the blurred background
                    // is captured at the dock's new place.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dock.setBackground(captureDockBlurView(tempBmp, dock));
                        }
                    }, 5);

                } else {

                    ViewGroup.MarginLayoutParams marg = (ViewGroup.MarginLayoutParams) containerz.getLayoutParams();
                    // Unchecking removes the lift. The height maximum goes back to realHeight, and
                    // the Y maximum becomes realHeight minus the dock height.
                    marg.bottomMargin = 0;
                    containerz.requestLayout();
                    containerz.invalidate();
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
                    appman.vibratex(60);

                    // Opening this dialog first closes any open dock submenu and clears the
                    // selected button.
                    if (current_dock_submenu != null) {
                        findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                        current_dock_submenu.setVisibility(View.GONE);
                        current_dock_submenu = null;
                        unselectAllDockAlphaButton();
                    }


                    View v =
                            LayoutInflater.from(WallSetupActivity.this).inflate(R.layout.dock_align_choose_dialog, null);


                    final RadioGroup alignGrp = (RadioGroup) v.findViewById(R.id.dockAlignRadioGroup);
                    // The dialog opens on the active dock's current mode: free move or centered
                    // horizontally.
                    if (((DockValuesModel) dock.getTag()).is_free_align) alignGrp.check(R.id.align_free_move);
                    else alignGrp.check(R.id.align_center_hoz);


                    AlertDialog.Builder builded = new AlertDialog.Builder(WallSetupActivity.this);
                    builded.setView(v).setCancelable(true);

                    final AlertDialog alertDlg = builded.create();

                    alertDlg.show();

                    v.findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appman.vibratex(60);

                            if (alignGrp.getCheckedRadioButtonId() == R.id.align_free_move) {

                                // In free mode the dock is placed at the center through
                                // translation, using integer division. For example, width max 1080
                                // and dock width 600 give 540 - 300 = 240.
                                dock.setTranslationX(dockWidthBar.getMax() / 2 - dock.getLayoutParams().width / 2);
                                ((RelativeLayout.LayoutParams) dock.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                ((DockValuesModel) dock.getTag()).is_free_align = true;
                            } else {
                                // Centered mode clears the translation and brings back the layout
                                // rule, so the layout alone centers the dock.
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
                    // The temp_ad call runs whether or not the dialog opened.
                    loadTimelyInteristrialAd("temp_ad",500,0);
                }catch (Exception e){
                    loadTimelyInteristrialAd("temp_ad",500,0);
                }


            }
        });

        mDockGestureDetectorxx = new GestureDetector(WallSetupActivity.this,mDockGestureListenerX);


        // The one-element array lets the listeners swap the open expander. The top-left expander
        // counts as open at the start.
        final ExpandableLayout[] lastExpandedCorner = {(ExpandableLayout)findViewById(R.id.top_left_corner_expander)};

        findViewById(R.id.set_dock_tl_corner_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one corner expander stays open. The previous one collapses before the
                // chosen one expands.
                lastExpandedCorner[0].setExpanded(false,true);
                lastExpandedCorner[0] = (ExpandableLayout) findViewById(R.id.top_left_corner_expander);
                lastExpandedCorner[0].setExpanded(true,true);

                // The bar is loaded with the stored radius for that corner of the active dock.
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
            @Override
            public void onClick(View view) {

                try {
                    appman.vibratex(60);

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
                    containerz.addView(myDock, settParam);
                    myDock.setGravity(Gravity.CENTER);

                    // A dock added while the preview is on starts in preview mode, to match the
                    // docks already shown.
                    if(isLayoutPreviewON) myDock.is_Preview_mode = true;

                    dock = (DockBarLayout) myDock;
                    // The new dock becomes the active one and is added to activeDocks before its
                    // seekbars are set up.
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

                            return mDockGestureDetectorxx.onTouchEvent(event);

                        }
                    });

                    // The crop and resize are redone for each new dock, which replaces tempBmp.
                    tempBmp = getResizedBitmap(get_cropped_bmp(origenalBmpImage), realWidth, realHeight);

                    requestDockBlur(dock);

                    loadTimelyInteristrialAd("temp_ad",500,0);

                }catch (Exception e){
                    Toast.makeText(WallSetupActivity.this,"Error - Could not add new dock",0).show();
                    loadTimelyInteristrialAd("temp_ad",500,0);
                }
            }
        });

        ((LinearLayout)findViewById(R.id.set_dock_corner_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appman.vibratex(60);
                LinearLayout cornerbox = (LinearLayout) findViewById(R.id.dock_customz_corner_box);

                // A submenu button toggles. Pressing the open one closes it and hides the divider.
                // Pressing another swaps the open submenu and keeps the divider showing.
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
                loadTimelyInteristrialAd("cornerbtn_ad_timeout",2000,4);
            }
        });

        ((LinearLayout)findViewById(R.id.set_dock_blur_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appman.vibratex(60);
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
                appman.vibratex(60);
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
                appman.vibratex(60);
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
            @Override
            public void onClick(View view) {

                appman.vibratex(60);

                // The color dialog opens with no dock submenu left open.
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
            @Override
            public void onClick(View view) {

                appman.vibratex(60);

                if(current_dock_submenu != null) {
                    findViewById(R.id.dock_customz_divider).setVisibility(View.GONE);
                    current_dock_submenu.setVisibility(View.GONE);
                    current_dock_submenu = null;
                    unselectAllDockAlphaButton();
                }

                // Preview is blocked by the same trial check that guards setting and saving the
                // wallpaper.
                if(!appman.dbf783hf3f8er83445hsz2() && appman.isReallyExpired()){
                    showTrialEndDialog();
                    return;
                }

                show_dock_preview();

            }
        });



    }

}
