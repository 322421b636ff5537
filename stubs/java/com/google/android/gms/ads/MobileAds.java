/* Stand-in for Google Mobile Ads (not served here): only what the app calls. There is no ad server, so every load ends in its failure callback. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Initialising needs no server: it completes at once, with no adapter ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() {
        };
        if (listener != null) listener.onInitializationComplete(status);
    }
}
