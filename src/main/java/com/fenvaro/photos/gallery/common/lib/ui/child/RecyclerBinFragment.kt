/*
 * Shows the recycle bin as a child album screen. refreshData pages the bin's items from the view
 * model, a hint appears while items are selected, and the bottom bar offers permanent delete and
 * restore. Both actions first copy mediaList into selectedItems2, which the rest of each flow
 * reads. When AlbumIds.isAtLeastR() is true, they go through permanentDelete or recoverMedia with
 * request codes 2 and 7, and onActivityResult completes the work on the same selectedItems2 after
 * RESULT_OK. Otherwise a dialog leads straight to the view model. selectedItems2 must not change
 * between a request and its result.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import callback.BottomControlCallback
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.simple.ext.permanentDelete
import com.fenvaro.photos.gallery.simple.ext.recoverMedia
import com.fenvaro.photos.gallery.simple.ui.MediaDialogs
import dialogs.TrashDialogs
import util.AlbumIds

open class RecyclerBinFragment : AlbumChildrenFragment() {

    /**
     * Bound in onViewInitialized, which also sets its text, so updateSelectState must run after
     * that.
     */
    private lateinit var mPermanentlyDeleteHint: AppCompatTextView

    companion object {

        /**
         * Any bundle, including null, becomes the fragment's arguments unchanged.
         */
        fun newInstance(bundle: Bundle? = null): RecyclerBinFragment {
            return RecyclerBinFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recycler_bin
    }

    override fun updateSelectState(list: List<TimeLineChildItem>) {
        super.updateSelectState(list)
        // True whenever the selection is non-empty, whatever the item types. An empty list hides
        // the hint.
        val containsGif = list.isNotEmpty()
        if (containsGif) {
            mPermanentlyDeleteHint.visibility = View.VISIBLE
        } else {
            mPermanentlyDeleteHint.visibility = View.GONE
        }
    }

    override fun refreshData() {
        // Starts at justTime and fetches scrollStep items. flag is true only in initial view mode
        // 1.
        viewModel.getRecyclerBinList(
            start = justTime,
            count = scrollStep,
            flag = getInitialViewMode() == 1
        )
    }

    override fun getBottomControlCallback(): BottomControlCallback =
        mBottomControlCallback

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        mPermanentlyDeleteHint = view.findViewById(R.id.cgallery_recycleBin_hint)

        // This value fills the hint string's format argument, and which of the two is used depends
        // only on isAtLeastR().
        val trashInfo = if (AlbumIds.isAtLeastR()) "30" else "15"
        mPermanentlyDeleteHint.text = getString(R.string.other_project_photos_trash_ui_trash_info, trashInfo)

        selectBottomControlBar.recycler = true
        mTitle.setText(com.fenvaro.photos.gallery.data.R.string.simple_gallery_recycle_bin)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result changes nothing, and selectedItems2 keeps its items until
        // the next action clears it.
        if(resultCode == Activity.RESULT_OK) {
            // 7: recover request, 2: delete request
            when (requestCode) {
                7 -> {
                    val albumIds = AlbumIds.isAtLeastR()
                    if(albumIds) {
                        // The system took them out of the trash; as in the detail screen, they are no longer recycled.
                        selectedItems2.forEach { it.isRecycled = false }
                        // The items are marked as not recycled first, so
                        // restoreTrashedFeatureItems and addToMemory both receive them in that
                        // state.
                        viewModel.restoreTrashedFeatureItems(selectedItems2)
                        viewModel.addToMemory(selectedItems2)
                        scheduleClear()
                    }
                }
                2 -> {
                    val albumIds = AlbumIds.isAtLeastR()
                    if(albumIds) {
                        // No confirm dialog or progress message is shown on this path. The dropped
                        // items are the ones copied in onDeleteClick.
                        viewModel.dropMedia(selectedItems2)
                        scheduleClear()
                    }
                }
            }
        }
    }

    private val mBottomControlCallback = object : BottomControlCallback {
        override fun onDeleteClick() {
            val albumIds = AlbumIds.isAtLeastR()
            if(albumIds) {
                // Clearing first stops items left from an earlier action from being deleted.
                // Request code 2 must match the delete branch in onActivityResult.
                selectedItems2.clear()
                selectedItems2.addAll(mediaList)
                permanentDelete(selectedItems2, 2)
            } else {
                context?.let {
                    MediaDialogs.confirmDelete(
                        it,
                        false
                    ) {
                        // The copy happens only after the user confirms, so a cancelled dialog
                        // leaves selectedItems2 untouched.
                        selectedItems2.clear()
                        selectedItems2.addAll(mediaList)
                        progressDialog.showMessage(com.fenvaro.photos.gallery.base.ui.R.string.fenvaro_waiting_deleting)
                        viewModel.dropMedia(selectedItems2)
                    }
                }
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
            val albumIds = AlbumIds.isAtLeastR()
            if(albumIds) {
                // Clearing first stops leftover items from being restored. Request code 7 must
                // match the recover branch in onActivityResult, which later marks and restores
                // this copy.
                selectedItems2.clear()
                selectedItems2.addAll(mediaList)
                recoverMedia(selectedItems2, 7)
            } else {
                context?.let {
                    // Without isAtLeastR(), the restore goes straight to restoreFromRecyclerBin
                    // once the dialog is confirmed, and no activity result follows.
                    TrashDialogs.restore(it) {
                        selectedItems2.clear()
                        selectedItems2.addAll(mediaList)
                        progressDialog.showMessage(R.string.other_project_photos_selection_cabmode_menu_restore_photo)
                        viewModel.restoreFromRecyclerBin(selectedItems2)
                    }
                }
            }
        }

        override fun onFavoriteClick() {
        }

        override fun onInfoClick() {
        }

        override fun onDecryptClick() {
        }
    }
}
