package xe

import android.app.Activity
import android.view.ViewGroup

/**
 * The zip tool's banner slot. No ad unit is in the tree, so no ad loads and the slot stays empty
 * (the ad facade of the promotion part takes this over when it lands).
 */
object AdLoader {
    fun loadAd(activity: Activity, container: ViewGroup) {
        container.removeAllViews()
    }
}
