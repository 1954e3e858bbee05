/*
 * Shows the shared photos grid with its own select bar at the top and a dark or light style
 * applied through a cloned inflater. The column count is read from and saved to preferences. When
 * the stored value is 0, a default from GridConfig is used. Selection changes flow from the base
 * fragment into updateSelectCount and postSelectModeEvent, which update the bar and tell an
 * optional listener. The bar's buttons call back into the base fragment's selection methods. The
 * bar is only assigned in onViewInitialized, so these hooks must not run before it.
 */
package com.fenvaro.photos.gallery.photos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import callback.SelectModeCallback
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.ext.openMediaDetail
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.lib.gallery.R
import listener.PhotosListener
import preference.SharePreferenceManager
import selection.SelectTopCallback
import util.GridConfig
import util.ThemeManager

class EditorThreeHomeFragment : PhotosFragment(), PhotosListener {

    /**
     * Only set through newInstance, and null means select-mode changes are not reported outside.
     */
    private var listener: SelectModeCallback? = null
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mContextThemeWrapper: ContextThemeWrapper

    override fun getLayoutResId(): Int {
        return R.layout.fragment_editor_three_home
    }

    /**
     * Saves the count without applying it here; getSpanCount reads the same preference back.
     */
    override fun setSpanCount(spanCount: Int) {
        context?.let {
            SharePreferenceManager.getInstance(it)
                .setColumnCount(spanCount)
        }
    }

    override fun getDetailActivity(): Class<LibMediaDetailActivity> {
        return LibMediaDetailActivity::class.java
    }

    override fun getSpanCount(): Int {
        var c = 0
        context?.let {
            c = SharePreferenceManager.getInstance(it)
                .getColumnCount()
        }
        // For example, a fresh install with nothing stored gets GridConfig's default instead of 0
        // columns.
        if (c == 0) c = GridConfig.get().defaultColumnCount
        return c
    }

    override fun shouldShowPreview(): Boolean {
        return true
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

    override fun updateSelectCount() {
        super.updateSelectCount()
        // The count and the all-selected state are pushed together, so the bar's label and
        // select-all toggle stay in step.
        mSelectTopView.setSelectCount(selectedItems.size)
        mSelectTopView.setSelectAllSelected(isAllSelected())
    }

    override fun isSearchEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val style = if (ThemeManager.getInstance(context).isDarkMode()) {
            R.style.CGallery_Photos_Editor_Three_Dark
        } else {
            R.style.CGallery_Photos_Editor_Three_Light
        }
        mContextThemeWrapper = ContextThemeWrapper(context, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflaterNew = inflater.cloneInContext(mContextThemeWrapper)
        return super.onCreateView(inflaterNew, container, savedInstanceState)
    }

    override fun postSelectModeEvent(inSelectMode: Boolean) {
        super.postSelectModeEvent(inSelectMode)
        // The bar uses GONE rather than INVISIBLE, so it takes no space outside select mode.
        mSelectTopView.visibility = if (inSelectMode) View.VISIBLE else View.GONE
        listener?.onSelectModeChanged(inSelectMode)
    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        mSelectTopView = view.findViewById(R.id.select_top_bar)
        mSelectTopView.updateIcons()
        // selectCallback is a property initializer, so it already exists by the time this hook
        // runs.
        mSelectTopView.setSelectCallback(selectCallback)
    }

    private val selectCallback = object : SelectTopCallback {

        override fun onCancel() {
            scheduleClear()
        }

        override fun onSelectAll() {
            // The bar's select-all action goes through reloadAllMediaItems rather than a separate
            // select call.
            reloadAllMediaItems()
        }

        override fun onClearSelection() {
            resetSelection()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Only MediaItem entries open a detail screen, and a click on any other item type does
        // nothing.
        when (val item = adapter.getItem(position)) {
            is MediaItem -> {
                openMediaDetail(item)
            }
        }
    }

    override fun launchDetail(view: View, position: Int) {
        // This calls the base onItemClick, not the override above, so outside select mode the base
        // click behavior runs.
        if (inSelectMode) {
            super.launchDetail(view, position)
        } else {
            super.onItemClick(view, position)
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            listener: SelectModeCallback? = null
        ): EditorThreeHomeFragment {
            return EditorThreeHomeFragment().apply {
                this.listener = listener
            }
        }
    }
}
