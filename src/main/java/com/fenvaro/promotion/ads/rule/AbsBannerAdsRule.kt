/*
 * Loads banner ads through a high, common and low quality fallback and places the resulting view
 * inside a host ViewGroup. Each tier asks the subclass for a unit id and an ad view. The returned
 * view replaces the one passed in and is carried into the next tier. A tier with an empty id is
 * skipped, and requestBannerAd's onAdUnitId lambda moves the chain on; the low tier ends it by
 * removing the group from activeGroups and calling onFailed. The banners map pairs each host group
 * with its BannerHolder so that clear can destroy them, and addBannerToViewGroup with
 * createBannerLayout builds the on-screen layout, optionally with a clickable icon above the ad.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.lang.ref.WeakReference
import ads.AdsApplication
import ads.BannerCallback
import banner.BannerHolder

abstract class AbsBannerAdsRule : BannerAdsRule {

    open val tag: String = AbsBannerAdsRule::class.java.simpleName
    /**
     * Keyed by host group; clear destroys every holder and removes all views from its key before
     * emptying the map.
     */
    open val banners: MutableMap<ViewGroup, BannerHolder> = mutableMapOf()
    /**
     * A group leaves this set when the low tier ends its chain, and every group leaves at once in
     * clear.
     */
    open val activeGroups: MutableSet<ViewGroup> = mutableSetOf()

    /**
     * The callers pass source as index. Each getter receives the current ad view and returns the
     * unit id together with the view to use from then on, which may differ from the one passed in.
     */
    abstract fun getHighQualityBannerAdUnit(
        context: Context,
        adView: View,
        index: Int
    ): Pair<String, View>

    abstract fun getCommonBannerAdUnit(
        context: Context,
        adView: View,
        index: Int
    ): Pair<String, View>

    abstract fun getLowQualityBannerAdUnit(
        context: Context,
        adView: View,
        index: Int
    ): Pair<String, View>

    /**
     * 使用给定的广告位ID请求横幅广告
     */
    abstract fun requestBannerAd(
        viewGroup: ViewGroup,
        adView: View,
        @ColorInt backgroundColor: Int,
        @DrawableRes iconRes: Int,
        padding: Int,
        callback: BannerCallback?,
        onAdUnitId: (adUnitId: String) -> Unit
    )

    /**
     * Resolves the application from any context; a non-Application application context yields
     * false.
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
     * The view from the pair, not the incoming adView, is used from here on. For example, if
     * getCommonBannerAdUnit returns an empty id and a view V, the low tier receives V.
     */
    open fun loadCommonQualityBanner(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: View,
        @ColorInt backgroundColor: Int,
        @DrawableRes iconRes: Int,
        padding: Int,
        callback: BannerCallback?
    ) {
        val pair = getCommonBannerAdUnit(context, adView, source)
        val commonAdUnitId = pair.first
        val newAdView = pair.second
        if (TextUtils.isEmpty(commonAdUnitId)) {
            // 说明没有集成普通质量广告位
            if (isAdsAllowed(context)) {
                tag
            }
            loadLowQualityBanner(
                context,
                source,
                viewGroup,
                newAdView,
                backgroundColor,
                iconRes,
                padding,
                callback
            )
        } else {
            requestBannerAd(
                viewGroup,
                newAdView,
                backgroundColor,
                iconRes,
                padding,
                callback
            ) { id ->
                if (isAdsAllowed(context)) {
                    tag
                    tag
                }
                loadLowQualityBanner(
                    context,
                    source,
                    viewGroup,
                    newAdView,
                    backgroundColor,
                    iconRes,
                    padding,
                    callback
                )
            }
        }
    }

    /**
     * Entry point of the chain, with no reentrancy guard, so each call starts its own chain for
     * the given group.
     */
    open fun loadHighQualityBanner(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: View,
        @ColorInt backgroundColor: Int,
        @DrawableRes iconRes: Int,
        padding: Int,
        callback: BannerCallback?
    ) {
        val pair = getHighQualityBannerAdUnit(context, adView, source)
        val highQualityAdUnitId = pair.first
        val newAdView = pair.second
        if (TextUtils.isEmpty(highQualityAdUnitId)) {
            if (isAdsAllowed(context)) {
                tag
            }
            loadCommonQualityBanner(
                context,
                source,
                viewGroup,
                newAdView,
                backgroundColor,
                iconRes,
                padding,
                callback
            )
        } else {
            requestBannerAd(
                viewGroup,
                newAdView,
                backgroundColor,
                iconRes,
                padding,
                callback
            ) { id ->
                if (isAdsAllowed(context)) {
                    tag
                    tag
                }

                loadCommonQualityBanner(
                    context,
                    source,
                    viewGroup,
                    newAdView,
                    backgroundColor,
                    iconRes,
                    padding,
                    callback
                )
            }
        }
    }

    /**
     * Last tier: whether no low-quality id exists or requestBannerAd calls back, the group leaves
     * activeGroups before onFailed fires, so the set no longer lists it when the caller learns of
     * the failure.
     */
    open fun loadLowQualityBanner(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: View,
        @ColorInt backgroundColor: Int,
        @DrawableRes iconRes: Int,
        padding: Int,
        callback: BannerCallback?
    ) {
        val pair = getLowQualityBannerAdUnit(context, adView, source)
        val lowQualityAdUnitId = pair.first
        val newAdView = pair.second
        if (TextUtils.isEmpty(lowQualityAdUnitId)) {
            if (isAdsAllowed(context)) {
                tag
            }

            if (activeGroups.contains(viewGroup)) {
                activeGroups.remove(viewGroup)
            }
            callback?.onFailed("AdUnitId is empty")
        } else {
            requestBannerAd(
                viewGroup,
                newAdView,
                backgroundColor,
                iconRes,
                padding,
                callback
            ) { id ->
                if (isAdsAllowed(context)) {
                    tag
                    tag
                }
                if (activeGroups.contains(viewGroup)) {
                    activeGroups.remove(viewGroup)
                }
                callback?.onFailed(id)
            }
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
     * A plain Application defaults to true here, but checkAdsAllowed returns false for it.
     */
    override fun canShowAds(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.canShowAds()
        } else {
            true
        }
    }

    /**
     * Always true for banners, whatever the application type.
     */
    override fun isAdsAvailable(application: Application): Boolean {
        return true
    }

    /**
     * activeGroups is emptied first. Each entry then has its holder destroyed and its host group
     * stripped of views. The loop never removes entries through the iterator and leaves that to
     * banners.clear.
     */
    override fun clear() {
        activeGroups.clear()
        val iterator = banners.entries.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            holder.value.destroy()
            holder.key.removeAllViews()
        }
        banners.clear()
    }

    open fun addBannerToViewGroup(
        viewGroup: ViewGroup?,
        adView: View,
        @ColorInt backgroundColor: Int,
        @DrawableRes iconRes: Int,
        padding: Int,
        callback: BannerCallback? = null
    ) {
        // A null group makes the whole call a no-op; the background color is applied before any
        // child is swapped in.
        viewGroup?.let {
            it.setBackgroundColor(backgroundColor)
            // An iconRes of 0 means no icon, so the ad view replaces the group's children
            // directly.
            if (iconRes != 0) {
                val linearLayoutRef =
                    createBannerLayout(adView.context, iconRes, padding, callback)
                (linearLayoutRef.get() as LinearLayout?)?.let { linearLayout ->
                    // Detach adView by clearing its current parent.
                    (adView.parent as? ViewGroup)?.removeAllViews()
                    // addView throws if the child still has a parent, hence the detach above,
                    // which clears every child of the old parent. The params give MATCH_PARENT
                    // width and WRAP_CONTENT height, and the ad lands below the icon that
                    // createBannerLayout already added.
                    linearLayout.addView(adView, LinearLayout.LayoutParams(-1, -2))
                    it.removeAllViews()
                    it.addView(linearLayout)
                }
                    ?: run {
                        // Reached only when the weak reference has already been cleared, so the ad
                        // is added without the icon layout.
                        it.removeAllViews()
                        it.addView(adView)
                    }
            } else {
                it.removeAllViews()
                it.addView(adView)
            }
        }
    }

    /**
     * Builds a vertical LinearLayout holding only the icon, and the caller appends the ad below
     * it. After return, the weak reference is the only one to the layout until it is added to a
     * group, which is why addBannerToViewGroup handles a null get().
     */
    open fun createBannerLayout(
        context: Context,
        @DrawableRes iconRes: Int,
        padding: Int,
        callback: BannerCallback?
    ): WeakReference<ViewGroup> {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams =
            LinearLayout.LayoutParams(-1, -2)

        val imageView = ImageView(context)
        imageView.setImageResource(iconRes)
        imageView.setPadding(padding, padding, padding, padding)

        linearLayout.removeAllViews()

        // WRAP_CONTENT width with END gravity pushes the icon to the trailing edge of the
        // full-width column.
        val iconParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -2).also {
            it.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        linearLayout.addView(imageView, iconParams)
        // Clicks go to the optional callback; with a null callback the icon does nothing.
        imageView.setOnClickListener {
            callback?.onIconClick()
        }
        return WeakReference(linearLayout)
    }
}
