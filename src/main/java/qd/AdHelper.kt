/*
 * Forwards the cast controller's banner and interstitial calls to the ext functions;
 * showDeviceManager passes its then block through, so ext decides when the manager opens.
 */
package qd

import android.app.Activity
import android.app.Application
import android.view.ViewGroup

/** The cast controller's ads (see ext/AdExt.kt). */
object AdHelper {
    fun loadBanner(application: Application, container: ViewGroup) = ext.loadBannerAd(application, container)

    fun destroyBanner(application: Application, container: ViewGroup) = ext.destroyBannerAd(application, container)

    /** Opening the device manager may show an interstitial first. */
    fun showDeviceManager(activity: Activity, then: () -> Unit) = ext.showInterstitialAd(activity, then)
}
