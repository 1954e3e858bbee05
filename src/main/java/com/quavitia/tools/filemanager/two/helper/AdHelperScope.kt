/*
 * Caches banner and native ad views per host container for one activity, and tears them all down
 * once the activity is destroyed or ads are reported removed. Each create method looks up its map
 * by container and returns the cached view unless a rebuild is requested; otherwise it stores
 * whatever AdHelper returns. register must be called to attach the lifecycle observer and start
 * the removal poll. Teardown empties all three maps, so later create calls build fresh views.
 */
package com.quavitia.tools.filemanager.two.helper

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.fenvaro.android.xmlparser.ads.AdHelper
import app.sdk.common.core.AppStateUtils
import app.sdk.common.core.BannerAdListener
import app.sdk.common.core.NativeAdListener

/**
 * lifecycle defaults to the activity's own, and it drives both the teardown and register's guard.
 */
class AdHelperScope(private val ctx: AppCompatActivity, private val lifecycle: Lifecycle = ctx.lifecycle) : LifecycleEventObserver {
    private val bannerMap: HashMap<ViewGroup, AdView?> = HashMap()

    private val nativeMap: HashMap<ViewGroup, UnifiedNativeAdView?> = HashMap()

    /**
     * Destroys each cached view, clears its container and empties the map; when gone is true the
     * containers are also hidden. A null cached value, as when AdHelper returned null, only clears
     * the container.
     */
    private fun destroyAds(gone: Boolean = false) {
        bannerMap.forEach {
            logMessage("onStateChanged DESTROYED bannerMap ${it.value} ${it.key}")
            it.value?.destroy()
            it.key.removeAllViews()
            if (gone) {
                it.key.visibility = View.GONE
            }
        }
        bannerMap.clear()

        nativeMap.forEach {
            it.value?.destroy()
            it.key.removeAllViews()
            logMessage("onStateChanged DESTROYED nativeMap ${it.value} ${it.key}")
            if (gone) {
                it.key.visibility = View.GONE
            }
        }
        nativeMap.clear()

        // Entries from createBanner hold the inner FrameLayout and its AdView, so the outer
        // container, the inner frame and the ad are all cleared.
        bannerMapTest.forEach {
            it.key.removeAllViews()
            it.value?.let {
                it.first?.removeAllViews()
                it.second?.destroy()
            }
            if (gone) {
                it.key.visibility = View.GONE
            }
        }
        bannerMapTest.clear()
    }

    private fun logMessage(msg: String) {
        " $ctx ${ctx.javaClass.simpleName} $msg"
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this holds only once the activity is destroyed,
        // whatever event arrived.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            logMessage(
                "onStateChanged DESTROYED " +
                        "${bannerMapTest.size} ${bannerMap.size} ${nativeMap.size}"
            )

            logMessage("onStateChanged DESTROYED ${getAdHelperMap(ctx).remove(ctx)}")
            // Removing the observer before the teardown stops this block from running again on
            // later events.
            lifecycle.removeObserver(this)
            destroyAds()
        }

    }

    init {
        if (lifecycle.currentState >= Lifecycle.State.DESTROYED) {
        }
    }


    fun createAdaptiveBanner(
        vg: ViewGroup,
        isRecreate: Boolean = false,
        isLarge: Boolean,
        onBannerAdsCallBack: BannerAdListener? = null
    ): AdView? {
        // A stored null counts as absent, so a failed creation is tried again on the next call.
        var adView = bannerMap[vg]
        // A cached view is destroyed and vg emptied so the new banner isn't added beside the old
        // one.
        if (adView != null && isRecreate) {
            adView.destroy()
            vg.removeAllViews()
            adView = null
        }
        if (adView == null) {
            if (onBannerAdsCallBack == null) {
                vg.toString()
            }
            adView = if (isLarge) {
                AdHelper.getInstance().createLargeBanner(ctx, vg, onBannerAdsCallBack)
            } else {
                AdHelper.getInstance().createBanner(ctx, vg, onBannerAdsCallBack)
            }
            logMessage("createAdaptiveBanner bannerMap $adView $vg")
            bannerMap[vg] = adView
        }
        return adView
    }

    private val bannerMapTest: HashMap<ViewGroup, Pair<ViewGroup, AdView?>?> = HashMap()
    /**
     * Reuse depends only on the key: once vg is present, even with a null ad, the stored ad is
     * returned. Otherwise a new FrameLayout is added to vg and the banner is built inside it with
     * the application context.
     */
    fun createBanner(vg: ViewGroup, onBannerAdsCallBack: BannerAdListener? = null): AdView? {
        if (bannerMapTest.containsKey(vg)) {
            return bannerMapTest[vg]?.second
        } else {
            vg.context.applicationContext?.let { context ->
                val ad = FrameLayout(context)
                vg.addView(ad)
                val adView = AdHelper.getInstance().createBanner(context, ad, onBannerAdsCallBack)
                bannerMapTest[vg] = Pair(ad, adView)
                return adView
            }
        }
        // Reached only when vg has no application context.
        return null
    }


    fun createNativeAd(
        vg: ViewGroup, isRecreate: Boolean = false, adsSize: Int = 0,
        adsCall: NativeAdListener? = null
    ): UnifiedNativeAdView? {
        // Follows the same cache-or-rebuild flow as createAdaptiveBanner, keyed on vg in
        // nativeMap, and passes adsSize through unchanged.
        var adView = nativeMap[vg]
        if (adView != null && isRecreate) {
            adView.destroy()
            vg.removeAllViews()
            adView = null
        }
        if (adView == null) {
            adView = AdHelper.getInstance().createNativeAd(ctx, vg, adsSize, adsCall)
            logMessage("createNative nativeMap $adView $vg")
            nativeMap[vg] = adView
        }
        return adView
    }


    fun register() {
        // INITIALIZED ranks just above DESTROYED, so registration is skipped only for an activity
        // that is already destroyed.
        if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(this)
            // Polls until ads are removed, then tears down and hides all ad views.
            ctx.lifecycleScope.launchWhenCreated {
                try {
                    while (isActive) {
                        // The check repeats every 300 ms; launchWhenCreated suspends the loop
                        // while the activity is below CREATED, and the coroutine ends with
                        // lifecycleScope.
                        if (AppStateUtils.isAdsRemoved(ctx.applicationContext)) {
                            logMessage("RemoveAds ${bannerMap.size} ${nativeMap.size}")
                            // break limits the teardown to a single pass.
                            destroyAds(true)
                            break
                        }
                        delay(300)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
