/*
 * Shows the shared photos grid under a dark or light style chosen at attach time, with search and
 * item clicks turned off. onAttach builds the themed context wrapper, and onCreateView clones the
 * inflater into it so the base layout inflates with that style. This depends on onAttach running
 * before onCreateView. The column count comes from preferences, with a fallback when nothing
 * usable is stored.
 */
package com.fenvaro.photos.gallery.photos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.lib.gallery.R
import listener.PhotosListener
import preference.SharePreferenceManager
import util.ThemeManager

class Camera7PhotosFragment: PhotosFragment(), PhotosListener {

    private lateinit var mContextThemeWrapper: ContextThemeWrapper

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lib_photos
    }

    override fun getDetailActivity(): Class<LibMediaDetailActivity> {
        return LibMediaDetailActivity::class.java
    }

    override fun getSpanCount(): Int {
        // Stays 0 when the fragment has no context, which then takes the same fallback as a stored
        // 0.
        var c = 0
        context?.let {
            c = SharePreferenceManager.getInstance(it).getColumnCountOrDefault()
        }
        // A stored or missing value of 0 becomes 2 columns, while any other stored number is used
        // as is.
        if (c == 0) c = 2
        return c
    }

    override fun refreshData() {
        galleryViewModel.loadMediaData(
            pageType,
            false,
            false,
            sortType,
            filterType
        )
    }

    override fun isSearchEnabled(): Boolean {
        return false
    }

    override fun isClickEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val style = if (ThemeManager.getInstance(context).isDarkMode()) {
            R.style.CGallery_Photos_Camera7_Dark
        } else {
            R.style.CGallery_Photos_Camera7_Light
        }
        mContextThemeWrapper = ContextThemeWrapper(context, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cloning keeps the original inflater untouched while this fragment's views pick up the
        // chosen style.
        val inflaterNew = inflater.cloneInContext(mContextThemeWrapper)
        return super.onCreateView(inflaterNew, container, savedInstanceState)
    }

    companion object {

        @JvmStatic
        fun newInstance(
            hideSelectionSheet: Boolean = false
        ): Camera7PhotosFragment {
            return Camera7PhotosFragment().apply {
                arguments = Bundle().apply {
                    // The caller's hideSelectionSheet flag is stored under the full-screen key for
                    // the base fragment to read.
                    putBoolean("key-full-screen", hideSelectionSheet)
                }
            }
        }
    }
}
