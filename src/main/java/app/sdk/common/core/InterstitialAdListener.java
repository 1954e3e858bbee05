package app.sdk.common.core;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Events of an interstitial load in InterstitialAds; each tier's new instance is reported to
 * onAdCreated.
 */
public interface InterstitialAdListener {
    default void onAdCreated(InterstitialAd interstitialAd) {
    }

    default void onAdLoaded() {
    }

    default void onAdFailedToLoad(LoadAdError error) {
    }

    default void onAdOpened() {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }
}
