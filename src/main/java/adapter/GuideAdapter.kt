/*
 * Feeds the guide's ViewPager2 a fixed four pages. Each page is a GuideFragment built from its
 * position, 0 to 3, as it is needed.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quavitia.tools.filemanager.two.guide.GuideFragment

/** The guide's four pages, one GuideFragment each. */
class GuideAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment = GuideFragment.newInstance(position)
}
