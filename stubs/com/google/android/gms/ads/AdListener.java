package com.google.android.gms.ads;

/**
 * Plain stand-in for the ads SDK's ad listener: onAdFailedToLoad is told of a failed load,
 * onAdLoaded of a loaded ad. The stand-in's AdView loads none, so it calls neither.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
