/*
 * Callbacks for a native ad's load, placement and failure that do nothing unless overridden.
 */
package app.sdk.common.core;

import com.google.android.gms.ads.LoadAdError;

/**
 * Events of a native ad load in NativeAdLoader: onNativeAdLoaded once the ad sits in its container.
 */
public interface NativeAdListener {
    default void onAdLoaded() {
    }

    default void onNativeAdLoaded() {
    }

    default void onFailed(LoadAdError error) {
    }
}
