// Stand-in for AdMob's old app-open presentation callback (not rebuilt).
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAdPresentationCallback {
    public void onAppOpenAdClosed() {
    }
}
