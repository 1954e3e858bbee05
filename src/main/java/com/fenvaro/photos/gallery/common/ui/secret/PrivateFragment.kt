/*
 * Lists the private album's items from the view model, with a bottom bar for decrypting or
 * deleting the selected ones. The observer fills the adapter, recounts images and videos for the
 * subtitle, and toggles the privacy hint and the empty view. Those are lateinit views, so
 * initViews must have bound them before the first emission arrives. Selection-size events enable
 * or disable both actions, and decryption starts only after the user confirms a dialog.
 */
package com.fenvaro.photos.gallery.common.ui.secret

import ads.sdk.core.app.AppStateUtils
import ads.sdk.core.app.device.DeviceUtils
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.ui.media.MediaFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import event.SelectSizeChangeEvent
import app.media.util.AlbumPaths
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateFragment : MediaFragment<MediaItem>() {

    private lateinit var privacyHint: AppCompatTextView

    private lateinit var bottomLayout: LinearLayout
    private lateinit var decryptionButton: View
    private lateinit var deleteButton: View
    private lateinit var decryptionLayout: LinearLayout
    private lateinit var deleteLayout: LinearLayout

    companion object {
        @JvmStatic
        fun newInstance(): PrivateFragment {
            return PrivateFragment()
        }
    }

    override fun observeMediaItems() {
        viewModel.getPrivateItems().observe(viewLifecycleOwner, Observer<List<MediaItem>?> { mediaItems ->
            if (mediaItems != null) {
                // The hint needs both the config flag and at least one item, so an empty album
                // never shows it.
                if (AlbumPaths.ConfigUtils.shouldShowPrivacyHint() && mediaItems.isNotEmpty()) {
                    privacyHint.visibility = View.VISIBLE
                } else {
                    privacyHint.visibility = View.GONE
                }
                mediaAdapter.setMediaItems(mediaItems)
                var imageNum = 0
                var videoNum = 0
                for (mediaItem in mediaItems) {
                    if (mediaItem is ImageItem) {
                        imageNum++
                    } else if (mediaItem is VideoItem) {
                        videoNum++
                    }
                }
                mediaAdapter.setImageCount(imageNum)
                mediaAdapter.setVideoCount(videoNum)
                // 4 images and 0 videos give the images string, 0 and 1 the videos string; mixed
                // or empty lists use the combined string.
                subTitle = if (imageNum != 0 && videoNum == 0) {
                    getString(R.string.cgallery_album_tips_images, imageNum)
                } else if (imageNum == 0 && videoNum != 0) {
                    getString(R.string.cgallery_album_tips_videos, videoNum)
                } else {
                    getString(R.string.cgallery_album_tips_all, imageNum, videoNum)
                }
                emptyLayout.visibility = if (mediaItems.isEmpty()) View.VISIBLE else View.GONE
            } else {
                privacyHint.visibility = View.GONE
            }
        })
    }

    override fun resetSelection() {
        // Reloads the private items rather than clearing a selection in place; the new list
        // reaches the adapter through the observer above.
        viewModel.loadPrivateItems(0)
    }

    override fun getLayoutResId() = R.layout.fragment_private

    /**
     * super.initViews runs first; the lateinit fields below throw if they are read before this
     * method assigns them.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        bottomLayout = view.findViewById(R.id.cgallery_private_bottomBar)
        decryptionButton = view.findViewById(R.id.cgallery_private_decryption)
        deleteButton = view.findViewById(R.id.cgallery_private_delete)
        decryptionLayout =
            view.findViewById(R.id.layout_cgallery_private_decryption)
        deleteLayout =
            view.findViewById(R.id.layout_cgallery_private_delete)
        emptyLayout = view.findViewById(R.id.cgallery_no_photos_layout)
        privacyHint = view.findViewById(R.id.cgallery_privacy_hint)

        // The gift view is made visible and bound to a lifecycle only when the device is supported
        // and gifts are not disabled; otherwise it keeps its layout default.
        if (DeviceUtils.isSupported(context)) {
            if (!AppStateUtils.isGiftDisabled()) {
                view.findViewById<GiftSwitchView>(R.id.iv_gift_cover).run {
                    bindLifecycle(lifecycle)
                    visibility = View.VISIBLE
                    AppStateUtils.attachGiftView(activity, this)
                }
            }
        }
    }

    /**
     * Hides the private decrypt/delete bar together with the base bar; showBottomBar below mirrors
     * this.
     */
    override fun hideBottomBar() {
        super.hideBottomBar()
        bottomLayout.visibility = View.GONE
    }

    override fun showBottomBar() {
        super.showBottomBar()
        bottomLayout.visibility = View.VISIBLE
    }

    private var subTitleCallback: UpdateSubTitleCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a callback only when the parent fragment implements UpdateSubTitleCallback;
        // otherwise it stays null.
        parentFragment?.run {
            if (this is UpdateSubTitleCallback) {
                this@PrivateFragment.subTitleCallback = this
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Ids are matched against the layouts because the click listeners are registered on the
        // layouts, not on the inner buttons.
        when (view?.id) {
            R.id.layout_cgallery_private_decryption -> {
                val builder = MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.cgallery_MaterialComponents_MaterialAlertDialog
                )
                builder.setMessage(R.string.cgallery_if_decryption)
                builder.setNegativeButton(R.string.cgallery_cancel, null)
                builder.setPositiveButton(
                    R.string.cgallery_ok
                ) { _: DialogInterface?, _: Int ->
                    titleView.text = getString(R.string.cgallery_private_decryption)
                    // Passes the current selection and this fragment to the view model; this runs
                    // only after OK is pressed, and Cancel just dismisses.
                    viewModel.decryptItems(selectedItems, this)
                }
                val dialog = builder.create()
                dialog.show()
            }

            R.id.layout_cgallery_private_delete -> {
                deleteSelectedItems()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCountChange(event: SelectSizeChangeEvent) {
        // A selection size of zero disables both actions, and any positive size enables them; this
        // runs on the main thread, as the subscription requests.
        deleteButton.isEnabled = event.selectSize != 0
        decryptionButton.isEnabled = event.selectSize != 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decryptionLayout.setOnClickListener(this)
        deleteLayout.setOnClickListener(this)
        // Setting the listeners reads the lateinit layouts, so initViews must have assigned them
        // by this point.
        title = getString(R.string.cgallery_action_private)
    }

    interface UpdateSubTitleCallback {
        fun updateSubTitle(tips: String)
    }
}
