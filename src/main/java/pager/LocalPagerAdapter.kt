package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvaro.ziplib.ui.fragment.FolderFragment
import com.fenvaro.ziplib.ui.fragment.GalleryFragment
import com.fenvaro.ziplib.ui.fragment.MusicFragment
import com.fenvaro.ziplib.ui.fragment.VideoFragment

/** The picker's tabs: folders, gallery, music, video. */
class LocalPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages: List<() -> Fragment> = listOf(
        { FolderFragment.newInstance() }, { GalleryFragment.newInstance() }, { MusicFragment.newInstance() }, { VideoFragment.create() }
    )

    override fun getCount() = pages.size

    override fun getItem(position: Int): Fragment = pages[position]()
}
