/*
 * Shows the private album as a child album screen. refreshData asks the view model for private
 * items, and updateSelectState shows or hides a privacy hint as the selection changes. The bottom
 * bar's delete and decrypt actions act on mediaList after a confirmation dialog. When
 * AlbumIds.isAtLeastR() is true, onResume can show a privacy hint dialog, and a change reported
 * through onMediaListChanged reloads the list. The hint view is bound in onViewInitialized, so
 * updateSelectState must not run before it, or the lateinit field throws.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import callback.BottomControlCallback
import callback.MediaCallback
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.simple.ui.MediaDialogs
import dialogs.TrashDialogs
import preference.SharePreferenceManager
import privacy.PrivacyHintDialog
import util.AlbumIds

open class PrivateFragment : AlbumChildrenFragment() {

    /**
     * Bound in onViewInitialized and visible only while items are selected and isAtLeastR() holds.
     */
    private lateinit var mPrivacyHint: AppCompatTextView

    companion object {

        fun newInstance(): PrivateFragment {
            return PrivateFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_private
    }

    override fun updateSelectState(list: List<TimeLineChildItem>) {
        super.updateSelectState(list)
        val albumIds = AlbumIds.isAtLeastR()
        // Both conditions are needed: three selected items with isAtLeastR() false still hide the
        // hint, and an empty selection hides it either way.
        if (albumIds && list.isNotEmpty()) {
            mPrivacyHint.visibility = View.VISIBLE
        } else {
            mPrivacyHint.visibility = View.GONE
        }
    }

    override fun refreshData() {
        // Loads from justTime in steps of scrollStep. The last flag is true only when the initial
        // view mode is 1. onMediaListChanged reuses this call to reload.
        viewModel.getPrivateData(
            1,
            justTime,
            scrollStep,
            getInitialViewMode() == 1
        )
    }

    override fun getBottomControlCallback(): BottomControlCallback =
        mSelectBottomControlCallback

    override fun onResume() {
        super.onResume()
        context?.let {
            val albumIds = AlbumIds.isAtLeastR()
            // This is checked on every resume, so the dialog comes back each time until
            // isPrivacyHintShown() returns true.
            if (albumIds && !SharePreferenceManager.getInstance(it).isPrivacyHintShown()) {
                PrivacyHintDialog(it).apply {
                    show()
                }
            }
        }

    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        mTitle.setText(com.fenvaro.photos.gallery.data.R.string.cloud_share_private)
        mPrivacyHint = view.findViewById(R.id.cgallery_privacy_hint)
        // Marks the shared bottom bar as serving the private album.
        selectBottomControlBar.isPrivate = true
    }

    /**
     * Handed to restoreFromPrivateAlbum as the progress listener. Only onMediaListChanged adds
     * behaviour, reloading the list when isAtLeastR() is true.
     */
    private val mediaCallback = object : MediaCallback {

        override fun onMediaListAdded(mediaList: List<MediaItem>) {
            super.onMediaListAdded(mediaList)
        }

        override fun onMediaItemChanged(mediaItem: MediaItem) {
            super.onMediaItemChanged(mediaItem)
        }

        override fun onMediaListsReplaced(oldList: List<MediaItem>, newList: List<MediaItem>) {
            super.onMediaListsReplaced(oldList, newList)
        }

        override fun onMediaListChanged(mediaList: List<MediaItem>) {
            val albumIds = AlbumIds.isAtLeastR()
            if (albumIds) {
                refreshData()
            }
        }
    }

    /**
     * Returned by getBottomControlCallback. Delete and decrypt both act on the whole current
     * mediaList.
     */
    private val mSelectBottomControlCallback = object : BottomControlCallback {
        override fun onDeleteClick() {
            // Does nothing when the fragment has no context. The drop runs only from the dialog's
            // confirm callback.
            context?.let { ct ->
                MediaDialogs.confirmDelete(
                    ct,
                    false
                ) { viewModel.dropMedia(mediaList) }
            }
        }

        override fun onShareClick() {
        }

        override fun onSelectAllChanged(isAllSelected: Boolean) {
        }

        override fun onMoveClick() {
        }

        override fun onEditClick() {
        }

        override fun onRecoverClick() {
        }

        override fun onFavoriteClick() {
        }

        override fun onInfoClick() {
        }

        override fun onDecryptClick() {
            context?.let { ct ->
                TrashDialogs.decrypt(ct) {
                    // The progress message is shown before the restore starts, and mediaCallback
                    // reports the change afterwards.
                    progressDialog.showMessage(R.string.cgallery_private_decrypting)
                    viewModel.restoreFromPrivateAlbum(mediaList, mediaCallback)
                }
            }
        }
    }
}
