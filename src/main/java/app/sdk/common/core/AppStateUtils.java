/*
 * Keeps promotion state in a private SharedPreferences file and answers the SDK's many ad-free
 * questions from one stored flag. Every ad check, whatever its name, reads "remove_ads" through
 * isAdFree, so they always agree. isPurchased and shouldSkipReload reach that flag through the
 * global application rather than a passed context. Consent is requested through ConsentManager and
 * reduced to a boolean.
 */
package app.sdk.common.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.utils.callback.ResultCallback;

import app.ads.ConsentCallback;
import app.ads.ConsentManager;

/**
 * The app's state for the promotion SDK: first launch, and the remove-ads purchase that turns ads
 * off. The purchase is recorded by the store's billing, which is not part of this build: nothing
 * here records one, so every check answers unpaid until a purchase is stored under "remove_ads".
 */
public class AppStateUtils {

    /**
     * Opened per call. The framework hands back the same instance for one file name, so a write
     * from setFirstLaunch is seen by the next read.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("promotion_app_state", Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch(Context context) {
        // Defaults to true, so a fresh install counts as a first launch until false is stored.
        return preferences(context).getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        // apply writes to disk later but updates the in-memory value at once, so isFirstLaunch
        // sees the change right away.
        preferences(context).edit().putBoolean("first_launch", firstLaunch).apply();
    }

    /**
     * Asks the consent SDK for the consent state; the callback gets true once the state is known and
     * false when it could not be had.
     */
    public static void checkConsentStatus(Activity activity, ResultCallback<Boolean> callback) {
        new ConsentManager().requestConsent(activity, false, new ConsentCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onConsentUpdated(ConsentStatus consentStatus, boolean userPrefersAdFree) {
                // Any consent outcome counts as known; the status and the ad-free preference are
                // not passed on.
                callback.onResult(true);
            }

            @Override
            public void onError(String errorDescription) {
                callback.onResult(false);
            }
        });
    }

    /** Whether the remove-ads purchase is held. */
    public static boolean isAdFree(Context context) {
        return preferences(context).getBoolean("remove_ads", false);
    }

    public static boolean isAdsDisabled(Context context) {
        return isAdFree(context);
    }

    public static boolean isAdDisabled(Context context) {
        return isAdFree(context);
    }

    public static boolean isAdFreeUser(Context context) {
        return isAdFree(context);
    }

    public static boolean isAdsRemoved(Context context) {
        return isAdFree(context);
    }

    public static boolean isPremiumUser(Context context) {
        return isAdFree(context);
    }

    public static boolean isSubscribed(Context context) {
        return isAdFree(context);
    }

    public static boolean isPurchased() {
        // Gives false when no application is set yet, instead of reading the preferences.
        return AbstractApplication.getApplication() != null && isAdFree(AbstractApplication.getApplication());
    }

    /** Interstitials are not reloaded after closing once ads are removed. */
    public static boolean shouldSkipReload() {
        return isPurchased();
    }
}
