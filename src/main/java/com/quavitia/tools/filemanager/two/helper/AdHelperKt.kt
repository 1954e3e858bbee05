/*
 * Extension helpers give each AppCompatActivity one lazily created AdHelperScope and send banner
 * and native ad requests through it, while the interstitial and gating functions go through the
 * AdHelper singleton. The View extensions find the scope from the view's context, so they return
 * null when the view is not a ViewGroup or its context is not itself an AppCompatActivity.
 * runAfterAdReady and showInterstitialAd run the caller's action either from the ad callback or
 * straight away when the singleton reports that no ad was shown.
 */
package com.quavitia.tools.filemanager.two.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import net.fenvaro.android.xmlparser.ads.AdHelper

import app.sdk.common.core.BannerAdListener
import app.sdk.common.core.NativeAdListener
import app.ads.SimpleCallback
import ads.AdLoadListener
import banner.BannerHolder

// One AdHelperScope per activity, shared by every view of that activity
private val AppCompatActivity.REFERENCE_AD_HELPER: HashMap<AppCompatActivity, AdHelperScope> by lazy {
    // The delegate of a top-level extension property is a single instance, so every activity reads
    // this same map, keyed by the activity itself.
    HashMap<AppCompatActivity, AdHelperScope>()
}

/**
 * Exposes the shared map, so code outside this file can inspect or change the registrations.
 */
fun getAdHelperMap(activity: AppCompatActivity) = activity.REFERENCE_AD_HELPER

val AppCompatActivity.adHelper: AdHelperScope
    get() {
        val adHelper = REFERENCE_AD_HELPER[this]
        if (adHelper != null) {
            return adHelper
        }

        // On a miss, the new scope is registered before it is cached, so later reads return this
        // same registered scope instead of creating another.
        return AdHelperScope(this).also {
            it.register()
            REFERENCE_AD_HELPER[this] = it
        }
    }

val ViewGroup.adHelper: AdHelperScope?
    get() {
        // Only a context that is an AppCompatActivity itself qualifies; a context wrapped around
        // one gives null.
        val activity = context
        if (activity is AppCompatActivity) {
            return activity.adHelper
        }

        return null
    }


fun View.createAdaptiveBanner(isRecreate: Boolean = false, onBannerAdsCallBack: BannerAdListener? = null): AdView? {
    return if (this is ViewGroup) adHelper?.createAdaptiveBanner(this, isRecreate, false, onBannerAdsCallBack) else null
}

fun View.createLargeBanner(isRecreate: Boolean = false, onBannerAdsCallBack: BannerAdListener? = null): AdView? {
    // This is the same call as createAdaptiveBanner, except that the third argument is true.
    return if (this is ViewGroup) adHelper?.createAdaptiveBanner(this, isRecreate, true, onBannerAdsCallBack) else null
}

fun View.createBannerWithApplication(onBannerAdsCallBack: BannerAdListener? = null): AdView? {
    return if (this is ViewGroup) adHelper?.createBanner(this, onBannerAdsCallBack) else null
}

fun View.createNative(
    isRecreate: Boolean = false,
    adsSize: Int = 1,
    adsCall: NativeAdListener? = null
): UnifiedNativeAdView? {
    return if (this is ViewGroup) adHelper?.createNativeAd(this, isRecreate, adsSize, adsCall) else null
}

fun runAfterAdReady(action: () -> Unit) {
    // When tryShowAd returns true, the action waits for onDone; when it returns false, the action
    // runs at once below.
    if (!AdHelper.getInstance().tryShowAd(object : SimpleCallback {
            override fun onDone() {
                action()
            }
        })) {
        // 没有广告使用原接口
        action()
    }

}

/** Loads an adaptive banner into [container]; [listener] hears how the load ends. */
fun loadBannerAd(activity: AppCompatActivity, container: ViewGroup, listener: AdLoadListener): AdView? {
    // A disabled listener skips loading entirely, and the caller gets null.
    if (!listener.isEnabled()) {
        return null
    }
    // adView is declared before the call so the listener can capture it; onAdLoaded wraps whatever
    // banner the call has assigned by the time the callback fires.
    var adView: AdView? = null
    adView = activity.adHelper.createAdaptiveBanner(container, false, false, object : BannerAdListener {
        override fun onAdLoaded() = listener.onAdLoaded(BannerHolder(adView))

        override fun onAdFailedToLoad(error: LoadAdError) = listener.onAdFailed(error.message)

        override fun onAdOpened() = listener.onAdOpened()

        override fun onAdClosed() = listener.onAdClosed()
    })
    return adView
}

/** Shows the loaded interstitial, then runs [action]; with none loaded, runs it at once. */
fun showInterstitialAd(activity: Activity, action: () -> Unit) {
    if (!AdHelper.getInstance().showInterstitialAd { action() }) {
        action()
    }
}
