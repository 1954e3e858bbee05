/*
 * Detail screen used during selection, always in night mode, with a fragment capped at a maximum
 * selection count that defaults to 9. The fragment is attached only on a fresh start. The sort
 * criterion is fixed when the screen opens, so the order stays the same across recreation.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle

import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.setSystemBars

import preference.SharePreferenceManager

/**
 * 选择大图Activity
 *
 */
class SelectDetailActivity : BaseDetailActivity() {
    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment {
        // 9 is used both when the key is absent and when the extras are null.
        val maxSelectCount = extras?.getInt("args-max-select-count", 9) ?: 9
        return SelectDetailFragment.newInstance(maxSelectCount)
    }

    /**
     * Always true, so applyTheme always picks the Dark style.
     */
    override fun isNightMode(): Boolean {
        return true
    }

    override fun applyTheme(nightMode: Boolean) {
        setTheme(if (nightMode)
            R.style.CGallery_Select_Detail_Dark
        else R.style.CGallery_Select_Detail_Light
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            attachDetailFragment()
        setSystemBars(this, true)
        // On first creation, the general criterion is copied into the detail criterion; on
        // recreation, that stored copy is read back, so a change to the general setting made
        // meanwhile does not reorder this screen.
        val sortedCriterion =
            if (savedInstanceState == null) SharePreferenceManager.getInstance(this).getSortedCriterion().also { criterion ->
                SharePreferenceManager.getInstance(this).setDetailSortedCriterion(criterion)
            } else SharePreferenceManager.getInstance(this).getDetailSortedCriterion()
        applySortedCriterion(sortedCriterion)
    }
}
