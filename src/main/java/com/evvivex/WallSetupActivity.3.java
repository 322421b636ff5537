package com.evvivex;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.PinkiePie;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallSetupActivity extends AppCompatActivity {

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
            // Only one banner exists at a time. The listener sets mainAd back to null on close or
            // load failure, which allows a fresh banner on the next call.
            if(mainAd!=null) return;
            if(!appman.getInternetStatus())return;
            // When the SDK is not ready yet, this call only starts initialization and returns. A
            // later call creates the banner.
            if(!appman.adsSdkInited)
            {
                appman.initializeAdsSdk();
                return;
            }
            mainAd = new AdView(WallSetupActivity.this);

            mainAd.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
            mainAd.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();

            ((RelativeLayout)(findViewById(R.id.stylerAdContainer))).removeAllViews();
            ((RelativeLayout)(findViewById(R.id.stylerAdContainer))).setVisibility(View.VISIBLE);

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
                        // The banner is destroyed and cleared on close, so the next loadBannerAd
                        // builds a new one instead of reusing it.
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
    private void loadRewardedAd() {

        if(appman.dbf783hf3f8er83445hsz2())
            return;
         if(!appman.getInternetStatus())
         {
             Toast.makeText(this,"Internet Connection Not Available, Try Later",Toast.LENGTH_LONG).show();
             return;
         }
         // This is a three-minute cooldown (180000 ms) counted from the last time a rewarded video
         // was shown. A lastShownTime of 0 means none has been shown yet, so the check is skipped.
         if(lastShownTime!=0 && System.currentTimeMillis()-lastShownTime < 180000)
         {
             Toast.makeText(this,"Service Not Available, Please try after sometime...",Toast.LENGTH_SHORT).show();
             return;
         }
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
                        // The cooldown starts when the video is actually displayed, not when it
                        // loads or fails.
                        lastShownTime = System.currentTimeMillis();
                    }
                });

                // The progress dialog is dismissed here and again in the full-screen callbacks.
                // Whichever path runs first closes it, and later dismiss calls do nothing.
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

        PinkiePie.DianePie();
    }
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
                    // The stored value is always 1, whatever amount the reward reports.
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

    RelativeLayout containerz;
    SeekBar dockBlurBar, dockWidthBar, dockHeightBar;
    CheckBox equalCornersCheckbox;
    SeekBar dockTLCornerBar,dockTRCornerBar,dockBRCornerBar,dockBLCornerBar;
    SeekBar dockXPositionBar;
    SeekBar dockYPositionBar;
    SeekBar wallBlurBar;
    CheckBox navButtons;
    WallCropperView wallView = null;
    Bitmap origenalBmpImage = null;
    Bitmap tempBmp = null, tempDockBmp = null;
    Drawable tempRoundedDockBlurDrawable = null;
    int default_dock_background_color = 0xC2BEC2;
    int default_dock_foreground_color = 0x444444;
    DockBarLayout dock;
    List<RelativeLayout> activeDocks = new ArrayList<>();
    private boolean isWallZoomPatch = false;
    private int wallZoomPadding = 0;
    private int adTimeout=0;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        try {

            // A configuration change drops every dock and restores the unedited image. The user
            // then starts the layout again at the new screen size.
            containerz.removeAllViews();
            activeDocks.clear();
            dock = null;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

            // Real metrics include system bars, so the sizes cover the full screen.
            realHeight = displayMetrics.heightPixels;
            realWidth = displayMetrics.widthPixels;

            tempBmp = Bitmap.createBitmap(origenalBmpImage);
            wallView.setImageBitmap(origenalBmpImage);

            hide_dock_customization_menu(true);
            hide_wall_customization_menu();
            hide_wall_customization_menu();
            // A value of -1 means no right-hand menu is currently shown.
            lastShownRightMenu = -1;

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                is_landscape_mode = true;
                // Navigation button support is turned off and unchecked in landscape and offered
                // again in portrait.
                navButtons.setEnabled(false);
                if(navButtons.isChecked()) navButtons.setChecked(false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                is_landscape_mode = false;
                navButtons.setEnabled(true);
            }
            wallView.scrollEnabled = true;
            wallView.invalidate();
        } catch (Exception e) {
        }
        // The superclass is still notified even when the reset above throws.
        super.onConfigurationChanged(newConfig);
    }

    private boolean isLayoutPreviewON = false;
    private String CONFIG_DIR="/Config/";

    private void openImagesGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // From API 19 the picker is limited to JPEG and PNG images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png"};
            galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // This tag tells the shared result launcher that the result is an image pick.
        requestingPermission = "pick_image";
        mIntentResultLauncher.launch(Intent.createChooser(galleryIntent, "Select Picture"));
    }



   private void saveDocksConfigsInFile(String fileName)
   {
       String path_to_write=null;
       try {
          path_to_write = appman.ctx.getExternalFilesDir(null).getAbsolutePath();
       }catch (Exception k){}
       if(path_to_write!=null) {
           File f = new File(path_to_write + CONFIG_DIR);
           if (!f.exists())
               f.mkdirs();
           path_to_write = path_to_write + CONFIG_DIR + fileName+".dat";
           path_to_write = path_to_write.replaceFirst("/", "");
           File f2 = new File(path_to_write);
           // Existing configurations are never overwritten. The user must choose a new name.
           if (f2.exists()) {
               Toast.makeText(WallSetupActivity.this, "Configuration already exist, please provide different file name...", Toast.LENGTH_SHORT).show();
               return;
           }

           Map<String,Object>savedMODEL = new HashMap<>();
           savedMODEL.put("isLandscape",is_landscape_mode);
           savedMODEL.put("isNavButtonsOn",navButtons.isChecked());
           savedMODEL.put("isWallZoomPatch",isWallZoomPatch);
           savedMODEL.put("wallZoomPadding",wallZoomPadding);
           savedMODEL.put("wall_blur",wallBlurBar.getProgress());
           // This expects the overlay view's background to be a ColorDrawable.
           savedMODEL.put("wall_over_color", ((ColorDrawable) findViewById(R.id.wallOverlayColor).getBackground()).getColor());
           // docks_count tells a reader how many "dockModel_i" keys to expect. The keys run from 0
           // to count-1 in activeDocks order.
           savedMODEL.put("docks_count", activeDocks.size());
           for (int i = 0; i < activeDocks.size(); i++) {
               // Each active dock must carry a DockValuesModel tag, which setupDockSeekbars
               // assigns.
               DockValuesModel model = (DockValuesModel) activeDocks.get(i).getTag();
               savedMODEL.put("dockModel_"+i,model);
           }
           try{
               FileOutputStream fileOut = new FileOutputStream(path_to_write);
               // Everything in the map is written with Java serialization, so each value and each
               // dock model must be serializable.
               ObjectOutputStream out = new ObjectOutputStream(fileOut);
               out.writeObject(savedMODEL);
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

    private void setupDockSeekbars(DockBarLayout targetDock)
    {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            realHeight = displayMetrics.heightPixels;
            realWidth = displayMetrics.widthPixels;

            // A new dock starts full screen width at its current layout height, with blur 3 below
            // the bar max, a y offset of 40 and x offset 0, using the default colors.
            DockValuesModel model = new DockValuesModel(realWidth, targetDock.getLayoutParams().height,
                    (dockBlurBar.getMax() - 3), realHeight / 50, 40, 0,
                    default_dock_foreground_color, default_dock_background_color);

            targetDock.setTag(model);
            dockHeightBar.setMax(displayMetrics.heightPixels);
            dockWidthBar.setMax(displayMetrics.widthPixels);

            equalCornersCheckbox.setChecked(model.is_equal_corners);

            // Corner radius is capped at half the smaller screen side. For example, 1080x2400
            // gives 540.
            dockTLCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));
            dockTRCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));
            dockBRCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));
            dockBLCornerBar.setMax(Math.min(realWidth / 2, realHeight / 2));


            // The position limits depend on the dock field's current size, so dock must already be
            // set when this runs.
            dockYPositionBar.setMax((displayMetrics.heightPixels - dock.getLayoutParams().height));
            dockXPositionBar.setMax((displayMetrics.widthPixels - dock.getLayoutParams().width));

            int dp_80 = getResources().getDimensionPixelSize(R.dimen._80sdp);

            dockHeightBar.setProgress(dp_80);
            dockWidthBar.setProgress(model.dockWidth - 70);
            dockBlurBar.setProgress(dockBlurBar.getMax() - 3);
            dockTLCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            // All four corners start from the top-left bar's max, which is the same for every
            // corner bar.
            dockTRCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            dockBRCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            dockBLCornerBar.setProgress(dockTLCornerBar.getMax() / 3);
            dockYPositionBar.setProgress(40);
            dockXPositionBar.setProgress(0);
        }catch(Exception e){}
    }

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
            // Width and height controls are paired, so opening one also reveals the other if it is
            // hidden.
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


    private void showAllViewsOfWallCustomMenu() {
        ((CardView) findViewById(R.id.wall_customization_menu_right)).setCardBackgroundColor(menuCardColor);
        LinearLayout wallCustomizeMenu = findViewById(R.id.wall_customizer_menu_container);

        for (int i = 0; i < wallCustomizeMenu.getChildCount(); i++) {
            View child = wallCustomizeMenu.getChildAt(i);
            // Only INVISIBLE children are restored. Children set to GONE stay hidden.
            if (child.getVisibility() == View.INVISIBLE)
                child.setVisibility(View.VISIBLE);
        }

    }

    void adjustDockTranslationY() {
        try {
            int dockW = (int) dock.getTranslationX();
            // The horizontal offset is kept within [0, widthMax - dock width], so the dock never
            // leaves the screen. For example, with a width bar max of 1080 and a 1000 px dock, the
            // largest X translation is 80.
            if (dockW >= dockWidthBar.getMax() - dock.getLayoutParams().width) {
                dock.setTranslationX(dockWidthBar.getMax() - dock.getLayoutParams().width);
            } else if (dockW < 0) {
                dock.setTranslationX(0);
            }

            // Y translation is negative (upwards), so the offset is measured as its negation
            int dockY = -(int) dock.getTranslationY();
            // The vertical offset is kept within [0, heightMax - dock height]. For example, with a
            // height bar max of 2400 and a 200 px dock, the dock can rise at most 2200 px, which
            // is translationY -2200.
            if (dockY >= dockHeightBar.getMax() - dock.getLayoutParams().height) {
                dock.setTranslationY(-(dockHeightBar.getMax() - dock.getLayoutParams().height));
            } else if (dockY < 0) {
                dock.setTranslationY(0);
            }

            dock.invalidate();

            // The blurred background is recaptured after clamping, so it matches the wallpaper
            // area now behind the dock.
            dock.setBackground(captureDockBlurView(tempBmp, dock));
            // The seek bars are synced from the clamped translation. Y is stored negated so the
            // bar shows a positive upward distance.
            dockYPositionBar.setProgress(-(int) dock.getTranslationY());
            dockXPositionBar.setProgress((int) dock.getTranslationX());

        } catch (Exception e) {
        }
    }

    void clearSavedConfiguration()
    {
        appman.sharedPreferences.edit().putBoolean("config_saved",false).apply();
    }

    void loadTimelyInteristrialAd(String from_str_callable, int earliestAdLoadTime, int withinTimeFrame)
    {
        if(appman.dbf783hf3f8er83445hsz2())
            return;

        // The ad is scheduled on one call, then the next six calls only count adTimeout down. As a
        // result, at most every seventh call schedules a load, earliestAdLoadTime ms later.
        if(adTimeout <= 0) {
            int delay_adload = earliestAdLoadTime;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WallSetupActivity.access$900(WallSetupActivity.this);
                }
            }, delay_adload);
            adTimeout=6;
        }else adTimeout--;
    }


    public Bitmap blur(Context context, Bitmap sentBitmap, int radius) {
        // A radius of zero or less returns the same bitmap object, not a copy.
        if (radius <= 0) return sentBitmap;
        try{
        // Blurring runs on a 30% downscale, so the result is smaller than the input. For example,
        // 1080x2400 becomes 324x720. The smaller size makes a given radius look stronger on
        // screen.
        Bitmap tempBmp = Bitmap.createScaledBitmap(sentBitmap,
                Math.round(sentBitmap.getWidth() * 0.3f), Math.round(sentBitmap.getHeight() * 0.3f), false);

        Bitmap bitmap = Bitmap.createBitmap(tempBmp);
        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation input = Allocation.createFromBitmap(rs, tempBmp);
        final Allocation output = Allocation.createFromBitmap(rs, bitmap);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25. Any other value throws, and the
        // method then returns null.
        blurScript.setRadius(radius);/* radius >= 0.0f && radius <= 25.0f */
        blurScript.setInput(input);
        blurScript.forEach(output);
        output.copyTo(bitmap);
        // The scaled input is recycled only after the output has been copied out of the
        // allocation.
        tempBmp.recycle();
        rs.destroy();
        return bitmap;
    }catch (Exception e){}
        return null;
    }

    public Bitmap getResizedBitmap(Bitmap tempBitmap, int newWidth, int newHeight) {
        try {
            int width = tempBitmap.getWidth();
            int height = tempBitmap.getHeight();
            // The scale factors map the source size onto the requested size. For example, a width
            // of 200 with newWidth 100 gives 0.5.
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

    public Bitmap get_cropped_bmp(Bitmap in_bmp) {
        try {
            // The rect holds fractions (0 to 1) of the bitmap size. For example, left 0.25 on a
            // 1000 px wide image starts the crop at x = 250.
            RectF rct = wallView.getImageBoxRect();
            int left = (int) (rct.left * in_bmp.getWidth());
            int top = (int) (rct.top * in_bmp.getHeight());
            Bitmap croppedBmp = Bitmap.createBitmap(in_bmp, left, top, (int) (rct.right * in_bmp.getWidth()) - left, (int) (rct.bottom * in_bmp.getHeight()) - top, null, false);
            return croppedBmp;
        } catch (Exception r) {
            // Any out-of-range rect makes createBitmap throw, and callers get null.
            return null;
        }
    }

    int realHeight = 0;
    int realWidth = 0;
    int lastShownRightMenu = -1;
    void hideLayoutPreview(ProgressDialog pd) {
    try{
        WallpaperManager wm = WallpaperManager.getInstance(WallSetupActivity.this);
        // This puts back the wallpaper saved before preview. Flag 1 is
        // WallpaperManager.FLAG_SYSTEM, which targets the home screen wallpaper only.
        wm.setBitmap(orignalWall, null, false, 1);

        wallView.setVisibility(View.VISIBLE);
        findViewById(R.id.wallOverlayColor).setVisibility(View.VISIBLE);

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
        // The dialog closes and the ad area comes back whether or not restoring succeeded.
        if(pd!=null)
            pd.dismiss();
        findViewById(R.id.stylerAdContainer).setVisibility(View.VISIBLE);
    }
    MainActivity.getMainActivityInstance().makeOpaque();
    }

    Bitmap orignalWall = null;

    private String requestingPermission="";
    boolean is_landscape_mode = false;

    private long lastShownTime = 0L;

    @Override
    public void onBackPressed() {

        // Bitmap and drawable references are dropped before finishing so they can be collected.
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
        ((RelativeLayout)(findViewById(R.id.stylerAdContainer))).removeAllViews();
        finish();
    }

    private int menuCardColor = -1051043495;
    private AdView mainAd=null;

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
}
