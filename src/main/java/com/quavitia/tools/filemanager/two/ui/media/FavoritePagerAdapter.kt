package com.quavitia.tools.filemanager.two.ui.media

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The favorites screen's pages: one [FavoriteFragment2] per tab. */
class FavoritePagerAdapter(fragmentManager: FragmentManager, private val count: Int) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = count

    override fun getItem(position: Int): Fragment = FavoriteFragment2.newInstance(position)
}
