/*
 * Loads a video ad through the same high, common and low ad unit cascade, guarded by a single
 * loading flag so that only one high-tier request chain runs at a time. loadHighQualityAds sets
 * the flag, and each tier skips to the next on an empty ID or a failed loadAd. The low tier clears
 * the flag and reports the error. A successful load leaves the flag set: subclasses reset it
 * through setLoading, and isLoading exposes it.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import mc.AdsApplication
import mc.VideoAdLoadListener

abstract class AbsVideoAdsRule : VideoAdsRule {

    protected open val tag = AbsVideoAdsRule::class.java.simpleName
    /**
     * Set only by loadHighQualityAds and cleared in this class only on final failure. Calling the
     * common or low tier directly neither checks nor sets it.
     */
    private var loading: Boolean = false

    abstract fun getCommonAdUnitId(context: Context, source: Int): String
    abstract fun getHighAdUnitId(context: Context, source: Int): String
    abstract fun getLowAdUnitId(context: Context, source: Int): String
    abstract fun loadAd(
        context: Context,
        adUnitId: String,
        listener: VideoAdLoadListener?,
        onError: (String) -> Unit
    )

    protected fun isContextAdsEnabled(context: Context): Boolean {
        return (context.applicationContext as? Application)?.let {
            isAdsEnabled(it)
        } ?: false
    }

    protected fun getLoading(): Boolean {
        return loading
    }

    protected fun loadLowQualityAds(
        context: Context,
        source: Int,
        listener: VideoAdLoadListener?
    ) {
        // Last tier: both failure paths clear loading before notifying the listener, so a new
        // high-tier request can start from inside onError.
        val adUnitId = getLowAdUnitId(context, source)
        if (TextUtils.isEmpty(adUnitId)) {
            loading = false
            if (isContextAdsEnabled(context)) {
                tag
            }
            listener?.onError("AdUnitId is empty")
            return
        }

        loadAd(context, adUnitId, listener) { errMsg: String ->
            loading = false
            if (isContextAdsEnabled(context)) {
                tag
                tag
            }
            listener?.onError(errMsg)
        }
    }

    // Ignored while a load is running; falls back to the common, then the low quality ad unit.
    protected fun loadHighQualityAds(
        context: Context,
        source: Int,
        listener: VideoAdLoadListener?
    ) {
        // A second call while a chain is running returns silently, without notifying its listener.
        if (loading) return
        loading = true

        val adUnitId = getHighAdUnitId(context, source)
        if (TextUtils.isEmpty(adUnitId)) {
            if (isContextAdsEnabled(context)) {
                tag
            }
            loadCommonQualityAds(context, source, listener)
            return
        }

        // The error message from this tier is dropped; only the low tier's message reaches the
        // listener.
        loadAd(context, adUnitId, listener) {
            if (isContextAdsEnabled(context)) {
                tag
                tag
            }
            loadCommonQualityAds(context, source, listener)
        }
    }

    protected fun loadCommonQualityAds(
        context: Context,
        source: Int,
        listener: VideoAdLoadListener?
    ) {
        val adUnitId = getCommonAdUnitId(context, source)
        if (TextUtils.isEmpty(adUnitId)) {
            if (isContextAdsEnabled(context)) {
                tag
            }
            loadLowQualityAds(context, source, listener)
            return
        }

        loadAd(context, adUnitId, listener) {
            if (isContextAdsEnabled(context)) {
                tag
                tag
            }
            loadLowQualityAds(context, source, listener)
        }
    }

    /**
     * After a successful load only this resets the flag. Until then, each later loadHighQualityAds
     * call is ignored.
     */
    protected fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Non-AdsApplication apps show ads by default, yet report ads as disabled and the user as not
     * premium.
     */
    override fun shouldShowAds(application: Application): Boolean {
        return if (application is AdsApplication) {
            (application as AdsApplication).shouldShowAds()
        } else true
    }

    override fun isPremiumUser(application: Application): Boolean {
        return if (application is AdsApplication) {
            (application as AdsApplication).isPremiumUser()
        } else false
    }

    override fun isAdsEnabled(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.isAdsEnabled()
        } else false
    }

    override fun getAdsKey(application: Application, source: Int, type: Int): String {
        return if (application is AdsApplication) {
            application.getAdsKey(source, type)
        } else ""
    }

    override fun isLoading(): Boolean {
        return loading
    }
}
