package com.evvivex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;

/**
 * The application: app-wide preferences, context and helpers that every screen reaches statically.
 */
public class appman extends Application {
    public static Context context, ctx;
    public static SharedPreferences prefs, sharedPreferences;
    public static boolean adsSdkInited = false;
    /** Free set or save uses before the trial ends; counted down in the pref "global_wall_blurr". */
    public static int global_wall_blurr_value = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        context = ctx = getApplicationContext();
        prefs = sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        registerActivityLifecycleCallbacks(new BackPressHandler());
    }

    /** The purchase check: true only once pro has been bought through billing. */
    public static boolean dbf783hf3f8er83445hsz2() {
        return MainActivity.purchasedItems.containsKey(MainActivity.proSku);
    }

    /** The free-use trial is over once its counter is spent. */
    public static boolean isReallyExpired() {
        return sharedPreferences.getInt("global_wall_blurr", global_wall_blurr_value) <= 0;
    }

    public static boolean getInternetStatus() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void initializeAdsSdk() {
        MobileAds.initialize(context, status -> adsSdkInited = true);
    }

    public static void vibrate(int milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    public static int getStatusHeight(Context context) {
        int statusbarheightid = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusbarheightid > 0) return context.getResources().getDimensionPixelOffset(statusbarheightid);
        return context.getResources().getDimensionPixelSize(R.dimen._35sdp);
    }

    public static long getAppUpdateTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void startProPurchaseInMain() {
        if (MainActivity.instance != null) MainActivity.instance.upgradeToPro();
    }

    /** Hands back what it is given. */
    public static String k(String s) {
        return s;
    }

    /** Version 03: true shows the picked picture as the live wallpaper at once, false crops it first. */
    public static boolean liveWallMode = false;
    /** Set once the system's live wallpaper chooser has been opened. */
    public static boolean wallpaperPickerOpened = false;

    public static boolean isNetworkAvailable(Context c) {
        return getInternetStatus();
    }

    /** Version 04's name for the network check. */
    public static boolean isOnline(Context c) {
        return getInternetStatus();
    }

    /** Version 01's home-screen preview: the setup screen's state while it shows, to rebuild the screen if it is re-created. */
    public static final java.util.Map<String, Object> previewState = new java.util.HashMap<>();
    public static boolean previewPending = false, previewShowing = false;

    public static boolean isInternetAvailable(Context c) {
        return getInternetStatus();
    }
}
