/*
 * Hosts the detail fragment. Unless the caller already handed over the list, it builds the list
 * from the intent's uri and optional album. loadList clears the shared EventHub list, then fills
 * in the index and the list from a coroutine.
 */
package com.fenvaro.photos.gallery.common.ui.detail

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.detail.LibFileManagerDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.lib.gallery.R
import event.EventHub
import kotlinx.coroutines.launch

/**
 * The CGallery detail screen (CGallery.openDetail*): the item of the intent's uri among its
 * album's media ("args" > "args-album-item"), or alone. A grid that already handed over its list
 * passes the item as "args-items".
 */
class GalleryDetailActivity : BaseDetailActivity() {

    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment =
        LibFileManagerDetailFragment.newInstance(extras)

    override fun applyTheme(nightMode: Boolean) {
        setTheme(if (nightMode) R.style.CGallery_Lib_Media_Detail_Dark else R.style.CGallery_Lib_Media_Detail_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The shared list is cleared before super.onCreate and before the fragment is attached, so
        // the fragment never sees the list left by an earlier screen.
        if (intent.extras?.containsKey("args-items") != true) loadList()
        super.onCreate(savedInstanceState)
        // The fragment is attached only on first creation; on recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) attachDetailFragment()
    }

    private fun loadList() {
        // Without a uri nothing is loaded and the shared list stays null.
        val uri = intent.data ?: return
        val album = intent.getBundleExtra("args")?.let { BundleCompat.getParcelable(it, "args-album-item", AlbumItem::class.java) }
        EventHub.photoDetailList.value = null
        lifecycleScope.launch {
            val repository = GalleryRepository.getInstance(applicationContext)
            val item = repository.getMediaItemByUri(uri)
            // Without an album the list holds only the item, or is empty when the uri resolves to
            // nothing.
            val list = album?.let { repository.provideAlbumDetailData(it) } ?: listOfNotNull(item)
            // The index is set before the list so that an observer of the list reads a matching
            // index; an item missing from the album gives -1, which is raised to 0.
            EventHub.photoDetailIndex.value = list.indexOf(item).coerceAtLeast(0)
            EventHub.photoDetailList.value = list
        }
    }
}
