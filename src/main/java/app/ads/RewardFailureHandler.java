/*
 * Declares a static hook taking a rewarded-ad load listener and its error.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;

public final class RewardFailureHandler {

    public static void handleFailure(RewardedAdLoader.LoadListener listener, LoadAdError adError) {
    }
}
