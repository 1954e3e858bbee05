/*
 * Detail screen for file-manager use: it sets the file-manager toolbar menu and the shared layout,
 * and turns off slide, swipe-to-dismiss and postponed enter transitions. applySetting creates the
 * SlideControl and then runs the base slider setup, while the overridden initSlider shows a
 * DetailSlider that reports back to this fragment.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.DetailSlider
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.lib.gallery.R
import gallery.settings.GalleryState
import slideshow.SlideControlFactory
import slideshow.SlideControl

class LibFileManagerDetailFragment : BaseGalleryDetailFragment(), DetailSlider.SliderListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_lib_media_detail
    }

    override fun getToolbarMenuId(): Int {
        return R.menu.menu_lib_file_manager_detail_toolbar
    }

    /**
     * Video items get the video menu and all other items get the image menu.
     */
    override fun getBottomMenuId(mediaItem: MediaItem): Int {
        return if (mediaItem is VideoItem) {
            R.menu.menu_detail_bottom_more_video_no_private
        } else {
            R.menu.menu_detail_bottom_more_image_no_private
        }
    }

    override fun isSlideEnabled(): Boolean {
        return false
    }

    override fun isSwipeDismissEnabled(): Boolean {
        return false
    }

    override fun applySetting(setting: GalleryState) {
        slideControl = (
            SlideControl(
                SlideControlFactory.get(viewPager.context)!!,
                viewPager, mediaItems, getKeepScreenOnCallback()
            )
        )

        // This is super.initSlider, not the override, so no DetailSlider is shown from this path.
        super.initSlider()
    }

    /**
     * Nothing is shown when the fragment has no context.
     */
    override fun initSlider() {
        context?.also {
            val slider = DetailSlider(it)
            slider.setListener(this)
            slider.show()
        }
    }

    override fun shouldPostponeEnter(): Boolean {
        return false
    }

    companion object {
        fun newInstance(args: Bundle? = null): LibFileManagerDetailFragment {
            return LibFileManagerDetailFragment().apply {
                arguments = args
            }
        }
    }
}
