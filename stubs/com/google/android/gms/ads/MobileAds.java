// Stand-in for the Google Mobile Ads SDK entry point (AdMob, not rebuilt): no ad server is reached,
// and every ad load of these stand-ins fails (see AdRequest).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
