/*
 * A single-page adapter whose only page is ImageSubFragment.newInstance(0); position is ignored
 * and only the shown page is resumed.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvaro.ziplib.ui.fragment.ImageSubFragment

/** The gallery tab's one page: all pictures, newest first. */
class GalleryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 1

    override fun getItem(position: Int): Fragment = ImageSubFragment.newInstance(0)
}
