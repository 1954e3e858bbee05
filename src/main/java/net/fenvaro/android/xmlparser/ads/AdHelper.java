package net.fenvaro.android.xmlparser.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.ads.NativeAdLoader;
import app.ads.RewardedAdLoader;
import app.ads.SimpleCallback;
import app.sdk.common.core.AppStateUtils;
import app.sdk.common.core.BannerAdListener;
import app.sdk.common.core.NativeAdListener;
import app.sdk.common.core.InterstitialAdListener;
import app.sdk.common.core.device.TestDeviceUtils;

/**
 * The promotion SDK's ad facade: loads the ads through the loaders in app.ads and shows them where
 * the screens ask. With the remove-ads purchase held nothing loads; when no ad has loaded, a show
 * returns false and the caller carries on without it.
 */
public class AdHelper {

    private static AdHelper instance;

    /** An interstitial is offered on every mAdShowInterval-th tryShowAd; mCount counts the calls. */
    private int mAdShowInterval = 3;
    private int mCount;

    private InterstitialAd interstitialAd;
    private boolean interstitialLoaded;
    private SimpleCallback closeCallback;

    public static synchronized AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /** Loads the interstitial shown at the end of the launch screen. */
    public void loadLaunchAd(Activity activity, int adType, boolean interstitialEnabled) {
        if (interstitialEnabled) {
            preloadInterstitialAd(activity, consentStatus(activity), adType, true);
        }
    }

    /**
     * Loads an interstitial unless one is loaded; with isReload the same ad loads again after it
     * closes.
     */
    public void preloadInterstitialAd(Context context, ConsentStatus status, int adType, boolean isReload) {
        if (isAdLoaded() || AppStateUtils.isAdFree(context)) {
            return;
        }
        interstitialLoaded = false;
        InterstitialAds.loadInterstitialWithStatus(context.getApplicationContext(), status,
                TestDeviceUtils.getTestDeviceId(), isReload, false, new InterstitialAdListener() {
                    @Override
                    public void onAdCreated(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdLoaded() {
                        interstitialLoaded = true;
                    }

                    @Override
                    public void onAdClosed() {
                        interstitialLoaded = false;
                        SimpleCallback callback = closeCallback;
                        closeCallback = null;
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                });
    }

    /** Loads an interstitial of adType with the current consent, again after it closes. */
    public void preloadInterstitialAd(Context context, int adType) {
        preloadInterstitialAd(context, consentStatus(context), adType, true);
    }

    public boolean isAdLoaded() {
        return interstitialAd != null && interstitialLoaded && interstitialAd.isLoaded();
    }

    public boolean showInterstitialAd() {
        return showInterstitialAd(null);
    }

    /** Shows the loaded interstitial; onClosed runs when it closes. False when none is shown. */
    public boolean showInterstitialAd(SimpleCallback onClosed) {
        Context context = AbstractApplication.getApplication();
        if (!isAdLoaded() || (context != null && AppStateUtils.isAdFree(context))) {
            return false;
        }
        closeCallback = onClosed;
        interstitialAd.show();
        return true;
    }

    public boolean showInterstitialAdWithCallback(SimpleCallback onClosed) {
        return showInterstitialAd(onClosed);
    }

    /**
     * Counts an occasion for an interstitial and shows one on every mAdShowInterval-th; onClosed
     * runs when it closes. False when none is shown, and the caller goes on by itself.
     */
    public boolean tryShowAd(SimpleCallback onClosed) {
        mCount++;
        return mCount % mAdShowInterval == 0 && showInterstitialAd(onClosed);
    }

    /** An adaptive banner, placed into the container once it has loaded; null with ads removed. */
    public AdView createBanner(Context context, ViewGroup container, BannerAdListener listener) {
        if (AppStateUtils.isAdFree(context)) {
            return null;
        }
        return BannerAds.createSizedBanner(context, container, consentStatus(context), TestDeviceUtils.getTestDeviceId(),
                Color.TRANSPARENT, false, false, BannerAds.getAdaptiveBannerSize(context), listener);
    }

    /** A large banner (the tall units), placed into the container once it has loaded. */
    public AdView createLargeBanner(Context context, ViewGroup container, BannerAdListener listener) {
        if (AppStateUtils.isAdFree(context)) {
            return null;
        }
        return BannerAds.createSizedBanner(context, container, consentStatus(context), TestDeviceUtils.getTestDeviceId(),
                Color.TRANSPARENT, false, true, AdSize.LARGE_BANNER, listener);
    }

    /** A native ad in the medium (adsSize 0) or small (1) layout, placed into the container once loaded. */
    public UnifiedNativeAdView createNativeAd(Context context, ViewGroup container, int adsSize, NativeAdListener listener) {
        if (AppStateUtils.isAdFree(context)) {
            return null;
        }
        return NativeAdLoader.inflateAdViewWithListener(context, container, consentStatus(context), adsSize, 2,
                TestDeviceUtils.getTestDeviceId(), listener);
    }

    /** A banner of the game units, placed into the container once it has loaded; null with ads removed. */
    public AdView createBannerAd(Context context, ViewGroup container, ConsentStatus status) {
        if (AppStateUtils.isAdFree(context)) {
            return null;
        }
        return BannerAds.createSizedBanner(context, container, status, TestDeviceUtils.getTestDeviceId(),
                Color.TRANSPARENT, true, false, BannerAds.getAdaptiveBannerSize(context), null);
    }

    /** Loads a rewarded ad for the games; the listener hears when it has loaded. Null with ads removed. */
    public RewardedAd loadRewardedAd(Context context, ConsentStatus status, RewardedAdLoader.LoadListener listener) {
        if (AppStateUtils.isAdFree(context)) {
            return null;
        }
        return new RewardedAdLoader(context, status, TestDeviceUtils.isEnabled(context), listener).loadAd();
    }

    /** Shows the loaded interstitial as the screen is left, and loads the next one. */
    public void showExitInterstitialAd(Activity activity, int adType, boolean isReload) {
        if (!showInterstitialAd()) {
            preloadInterstitialAd(activity, consentStatus(activity), adType, isReload);
        }
    }

    private static ConsentStatus consentStatus(Context context) {
        return ConsentInformation.getInstance(context).getConsentStatus();
    }
}
