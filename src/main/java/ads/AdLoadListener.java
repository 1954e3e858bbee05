/*
 * Only onAdLoaded must be implemented. Failure, open and close do nothing by default, and
 * isEnabled defaults to true.
 */
package ads;

import androidx.annotation.NonNull;

import banner.BannerHolder;

/**
 * Hears how a banner load ends, for screens that place a loaded banner themselves; isEnabled false
 * asks for no banner at all.
 */
public interface AdLoadListener {
    default boolean isEnabled() {
        return true;
    }

    void onAdLoaded(BannerHolder holder);

    default void onAdFailed(@NonNull String errorMsg) {
    }

    default void onAdOpened() {
    }

    default void onAdClosed() {
    }
}
