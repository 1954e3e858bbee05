/*
 * Maps four positions to fragment factories and title strings; the two lists must stay in the same
 * order, so position 1 is the gallery with gallery_sm.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.fragment.FolderFragment
import com.fenvaro.ziplib.ui.fragment.GalleryFragment
import com.fenvaro.ziplib.ui.fragment.MusicFragment
import com.fenvaro.ziplib.ui.fragment.VideoFragment
import com.quavitia.tools.filemanager.two.App

/** The picker's tabs: folders, gallery, music, video. */
class LocalPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Lambdas, so a fragment is made only when FragmentPagerAdapter calls getItem, which it does
     * when it holds no fragment for that position.
     */
    private val pages: List<() -> Fragment> = listOf(
        { FolderFragment.newInstance() }, { GalleryFragment.newInstance() }, { MusicFragment.newInstance() }, { VideoFragment.create() }
    )

    private val titles = intArrayOf(R.string.folder_sm, R.string.gallery_sm, R.string.music_sm, R.string.video_sm)

    override fun getCount() = pages.size

    override fun getItem(position: Int): Fragment = pages[position]()

    /** The tab's word, shown under its icon (tab_icon_sm_'s text1). */
    override fun getPageTitle(position: Int): CharSequence =
        App.appContext().getString(titles[position])
}
