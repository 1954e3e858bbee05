// Stand-in for AdMob's old interstitial ad (not rebuilt): its loads fail, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, a missing ad unit ID throws nothing here.
     */
    public void loadAd(AdRequest request) {
        AdRequest.failLater(error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
