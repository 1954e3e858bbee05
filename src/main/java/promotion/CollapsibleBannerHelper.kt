/*
 * Hooks a banner container to a screen's lifecycle. At ON_DESTROY it removes every child view, the
 * banner included, so none of them stays attached after the screen is gone.
 */
package promotion

import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Empties a collapsible banner's container when its screen is destroyed. */
object CollapsibleBannerHelper {
    @JvmStatic
    fun attachToLifecycle(lifecycle: Lifecycle, container: ViewGroup) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                container.removeAllViews()
            }
        })
    }
}
