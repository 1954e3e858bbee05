/*
 * Loads a rewarded ad, trying up to three ad unit keys when loads fail, and reports the result to
 * a LoadListener. loadAd builds a request from the current adKey and the consent status.
 * loadCallback either moves adKey to the next key and calls loadAd again, or, on success or after
 * the last key fails, resets adKey with selectAdKey and notifies the listener. adKey is the state
 * shared by loadAd and the callback.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import androidx.annotation.NonNull;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.sdk.common.core.device.TestDeviceUtils;

public class RewardedAdLoader {

    private final Context context;
    private final boolean testMode;
    private RewardedAd rewardedAd;
    private final ConsentStatus consentStatus;
    private int adKey;

    private LoadListener listener;

    /**
     * Keeps the application context rather than the one passed in, and starts the key chain for
     * the current mode.
     */
    public RewardedAdLoader(@NonNull Context context, ConsentStatus consentStatus, boolean testMode, final LoadListener listener) {
        this.context = context.getApplicationContext();
        this.consentStatus = consentStatus;
        this.testMode = testMode;
        this.listener = listener;
        selectAdKey();
    }

    public interface LoadListener {
        void onFailed(LoadAdError error);

        void onLoaded(RewardedAd rewardedAd);
    }

    // adKey is a lookup key for AbstractApplication; failed loads step through fallback keys
    private void selectAdKey() {
        int key;
        // Test mode starts at 4339 and normal mode at 4329. Each failure steps down by one, for
        // example 4329, 4328, 4327.
        if (testMode) {
            key = 4339;
        } else {
            key = 4329;
        }
        this.adKey = key;
    }

    /**
     * Each call replaces rewardedAd with a new instance, so after a fallback the returned object
     * is not the one that loaded; the instance passed to onLoaded is the loaded one.
     */
    public RewardedAd loadAd() {
        rewardedAd = new RewardedAd(context.getApplicationContext(), AbstractApplication.get(adKey));
        AdRequest.Builder builder = new AdRequest.Builder();

        // The test device id is added whether or not testMode is set.
        builder.addTestDevice(TestDeviceUtils.getTestDeviceId());

        if (consentStatus != null) {
            if (consentStatus.toString().equalsIgnoreCase(ConsentStatus.NON_PERSONALIZED.toString())) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
        }

        rewardedAd.loadAd(builder.build(), loadCallback);
        return rewardedAd;
    }

    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
            super.onRewardedAdFailedToLoad(loadAdError);
            // The first two keys of either chain lead to a retry; any other key, including the
            // third, ends the chain.
            if (adKey == 4329 || adKey == 4339) {
                int key;
                if (testMode) {
                    key = 4338;
                } else {
                    key = 4328;
                }
                loadAdError.getCode();
                adKey = key;
                loadAd();
            } else {
                if (adKey == 4328 || adKey == 4338) {
                    int key;
                    if (testMode) {
                        key = 4337;
                    } else {
                        key = 4327;
                    }
                    loadAdError.getCode();
                    adKey = key;
                    loadAd();
                } else {
                    loadAdError.getCode();
                    // Reset before notifying so the next loadAd starts from the first key again;
                    // the listener hears only this final failure.
                    selectAdKey();
                    if (listener != null) {
                        listener.onFailed(loadAdError);
                    }
                }


            }
        }

        @Override
        public void onRewardedAdLoaded() {
            super.onRewardedAdLoaded();
            selectAdKey();
            if (listener != null) {
                listener.onLoaded(rewardedAd);
            }

        }


    };

    /**
     * Clearing the listener does not stop a running chain; its later results are just not
     * delivered.
     */
    public void clearListener() {
        this.listener = null;
    }
}
