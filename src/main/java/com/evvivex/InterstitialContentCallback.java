/*
 * Adds nothing to FullScreenAdCallback; its constructor hands the load callback to the parent
 * unchanged.
 */
package com.evvivex;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Versions 01 and 04's name for FullScreenAdCallback.
 */
public class InterstitialContentCallback extends FullScreenAdCallback {
    public InterstitialContentCallback(InterstitialAdLoadCallback loadCallback) {
        super(loadCallback);
    }
}
