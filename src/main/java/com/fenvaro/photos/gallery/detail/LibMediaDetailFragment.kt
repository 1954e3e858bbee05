/*
 * General media detail screen: unlike the camera and file-manager variants, it keeps the base
 * class's toolbar menu, swipe dismissal and enter postponement, and only turns off slide.
 * applySetting sets up a SlideControl and the base slider, and the initSlider override shows a
 * listener-backed DetailSlider.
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

class LibMediaDetailFragment : BaseGalleryDetailFragment(), DetailSlider.SliderListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_lib_media_detail
    }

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

    /**
     * SlideControl is built from the view pager's context and the current mediaItems before the
     * base slider setup runs.
     */
    override fun applySetting(setting: GalleryState) {
        slideControl = (
            SlideControl(
                SlideControlFactory.get(viewPager.context)!!,
                viewPager, mediaItems, getKeepScreenOnCallback()
            )
        )

        super.initSlider()
    }

    /**
     * DetailSlider events return through SliderListener, and nothing happens while the fragment is
     * detached.
     */
    override fun initSlider() {
        context?.also {
            val slider = DetailSlider(it)
            slider.setListener(this)
            slider.show()
        }
    }

    companion object {
        /**
         * A null args leaves the fragment without arguments.
         */
        fun newInstance(args: Bundle? = null): LibMediaDetailFragment {
            return LibMediaDetailFragment().apply {
                arguments = args
            }
        }
    }
}
