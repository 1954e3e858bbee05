/*
 * Hosts a tabbed pager of image pages, with titles from PagerViewModel and pages from
 * GalleryPagerAdapter. Switching tabs calls lazyLoad on the child at the selected position, and
 * refresh reloads images through ImageSubViewModel.
 */
package com.fenvaro.ziplib.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.ziplib.R
import com.quavitia.tools.file.share.ui.show.viewModel.sub.ImageSubViewModel
import pager.GalleryPagerAdapter
import viewmodel.PagerViewModel

class GalleryFragment : BaseLocalFragment() {
    val pagerViewModel by lazy { ViewModelProvider(this)[PagerViewModel::class.java] }
    val imageViewModel by lazy { ViewModelProvider(this)[ImageSubViewModel::class.java] }

    companion object {
        fun newInstance(): GalleryFragment {
            return GalleryFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_sub_common
    }

    override fun refresh() {
        imageViewModel.reLoad()
    }

    override fun initViews(view: View) {

    }

    override fun lazyLoad() {
        super.lazyLoad()
        lazyLoadCurrentPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
    }

    @Suppress("DEPRECATION")
    private fun setupPager() {
        setViewPagerAdapter(GalleryPagerAdapter(childFragmentManager))
        setTabLayoutText(pagerViewModel.titles, true)
        addPageSelectedListener {
            refreshChildFragment(it)
        }
    }

    private fun refreshChildFragment(it: Int) {
        (childFragmentManager.fragments[it] as BaseLocalFragment).lazyLoad()
    }
}
