/*
 * Shows folder pages in a ViewPager backed by FolderPagerAdapter. It builds them in onViewCreated
 * rather than initViews, once the base class has found the pager. Selecting a page lazy-loads the
 * child at that index, and refresh is passed on to every Refreshable child.
 */
package com.fenvaro.ziplib.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import pager.FolderPagerAdapter
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import viewmodel.FolderViewModel

class FolderFragment : BaseLocalFragment() {

    val viewModel: FolderViewModel by lazy {
        ViewModelProvider(this).get(FolderViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_folder

    override fun initViews(view: View) {

    }

    private fun setupViews() {
        setViewPagerAdapter(FolderPagerAdapter(childFragmentManager))
        setTabLayoutText(viewModel.tabTexts, true)
        // Indexes the child fragments by page position; this needs all pages created (see
        // setViewPagerAdapter) and throws if that child is not a BaseLocalFragment.
        addPageSelectedListener { lazyLoadChild(it) }
    }

    fun lazyLoadChild(position: Int) {
        (childFragmentManager.fragments[position] as BaseLocalFragment).lazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, when viewPager and tabLayout are already set by onCreateView.
        setupViews()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        if (!isAdded) {
            return
        }
        // Tablets always load the first child, whatever page is current; other devices load the
        // current page.
        if (DeviceHelper.isTablet()) {
            (childFragmentManager.fragments.firstOrNull() as? BaseLocalFragment)?.lazyLoad()
        } else {
            lazyLoadCurrentPage()
        }
    }

    override fun refresh() {
        if (!isAdded) {
            return
        }
        // Reaches every direct child, not only the visible page.
        childFragmentManager.fragments.forEach {
            if (it is Refreshable) {
                it.refresh()
            }
        }
    }

    companion object {
        const val stable = 0

        fun newInstance(): BaseLocalFragment {
            return FolderFragment()
        }
    }
}
