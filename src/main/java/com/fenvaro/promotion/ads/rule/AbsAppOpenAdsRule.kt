/*
 * Runs a three-tier fallback for app-open ads. loadHighQualityAds tries the high-quality unit
 * first. Control moves to the common tier and then the low tier whenever a unit id is empty, or
 * when requestAd invokes its onAdUnitId lambda. Subclasses supply the three unit ids per source
 * and perform each request. The shared loading flag stops a second chain from starting and is
 * cleared only when the low tier ends the chain with onFailed. The application checks defer to
 * AdsApplication and return fixed defaults for any other Application.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import ads.AdCallback
import ads.AdsApplication

abstract class AbsAppOpenAdsRule : AppOpenAdsRule {

    open val tag: String = AbsAppOpenAdsRule::class.java.simpleName
    /**
     * Set by loadHighQualityAds and cleared only in loadLowQualityAds, and reported through
     * isLoadingAds.
     */
    var loading = false

    abstract fun getHighQualityAdUnitId(context: Context, source: Int): String

    abstract fun getCommonAdUnitId(context: Context, source: Int): String

    abstract fun getLowQualityAdUnitId(context: Context, source: Int): String

    /**
     * Resolves the application from any context, so an Activity works as well; an application
     * context that is not an Application yields false.
     */
    fun isAdsAllowed(context: Context): Boolean {
        val applicationCompat = context.applicationContext
        return if (applicationCompat is Application) {
            checkAdsAllowed(applicationCompat)
        } else {
            false
        }
    }

    /**
     * 使用给定的广告位ID请求广告
     */
    abstract fun requestAd(
        context: Context,
        adUnitId: String,
        callback: AdCallback<Unit>?,
        onAdUnitId: (adUnitId: String) -> Unit,
    )

    /**
     * An empty common id skips straight to the low tier without a request; otherwise the low tier
     * runs only when requestAd calls back with a unit id.
     */
    fun loadCommonQualityAds(context: Context, source: Int, callback: AdCallback<Unit>?) {
        val commonAdUnitId = getCommonAdUnitId(context, source)
        if (TextUtils.isEmpty(commonAdUnitId)) {
            // 说明没有集成普通质量广告位
            if (isAdsAllowed(context)) {
                tag
            }
            loadLowQualityAds(context, source, callback)
        } else {
            requestAd(context, commonAdUnitId, callback) { id ->
                if (isAdsAllowed(context)) {
                    tag
                    tag
                }
                loadLowQualityAds(context, source, callback)
            }
        }

    }

    fun loadHighQualityAds(context: Context, source: Int, callback: AdCallback<Unit>?) {
        // A call made while loading is true is dropped without touching the callback, so
        // overlapping chains cannot start.
        if (loading) {
            return
        }
        loading = true

        val highQualityAdUnitId = getHighQualityAdUnitId(context, source)
        if (TextUtils.isEmpty(highQualityAdUnitId)) {
            // 说明没有集成高质量广告位
            if (isAdsAllowed(context)) {
                tag
            }
            loadCommonQualityAds(context, source, callback)
        } else {
            requestAd(context, highQualityAdUnitId, callback) { id ->
                if (isAdsAllowed(context)) {
                    tag
                    tag
                }
                loadCommonQualityAds(context, source, callback)
            }
        }
    }

    /**
     * End of the chain: both branches clear loading before onFailed, passing either a fixed
     * message when no low-quality id exists or the id that requestAd handed back.
     */
    fun loadLowQualityAds(context: Context, source: Int, callback: AdCallback<Unit>?) {
        val lowQualityAdUnitId = getLowQualityAdUnitId(context, source)
        if (TextUtils.isEmpty(lowQualityAdUnitId)) {
            if (isAdsAllowed(context)) {
                tag
            }
            loading = false
            callback?.onFailed("AdUnitId is empty")
        } else {
            requestAd(context, lowQualityAdUnitId, callback) { id ->
                if (isAdsAllowed(context)) {
                    tag
                    tag
                }
                loading = false
                callback?.onFailed(id)
            }
        }
    }


    var enabled = false

    override fun isLoadingAds(): Boolean {
        return loading
    }

    override fun getAdsKey(application: Application, source: Int, type: Int): String {
        return if (application is AdsApplication) {
            application.getAdsKey(source, type)
        } else {
            ""
        }
    }

    override fun checkAdsAllowed(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.isAdsAllowed()
        } else {
            false
        }
    }

    /**
     * Unlike checkAdsAllowed and isAdsAvailable, a plain Application defaults to true here.
     */
    override fun canShowAds(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.canShowAds()
        } else {
            true
        }
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun isAdsAvailable(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.isAdsAvailable()
        } else {
            false
        }
    }

    /**
     * Nothing is released; loading and enabled keep their current values.
     */
    override fun clear() {
    }
}
