/*
 * Supplies the base detail activity with its fragment and its theme: a
 * LibFileManagerDetailFragment built from the launch extras, and a light or dark detail style
 * chosen by night mode.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.detail.LibFileManagerDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.lib.gallery.R

/** The detail screen a gallery grid opens by default: the file manager's viewer. */
class GalleryDetailActivity : BaseDetailActivity() {

    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment =
        LibFileManagerDetailFragment.newInstance(extras)

    override fun applyTheme(nightMode: Boolean) {
        setTheme(if (nightMode) R.style.CGallery_Lib_Media_Detail_Dark else R.style.CGallery_Lib_Media_Detail_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaches only on first creation. On recreation, the fragment manager restores the
        // fragment it already holds.
        if (savedInstanceState == null) attachDetailFragment()
    }
}
