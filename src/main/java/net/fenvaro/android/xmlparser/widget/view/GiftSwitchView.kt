/*
 * An ImageView that observes a Lifecycle: it clears any running view animation when the lifecycle
 * stops and unregisters itself when the lifecycle is destroyed.
 */
package net.fenvaro.android.xmlparser.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** The gift icon of the toolbars and bars; it stops its animation when its screen stops. */
class GiftSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    fun bindLifecycle(lifecycle: Lifecycle) {
        // Removing first keeps a repeated bind, including one through observeLifecycle, to one
        // registration.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
    }

    fun observeLifecycle(lifecycle: Lifecycle) = bindLifecycle(lifecycle)

    override fun onStop(owner: LifecycleOwner) {
        clearAnimation()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Lets the lifecycle drop its reference to the view.
        owner.lifecycle.removeObserver(this)
    }
}
