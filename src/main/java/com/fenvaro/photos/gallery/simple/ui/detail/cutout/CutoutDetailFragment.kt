/*
 * Shows media pages with the item's display name as the toolbar title and a fixed pick label on
 * the bottom button. Tapping the button takes the current item from the base class and, through
 * pick, returns it as the calling activity's result and closes that activity. The fragment's
 * arguments are whatever Bundle newInstance receives, passed on unchanged.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

/**
 * The cutout program's detail pages: the bottom button hands the item shown back to the caller
 * ("key-result-item").
 */
class CutoutDetailFragment : BaseDetailFragment() {

    private lateinit var toolbar: Toolbar

    override fun getLayoutId() = R.layout.fragment_simple_detail

    override fun shouldPostponeEnter() = false

    override fun initViews(view: View) {
        toolbar = view.findViewById(R.id.simple_detail_toolbar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        view.findViewById<TextView>(R.id.simple_detail_action).apply {
            setText(R.string.simple_detail_pick)
            setOnClickListener { getCurrentItem()?.let { pick(it) } }
        }
    }

    override fun onItemSelected(item: MediaItem?) {
        // The title update is skipped until initViews has set the toolbar. A null item or null
        // name gives an empty title.
        if (::toolbar.isInitialized) toolbar.title = item?.displayName ?: ""
    }

    private fun pick(item: MediaItem) {
        val activity = activity ?: return
        // The result carries the item twice: as the "key-result-item" extra and as the intent's
        // data URI.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("key-result-item", item).setData(item.uri))
        activity.finish()
    }

    companion object {
        @JvmStatic
        fun newInstance(extras: Bundle?) = CutoutDetailFragment().apply { arguments = extras }
    }
}
