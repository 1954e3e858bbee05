/*
 * Both banner calls only empty the container, so load and destroy leave the same result.
 * showInterstitialAd passes the action to AdHelper as the close callback and calls it directly
 * when showInterstitialAd returns false.
 */
package ext

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import net.fenvaro.android.xmlparser.ads.AdHelper

// The cast screens' ads: no banner unit is in the tree, so the banner slot stays empty; an
// interstitial shows through the ad facade when one is loaded, and the action runs after it closes
// or at once.

fun loadBannerAd(application: Application, container: ViewGroup) {
    container.removeAllViews()
}

fun destroyBannerAd(application: Application, container: ViewGroup) {
    container.removeAllViews()
}

fun showInterstitialAd(activity: Activity, then: () -> Unit) {
    if (!AdHelper.getInstance().showInterstitialAd { then() }) then()
}
