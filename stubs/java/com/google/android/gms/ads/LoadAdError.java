/* Stand-in for Google Mobile Ads (not served here): only what the app calls. There is no ad server, so every load ends in its failure callback. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    /** Reports, as the SDK does, on the main thread after the call returns, that no ad could be loaded. */
    public static void failLater(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError()));
    }
}
