/*
 * Shows a preloaded app-open ad from the application's shared ad manager in a full-screen
 * container and finishes when the ad closes. onCreate builds the ad view and presents the ad only
 * if an ad id is configured, an ad is available, and the user is neither ad-free nor has ads
 * disabled. Closing the ad or pressing back clears the application's showing flag and requests the
 * next ad with the current consent status; destruction clears the flag as well.
 */
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.promotionsdk.R;

import app.sdk.common.core.AppStateUtils;

public class AdPresentationActivity extends Activity {
    private FrameLayout adContainer;
    private AppOpenAdView adView;
    private AppOpenAdPresentationCallback presentationCallback;

    public static void loadAdFromActivity(AdPresentationActivity activity) {
        activity.requestAdWithConsent();
    }

    private void requestAdWithConsent() {
        // An empty value for this key means no ad id is configured, so nothing is requested.
        String adsId = AbstractApplication.get(0x10EA);
        if (TextUtils.isEmpty(adsId)) {
            return;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(this.getApplicationContext());
        // Passes the consent SDK's current status along with the load request to the shared
        // manager.
        AbstractApplication.getAppOpenAdManager().loadAd(this.getApplicationContext(), consentInformation.getConsentStatus());
    }

    private void showAppOpenAd() {
        String adsId = AbstractApplication.get(0x10EA);
        if (TextUtils.isEmpty(adsId)) {
            return;
        }
        // No available ad, an ad-free user or disabled ads each skip presentation.
        if (!AbstractApplication.getAppOpenAdManager().isAvailable() || AppStateUtils.isAdFreeUser(this) || AppStateUtils.isAdDisabled(this)) {
            return;
        }
        presentationCallback = new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                // A finishing activity is skipped, so a late close does not start a second load or
                // finish.
                if (!AdPresentationActivity.this.isFinishing()) {
                    AbstractApplication.isAppOpenAdShowing = false;
                    AdPresentationActivity.loadAdFromActivity(AdPresentationActivity.this);
                    AdPresentationActivity.this.finish();
                }
            }
        };
        // The ad taken from the shared manager is placed into a cleared container.
        adView.setAppOpenAd(AbstractApplication.getAppOpenAdManager().consumeAd());
        adView.setAppOpenAdPresentationCallback(presentationCallback);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AbstractApplication.isAppOpenAdShowing = false;
        requestAdWithConsent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_presentation);
        adContainer = (FrameLayout) findViewById(R.id.layout_ad_frame);
        adView = new AppOpenAdView(this);
        showAppOpenAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view and callback references along with the activity.
        AbstractApplication.isAppOpenAdShowing = false;
        adContainer = null;
        adView = null;
        presentationCallback = null;
    }
}
