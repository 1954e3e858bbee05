/*
 * Hosts a two-page swipeable home screen, with the photos grid first and the album list second,
 * both built from this fragment's own arguments. The page shown at start comes from preferences,
 * and each later page change is written back. Back, cancel and shortcut requests go to whichever
 * child is in select mode, and the photos page is checked first. Event bus delivery is limited to
 * the view's lifetime, and select-mode events lock swiping while a selection is active.
 */
package com.fenvaro.photos.gallery.home

import adapter.MainPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import callback.FragmentCallbacks
import com.fenvaro.photos.gallery.album.LibFileManagerHomeAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.photos.LibFileManagerHomePhotosFragment
import com.fenvaro.photos.lib.gallery.R
import event.SelectModeEvent
import event.ViewPagerEnabledEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pager.ViewPagerHelper
import preference.SharePreferenceManager
import util.EventBusUtils

class LibFileManagerHomeFragment : Fragment() {

    /**
     * Only valid after onCreateView, and the event handlers rely on registration starting after
     * the view exists.
     */
    lateinit var mViewPager: ViewPager2
    var listener: FragmentCallbacks? = null
    /**
     * Set in initViews, so handleBack, handleCancel, onBackPressed and handleShortcut throw if
     * called before the view is created.
     */
    private lateinit var photosFragment: PhotosFragment
    private lateinit var albumFragment: BaseAlbumFragment
    /**
     * Mirrors the last SelectModeEvent received; nothing here reads it.
     */
    var isSelectMode: Boolean = false

    private fun initViews(view: View) {
        mViewPager = view.findViewById(R.id.pager)
        ViewPagerHelper.setup(mViewPager)
        photosFragment = LibFileManagerHomePhotosFragment.newInstance(arguments)
        albumFragment = LibFileManagerHomeAlbumFragment.newInstance(arguments)
        val fragments = listOf<Fragment>(photosFragment, albumFragment)
        val adapter = MainPagerAdapter(childFragmentManager, lifecycle, fragments)
        mViewPager.apply {
            // With two pages, a limit of one keeps the page not shown alive as well.
            offscreenPageLimit = 1
            this.adapter = adapter
        }
        val manager = SharePreferenceManager.getInstance(view.context)
        // The tab is restored before the callback is registered, so restoring it does not write
        // the same value back.
        mViewPager.currentItem = manager.getCurrentTab()
        mViewPager.registerOnPageChangeCallback(PageChangeListener(manager))
    }

    private class PageChangeListener(private val manager: SharePreferenceManager) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            manager.setCurrentTab(position)
        }
    }

    /**
     * Clears the selection directly, unlike onBackPressed, which uses the scheduled exit paths.
     */
    fun handleBack() {
        if (photosFragment.isSelectMode()) {
            photosFragment.resetSelection()
        } else if (albumFragment.selectMode) {
            albumFragment.clearSelection()
        }
    }

    fun handleCancel() {
        if (photosFragment.isSelectMode()) {
            photosFragment.scheduleClear()
        } else if (albumFragment.selectMode) {
            albumFragment.exitSelectModeLater()
        }
    }

    /**
     * Returns true when a child consumed the press by leaving select mode, so the host should not
     * handle it further.
     */
    fun onBackPressed(): Boolean {
        if (photosFragment.isSelectMode()) {
            photosFragment.scheduleClear()
            return true
        } else if (albumFragment.selectMode) {
            albumFragment.exitSelectModeLater()
            return true
        }
        return false
    }

    /**
     * On the photos page this path is the same one the select-all button uses in
     * EditorThreeHomeFragment.
     */
    fun handleShortcut() {
        if (photosFragment.isSelectMode()) {
            photosFragment.reloadAllMediaItems()
        } else if (albumFragment.selectMode) {
            albumFragment.selectAllSelectable()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
            .apply { initViews(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        // Swiping between pages is turned off while selecting, so a selection cannot span both
        // pages.
        mViewPager.isUserInputEnabled = !event.isSelectMode
        isSelectMode = event.isSelectMode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is only told if it was assigned before the view was created.
        listener?.onFragmentReady()
        EventBusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        // This writes the same flag as the select-mode handler, so whichever event arrives last
        // decides.
        mViewPager.isUserInputEnabled = event.enabled
    }

    companion object {
        fun newInstance(bundle: Bundle? = null): LibFileManagerHomeFragment {
            return LibFileManagerHomeFragment().apply {
                arguments = bundle
            }
        }
    }
}
