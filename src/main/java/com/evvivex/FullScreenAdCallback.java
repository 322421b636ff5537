package com.evvivex;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The full-screen events of the interstitial that a load callback shows; the SDK's defaults handle them.
 */
public class FullScreenAdCallback extends FullScreenContentCallback {
    public FullScreenAdCallback(InterstitialAdLoadCallback loadCallback) {
    }
}
