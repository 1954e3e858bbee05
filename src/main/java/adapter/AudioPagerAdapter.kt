/*
 * Two FragmentPagerAdapters, one for music and one for video, each with exactly one page. That
 * page is built with argument 0 whatever position is asked for.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvaro.ziplib.ui.fragment.MusicSubFragment
import com.fenvaro.ziplib.ui.fragment.VideoSubVideoFragment

/** The music tab's one page: songs grouped by format. */
class AudioPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 1

    override fun getItem(position: Int): Fragment = MusicSubFragment.newInstance(0)
}

/** The video tab's one page: all videos in one group. */
class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 1

    override fun getItem(position: Int): Fragment = VideoSubVideoFragment.newInstance(0)
}
