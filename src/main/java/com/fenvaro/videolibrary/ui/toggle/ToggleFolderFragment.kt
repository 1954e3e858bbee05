/*
 * The folder page watches the "folders" VideoStoreViewModel for the list and the
 * VideoLibraryViewModel for layout, sort and permission. It shows the rows through FolderAdapter
 * with the ad row first. A SelectionTracker keyed by folder path opens an action mode on the first
 * selection, offering select all and delete; deleting loads the selected folders' videos and asks
 * for confirmation. The options menu switches to the video page, opens the vault, changes the
 * folder sort or switches between list and grid.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.databinding.VideoFolderBinding
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.OnRequestPermissionClickListener
import com.fenvaro.videolibrary.ui.OnUpdateUIListener
import com.fenvaro.videolibrary.ui.bottomsheet.FolderMoreDialog
import com.fenvaro.videolibrary.utils.DataStoreUtils
import com.fenvaro.videolibrary.utils.MenuUtils
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import com.fenvaro.videolibrary.widget.dialog.DialogUtils
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.viewmodel.VideoStoreViewModel
import com.fenvaro.videostore.viewmodel.VideoStoreViewModelFactory
import decoration.VideoItemDecoration
import kotlinx.coroutines.launch
import permission.StoragePermissionUtils

/**
 * The library's folder page: one row a folder; a tap opens its videos
 * ([ToggleFolderDetailsListActivity]), its more sheet shows its information, plays or deletes it;
 * a long press selects folders to delete.
 */
class ToggleFolderFragment : Fragment() {
    val videoConfig: IVideoConfig? = VideoConfigManager.getProvider()?.getVideoConfig()
    lateinit var mVideoStoreViewModel: VideoStoreViewModel
    lateinit var mVideoLibraryViewModel: VideoLibraryViewModel
    lateinit var mFolderAdapter: FolderAdapter
    private lateinit var binding: VideoFolderBinding
    /**
     * Holds the selected folder paths; it is created in onViewCreated before any observer can
     * fire.
     */
    private lateinit var tracker: SelectionTracker<String>
    /**
     * Non-null only while the selection bar is open; onDestroyActionMode clears it.
     */
    var actionMode: ActionMode? = null

    /** The folders' sort, then the sort of the videos in a folder. */
    val sortOrders = mutableListOf(Pair("date_modified", false), Pair("date_modified", false))

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.video_menu_action_mode, menu)
            MenuUtils.tintActionModeMenu(menu, requireContext())
            return true
        }

        // Returns false because the menu needs no refresh after it is created.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_select_all -> {
                    // For example, three folders plus the ad row give three keys; if all three are
                    // selected this clears the selection, otherwise it selects all three.
                    val all = mFolderAdapter.currentList.map { it.folderPath }.filter { it != FolderAdapter.AD_PATH }
                    if (tracker.selection.size() == all.size) tracker.clearSelection() else tracker.setItemsSelected(all, true)
                }
                R.id.action_delete -> deleteSelectedFolders()
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            // Closing the bar by any route ends the selection and redraws the rows without boxes.
            tracker.clearSelection()
            mFolderAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoFolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        (activity as? OnUpdateUIListener)?.updateTitle(getString(R.string.fenvaro_mime_type_folder))
        // The "folders" key gives this page its own VideoStoreViewModel in the activity's store,
        // apart from instances under other keys.
        mVideoStoreViewModel = ViewModelProvider(requireActivity(), VideoStoreViewModelFactory(requireActivity().application))
            .get("folders", VideoStoreViewModel::class.java)
        // Scoped to the activity, so other pages that request it from the same activity get this
        // same instance.
        mVideoLibraryViewModel = ViewModelProvider(requireActivity(), VideoLibraryViewModelFactory(requireActivity().application))
            .get(VideoLibraryViewModel::class.java)
        mFolderAdapter = FolderAdapter(requireContext())
        binding.folderList.addItemDecoration(VideoItemDecoration(requireContext(), R.dimen.video_recycler_view_default_spacing))
        binding.folderList.adapter = mFolderAdapter
        // Keys are folderPath strings saved with string storage; FolderSelectionPredicate keeps
        // the ad row out of the selection.
        tracker = SelectionTracker.Builder(
            "ToggleFolderFragment", binding.folderList, FolderAdapter.FolderKeyProvider(mFolderAdapter),
            FolderAdapter.FolderDetailsLookup(binding.folderList), StorageStrategy.createStringStorage()
        ).withSelectionPredicate(FolderSelectionPredicate()).build()
        tracker.addObserver(object : SelectionTracker.SelectionObserver<String>() {
            override fun onSelectionChanged() {
                // Only the first selection opens the bar; later changes just update its count
                // title.
                if (tracker.hasSelection() && actionMode == null) {
                    actionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(actionModeCallback)
                }
                actionMode?.title = "${tracker.selection.size()}"
                // Every row is rebound because selecting mode shows or hides the boxes on all of
                // them.
                mFolderAdapter.notifyDataSetChanged()
            }
        })
        mFolderAdapter.setSelectionTracker(tracker)
        mFolderAdapter.setOnFolderClickListener(object : FolderAdapter.OnFolderClickListener {
            override fun onFolderClick(folder: Video) =
                ToggleFolderDetailsListActivity.start(requireContext(), folder.folderPath, folder.folderName)

            override fun onMoreClick(folder: Video) = FolderMoreDialog.create(folder).run {
                addOnClickListener(FolderMoreActions(this@ToggleFolderFragment, folder))
                show(this@ToggleFolderFragment.parentFragmentManager, FolderMoreDialog.tag)
            }
        })
        mVideoStoreViewModel.folders.observe(viewLifecycleOwner) { folders ->
            binding.emptyImage.visibility = if (folders.isEmpty()) View.VISIBLE else View.GONE
            // An empty list stays empty (no ad row is added) and the empty image is shown.
            mFolderAdapter.submitList(FolderAdapter.toAdapterList(folders))
        }
        mVideoLibraryViewModel.viewType.observe(viewLifecycleOwner) { type ->
            binding.folderList.layoutManager = if (type == 1) {
                GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false).apply { spanSizeLookup = FolderSpanSizeLookup(this@ToggleFolderFragment) }
            } else {
                LinearLayoutManager(requireContext())
            }
            // This runs after the layout manager is set, so rows rebind with their new holders
            // under it.
            mFolderAdapter.setViewType(type)
        }
        // sortType is observed inside this observer. Each sort value becomes sortOrders[1], and
        // the store is queried only when granted is true.
        mVideoLibraryViewModel.hasPermission.observe(viewLifecycleOwner) { granted ->
            mVideoLibraryViewModel.sortType.observe(viewLifecycleOwner) { sort ->
                sortOrders[1] = sort
                if (granted) query()
            }
        }
    }

    private fun query() = mVideoStoreViewModel.setSortPairs(sortOrders[0], sortOrders[1], false)

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        MenuUtils.updateOptionsMenu(menu, requireContext(), mFolderAdapter.viewType)
        // Search is hidden on this page, and the function item is relabelled to switch to the
        // video page.
        menu.findItem(R.id.action_search)?.isVisible = false
        menu.findItem(R.id.action_function)?.title = getString(R.string.fenvaro_mime_type_video)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_function -> mVideoLibraryViewModel.switchPage(0)
            R.id.action_encrypted -> openEncryption()
            // Sort dialog type 1 starts from the current folder sort; the chosen pair replaces it
            // and the list is queried again.
            R.id.action_sort -> DialogUtils.showSortDialog(parentFragmentManager, 1, sortOrders[0].first, sortOrders[0].second) {
                sortOrders[0] = it
                query()
            }
            R.id.action_view_list -> mVideoLibraryViewModel.setViewType(0)
            R.id.action_view_grid -> mVideoLibraryViewModel.setViewType(1)
        }
        return super.onOptionsItemSelected(item)
    }

    /** The vault: its PIN is set the first time. */
    private fun openEncryption() {
        // Without storage permission, the host is asked to request it and the vault is not opened
        // this time.
        if (!StoragePermissionUtils.hasPermission(requireContext())) {
            (activity as? OnRequestPermissionClickListener)?.onRequestPermissionClick()
            return
        }
        // The PIN and theme are read in a coroutine tied to the view, so the work is cancelled if
        // the view goes away.
        viewLifecycleOwner.lifecycleScope.launch {
            val pin = DataStoreUtils.getPinSuccessDirect(requireContext())
            encryptFolder(this@ToggleFolderFragment, pin, DataStoreUtils.getThemeModeDirect(requireContext()))
        }
    }

    /** Deletes the videos of the selected folders once confirmed. */
    private fun deleteSelectedFolders() {
        val folders = tracker.selection.toList()
        // An empty selection opens no dialog.
        if (folders.isEmpty()) return
        // The paths are set first so that folderPathsVideos reflects these folders when it is
        // observed.
        mVideoStoreViewModel.setFolderPaths(folders)
        val videosInFolders = mVideoStoreViewModel.folderPathsVideos
        videosInFolders.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<List<Video>?> {
            override fun onChanged(value: List<Video>?) {
                // The observer removes itself on the first value, so each delete shows the dialog
                // only once.
                videosInFolders.removeObserver(this)
                val videos = ArrayList(value ?: emptyList())
                DialogUtils.showDeleteDialog(parentFragmentManager, DeleteConfirmListener(this@ToggleFolderFragment, videos.map { it.path }, videos))
            }
        })
    }

    /** Deleted videos leave the play list. */
    fun onVideosDeleted(videos: List<Video>) = PlayerHelper.getInstance(requireContext().applicationContext).removeVideos(videos)

    /** Type 0: the folders of deleted [videos] leave the list at once. */
    fun updateVideoList(type: Int, videos: List<Video>) {
        if (type != 0) return
        val folders = videos.map { it.folderPath }.toSet()
        // For example, deleted videos in /a and /b remove both folder rows at once, whatever else
        // those folders still hold.
        mFolderAdapter.submitList(mFolderAdapter.currentList.filterNot { it.folderPath in folders })
    }
}
