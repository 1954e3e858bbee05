/*
 * Runs the picker's detail page. The toolbar shows the position as "n/total", and the bottom
 * button's label and tap follow whether the shown item is in this fragment's own picked set. A tap
 * goes through toggle, which changes the set, posts the change on the default EventBus and then
 * calls onItemSelected again to refresh both labels. The limit comes from the arguments written by
 * newInstance.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import event.SelectedChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * The picker's detail pages: the bottom button picks or drops the item shown (SelectedChangedEvent
 * 0 adds, 1 removes), up to maxSelectCount items.
 */
class SelectDetailFragment : BaseDetailFragment() {

    private var maxSelectCount = 9
    /**
     * Holds the picks made on this page in pick order. Because it is a set, an item is never held
     * twice, and a second tap on the same item removes it.
     */
    private val picked = LinkedHashSet<MediaItem>()
    private lateinit var toolbar: Toolbar
    private lateinit var action: TextView

    override fun getLayoutId() = R.layout.fragment_simple_detail

    override fun isSwipeDismissEnabled() = false

    override fun shouldPostponeEnter() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The limit falls back to 9 when there are no arguments or no KEY_MAX entry.
        maxSelectCount = arguments?.getInt(KEY_MAX, 9) ?: 9
    }

    override fun initViews(view: View) {
        toolbar = view.findViewById(R.id.simple_detail_toolbar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        action = view.findViewById(R.id.simple_detail_action)
        action.setOnClickListener { toggle() }
    }

    override fun onItemSelected(item: MediaItem?) {
        // Returns early while initViews has not yet set the views, because reading an unset
        // lateinit property throws.
        if (!::toolbar.isInitialized) return
        // detailIndex is zero-based, so the third of ten items shows "3/10".
        toolbar.title = if (items.isEmpty()) "" else "${detailIndex + 1}/${items.size}"
        action.setText(if (item != null && item in picked) R.string.simple_detail_picked else R.string.simple_detail_pick)
    }

    private fun toggle() {
        val item = getCurrentItem() ?: return
        if (item in picked) {
            picked.remove(item)
            EventBus.getDefault().post(SelectedChangedEvent(1, item))
        } else if (picked.size >= maxSelectCount) {
            Toast.makeText(requireContext(), getString(R.string.simple_detail_limit, maxSelectCount), Toast.LENGTH_SHORT).show()
        } else {
            picked.add(item)
            EventBus.getDefault().post(SelectedChangedEvent(0, item))
        }
        onItemSelected(item)
    }

    companion object {
        private const val KEY_MAX = "args-max-select-count"

        @JvmStatic
        fun newInstance(maxSelectCount: Int) = SelectDetailFragment().apply {
            arguments = Bundle().apply { putInt(KEY_MAX, maxSelectCount) }
        }
    }
}
