/*
 * Shows a picker list of media items held in an activity-shared view model, loading either an
 * album's children or the general select list depending on the arguments. The create factory
 * stores optional arguments, onCreate reads them back, and onAttach takes the parent fragment as
 * the selection callback when it implements one. Each time selectListData changes,
 * observeMediaList rebuilds the selection from the callback and hands the list to the adapter.
 * Selection toggles go back to the parent through onSelectChanged.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.ui.media.MediaFragment
import com.fenvaro.photos.gallery.common.viewmodel.CGalleryPickerViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * 媒体资源选择列表容器
 */
class CGallerySelectListFragment : MediaFragment<MediaItem>() {

    companion object {

        @JvmStatic
        fun create(
            mediaType: Int?,
            album: AlbumItem?,
            maxSelectCount: Int?
        ) = CGallerySelectListFragment().apply {
            // A null argument leaves its key out, so onCreate keeps its default: media type 0, no
            // album and no selection limit.
            val bundle = Bundle()
            mediaType?.let { bundle.putInt("media_type", it) }
            album?.let { bundle.putParcelable("album", it) }
            maxSelectCount?.let { bundle.putInt("max_select_count", it) }
            arguments = bundle
        }
    }

    /**
     * Scoped to the host activity, so every fragment in that activity that uses this view model
     * observes the same selectListData.
     */
    private val pickerViewModel: CGalleryPickerViewModel by activityViewModels()
    private var mediaType: Int = 0
    private var album: AlbumItem? = null
    private var selectItemCallback: SelectItemCallback? = null
    private var mMaxSelectCount: Int? = null

    override fun observeMediaList() {
        pickerViewModel.selectListData.observe(viewLifecycleOwner) {
            // Null comes from clearMediaList; returning early leaves the adapter showing its
            // previous list.
            if (null == it) {
                return@observe
            }
            emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // Selection is rebuilt on each emission from the callback's list, indexed against the
            // new data. For example, if a and c are selected and the list is [a, b], then
            // selectedIndexes becomes [0], while c stays in selectedItemList.
            selectedIndexes.clear()
            selectedItemList.clear()
            selectItemCallback?.let { callBack ->
                selectedItemList.addAll(callBack.getSelectedList())
                selectedItemList.forEach { item ->
                    val indexOf = it.indexOf(item)
                    if (indexOf >= 0) {
                        selectedIndexes.add(indexOf)
                    }
                }
            }
            mediaAdapter.setData(it)
        }
    }

    override fun loadData() {
        // With an album, only that album's children are loaded; otherwise the general select list
        // for the media type is loaded.
        album?.let {
            pickerViewModel.loadAlbumChildrenList(it, mediaType)
        } ?: run {
            pickerViewModel.loadSelectListData(mediaType)
        }
    }

    override fun getMaxSelectCount(): Int? = mMaxSelectCount

    override fun getSelectedItems(): MutableList<MediaItem> {
        return selectedItemList
    }

    fun clearMediaList() {
        pickerViewModel.selectListData.value = null
    }

    fun removeMediaItem(mediaItem: MediaItem) {
        activity?.let {
            val dataList = pickerViewModel.selectListData.value
            // This is -1 when there is no data or the item is absent, so no index is cleared, but
            // the item is still dropped from selectedItemList.
            val indexOf = dataList?.indexOf(mediaItem) ?: -1
            if (indexOf >= 0) {
                selectItemAt(
                    indexOf,
                    selected = false,
                    notify = false,
                )
            }
            selectedItemList.remove(mediaItem)
        }
    }

    override fun isMultiSelectMode(): Boolean {
        // A limit of 1 gives single selection and a larger one gives multi-selection; with no
        // limit the base class decides.
        getMaxSelectCount()?.let {
            return it > 1
        }
        return super.isMultiSelectMode()
    }

    override fun isDragEnabled(): Boolean {
        return false
    }

    override fun isSelectAllEnabled(): Boolean {
        return false
    }

    override fun isHeaderEnabled(): Boolean {
        return false
    }

    override fun onSelectChanged(mediaItem: MediaItem, selected: Boolean) {
        selectItemCallback?.apply {
            if (selected) {
                onSelect(mediaItem)
            } else {
                onDeselect(mediaItem)
            }
        }
    }

    override fun resetSelection() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment?.let {
            // A parent that is not a SelectItemCallback leaves the callback null, so changes go
            // unreported and no selection is restored.
            if (it is SelectItemCallback) {
                selectItemCallback = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("media_type")) {
                mediaType = it.getInt("media_type", 0)
            }
            if (it.containsKey("album")) {
                album = it.getParcelable("album")
            }
            if (it.containsKey("max_select_count")) {
                mMaxSelectCount = it.getInt("max_select_count")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaAdapter.setPickerMode(true)
    }
}
