/*
 * Shows one image category inside a gallery screen, chosen by an integer "type" argument from 0 to
 * 5. When its view is created, the fragment climbs to the nearest GalleryFragment ancestor and
 * observes the matching getter on that ancestor's imageViewModel, so all sibling pages share one
 * model. lazyLoad makes the same climb and starts the matching load, but only when the host is a
 * LocalActivity whose canLoadData() is true.
 */
package com.fenvaro.ziplib.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fenvaro.ziplib.ui.activity.LocalActivity
import com.fenvaro.ziplib.ui.helper.canLoadData

class ImageSubFragment : NodeSubFragment() {

    /**
     * Lazy because newInstance sets arguments after construction. A null arguments bundle gives 0,
     * the date category.
     */
    private val type: Int by lazy {
        readType(this)
    }

    override fun initViews(view: View) {

    }


    override fun lazyLoad() {
        super.lazyLoad()
        (activity as? LocalActivity)?.takeIf { it.canLoadData() }?.let { activity ->
            var fragment: Fragment? = this
            // Each step either finds a GalleryFragment or moves to the parent, and reaching null
            // ends the method with nothing loaded.
            while (true) {
                val localActivity = fragment as? GalleryFragment ?: run {
                    if (fragment == null) {
                        return
                    }
                    fragment = fragment.parentFragment
                    null
                } ?: continue

                val pauseImageModel = localActivity.imageViewModel
                // Each load call returns a Boolean, and only true turns on the loading state. Type
                // 1 and unknown types give false and start nothing here.
                if (when (type) {
                        0 -> {
                            pauseImageModel.loadDateImages(0)
                        }

                        1 -> {
                            false
                        }

                        2 -> {
                            pauseImageModel.loadJpgImages(2)
                        }

                        3 -> {
                            pauseImageModel.loadPngImages(3)
                        }

                        4 -> {
                            pauseImageModel.loadGifImages(4)
                        }

                        5 -> {
                            pauseImageModel.loadWebpImages(5)
                        }

                        else -> {
                            false
                        }
                    }
                ) {
                    updateLoadingState(true)
                }
                // Leaves after the first GalleryFragment is found, so at most one load starts per
                // call.
                return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var fragment: Fragment? = this
        while (true) {
            val localActivity = fragment as? GalleryFragment ?: run {
                if (fragment == null) {
                    return
                }
                fragment = fragment.parentFragment
                null
            } ?: continue

            val pauseImageModel = localActivity.imageViewModel
            // Unknown types give null, and the safe call then skips observing. The subscription is
            // tied to viewLifecycleOwner rather than to the fragment itself.
            when (type) {
                0 -> {
                    pauseImageModel.getDateImages()
                }

                1 -> {
                    pauseImageModel.getAllImages()
                }

                2 -> {
                    pauseImageModel.getJpgImages()
                }

                3 -> {
                    pauseImageModel.getPngImages()
                }

                4 -> {
                    pauseImageModel.getGifImages()
                }

                5 -> {
                    pauseImageModel.getWebpImages()
                }

                else -> {
                    null
                }
            }?.observe(viewLifecycleOwner, dataObserver)
            return
        }
    }

    companion object {

        var tagName: String = "ImageSubFragment"


        private fun readType(imageSubFragment: ImageSubFragment) = imageSubFragment.arguments?.getInt("type")
            ?: 0

        /**
         * @see [0-5]{DATE,ALL,JPG,PNG,GIF,WEBP}
         */
        fun newInstance(type: Int): Fragment {
            // Stores the type in a fresh Bundle. For example, newInstance(4) makes a page that
            // observes getGifImages and loads with loadGifImages(4).
            return ImageSubFragment().apply {
                arguments = Bundle()
                arguments?.putInt("type", type)
            }
        }

    }

}
