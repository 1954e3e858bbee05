// Stand-in for AdMob's old app-open ad view (not rebuilt): it shows nothing, as no app-open ad of
// the stand-ins ever loads.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.widget.FrameLayout;

public class AppOpenAdView extends FrameLayout {
    public AppOpenAdView(Context context) {
        super(context);
    }

    public void setAppOpenAd(AppOpenAd appOpenAd) {
    }

    public void setAppOpenAdPresentationCallback(AppOpenAdPresentationCallback callback) {
    }
}
