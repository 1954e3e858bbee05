package com.quavitia.tools.filemanager.two.ui.media

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.FavoriteFolder
import com.quavitia.tools.filemanager.two.room.FavoriteInfo
import com.quavitia.tools.filemanager.two.ui.MusicHelper
import com.quavitia.tools.filemanager.two.ui.launchWithContext
import com.quavitia.tools.filemanager.two.ui.other.renameFavorite
import com.quavitia.tools.filemanager.two.ui.showToast
import com.quavitia.tools.filemanager.two.utli.sortKey
import com.quavitia.tools.folder.action.data.FileInfo
import filemanager.clean.boost.permission.PermissionTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.StorageManager

class FavoritePaperFragment :
    BrowseFragment<FavoriteInfo, FavoriteAdapter<FavoriteInfo>>() {
    private var musicHelper: MusicHelper? = null

    private var isMultiSelect = false

    @JvmField
    var isSearching = false

    private var currentPage = 0

    /**
     * Starts disabled so Back keeps its default behaviour until something enables this callback.
     */
    private val backCallback = BackPressedCallback(false)

    private inner class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            isMultiSelect = false

            // Disabled after one use so the next Back press goes to the default handling again.
            isEnabled = false
            clearSelection()
        }
    }

    /**
     * In multi-select mode this is every selected item. Otherwise it is the clicked item alone, or
     * an empty list if nothing was clicked.
     */
    private val getMultiSelected: List<FavoriteInfo>
        get() =
            if (isMultiSelect) {
                adapter.getSelected()
            } else {
                adapter.getClicked()?.let { listOf(it) }.orEmpty()
            }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registered here and removed in onDestroyView, so loader updates reach the adapter only
        // while the view exists.
        FavoriteLoader.addListener(::notifyAdapter)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        FavoriteLoader.removeListener(::notifyAdapter)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        musicHelper = MusicHelper(playerView, adapter)

        viewBinding.apply {
            viewPager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        lifecycleScope.launch {
                            // Stops playback before the page changes.
                            musicHelper?.stop()
                            selectPage(position)
                            updateTitle()
                            // While a search is active the list is not reordered.
                            if (!isSearching) {
                                resort()
                            }
                        }
                    }
                },
            )

            remove.setOnClickListener {
                // The selection is read before the coroutine starts, so the items removed are
                // those chosen at click time.
                val selected = getMultiSelected
                launchWithContext { context ->
                    FavoriteLoader.remove(context, selected)
                    // Removes the items from the local list as well as through the loader, so the
                    // view updates without a reload.
                    removeFromData(selected)
                    showToast(R.string.remove_favorite_fm2)
                    selectHelper.clear()
                    refreshView()
                }
            }
        }
    }

    fun selectPage(position: Int) {
        currentPage = position
    }

    fun clearSelection() {
        refreshView()
    }

    private fun updateTitle() {
        requireActivity().title = getString(R.string.favorites)
    }

    private fun removeFromData(removed: List<FavoriteInfo>) {
        // Converted to a set so each item's membership check is a lookup rather than a scan of the
        // list.
        data.removeAll(removed.toSet())
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshView() {
        adapter.notifyDataSetChanged()
        // The empty placeholder shows once the last item is gone.
        viewBinding.empty.isVisible = data.isEmpty()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAdapter() {
        adapter.notifyDataSetChanged()
    }

    // region data browsing

    @SuppressLint("NotifyDataSetChanged")
    override fun sort(bean: List<FavoriteInfo>) {
        // With zero or one item the order cannot change, so the sort and the adapter refresh are
        // skipped.
        if (data.size <= 1) return

        val sorted =
            if (!viewBinding.summarize.radioDate.isChecked) {
                data.sortedBy { it.name.sortKey() }
            } else {
                data.sortedBy { it.date }
            }

        data.clear()
        data.addAll(sorted)
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike sort, this runs for any list size and also updates the empty placeholder.
     */
    private fun resort() {
        val sorted =
            if (!viewBinding.summarize.radioDate.isChecked) {
                data.sortedBy { it.name.sortKey() }
            } else {
                data.sortedBy { it.date }
            }

        data.clear()
        data.addAll(sorted)
        refreshView()
    }

    override fun renameSelectedItem() {
        val selected = getMultiSelected
        // With nothing selected, no permission is requested.
        if (selected.isEmpty()) return

        PermissionTool.instance
            .with(this)
            .request(
                object : PermissionTool.Callback {
                    override fun onPermissionGranted() {
                        // Only the first selected item is renamed.
                        renameFavorite(selected.first() as FavoriteFolder, this@FavoritePaperFragment) {
                            selectHelper.clear()
                            refreshView()
                        }
                    }

                    override fun onPermissionRequest() {
                    }

                    override fun onPermissionDenied() {
                    }

                    override fun cancel() {
                    }

                    override fun onPermissionRationale() {
                    }
                },
            )
    }

    // Looks up the folder holding the favorite in the storage tree
    fun translateToFile(favorite: FavoriteFolder) {
        launchWithContext { _ ->
            val root = StorageManager.instance.rootFolder()
            val nowFolder: FileInfo? =
                withContext(Dispatchers.Main) {
                    root.findFile(favorite.path)?.parentFolder
                }
        }
    }

    // endregion

    // region search

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        viewBinding.toolbar.apply {
            initSearchView(
                this@FavoritePaperFragment::queryText,
                this@FavoritePaperFragment::closeSearch,
            )
        }
    }

    private fun queryText(text: String) {
        // Set before the view model is updated, so a page change during the search skips resort.
        isSearching = true
        viewModel.setSearching(true, text)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun closeSearch() {
        viewModel.setSearching(false, "")
        adapter.notifyDataSetChanged()
        isSearching = false
    }

    // endregion
}
