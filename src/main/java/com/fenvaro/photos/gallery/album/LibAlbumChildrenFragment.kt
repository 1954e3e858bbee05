/*
 * Adapts the shared album-children screen so that media it opens goes to LibMediaDetailActivity
 * and select mode is always refused. newInstance attaches the given bundle as the fragment's
 * arguments, null included.
 */
package com.fenvaro.photos.gallery.album

import android.os.Bundle
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildrenFragment
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import host.MediaDetailHost

class LibAlbumChildrenFragment : AlbumChildrenFragment(), MediaDetailHost {

    override fun getMediaDetailActivity(): Class<LibMediaDetailActivity> =
        LibMediaDetailActivity::class.java

    override fun isSelectModeAllowed(): Boolean {
        return false
    }

    companion object {
        fun newInstance(bundle: Bundle? = null): LibAlbumChildrenFragment {
            val fragment = LibAlbumChildrenFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
