/*
 * Hosts a tabbed pager of child fragments, with tab titles taken from VideoViewModel.tabs. Once
 * the view exists, initPager installs the adapter, sets the tab texts and asks each newly selected
 * page to lazy-load. refresh passes the call to every child that implements Refreshable. This
 * fragment's own lazyLoad also loads the current page through the base class.
 */
package com.fenvaro.ziplib.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.ziplib.R
import viewmodel.VideoViewModel
import adapter.ViewPagerAdapter

class VideoFragment : BaseLocalFragment() {

  companion object {

    fun create(): VideoFragment {
      return VideoFragment()
    }

  }

  /**
   * [ViewModel]
   */
  val viewModel: VideoViewModel by lazy { createViewModel(this) }

  /**
   * 通知子 [Fragment] 懒加载数据。
   */
  private fun notifyChildFragment(position: Int) {
    (childFragmentManager.fragments[position] as BaseLocalFragment).lazyLoad()
  }

  /**
   * ViewModelProvider scoped to this fragment returns the same VideoViewModel for as long as the
   * fragment's ViewModelStore lives.
   */
  private fun createViewModel(fragment: VideoFragment): VideoViewModel {
    return ViewModelProvider(fragment).get(VideoViewModel::class.java)
  }

  private fun initPager() {
    setViewPagerAdapter(ViewPagerAdapter(childFragmentManager))
    setTabLayoutText(viewModel.tabs, true)
    // Selecting a page is what starts that page's first data load, so unvisited pages stay idle.
    addPageSelectedListener { handlePageSelected(it) }
  }

  private fun handlePageSelected(position: Int) {
    notifyChildFragment(position)
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_local_sub_common
  }

  override fun initViews(view: View) {

  }

  override fun refresh() {
    // childFragmentManager throws when the fragment is not attached, so the guard must come before
    // the loop.
    if (!isAdded) return
    childFragmentManager.fragments.forEach {
      if (it is Refreshable) it.refresh()
    }
  }

  override fun lazyLoad() {
    super.lazyLoad()
    lazyLoadCurrentPage()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initPager()
  }

}
