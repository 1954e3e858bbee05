/*
 * Requests a native ad through a fixed cascade of three ad unit tiers: high, then common, then low
 * quality. loadHighQualityAds is the entry point. Each tier asks the subclass for its ad unit ID,
 * skips straight to the next tier when that ID is empty, and otherwise calls the abstract loadAd,
 * whose error callback starts the next tier. Only the low tier ends the chain, by dropping the
 * container from the shared groups set and reporting the error to the listener. The eligibility
 * checks delegate to the Application when it is an AdsApplication and return fixed defaults
 * otherwise.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import mc.AdLoadListener
import mc.AdsApplication
import rc.BannerHolder

abstract class AbsNativeAdsRule : NativeAdsRule {

    /**
     * Tier ID suppliers; an empty result makes the cascade skip that tier without making any
     * request.
     */
    abstract fun getCommonAdUnitId(context: Context, source: Int): String
    abstract fun getHighAdUnitId(context: Context, source: Int): String
    abstract fun getLowAdUnitId(context: Context, source: Int): String

    /**
     * Implemented by subclasses to request one ad unit. onError receives a message and an ad
     * level, and the cascade hands that reported level, not its own adsLevel, to the next tier.
     */
    abstract fun loadAd(
        context: Context,
        container: ViewGroup?,
        adUnitId: String,
        adsLevel: Int,
        from: String,
        resLayoutAdId: Int,
        resIcon: Int,
        listener: AdLoadListener?,
        onError: (String, Int) -> Unit
    )

    private val tag = AbsNativeAdsRule::class.java.simpleName

    /**
     * Reads the ads flag from the application context, and yields false when that context is not
     * an Application.
     */
    protected fun isContextAdsEnabled(context: Context): Boolean {
        return (context.applicationContext as? Application)?.let {
            isAdsEnabled(it)
        } ?: false
    }

    /**
     * Exposed to subclasses through the overridable getAdsByGroup.
     */
    private val adsByGroup: MutableMap<ViewGroup, BannerHolder> = mutableMapOf()
    /**
     * Containers tracked by subclasses. The low tier removes a container here when its last
     * attempt fails or has no ID, always through getGroups so that an override of that accessor is
     * honoured.
     */
    private val groups = mutableSetOf<ViewGroup>()

    open fun getTag(): String {
        return tag
    }

    /**
     * Last tier: unlike the others it never falls back, so every path here ends in
     * listener.onError unless loadAd succeeds.
     */
    private fun loadLowQualityAds(
        context: Context,
        source: Int,
        group: ViewGroup?,
        adsLevel: Int,
        from: String,
        resLayoutAdId: Int,
        resIcon: Int,
        listener: AdLoadListener?
    ) {
        val adUnitId = getLowAdUnitId(context, source)
        if (TextUtils.isEmpty(adUnitId)) {
            if (isContextAdsEnabled(context)) {
                getTag()
            }
            // A null group is never in the set, so nothing is removed for it.
            if (getGroups().contains(group)) {
                getGroups().remove(group)
            }
            listener?.onError("AdUnitId is empty")
            return
        }
        loadAd(
            context,
            group,
            adUnitId,
            adsLevel,
            from,
            resLayoutAdId,
            resIcon,
            listener
        ) { errMsg: String, _: Int ->
            if (isContextAdsEnabled(context)) {
                getTag()
                getTag()
            }
            if (getGroups().contains(group)) {
                getGroups().remove(group)
            }
            listener?.onError(errMsg)
        }
    }

    // Falls back to the common, then the low quality ad unit when a request fails.
    protected fun loadHighQualityAds(
        context: Context,
        source: Int,
        group: ViewGroup?,
        adsLevel: Int,
        scenario: String,
        resLayoutAdId: Int,
        resIcon: Int,
        listener: AdLoadListener?
    ) {
        // For example, with empty high and common IDs, a call passes from high to common to low
        // without any request, and only the low ID is loaded.
        val adUnitId = getHighAdUnitId(context, source)
        if (TextUtils.isEmpty(adUnitId)) {
            if (isContextAdsEnabled(context)) {
                getTag()
            }
            loadCommonQualityAds(
                context,
                source,
                group,
                adsLevel,
                scenario,
                resLayoutAdId,
                resIcon,
                listener
            )
            return
        }
        loadAd(
            context,
            group,
            adUnitId,
            adsLevel,
            scenario,
            resLayoutAdId,
            resIcon,
            listener
        ) { _: String, adLevel: Int ->
            if (isContextAdsEnabled(context)) {
                getTag()
                getTag()
            }
            loadCommonQualityAds(
                context,
                source,
                group,
                adLevel,
                scenario,
                resLayoutAdId,
                resIcon,
                listener
            )
        }
    }

    private fun loadCommonQualityAds(
        context: Context,
        source: Int,
        group: ViewGroup?,
        adsLevel: Int,
        from: String,
        resLayoutAdId: Int,
        resIcon: Int,
        listener: AdLoadListener?
    ) {
        val adUnitId = getCommonAdUnitId(context, source)
        if (TextUtils.isEmpty(adUnitId)) {
            if (isContextAdsEnabled(context)) {
                getTag()
            }
            loadLowQualityAds(
                context,
                source,
                group,
                adsLevel,
                from,
                resLayoutAdId,
                resIcon,
                listener
            )
            return
        }
        loadAd(
            context,
            group,
            adUnitId,
            adsLevel,
            from,
            resLayoutAdId,
            resIcon,
            listener
        ) { _: String, adLevel: Int ->
            if (isContextAdsEnabled(context)) {
                getTag()
                getTag()
            }
            loadLowQualityAds(
                context,
                source,
                group,
                adLevel,
                from,
                resLayoutAdId,
                resIcon,
                listener
            )
        }
    }

    /**
     * Defaults to showing ads when the Application is not an AdsApplication, while the enabled and
     * premium checks default to false.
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
            (application as AdsApplication).isAdsEnabled()
        } else false
    }

    /**
     * An empty key is returned for any other Application type, which a tier would treat like a
     * missing ad unit ID if used as one.
     */
    override fun getAdsKey(application: Application, source: Int, type: Int): String {
        return if (application is AdsApplication) {
            (application as AdsApplication).getAdsKey(source, type)
        } else ""
    }

    open fun getAdsByGroup(): MutableMap<ViewGroup, BannerHolder> {
        return adsByGroup
    }

    override fun clear() {
    }

    open fun getGroups(): MutableSet<ViewGroup> {
        return groups
    }
}
