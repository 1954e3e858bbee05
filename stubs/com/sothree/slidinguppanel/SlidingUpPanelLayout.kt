/*
 * Unlike the library, onPanelSlide never fires and the fade click listener is stored but never
 * called; HIDDEN and DRAGGING show the header as COLLAPSED does, where the library hides the whole
 * panel for HIDDEN and refuses DRAGGING.
 */
package com.sothree.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * Stand-in for AndroidSlidingUpPanel's layout (the registry serves it only built on the old
 * support library, which it does not serve): the first child is the main content, the second the
 * panel, whose first child (its header) always shows and whose other children show only while the
 * panel is expanded. Only the members the zip tool calls; no drag gestures.
 */
class SlidingUpPanelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    interface PanelSlideListener {
        fun onPanelSlide(panel: View, slideOffset: Float)
        fun onPanelStateChanged(panel: View, previousState: PanelState, newState: PanelState)
    }

    private val listeners = mutableListOf<PanelSlideListener>()
    private var fadeOnClickListener: OnClickListener? = null

    init {
        orientation = VERTICAL
    }

    var panelState: PanelState = PanelState.COLLAPSED
        set(value) {
            val previous = field
            field = value
            apply(value)
            if (previous != value) panel()?.let { p -> listeners.toList().forEach { it.onPanelStateChanged(p, previous, value) } }
        }

    private fun panel(): ViewGroup? = getChildAt(1) as? ViewGroup

    private fun apply(state: PanelState) {
        val panel = panel() ?: return
        val open = state == PanelState.EXPANDED || state == PanelState.ANCHORED
        for (i in 1 until panel.childCount) panel.getChildAt(i).visibility = if (open) VISIBLE else GONE
        getChildAt(0)?.visibility = if (open) GONE else VISIBLE
        panel.layoutParams = (panel.layoutParams as LayoutParams).apply {
            height = if (open) 0 else LayoutParams.WRAP_CONTENT
            weight = if (open) 1f else 0f
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (getChildAt(0)?.layoutParams as? LayoutParams)?.let { it.height = 0; it.weight = 1f }
        apply(panelState)
    }

    fun setFadeOnClickListener(listener: OnClickListener) {
        fadeOnClickListener = listener
    }

    fun addPanelSlideListener(listener: PanelSlideListener) {
        listeners.add(listener)
    }

    fun removePanelSlideListener(listener: PanelSlideListener) {
        listeners.remove(listener)
    }
}
