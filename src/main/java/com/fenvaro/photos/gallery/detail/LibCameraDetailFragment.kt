/*
 * Detail screen for camera use: it fixes the base fragment's options (camera toolbar and bottom
 * menus, the shared layout, no slide, no swipe-to-dismiss, no postponed enter transition) and adds
 * a DetailSlider. applySetting builds a SlideControl over viewPager and mediaItems, then runs the
 * base class's slider setup. The fragment's own initSlider override instead shows a DetailSlider
 * with this fragment as its listener.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import android.view.MenuItem
import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.DetailSlider
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.lib.gallery.R
import gallery.settings.GalleryState
import slideshow.SlideControlFactory
import slideshow.SlideControl

class LibCameraDetailFragment : BaseGalleryDetailFragment(), DetailSlider.SliderListener {

    override fun getToolbarMenuId(): Int {
        return R.menu.menu_lib_camera_detail_toolbar
    }

    override fun isSlideEnabled(): Boolean {
        return false
    }

    override fun isSwipeDismissEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lib_media_detail
    }

    /**
     * Videos get the video menu and every other item gets the image menu, both in the no-private
     * variants.
     */
    override fun getBottomMenuId(mediaItem: MediaItem): Int {
        return if (mediaItem is VideoItem) {
            R.menu.menu_detail_bottom_more_video_no_private
        } else {
            R.menu.menu_detail_bottom_more_image_no_private
        }
    }

    override fun applySetting(setting: GalleryState) {
        slideControl = (
            SlideControl(
                SlideControlFactory.get(viewPager.context)!!, viewPager,
                mediaItems, getKeepScreenOnCallback()
            )
        )

        // This calls the base initSlider directly, so the DetailSlider override below is skipped
        // here.
        super.initSlider()
    }

    /**
     * If the fragment is not attached, context is null and no slider is shown.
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

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cgallery_detail_action_main -> {
                val isFullScreen = arguments?.getBoolean("key-full-screen") ?: false
                // The item still counts as handled even when activity is null and nothing happens.
                activity?.also {
                    CGallery.goToMain(it)
                    it.finish()
                }

                true
            }
            else -> false
        }
    }

    companion object {
        /**
         * The args Bundle, which may be null, becomes the fragment's arguments as it stands.
         */
        fun newInstance(args: Bundle? = null): LibCameraDetailFragment {
            return LibCameraDetailFragment().apply {
                arguments = args
            }
        }
    }
}
