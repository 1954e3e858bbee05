/*
 * Banner ad callbacks that all default to doing nothing, so a listener overrides only the ones it
 * needs.
 */
package app.sdk.common.core;

import com.google.android.gms.ads.LoadAdError;

/**
 * Events of a banner load in BannerAds; only the last tier's failure is reported.
 */
public interface BannerAdListener {
    default void onAdLoaded() {
    }

    default void onAdFailedToLoad(LoadAdError error) {
    }

    default void onAdOpened() {
    }

    default void onAdClosed() {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }
}
