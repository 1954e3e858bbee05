/*
 * Hosts the cutout detail screen. The base activity gets its fragment from createDetailFragment
 * and picks dark or light styles through applyTheme, and activity results are passed on to that
 * fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

class CutoutDetailActivity : BaseDetailActivity() {

    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment {
        return CutoutDetailFragment.newInstance(extras)
    }

    override fun applyTheme(isDarkMode: Boolean) {
        setTheme(
            if (isDarkMode) R.style.CGallery_Cutout_Detail_Dark
            else R.style.CGallery_Cutout_Detail_Light
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go on to the detail fragment, which handles them itself.
        getDetailFragment().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so attaching it again would
        // add a duplicate.
        if (savedInstanceState == null) {
            attachDetailFragment()
        }
    }
}
