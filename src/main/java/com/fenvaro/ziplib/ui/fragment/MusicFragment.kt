/*
 * Hosts the audio tabs: a pager of child pages built by AudioPagerAdapter, tab titles from
 * AudioTabViewModel, and a shared AudioSbuViewModel that child pages reach by walking their parent
 * chain. Selecting a page calls lazyLoad on that child, and refresh asks the shared model to
 * reload.
 */
package com.fenvaro.ziplib.ui.fragment

import adapter.AudioPagerAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.viewModel.sub.AudioSbuViewModel
import model.AudioTabViewModel

class MusicFragment : BaseLocalFragment() {

    /**
     * ViewModelProvider(this) scopes each model to this fragment and creates it on first access.
     */
    val dataViewModel: AudioTabViewModel by lazy { createDataViewModel(this) }


    override fun getLayoutId(): Int = R.layout.fragment_local_sub_common

    override fun initViews(view: View) {

    }

    override fun refresh() {
        audioViewModel.reload()
    }


    override fun lazyLoad() {
        super.lazyLoad()
        lazyLoadCurrentPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    /**
     * Uses the page index as an index into childFragmentManager.fragments and casts the result to
     * BaseLocalFragment. An index at or past the list size throws.
     */
    private fun refreshChild(it: Int) {
        val fragments = childFragmentManager.fragments
        val childFragment = fragments[it]
        (childFragment as BaseLocalFragment).lazyLoad()
    }

    val audioViewModel: AudioSbuViewModel by lazy { createAudioViewModel(this) }


    private fun setupViewPager() {
        val adapter = AudioPagerAdapter(childFragmentManager)
        setViewPagerAdapter(adapter)
        setTabLayoutText(dataViewModel.tabTitles, true)
        addPageSelectedListener(onTabSelected(this))
    }

    companion object {
        fun newInstance(): MusicFragment {
            return MusicFragment()
        }

        private fun createAudioViewModel(musicFragment: MusicFragment): AudioSbuViewModel {
            return ViewModelProvider(musicFragment).get(AudioSbuViewModel::class.java)
        }

        private fun onTabSelected(musicFragment: MusicFragment): (Int) -> Unit {
            return {
                musicFragment.refreshChild(it)
            }
        }

        private fun createDataViewModel(musicFragment: MusicFragment): AudioTabViewModel {
            return ViewModelProvider(musicFragment).get(AudioTabViewModel::class.java)
        }


    }

}
