/*
 * Builds the settings screen. onCreate lays the window out edge to edge, fills each setting label
 * from appman.sharedPreferences, and wires every row to a dialog or an outside intent. The
 * show...Alert methods inflate a layout, seed its controls from stored preferences, and on their
 * save button write the preference back and update the matching label here, so the screen and the
 * store agree without a reload. Some paths hand off to appman.startProPurchaseInMain() and then
 * finish this activity. The mainAd field is shared by loadBannerAd, its listener and the lifecycle
 * callbacks, which act on it only while it is non-null.
 */
package com.evvivex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.TextViewCompat;

import com.PinkiePie;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;

public class SettingsActivity extends AppCompatActivity
{
    /**
     * Holds the banner made by loadBannerAd. Null means no banner exists: loadBannerAd may then
     * create one, and onPause, onResume and onDestroy skip their calls. The ad listener sets it
     * back to null after destroying the view.
     */
    private AdView mainAd = null;
    /**
     * Does nothing when appman.dbf783hf3f8er83445hsz2() is true or appman reports no connection.
     * If the ads SDK is not initialized yet, it starts initialization and returns, so a later call
     * is needed before any request is built. Any exception inside is caught and dropped, so
     * nothing reaches the caller.
     */
    private void loadInterstitialAd() {
        if(appman.dbf783hf3f8er83445hsz2()) return;
        try
        {
            if (!appman.getInternetStatus()) return;
            if (!appman.adsSdkInited) {
                appman.initializeAdsSdk();
                return;
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load callback attaches a full-screen callback to the loaded ad so its dismissed
            // and failed-to-show events are handled. Each override calls its base method first.
            final InterstitialAdLoadCallback interstitialCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    PinkiePie.DianePie();
                }
            };
            PinkiePie.DianePie();
        } catch (Exception e) {
        }
    }

    /**
     * Tries the market: URI for pkgname first, which resolves only when a store app is installed.
     * ActivityNotFoundException switches to the web listing for the same id. NO_HISTORY keeps the
     * store screen out of the back stack once left, and MULTIPLE_TASK with NEW_DOCUMENT opens it
     * as its own task rather than above this screen.
     */
    private void opnePlayStore(String pkgname) {
        Uri uri = Uri.parse("market://details?id=" + pkgname);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkgname)));
        }
    }
    /**
     * The scale is the horizontal physical dpi xdpi over DENSITY_DEFAULT (160), and the result is
     * rounded. With xdpi 320 the scale is 2, so 101 pixels give 50.5, which rounds to 51.
     */
    public int getDpsFromPixel(int pixel) {
        float scale = getResources().getDisplayMetrics().xdpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return  Math.round((pixel) / scale);
    }
    /**
     * Converts dp to pixels with the display's density and returns the unrounded float. For
     * example, 10 dp at density 2.75 gives 27.5.
     */
    public float getPixelsFromDPs(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimen, so a positive id
     * means the system value can be read. getDimensionPixelOffset truncates it to whole pixels.
     * Otherwise the app's own _35sdp dimen is used instead.
     */
    public int getStatusHeight() {
        final int statusbarheightid = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusbarheightid > 0) {
            return getResources().getDimensionPixelOffset(statusbarheightid);
        } else {
            return getResources().getDimensionPixelSize(R.dimen._35sdp);
        }
    }
    /**
     * Returns early in four cases: appman.dbf783hf3f8er83445hsz2() is true, a banner already
     * exists in mainAd, there is no connection, or the ads SDK is not initialized. In the last
     * case initialization is started and the banner must be requested again later. Any exception
     * is swallowed.
     */
    void loadBannerAd()
    {
        if(appman.dbf783hf3f8er83445hsz2()) return;
        try
        {
            // Allows one banner at a time; the listener below clears mainAd to reopen this guard.
            if(mainAd!=null) return;
            if (!appman.getInternetStatus()) return;
            if (!appman.adsSdkInited) {
                appman.initializeAdsSdk();
                return;
            }
            // The container is emptied before the new banner is used, so views from an earlier
            // load do not stay stacked in it.
            mainAd = new AdView(this);
            mainAd.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
            mainAd.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            ((RelativeLayout) findViewById(R.id.settingsAdContainer)).removeAllViews();
            PinkiePie.DianePie();
            mainAd.bringToFront();
            // Both the closed and the load-failed events destroy the view and null mainAd, so a
            // later call can build a fresh banner. onAdClosed also requests garbage collection
            // after releasing it.
            mainAd.setAdListener(new AdListener() {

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
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                    if(mainAd!=null)
                    {
                        mainAd.destroy();
                        mainAd = null;
                    }
                }
            });
        }catch (Exception ex){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Transparent system bars need Lollipop. Older devices only get a toast and keep their
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Translucent flags would override the transparent bar colors set below, so they are
            // cleared. DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor and
            // setNavigationBarColor to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // LAYOUT_NO_LIMITS lets the window extend under the system bars, which is why
            // settingsContainer gets top padding further down.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


            // From Marshmallow, the light-status-bar flag turns status icons dark for a light
            // background. Earlier versions lack it, so they use the fullscreen flags instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else
        {
            Toast.makeText(this, "Fullscreen Not Supported in this device", Toast.LENGTH_LONG).show();
        }
        // Pushes the content down by the status bar height so the first row is not drawn under the
        // transparent status bar.
        findViewById(R.id.settingsContainer).setPadding(0,getStatusHeight(),0,0);
        // When appman.dbf783hf3f8er83445hsz2() is true, the compound drawables are removed from
        // the three option labels and the premium-user text is shown.
        if(appman.dbf783hf3f8er83445hsz2())
        {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(((TextView)findViewById(R.id.proColorTxtLabel)), null,null,null,null);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(((TextView)findViewById(R.id.proPaddingTxtLabel)), null,null,null,null);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(((TextView)findViewById(R.id.proConfigSaveTxtLabel)), null,null,null,null);
            ((TextView)findViewById(R.id.premium_user_txt)).setText("You are a premium user");
        }
        // Labels read the same keys and defaults the dialogs use, so the screen matches what a
        // dialog will preselect.
        if (appman.sharedPreferences.getBoolean("pro_colors", false)) ((TextView)findViewById(R.id.proColorsEnabledTxt)).setText("Enabled");
        else ((TextView)findViewById(R.id.proColorsEnabledTxt)).setText("Disabled");
        // preview_timeout defaults to 10, so a first run shows "10 Seconds". A stored 0 shows
        // Never, and any other number n shows "n Seconds".
        if(appman.sharedPreferences.getInt("preview_timeout",10)==0) ((TextView)findViewById(R.id.proPreviewTimeoutTxt)).setText("Never");
        else ((TextView)findViewById(R.id.proPreviewTimeoutTxt)).setText(""+appman.sharedPreferences.getInt("preview_timeout",10)+" Seconds");

        // Only the enabled case is set here. When wall_zoom_patch is false, the label keeps the
        // text the layout gives it.
        if (appman.sharedPreferences.getBoolean("wall_zoom_patch",false)) ((TextView)findViewById(R.id.wall_zoom_fix_enabled_tv)).setText("Enabled");
        if (appman.sharedPreferences.getBoolean("pro_dock_padding",false)) ((TextView)findViewById(R.id.dockPaddingEnabledTxt)).setText("Enabled");
        else ((TextView)findViewById(R.id.dockPaddingEnabledTxt)).setText("Disabled");
        // Maps 0 to Never, 1 to Ask Everytime and 2 to Automatic. Any other stored value leaves
        // the label untouched.
        if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==0) ((TextView)findViewById(R.id.configSaveEnabledTxt)).setText("Never");
        else if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1) ((TextView)findViewById(R.id.configSaveEnabledTxt)).setText("Ask Everytime");
        else if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==2) ((TextView)findViewById(R.id.configSaveEnabledTxt)).setText("Automatic");
        // Every row listener below calls appman.vibrate(60) before doing its action.
        findViewById(R.id.select_premium_colors).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                showDockPremiumColorsAlert();
            }
        });
        findViewById(R.id.select_preview_timeout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                showDockPreviewTimeoutAlert();
            }
        });
        findViewById(R.id.dock_wall_zoom_fix).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                showDockWallFixAlert();
            }
        });
        findViewById(R.id.select_dock_padding).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                showDockPaddingAlert();
            }
        });
        findViewById(R.id.select_autosave_config).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                showDockConfigSaveAlert();
            }
        });
        findViewById(R.id.select_check_updates).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                // Uses this app's own package name from getPackageName, so the store opens on this
                // app's listing.
                opnePlayStore(SettingsActivity.this.getPackageName());
            }
        });
        findViewById(R.id.select_privacy_policy).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                openPrivacyPolicyPage();
            }
        });
        findViewById(R.id.select_rate_app).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                showRateApp();
            }
        });
        findViewById(R.id.select_share_app).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                showShareIntent();
            }
        });
        findViewById(R.id.select_get_pro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                // A duration of 0 is Toast.LENGTH_SHORT.
                if(appman.dbf783hf3f8er83445hsz2()) Toast.makeText(SettingsActivity.this,"You are a Premium User",0).show();
                else
                {
                    // The buy button dismisses the dialog, calls appman.startProPurchaseInMain()
                    // and then finishes this activity, so the purchase goes on without the
                    // settings screen on the stack. The close button only dismisses.
                    View alertview = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.buy_premium_alert,null);
                    AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
                    alert.setView(alertview).setCancelable(true);
                    final AlertDialog alertDlg = alert.create();
                    alertDlg.show();

                    alertview.findViewById(R.id.buy_btn).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            alertDlg.dismiss();
                            appman.startProPurchaseInMain();
                            SettingsActivity.this.finish();
                        }
                    });

                    alertview.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            alertDlg.dismiss();
                        }
                    });

                }
            }
        });
        findViewById(R.id.select_our_other_apps).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                opneMyAppsStore();
            }
        });

        // Builds "v " plus version_str, then " PRO  " or " Trial  ", then the app update time in
        // day/month/year inside parentheses. With version_str "3.2" in the Trial case the text
        // starts "v 3.2 Trial  (".
        TextView currentVersionTxt = (TextView)findViewById(R.id.currnetVersionTxt);
        String version = "v "+this.getResources().getString(R.string.version_str);
        if(appman.dbf783hf3f8er83445hsz2()) version+=" PRO  ";
        else version+=" Trial  ";
        // SimpleDateFormat uses the device's default locale and time zone, so the day shown
        // follows the device's zone.
        version+="("+new SimpleDateFormat("dd/MM/yyyy").format(appman.getAppUpdateTime())+")";
        currentVersionTxt.setText(version);

        PinkiePie.DianePie();
    }

    /**
     * Destroys the banner before super.onDestroy and clears the field, so no later lifecycle call
     * touches a destroyed view.
     */
    @Override
    protected void onDestroy() {
        if(mainAd!=null)
        {
            mainAd.destroy();
            mainAd = null;
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before the activity pauses. onResume resumes it only after super.onResume,
     * the reverse order.
     */
    @Override
    protected void onPause() {
        if(mainAd!=null) mainAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mainAd!=null) mainAd.resume();
    }

    /**
     * Hands the privacy policy page to whatever app handles web links. If none can start it, the
     * exception is dropped and the tap does nothing.
     */
    void openPrivacyPolicyPage()
    {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/privacypolicy/blurdock")));
        }catch (Exception ex){}
    }
    /**
     * Tries the store's pub: developer URI first and falls back to the web developer page on
     * ActivityNotFoundException. The flags match opnePlayStore.
     */
    void opneMyAppsStore()
    {
        try
        {
            Uri uri = Uri.parse("pub://developer?id=Sample Developer");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Developer")));
        }
    }

    /**
     * Only stored values 0 and 1 get a preselected button, and opening the dialog also rewrites
     * the screen label for them. With value 2 no button is checked. Saving without picking one
     * then writes nothing and only closes the dialog, so Automatic stays.
     */
    void showDockConfigSaveAlert()
    {
        View alertview = LayoutInflater.from(this).inflate(R.layout.dock_config_save_restore_alert,null);

        final RadioGroup rgrp = (RadioGroup)alertview.findViewById(R.id.configDockRadioGroup);

        if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==0)
        {
            rgrp.check(R.id.neverAsk);
            ((TextView)findViewById(R.id.configSaveEnabledTxt)).setText("Never");
        }
        else if(appman.sharedPreferences.getInt("dock_config_saverestore",0)==1)
        {
            rgrp.check(R.id.ask_everytime);
            ((TextView)findViewById(R.id.configSaveEnabledTxt)).setText("Ask Everytime");
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
        // Cancelable means back or a tap outside closes the dialog without saving. The dialogs
        // below behave the same way.
        alert.setView(alertview).setCancelable(true);
        final AlertDialog alertDlg = alert.create();
        alertDlg.show();

        // Reads the checked button at click time, so the user's last choice is what gets stored.
        alertview.findViewById(R.id.save_or_buy_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                if(rgrp.getCheckedRadioButtonId()==R.id.neverAsk)
                {
                    appman.sharedPreferences.edit().putInt("dock_config_saverestore",0).apply();
                    ((TextView)findViewById(R.id.configSaveEnabledTxt)).setText("Never");
                }
                else if(rgrp.getCheckedRadioButtonId()==R.id.ask_everytime)
                {
                    appman.sharedPreferences.edit().putInt("dock_config_saverestore",1).apply();
                    ((TextView)findViewById(R.id.configSaveEnabledTxt)).setText("Ask Everytime");
                }
                alertDlg.dismiss();
            }
        });
        alertview.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDlg.dismiss();
            }
        });
    }
    /**
     * When appman.dbf783hf3f8er83445hsz2() is true, the checkbox is enabled and the four sliders
     * start from dock_padding_left, right, top and bottom (default 0). Otherwise the checkbox is
     * forced off and disabled and the sliders keep the layout's starting values, so saving can
     * only turn the feature off.
     */
    void showDockPaddingAlert()
    {
        View alertview = LayoutInflater.from(this).inflate(R.layout.dock_padding_alert,null);

        final TextView leftTv = (TextView)alertview.findViewById(R.id.paddleftIndicatorTxt);
        final TextView rightTv = (TextView)alertview.findViewById(R.id.paddRightIndicatorTxt);
        final TextView topTv = (TextView)alertview.findViewById(R.id.paddTopIndicatorTxt);
        final TextView bottomTv = (TextView)alertview.findViewById(R.id.paddBottomIndicatorTxt);

        final AppCompatCheckBox enabledChk = (AppCompatCheckBox)alertview.findViewById(R.id.enablePaddingCheckbox);

        final AppCompatSeekBar leftseekr = (AppCompatSeekBar)alertview.findViewById(R.id.dockPaddSliderLeft);
        final AppCompatSeekBar rightseekr = (AppCompatSeekBar)alertview.findViewById(R.id.dockPaddSliderRight);
        final AppCompatSeekBar topseekr = (AppCompatSeekBar)alertview.findViewById(R.id.dockPaddSliderTop);
        final AppCompatSeekBar bottomseekr = (AppCompatSeekBar)alertview.findViewById(R.id.dockPaddSliderBottom);

        if(appman.dbf783hf3f8er83445hsz2())
        {
            alertview.findViewById(R.id.pro_help_text).setVisibility(View.GONE);
            ((TextView)alertview.findViewById(R.id.save_or_buy_btn)).setText("   SAVE   ");

            if(appman.sharedPreferences.getBoolean("pro_dock_padding",false))
            {
                enabledChk.setChecked(true);
            }
            enabledChk.setEnabled(true);

            leftseekr.setProgress(appman.sharedPreferences.getInt("dock_padding_left",0));
            rightseekr.setProgress(appman.sharedPreferences.getInt("dock_padding_right",0));
            topseekr.setProgress(appman.sharedPreferences.getInt("dock_padding_top",0));
            bottomseekr.setProgress(appman.sharedPreferences.getInt("dock_padding_bottom",0));
        }
        else
        {
            enabledChk.setChecked(false);
            enabledChk.setEnabled(false);
        }
        // The labels are set once here because the setProgress calls above ran before the
        // listeners were attached and did not update them.
        leftTv.setText("Left   [ "+leftseekr.getProgress()+" ] ");
        rightTv.setText("Right   [ "+rightseekr.getProgress()+" ] ");
        topTv.setText("Top   [ "+topseekr.getProgress()+" ] ");
        bottomTv.setText("Bottom   [ "+bottomseekr.getProgress()+" ] ");


        // Each listener rewrites only its own label from its bar's current progress. For example,
        // moving the left bar to 12 shows "Left   [ 12 ] ".
        leftseekr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                leftTv.setText("Left   [ "+leftseekr.getProgress()+" ] ");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rightseekr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                rightTv.setText("Right   [ "+rightseekr.getProgress()+" ] ");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        topseekr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                topTv.setText("Top   [ "+topseekr.getProgress()+" ] ");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bottomseekr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                bottomTv.setText("Bottom   [ "+bottomseekr.getProgress()+" ] ");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
        alert.setView(alertview).setCancelable(true);
        final AlertDialog alertDlg = alert.create();
        alertDlg.show();

        // Enabling needs both conditions at click time. The four sizes are written only on that
        // path, so turning the feature off keeps the last saved sizes for the next time it is
        // enabled.
        alertview.findViewById(R.id.save_or_buy_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                if(appman.dbf783hf3f8er83445hsz2() && enabledChk.isChecked())
                {
                    appman.sharedPreferences.edit().putBoolean("pro_dock_padding",true).apply();
                    ((TextView)findViewById(R.id.dockPaddingEnabledTxt)).setText("Enabled");
                    appman.sharedPreferences.edit().putInt("dock_padding_left",leftseekr.getProgress()).apply();
                    appman.sharedPreferences.edit().putInt("dock_padding_right",rightseekr.getProgress()).apply();
                    appman.sharedPreferences.edit().putInt("dock_padding_top",topseekr.getProgress()).apply();
                    appman.sharedPreferences.edit().putInt("dock_padding_bottom",bottomseekr.getProgress()).apply();

                }
                else
                {
                    appman.sharedPreferences.edit().putBoolean("pro_dock_padding",false).apply();
                    ((TextView)findViewById(R.id.dockPaddingEnabledTxt)).setText("Disabled");
                }

                alertDlg.dismiss();
            }
        });
        alertview.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDlg.dismiss();
            }
        });
    }
    /**
     * Seeds the checkbox from pro_colors only when appman.dbf783hf3f8er83445hsz2() is true.
     * Otherwise the box is unchecked and disabled, so every save click takes the purchase branch.
     */
    void showDockPremiumColorsAlert()
    {
        View alertview = LayoutInflater.from(this).inflate(R.layout.dock_premium_colors_alert,null);

        final AppCompatCheckBox enabledChk = (AppCompatCheckBox)alertview.findViewById(R.id.enableDockProColors);
        if(appman.dbf783hf3f8er83445hsz2())
        {
            if (appman.sharedPreferences.getBoolean("pro_colors", false))
            {
                enabledChk.setChecked(true);
            }
            alertview.findViewById(R.id.pro_help_text).setVisibility(View.GONE);
            ((TextView)alertview.findViewById(R.id.save_or_buy_btn)).setText("   SAVE   ");
        }
        else
        {
            enabledChk.setChecked(false);
            enabledChk.setEnabled(false);
        }


        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
        alert.setView(alertview).setCancelable(true);
        final AlertDialog alertDlg = alert.create();
        alertDlg.show();

        alertview.findViewById(R.id.save_or_buy_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                // Any save that does not end enabled writes false, closes the dialog, calls
                // appman.startProPurchaseInMain() and finishes this activity. This includes the
                // case where appman.dbf783hf3f8er83445hsz2() is true but the box is unchecked.
                if(appman.dbf783hf3f8er83445hsz2() && enabledChk.isChecked())
                {
                    appman.sharedPreferences.edit().putBoolean("pro_colors",true).apply();
                    ((TextView)findViewById(R.id.proColorsEnabledTxt)).setText("Enabled");
                    alertDlg.dismiss();
                }
                else
                {
                    appman.sharedPreferences.edit().putBoolean("pro_colors",false).apply();
                    ((TextView)findViewById(R.id.proColorsEnabledTxt)).setText("Disabled");
                    alertDlg.dismiss();
                    appman.startProPurchaseInMain();
                    SettingsActivity.this.finish();
                }

            }
        });
        alertview.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDlg.dismiss();
            }
        });
    }
    /**
     * Only stored values 0, 10, 30 and 60 match a button. Any other value opens with none checked,
     * and saving with none checked changes nothing.
     */
    void showDockPreviewTimeoutAlert()
    {
        View alertview = LayoutInflater.from(this).inflate(R.layout.dock_preview_timeout_alert,null);
        final RadioGroup rgrp = (RadioGroup)alertview.findViewById(R.id.previewTimeoutRadioGroup);

        if(appman.sharedPreferences.getInt("preview_timeout",10)==0)
        {
            rgrp.check(R.id.timeout_never);
        }
        else if(appman.sharedPreferences.getInt("preview_timeout",10)==10)
        {
            rgrp.check(R.id.timeout_10sec);
        }
        else if(appman.sharedPreferences.getInt("preview_timeout",10)==30)
        {
            rgrp.check(R.id.timeout_30sec);
        }
        else if(appman.sharedPreferences.getInt("preview_timeout",10)==60)
        {
            rgrp.check(R.id.timeout_60sec);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
        alert.setView(alertview).setCancelable(true);
        final AlertDialog alertDlg = alert.create();
        alertDlg.show();

        alertview.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appman.vibrate(60);
                // Stores the number of seconds itself, with 0 for Never, so onCreate can build its
                // label as the number plus " Seconds".
                if(rgrp.getCheckedRadioButtonId()==R.id.timeout_never)
                {
                    appman.sharedPreferences.edit().putInt("preview_timeout",0).apply();
                    ((TextView)findViewById(R.id.proPreviewTimeoutTxt)).setText("Never");
                }
                else if(rgrp.getCheckedRadioButtonId()==R.id.timeout_10sec)
                {
                    appman.sharedPreferences.edit().putInt("preview_timeout",10).apply();
                    ((TextView)findViewById(R.id.proPreviewTimeoutTxt)).setText("10 Seconds");
                }
                else if(rgrp.getCheckedRadioButtonId()==R.id.timeout_30sec)
                {
                    appman.sharedPreferences.edit().putInt("preview_timeout",30).apply();
                    ((TextView)findViewById(R.id.proPreviewTimeoutTxt)).setText("30 Seconds");
                }
                else if(rgrp.getCheckedRadioButtonId()==R.id.timeout_60sec)
                {
                    appman.sharedPreferences.edit().putInt("preview_timeout",60).apply();
                    ((TextView)findViewById(R.id.proPreviewTimeoutTxt)).setText("60 Seconds");
                }
                alertDlg.dismiss();
            }
        });
        alertview.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDlg.dismiss();
            }
        });
    }
    void showDockWallFixAlert()
    {
        View alertview = LayoutInflater.from(this).inflate(R.layout.dock_wall_zoom_fix_dialog,null);
        final AppCompatCheckBox enabledChk = (AppCompatCheckBox)alertview.findViewById(R.id.enableDockWallFixCheckbox);
        final AppCompatSeekBar paddseekr = (AppCompatSeekBar)alertview.findViewById(R.id.dockZoomPaddSlider);
        final TextView paddTv = (TextView)alertview.findViewById(R.id.paddIndicatorTxt);

        // With wall_zoom_patch false or unset, the checkbox keeps the layout's starting state.
        if (appman.sharedPreferences.getBoolean("wall_zoom_patch",false))
            enabledChk.setChecked(true);

        // The range is appman's status height plus 100, and an unset preference starts at that
        // status height. With a height of 63 the range is 0 to 163 and the slider starts at 63.
        // The max is set before the progress because setProgress clamps to the current max.
        paddseekr.setMax(appman.getStatusHeight(SettingsActivity.this)+100);
        paddseekr.setProgress(appman.sharedPreferences.getInt("wall_zoom_padd",appman.getStatusHeight(SettingsActivity.this)));
        // Set once here because the progress listener is attached only afterwards.
        paddTv.setText("Default zoom padding   [ "+paddseekr.getProgress()+" ] ");

        paddseekr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                paddTv.setText("Default zoom padding   [ "+paddseekr.getProgress()+" ] ");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
        alert.setView(alertview).setCancelable(true);
        final AlertDialog alertDlg = alert.create();
        alertDlg.show();

        // Only an enabled save stores the slider value. Disabling keeps the previous
        // wall_zoom_padd for later.
        alertview.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appman.vibrate(60);
                if(enabledChk.isChecked())
                {
                    appman.sharedPreferences.edit().putBoolean("wall_zoom_patch",true).apply();
                    ((TextView)findViewById(R.id.wall_zoom_fix_enabled_tv)).setText("Enabled");
                    appman.sharedPreferences.edit().putInt("wall_zoom_padd",paddseekr.getProgress()).apply();
                }
                else
                {
                    appman.sharedPreferences.edit().putBoolean("wall_zoom_patch",false).apply();
                    ((TextView)findViewById(R.id.wall_zoom_fix_enabled_tv)).setText("Disabled");
                }

                alertDlg.dismiss();
            }
        });
        alertview.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDlg.dismiss();

            }
        });
        // Reset only moves the slider back to the status height, and the listener updates the
        // label. Nothing is stored until OK is pressed.
        alertview.findViewById(R.id.reset_zoom_padding_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                paddseekr.setProgress(appman.getStatusHeight(SettingsActivity.this));
            }
        });
    }
    /**
     * Asks the review manager for a ReviewInfo, then launches the in-app review flow on this
     * activity once that request succeeds. A failed request only shows a toast, and the flow's
     * completion is not acted on.
     */
    public void showRateApp(){

        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(SettingsActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished; nothing else to do.
                });
            } else {
                Toast.makeText(SettingsActivity.this,"Please Try Again Later",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends plain text with the app name as subject and a message ending in the store link for the
     * com.evvivex package. It is wrapped in a chooser, so the user picks the target each time. Any
     * exception is caught and the tap does nothing.
     */
    void showShareIntent() {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, check it out this cool App to set iOS/iPhone like blurred dock bar on your Android Phone\n\n" + "https://play.google.com/store/apps/details?id=" + "com.evvivex" + "\n\n");

            startActivity(Intent.createChooser(shareIntent, "Share With"));
        } catch (Exception e) {
        }
    }
}
