// Stand-in for AdMob's banner view (not rebuilt): its loads fail, so it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, a missing ad size or unit ID throws nothing here.
     */
    public void loadAd(AdRequest request) {
        AdRequest.failLater(error -> {
            if (adListener != null && !destroyed) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
