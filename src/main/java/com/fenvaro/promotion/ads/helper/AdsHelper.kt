package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import callback.AdCallback
import net.fenvaro.android.xmlparser.ads.AdHelper

/**
 * The gallery's door to the app's ads (net.fenvaro.android.xmlparser.ads.AdHelper). Interstitials
 * go through it; banner containers stay empty here. When no ad is shown the caller goes on itself.
 */
class AdsHelper private constructor(val application: Application) {

    /** True when an interstitial is shown now (the caller then waits for it to close). */
    fun showInterstitial(activity: Activity): Boolean = AdHelper.getInstance().tryShowAd(null)

    /** As showInterstitial; callback.onAdClosed runs when the shown ad closes. */
    fun showInterstitialAd(activity: Activity, scene: String, counted: Boolean, callback: AdCallback?): Boolean {
        val onClosed = app.ads.SimpleCallback { callback?.onAdClosed() }
        val shown = if (counted) AdHelper.getInstance().tryShowAd(onClosed) else AdHelper.getInstance().showInterstitialAd(onClosed)
        if (shown) callback?.onAdShown()
        return shown
    }

    fun showBannerAd(context: Context, container: ViewGroup?) {}

    fun showCollapsibleBannerAd(context: Context, container: ViewGroup?) {}

    fun releaseBannerAd(container: ViewGroup?) {
        container?.removeAllViews()
    }

    fun releaseCollapsibleBannerAd(container: ViewGroup?) {
        container?.removeAllViews()
    }

    companion object {
        @Volatile
        private var instance: AdsHelper? = null

        @JvmStatic
        fun getInstance(context: Context): AdsHelper = instance ?: synchronized(this) {
            instance ?: AdsHelper(context.applicationContext as Application).also { instance = it }
        }
    }
}
