/*
 * A single-page adapter showing FolderSubFilesFragment at the root page type; only the visible
 * page is resumed, and getItem ignores position since the count is 1.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvaro.ziplib.ui.fragment.FolderSubFilesFragment
import com.fenvaro.ziplib.ui.fragment.FolderSubFilesListFragment

/** The folders tab's one page: the folder browser in picking mode. */
class FolderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 1

    override fun getItem(position: Int): Fragment =
        FolderSubFilesFragment.newInstance(FolderSubFilesListFragment.rootPageType)
}
