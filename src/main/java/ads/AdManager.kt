/*
 * attach, runWhenLaidOut, detach and cleanUp all come down to removing every view from the
 * container. Calling them in any order, or more than once, leaves the slot empty. showAdThen and
 * runWithAd are two names for the same call to ext.showInterstitialAd, which receives the action.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle

/**
 * The screen mirroring pages' ads. No banner unit is in the tree, so no banner loads: the slot stays
 * empty and the callbacks for a shown banner do not run. An interstitial shows through the ad facade
 * when one is loaded, and the action runs after it closes or at once. Also named ad.AdManager.
 */
object AdManager {
    fun attach(lifecycle: Lifecycle, container: ViewGroup, onBannerShown: () -> Unit) {
        container.removeAllViews()
    }

    fun runWhenLaidOut(lifecycle: Lifecycle, container: ViewGroup, onBannerShown: () -> Unit) =
        attach(lifecycle, container, onBannerShown)

    fun detach(container: ViewGroup) = container.removeAllViews()

    fun cleanUp(container: ViewGroup) = detach(container)

    fun showAdThen(activity: Activity, action: () -> Unit) = ext.showInterstitialAd(activity, action)

    fun runWithAd(activity: Activity, action: () -> Unit) = showAdThen(activity, action)
}
