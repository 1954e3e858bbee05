package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvaro.ziplib.ui.fragment.FolderFragment

/** The picker's tabs. */
class LocalPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages: List<() -> Fragment> = listOf({ FolderFragment.newInstance() })

    override fun getCount() = pages.size

    override fun getItem(position: Int): Fragment = pages[position]()
}
