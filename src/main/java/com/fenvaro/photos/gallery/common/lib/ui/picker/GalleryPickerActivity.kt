/*
 * Runs in one of two modes, chosen by whether the key-album-name extra is present. Album mode
 * fills an AlbumAdapter from SelectViewModel and returns the tapped album at once. Media mode
 * shows GalleryViewModel's timeline, toggles picks in a local list, and on confirm copies or moves
 * them into the named album through SelectViewModel. A move first asks the system for write access
 * under scoped storage on R and later. In both modes, a completed progress sets RESULT_OK with no
 * data and finishes.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import adapter.AlbumAdapter
import adapter.BaseMediaAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import listener.AlbumListener
import util.AlbumIds

/**
 * Picks an album or media for one. With "key-select-album" it lists the albums and returns the one
 * tapped as "key-result-pick-album". With "key-album-name" it lists all media; the ones picked are
 * copied or moved into a new album of that name.
 */
class GalleryPickerActivity : BaseActivity() {

    private val selectViewModel by viewModels<SelectViewModel>()
    private val galleryViewModel by viewModels<GalleryViewModel>()
    private val picked = mutableListOf<MediaItem>()
    private var newAlbumName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the views inflated afterwards use this theme.
        setTheme(R.style.CGallery_Picker)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_picker)
        val toolbar = findViewById<Toolbar>(R.id.picker_toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.picker_list)
        list.layoutManager = GridLayoutManager(this, 3)
        // A missing extra means album mode. The value is also kept for move and onActivityResult.
        newAlbumName = intent.getStringExtra("key-album-name")
        val name = newAlbumName
        if (name == null) {
            toolbar.setTitle(R.string.picker_choose_album)
            showAlbums(list)
        } else {
            toolbar.title = getString(R.string.picker_add_to_album, name)
            showMedia(list, findViewById(R.id.picker_confirm), name)
        }
        // Finishes on the first completed progress, with no result data, unlike album mode's pick.
        selectViewModel.progressData.observe(this) { progress ->
            if (progress.isCompleted) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun showAlbums(list: RecyclerView) {
        // lateinit lets the click listener refer to the adapter it is handed to.
        lateinit var adapter: AlbumAdapter
        adapter = AlbumAdapter(layoutInflater, object : AlbumListener {
            override fun onItemClick(view: View, position: Int) {
                // A position with no item is ignored, and the screen stays open.
                val album = adapter.getItem(position) ?: return
                setResult(Activity.RESULT_OK, Intent().putExtra("key-result-pick-album", album))
                finish()
            }
        })
        list.adapter = adapter
        selectViewModel.getAlbums().observe(this) { adapter.setData(it) }
        selectViewModel.getAlbumList(1)
    }

    private fun showMedia(list: RecyclerView, confirm: Button, albumName: String) {
        lateinit var adapter: BaseMediaAdapter
        val same = object : DiffUtil.ItemCallback<TimeLineChildItem>() {
            // Comparison is by identity, so a reload of new objects is treated as removing every
            // old item and inserting every new one.
            override fun areItemsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) = oldItem === newItem
            override fun areContentsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) = oldItem === newItem
        }
        adapter = BaseMediaAdapter(layoutInflater, same, object : BaseMediaAdapter.Listener {
            override fun onItemClick(view: View, position: Int) {
                val item = adapter.getItem(position) as? MediaItem ?: return
                // remove returns false when the item was not picked, so one tap toggles it.
                // Example: tap a gives [a], tap b gives [a, b], and tap a again gives [b].
                if (!picked.remove(item)) picked.add(item)
                // Rebinds the cell so it shows isSelected's new answer.
                adapter.notifyItemChanged(position)
                confirm.isEnabled = picked.isNotEmpty()
            }
            // A long press toggles the item just as a tap does.
            override fun onItemLongClick(view: View, position: Int) = onItemClick(view, position)
            override fun isSelectMode() = true
            override fun isSelected(item: MediaItem) = picked.contains(item)
        })
        list.adapter = adapter
        (list.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Headers span all 3 columns of the grid set in onCreate, and each media item takes
            // one column.
            override fun getSpanSize(position: Int) = if (adapter.isHeader(position)) 3 else 1
        }
        confirm.visibility = View.VISIBLE
        confirm.isEnabled = false
        confirm.setOnClickListener {
            // Item 0 copies and item 1 moves. toList hands over a snapshot, so taps made later do
            // not change the request.
            AlertDialog.Builder(this)
                .setItems(arrayOf(getString(R.string.cgallery_copy), getString(R.string.cgallery_move))) { _, which ->
                    if (which == 0) selectViewModel.copy2NewAlbum(albumName, picked.toList()) else move()
                }
                .show()
        }
        galleryViewModel.getTimeLineData().observe(this) { adapter.setData(it.items) }
        // The load is requested after the observer is attached, and its result arrives through
        // that observer.
        galleryViewModel.refreshTimeLine()
    }

    /** Moving needs write access to the media under scoped storage. */
    private fun move() {
        val name = newAlbumName ?: return
        // Both conditions must hold. Under scoped storage below R, the move runs without asking.
        if (AlbumIds.isScopedStorage() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // One system prompt covers every picked URI, and its answer comes back to
            // onActivityResult as REQUEST_MOVE.
            val request = MediaStore.createWriteRequest(contentResolver, picked.map { it.uri })
            startIntentSenderForResult(request.intentSender, REQUEST_MOVE, null, 0, 0, 0)
        } else {
            selectViewModel.move2NewAlbum(name, picked.toList())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val name = newAlbumName
        // Only an accepted prompt moves the picks. A refusal leaves the picks in place and the
        // screen open.
        if (requestCode == REQUEST_MOVE && resultCode == Activity.RESULT_OK && name != null) {
            selectViewModel.move2NewAlbum(name, picked.toList())
        }
    }

    companion object {
        /**
         * The only request code this activity handles itself.
         */
        private const val REQUEST_MOVE = 10
    }
}
