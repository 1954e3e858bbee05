/*
 * Shows one album's media in the grid that BaseMediaFragment supplies, loading it by folder path
 * through AlbumViewModel. A tap stores the adapter's media in EventHub for the detail screen, then
 * opens CutoutDetailActivity for a result. An OK result is passed on unchanged as the hosting
 * activity's own result and the activity closes, so the pick flows back to whoever opened this
 * album page.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.path
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.AlbumViewModel
import event.EventHub

/**
 * The cutout program's album page: the album's media ("args-album" or "args-album-path"); a tap
 * opens the item's detail, whose pick comes back through the activity's result.
 */
class CutoutChildrenFragment : BaseMediaFragment() {

    private val albumViewModel by viewModels<AlbumViewModel>()
    private var albumPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A plain path argument wins. Otherwise the path of the parcelled album is used, and with
        // neither, albumPath stays null.
        albumPath = args?.getString("args-album-path")
            ?: args?.let { BundleCompat.getParcelable(it, "args-album", AlbumItem::class.java) }?.path
    }

    override fun setupViews() {
        // Observed with the view's lifecycle, so updates stop once the view is destroyed and a new
        // view subscribes afresh. An empty list shows the no-photos state.
        albumViewModel.albumChildren.observe(viewLifecycleOwner) { list ->
            setNoPhotosVisible(list.isEmpty())
            adapter.setData(list)
        }
    }

    override fun refreshData() {
        // The two zeros are passed to the view model as they stand. Without a path nothing loads
        // and the empty state shows.
        albumPath?.let { albumViewModel.getAlbumChildrenListByPath(it, 0, 0) } ?: setNoPhotosVisible(true)
    }

    override fun onItemClick(view: View, position: Int) {
        // Cells that are not MediaItem do nothing.
        val item = adapter.getItem(position) as? MediaItem ?: return
        // Must be set before the detail opens, since BaseDetailFragment builds its pages from
        // EventHub.photoDetailList. It holds only media items, so its indices can differ from
        // adapter positions.
        EventHub.photoDetailList.value = adapter.data.filterIsInstance<MediaItem>()
        startActivityForResult(
            Intent(requireContext(), CutoutDetailActivity::class.java).putExtra("args-items", item),
            REQUEST_DETAIL
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled or other result keeps this page open.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            activity?.run {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    companion object {
        private const val REQUEST_DETAIL = 31

        @JvmStatic
        fun newInstance(bundle: Bundle?) = CutoutChildrenFragment().apply { arguments = bundle }
    }
}
