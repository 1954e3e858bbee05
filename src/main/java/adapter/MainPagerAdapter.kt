/*
 * Feeds a ViewPager2 from a list of ready-made fragments. createFragment returns the instance at
 * that index instead of building a new one. HomePagerAdapter is another name for it.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of a home screen, in the given order. */
class MainPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount() = fragments.size
    override fun createFragment(position: Int) = fragments[position]
}

typealias HomePagerAdapter = MainPagerAdapter
