/*
 * Keeps one ad helper per Application that creates banners in given containers through the shared
 * AdHelper and shows its interstitial. Banners are remembered per container until released, so
 * repeat calls for the same container don't load another. The exit-dialog layouts stay null until
 * something assigns a loaded ad.
 */
package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import callback.AdCallback
import com.google.android.gms.ads.AdView
import net.fenvaro.android.xmlparser.ads.AdHelper

/**
 * The ad facade as the gallery and the exit dialogs hold it, one per application: banners per
 * container, the interstitial, and the ad views kept for the exit dialogs (null until an ad loads).
 */
class AdsHelper private constructor(private val application: Application) {

    private val banners = mutableMapOf<ViewGroup, AdView?>()

    /** A native ad kept for the exit and rate dialogs. */
    @JvmField
    var nativeAdsLayout: FrameLayout? = null

    /** An ad kept for the bottom exit dialog. */
    @JvmField
    var cachedAdLayout: FrameLayout? = null

    /** A banner kept for the exit dialog. */
    @JvmField
    var bannerLayout: FrameLayout? = null

    /** A banner in [container], placed once it has loaded; one per container. */
    fun showBannerAd(context: Context, container: ViewGroup) {
        // The check is by key, so even a null banner blocks a retry until releaseBannerAd removes
        // the entry.
        if (!banners.containsKey(container)) {
            banners[container] = AdHelper.getInstance().createBanner(context, container, null)
        }
    }

    fun releaseBannerAd(container: ViewGroup) {
        // Destroys the kept banner if there is one, and empties the container either way.
        banners.remove(container)?.destroy()
        container.removeAllViews()
    }

    /** The collapsible banner of the album screens: a large banner. */
    fun showCollapsibleBannerAd(context: Context, container: ViewGroup) {
        if (!banners.containsKey(container)) {
            banners[container] = AdHelper.getInstance().createLargeBanner(context, container, null)
        }
    }

    fun releaseCollapsibleBannerAd(container: ViewGroup) = releaseBannerAd(container)

    /** Shows the loaded interstitial; false when none is shown, and the caller goes on by itself. */
    fun showInterstitialAd(activity: Activity, scene: String, reload: Boolean, callback: AdCallback?): Boolean {
        val shown = AdHelper.getInstance().showInterstitialAd { callback?.onAdClosed() }
        if (shown) {
            callback?.onAdShown()
        } else if (reload) {
            // When nothing was shown and reload is set, a new load is started for the next call.
            AdHelper.getInstance().loadLaunchAd(activity, 4, true)
        }
        return shown
    }

    fun showInterstitial(activity: Activity): Boolean = showInterstitialAd(activity, "", true, null)

    companion object {
        @Volatile
        private var instance: AdsHelper? = null

        @JvmStatic
        fun getInstance(application: Application): AdsHelper = instance?.takeIf { it.application === application }
            ?: synchronized(this) { AdsHelper(application).also { instance = it } }
    }
}
