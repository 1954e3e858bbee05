/*
 * Adapts the more-albums screen so that opening an album creates a LibAlbumChildrenFragment.
 * newInstance stores the album mode under the key the fragment itself reports.
 */
package com.fenvaro.photos.gallery.album

import android.os.Bundle
import com.fenvaro.photos.gallery.common.lib.ui.album.MoreAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildrenFragment

class LibMoreAlbumFragment : MoreAlbumFragment() {

    override fun createAlbumChildrenFragment(bundle: Bundle?): AlbumChildrenFragment =
        newChildrenFragment(bundle)

    fun newChildrenFragment(bundle: Bundle?): LibAlbumChildrenFragment =
        LibAlbumChildrenFragment.newInstance(bundle)

    companion object {
        fun newInstance(
            bundle: Bundle? = null,
            mode: Int = 5
        ): LibMoreAlbumFragment {
            val fragment = LibMoreAlbumFragment()
            // A null bundle is replaced with a new one; a passed bundle is changed in place and
            // becomes the arguments.
            val args = bundle ?: Bundle()
            args.putInt(fragment.getAlbumModeKey(), mode)
            fragment.arguments = args
            return fragment
        }
    }
}
