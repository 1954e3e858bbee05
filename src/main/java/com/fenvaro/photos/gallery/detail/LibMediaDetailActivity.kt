/*
 * Hosts LibMediaDetailFragment and picks a light or dark theme from the system dark-mode flag.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.lib.gallery.R

class LibMediaDetailActivity : BaseDetailActivity() {

    override fun createDetailFragment(args: Bundle?): BaseDetailFragment {
        return LibMediaDetailFragment.newInstance(args)
    }

    override fun applyTheme(isSystemDarkMode: Boolean) {
        val theme = if (isSystemDarkMode) {
            R.style.CGallery_Lib_Media_Detail_Dark
        } else {
            R.style.CGallery_Lib_Media_Detail_Light
        }

        setTheme(theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start attaches the fragment, because after recreation Android restores the
        // fragment that already exists.
        if (savedInstanceState == null) {
            attachDetailFragment()
        }
    }

    /**
     * This builds the same fragment as createDetailFragment.
     */
    fun createMediaFragment(args: Bundle?): LibMediaDetailFragment {
        return LibMediaDetailFragment.newInstance(args)
    }
}
