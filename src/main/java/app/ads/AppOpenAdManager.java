/*
 * Keeps at most one app-open ad loaded at a time. loadAd requests a portrait ad only when ads are
 * enabled, the user is not ad-free and no ad is held. The shared load callback stores the result
 * and its load time, or clears the slot on failure. isLoaded and isAvailable read that slot, and
 * isAvailable also requires the ad to be under four hours old. consumeAd hands the ad out and
 * empties the slot so loadAd can fetch the next one.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.sdk.common.core.AppStateUtils;
import app.sdk.common.core.device.TestDeviceUtils;

public class AppOpenAdManager {

    private AppOpenAd appOpenAd = null;
    private long loadTime = 0;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

        @Override
        public void onAppOpenAdFailedToLoad(int i) {
            super.onAppOpenAdFailedToLoad(i);
            appOpenAd = null;
        }

        @Override
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
            super.onAppOpenAdLoaded(appOpenAd);
            AppOpenAdManager.this.appOpenAd = appOpenAd;
            // Time-stamped on arrival, so isFresh measures age from the load and not from the
            // request.
            loadTime = (new Date()).getTime();
        }
    };
    // True while the loaded ad is younger than the given number of hours.
    private boolean isFresh(long hour) {
        // While loadTime is still 0 the difference is the whole epoch time, so an ad that never
        // loaded is never fresh; isFresh(4) allows up to 4 × 3,600,000 = 14,400,000 ms.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hour));
    }
    public void loadAd(Context context, @Nullable ConsentStatus consentStatus) {
        if (AppStateUtils.isAdsDisabled(context)) {
            return;
        }
        if (AppStateUtils.isAdFree(context)) {
            return;
        }
        // A held ad, fresh or stale, blocks a new request until consumeAd clears the slot.
        if (this.appOpenAd != null) {
            return;
        }
        //设置广告请求
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(TestDeviceUtils.getTestDeviceId());
        // Adds the npa=1 AdMob extra, which asks for non-personalized ads, only when consent is
        // NON_PERSONALIZED; null or any other status sends a plain request.
        if (consentStatus!=null && consentStatus.toString().equalsIgnoreCase(ConsentStatus.NON_PERSONALIZED.toString())){
            Bundle bundle = new Bundle();
            bundle.putString("npa","1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class,bundle);
        }
        AdRequest adrequest = builder.build();
        AppOpenAd.load(context.getApplicationContext(), AbstractApplication.get(4330), adrequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }
    public boolean isLoaded() {
        return this.appOpenAd != null;
    }
    public boolean isAvailable() {
        return this.appOpenAd != null && isFresh(4);
    }
    @NonNull
    public AppOpenAd consumeAd() {
        // Returns the held ad, which is null when nothing has loaded, and clears the slot so that
        // loadAd may request a new one.
        AppOpenAd ad = this.appOpenAd;
        this.appOpenAd = null;
        return ad;
    }

}
