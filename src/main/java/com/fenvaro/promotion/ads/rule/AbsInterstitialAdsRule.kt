/*
 * Requests interstitial ads through a high, common and low quality fallback. An empty unit id
 * skips a tier, and requestAd's onAdUnitId lambda moves on to the next one. Subclasses supply the
 * three ids per source and perform each request. The loading flag, exposed by isLoadingAds, is set
 * when the chain starts and cleared only when the low tier calls onFailed. The application-level
 * checks defer to AdsApplication and otherwise return fixed defaults.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import ads.AdCallback
import ads.AdsApplication

abstract class AbsInterstitialAdsRule : InterstitialAdsRule {

    open val tag: String = AbsInterstitialAdsRule::class.java.simpleName
    /**
     * Set by loadHighQualityAds and cleared by loadLowQualityAds; no other method here writes it.
     */
    var loading = false

    abstract fun getHighQualityAdUnitId(context: Context, source: Int): String

    abstract fun getCommonAdUnitId(context: Context, source: Int): String

    abstract fun getLowQualityAdUnitId(context: Context, source: Int): String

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
     * Reached from the high tier, either for an empty id or from its callback lambda; it never
     * changes loading itself.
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
        // There is no early return when loading is already true, so a second call starts another
        // full chain even while loading is set.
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
     * Both outcomes clear loading before onFailed, so isLoadingAds already reads false inside the
     * callback.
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

    override fun isLoadingAds(): Boolean {
        return loading
    }

    /**
     * Returns an empty string for a plain Application.
     */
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
     * A plain Application defaults to true here, but to false in checkAdsAllowed and
     * isAdsAvailable.
     */
    override fun canShowAds(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.canShowAds()
        } else {
            true
        }
    }

    override fun isAdsAvailable(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.isAdsAvailable()
        } else {
            false
        }
    }
}
