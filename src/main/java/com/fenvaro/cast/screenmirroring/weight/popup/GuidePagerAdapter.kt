/*
 * Serves a prebuilt fragment list to a pager, one fragment per position.
 */
package com.fenvaro.cast.screenmirroring.weight.popup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import adapter.BaseFragmentAdapter

class GuidePagerAdapter(
    private val fragments: List<Fragment>,
    private val ids: IntArray,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : BaseFragmentAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        // The count comes from ids, so ids must not be longer than fragments or createFragment
        // throws.
        return ids.size
    }
}
