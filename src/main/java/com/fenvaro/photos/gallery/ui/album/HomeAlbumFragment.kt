/*
 * Shows the albums in a three-column grid and keeps a local selection that the hosting screen
 * follows through EventBus. A plain tap adds the album's children fragment on top of this one in
 * the same container, with a back-stack entry. A long press enters select mode and posts
 * SelectModeEvent. Every selection change posts SelectSizeChangeEvent with the count and whether
 * all albums are chosen, and the host drives selectAll, unselectAll and exitSelectMode.
 */
package com.fenvaro.photos.gallery.ui.album

import adapter.AlbumAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import event.SelectModeEvent
import event.SelectSizeChangeEvent
import kotlinx.coroutines.launch
import listener.AlbumListener
import org.greenrobot.eventbus.EventBus

/**
 * The CGallery album list. A tap opens the album's media over the list; a long press selects
 * albums.
 */
class HomeAlbumFragment : Fragment() {

    private lateinit var adapter: AlbumAdapter
    /**
     * Duplicates are kept out: a tap toggles, a long press adds only when the album is absent, and
     * selectAll clears first.
     */
    private val selected = mutableListOf<AlbumItem>()
    private var selectMode = false

    private val listener = object : AlbumListener {
        override fun isInSelectMode() = selectMode

        override fun isAlbumSelected(albumItem: AlbumItem) = selected.contains(albumItem)

        override fun onItemClick(view: View, position: Int) {
            val album = adapter.getItem(position) ?: return
            if (selectMode) {
                // Toggles the album: remove returns false when it wasn't selected, and it is then
                // added.
                if (!selected.remove(album)) selected.add(album)
                changed()
            } else {
                val simple = arguments?.getBoolean("key-is-simple-mode") ?: false
                // Added rather than replaced, under this fragment's own container id, so the list
                // stays below and Back pops the children fragment off. The children get a copy of
                // this fragment's arguments.
                parentFragmentManager.beginTransaction()
                    .add(id, AlbumChildrenFragment.newInstance(Bundle(arguments ?: Bundle()), album, simple))
                    .addToBackStack(null)
                    .commit()
            }
        }

        override fun onItemLongClick(position: Int) {
            val album = adapter.getItem(position) ?: return
            if (!selectMode) {
                selectMode = true
                EventBus.getDefault().post(SelectModeEvent(true))
            }
            // A long press in select mode only ever adds, never removes.
            if (!selected.contains(album)) selected.add(album)
            changed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        list.layoutManager = GridLayoutManager(inflater.context, 3)
        adapter = AlbumAdapter(inflater, listener)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launched in the view's lifecycle scope, so the load is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.setData(GalleryRepository.getInstance(view.context).provideAlbumData(ALBUM_MODE, 0))
        }
    }

    private fun changed() {
        adapter.notifyDataSetChanged()
        // All selected means the count equals the adapter's item count, e.g. 4 of 4 albums.
        EventBus.getDefault().post(SelectSizeChangeEvent(selected.size, selected.size == adapter.itemCount))
    }

    fun isSelectMode() = selectMode

    fun selectAll() {
        selected.clear()
        selected.addAll(adapter.data)
        changed()
    }

    fun unselectAll() {
        selected.clear()
        changed()
    }

    fun exitSelectMode() {
        selected.clear()
        selectMode = false
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(SelectModeEvent(false))
    }

    fun cancelSelect() = exitSelectMode()

    companion object {
        private const val ALBUM_MODE = 3

        @JvmStatic
        fun newInstance(bundle: Bundle? = null) = HomeAlbumFragment().apply { arguments = bundle }
    }
}
