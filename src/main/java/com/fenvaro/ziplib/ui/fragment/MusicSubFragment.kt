/*
 * Shows one audio grouping inside MusicFragment, chosen by an integer "type" argument from 0 to 3.
 * onViewCreated walks up to the nearest MusicFragment and observes the matching getter on its
 * audioViewModel. When the host is a LocalActivity with canLoadData() true, lazyLoad makes the
 * same walk and starts the matching load. Because the model belongs to the parent, all sibling
 * pages share one instance.
 */
package com.fenvaro.ziplib.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fenvaro.ziplib.ui.activity.LocalActivity
import com.fenvaro.ziplib.ui.helper.canLoadData
import com.fenvaro.ziplib.ui.viewModel.sub.AudioSbuViewModel

class MusicSubFragment : NodeSubFragment() {

    /**
     * Lazy because newInstance sets arguments after construction. Missing arguments give 0.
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
            // Each step up either finds MusicFragment or moves to the parent. A null parent ends
            // the method without loading.
            while (true) {
                val localActivity = fragment as? MusicFragment ?: run {
                    if (fragment == null) {
                        return
                    }
                    fragment = fragment.parentFragment
                    null
                } ?: continue
                val model: AudioSbuViewModel = localActivity.audioViewModel
                // A true result from the load call means work started, so the loading state is
                // shown. Types outside 0..3 fall to false.
                if (when (type) {
                        0 -> {
                            model.loadMimeTypes()
                        }

                        1 -> {
                            model.loadArtists()
                        }

                        2 -> {
                            model.loadAlbums()
                        }

                        3 -> {
                            model.loadMimeTypes()
                        }

                        else -> {
                            false
                        }
                    }
                ) {
                    updateLoadingState(true)
                }
                return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var fragment: Fragment? = this
        while (true) {
            val localActivity = fragment as? MusicFragment ?: run {
                if (fragment == null) {
                    return
                }
                fragment = fragment.parentFragment
                null
            } ?: continue

            val pauseImageModel = localActivity.audioViewModel
            // Types outside 0..3 give null, so nothing is observed. The subscription follows
            // viewLifecycleOwner.
            when (type) {
                0 -> {
                    pauseImageModel.getMimeTypes()
                }

                1 -> {
                    pauseImageModel.getArtists()
                }

                2 -> {
                    pauseImageModel.getAlbums()
                }

                3 -> {
                    pauseImageModel.getGenres()
                }

                else -> {
                    null
                }
            }?.observe(viewLifecycleOwner, dataObserver)
            return
        }
    }

    companion object {

        var tagName: String = "MusicSubFragment"


        private fun readType(musicSubFragment: MusicSubFragment) = musicSubFragment.arguments?.getInt("type")
            ?: 0

        /**
         * @see [0-3]{FORMAT,ARTIST,ALBUM,GENRE}
         */
        fun newInstance(type: Int): Fragment {
            // For example, newInstance(2) yields a page that observes getAlbums and starts
            // loadAlbums.
            return MusicSubFragment().apply {
                arguments = Bundle()
                arguments?.putInt("type", type)
            }
        }

    }
}
