/*
 * load answers at once with an empty list, so the caller's listener runs synchronously and its
 * return value is ignored. cacheEntries keeps a private copy of a result and replaces what was
 * there before.
 */
package promotion.sdk.core.base

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/**
 * The promotion list and gift entry of the CGallery album screen. The app carries no promotion
 * list: load reports an empty one, and the gift entry stays hidden.
 */
object AppStateUtils {
    private val entries = mutableListOf<AppEntry>()

    @JvmStatic
    fun load(context: Context, listener: OnLoadListener?) {
        listener?.onLoaded(ArrayList())
    }

    @JvmStatic
    fun cacheEntries(result: List<AppEntry>?) {
        entries.clear()
        // A null result leaves the cache empty instead of failing.
        result?.let { entries.addAll(it) }
    }

    /** Shows the cached entries; none are cached while the list is empty. */
    @JvmStatic
    fun showEntries(activity: Activity) {}

    @JvmStatic
    fun bindGiftView(owner: LifecycleOwner, view: GiftSwitchView) {
        view.bindLifecycle(owner.lifecycle)
    }
}
