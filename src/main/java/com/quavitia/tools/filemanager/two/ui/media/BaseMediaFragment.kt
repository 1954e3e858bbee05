/*
 * Shows one media category as a four-column grid with an empty state, search filtering,
 * multi-select and a bottom audio player. Subclasses supply the title and a string key for each
 * item; loaded items arrive through onDataLoaded, which keeps the full list in tempData. showData
 * then turns that list into adapter nodes. Search narrows tempData and reload restores it.
 * Selection mode is driven by the adapter's callback, which toggles the bottom action bar, its
 * enabled items and the toolbar, while the bottom bar's listener runs copy, move, share, delete
 * and more on the selected set.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.checkPermission
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.MusicHelper
import com.quavitia.tools.filemanager.two.ui.addItemDecoration
import com.quavitia.tools.filemanager.two.ui.base.ContentListenerFragment
import com.quavitia.tools.filemanager.two.ui.dealSearchOnMenu
import com.quavitia.tools.filemanager.two.ui.withMainActivity
import com.quavitia.tools.filemanager.two.ui.other.ClipType
import com.quavitia.tools.filemanager.two.ui.other.dealIntentSenderWaitData
import com.quavitia.tools.filemanager.two.ui.other.deleteMediaAndFileData
import com.quavitia.tools.filemanager.two.ui.other.deleteMediaData
import com.quavitia.tools.filemanager.two.ui.other.getUriByPath
import com.quavitia.tools.filemanager.two.ui.other.showRenameDialogForMedia
import com.quavitia.tools.filemanager.two.ui.other.translateToFileRenameAction
import app.cursor.isAudio
import app.cursor.isImage
import app.cursor.isVideo
import app.folder.action.ClipManager
import app.favorite.task.DirectoryNavigation
import app.filemanager.binding.MediaFragmentBinding
import app.ui.dimen.dpToPx
import app.convert.MediaItem
import app.share.MediaFileActions
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardUtil as KeyboardUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 分类页的通用基类
 */
abstract class BaseMediaFragment : ContentListenerFragment() {
    /**
     * Created in onViewCreated and released and set to null in onDestroyView, so it is null
     * outside the view's lifetime.
     */
    var musicHelper: MusicHelper? = null

    abstract val titleId: Int

    /**
     * Passed to toExpandList so each item is mapped to a string when showData builds the adapter's
     * nodes.
     */
    abstract val convertData: (MediaItem) -> String

    /**
     * Created once on first use and handed to every MediaNodeAdapter this fragment builds.
     */
    private val itemType: () -> Int by lazy {
        ItemTypeProvider()
    }

    var adapter: MediaNodeAdapter? = null
    var bind: MediaFragmentBinding? = null

    //搜索激活状态
    private var isOnSearch = false

    /**
     * Holds the unfiltered result of the last onDataLoaded; filterByQuery and reload both read it,
     * and filterByQuery does nothing while it is null.
     */
    private var tempData: Collection<MediaItem>? = null

    // 更新 ToolBar 的状态
    private fun updateToolbar() {
        val toolbar = bind?.toolbarFm ?: return
        // While search is active the toolbar is left unchanged, and the options menu is not
        // invalidated either.
        if (isOnSearch) return
        // Forces onCreateOptionsMenu to run again so the menu matches the current selection mode.
        activity?.invalidateOptionsMenu()
        val adapter = this.adapter
        if (adapter != null && adapter.isSelectMode) {
            val selected = adapter.selectedData
            toolbar.navigationIcon =
                ContextCompat.getDrawable(App.getContext(), R.drawable.close_fm2)
            // Shows the selected size over adapter.selectedCount, for example 3 and 10 give
            // "3/10".
            toolbar.title = "${selected.size}/${adapter.selectedCount}"
        } else {
            toolbar.navigationIcon =
                ContextCompat.getDrawable(App.getContext(), R.drawable.ic_back_fm2)
            toolbar.title = getString(titleId)
        }
    }

    private fun notifyFavorite() {
        adapter?.notifyDataSetChanged()
    }

    fun renameFile(data: Collection<MediaItem>?) {
        // Only the first item of the collection is renamed.
        if (data.isNullOrEmpty()) return
        val item = data.first()
        lifecycleScope.launch(Dispatchers.Main) {
            if (item.uri.toString()
                    .startsWith("file://") || !(isImage(item.mimeType) || isVideo(item.mimeType) || isAudio(
                    item.mimeType
                ))
            ) {
                renameMedia(item)
            } else {
                context?.let {
                    val uri = getUriByPath(item.path, it, item.mimeType)
                    if (uri != null) {
                        item.uri = uri
                        item.showRenameDialogForMedia(this@BaseMediaFragment) {}
                    } else {
                        renameMedia(item)
                    }
                }
            }
        }
    }

    private fun showData(data: Collection<MediaItem>?) {
        // Both null and empty input show the empty state and hide the list without touching the
        // adapter's existing data.
        if (data.isNullOrEmpty()) {
            bind?.emptyState?.root?.visibility = View.VISIBLE
            bind?.rvMediaFm2?.visibility = View.GONE
        } else {
            bind?.emptyState?.root?.visibility = View.GONE
            bind?.rvMediaFm2?.visibility = View.VISIBLE
            adapter?.replaceData(toExpandList(data, convertData = convertData))
        }
    }

    private fun showMoreBottom(select: Collection<MediaItem>?) {
        withMainActivity {
            showMoreBottomPopup(
                this@BaseMediaFragment,
                select
            )
        }
    }

    private fun renameMedia(item: MediaItem) {
        item.translateToFileRenameAction(this) {
            // Leaves selection mode once the rename action reports back.
            dispatchBack()
        }
    }

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    open fun updateBottomMenu() {
        val data = adapter?.selectedData ?: return
        getBottom()?.apply {
            menu.findItem(R.id.menu_copy_file_b_fm).isEnabled = data.isNotEmpty()
            menu.findItem(R.id.menu_move_file_fm).isEnabled = data.isNotEmpty()
            menu.findItem(R.id.menu_un_delete_fm).isEnabled = data.isNotEmpty()
            menu.findItem(R.id.menu_more_file_fm).isEnabled = data.isNotEmpty()
            // Share is enabled only for 1 to 31 selected items, so 0 or 32 selected disables it.
            menu.findItem(R.id.menu_share_file_fm).isEnabled = data.size in 1..31
        }
        // Also hides the keyboard and stops audio whenever the bottom menu is refreshed, which
        // includes entering selection mode.
        activity?.apply {
            KeyboardUtils.hideKeyboard(this)
            musicHelper?.stop()
        }
    }

    /**
     * The lambda reads bind on each call, so it returns null once the view has been destroyed.
     */
    val getBottom: () -> BottomNavigationView? by lazy {
        { bind?.bottomSelectAction?.bottomNav }
    }

    /**
     * Used as the search-closed callback: shows the full tempData list again and lets
     * updateToolbar run.
     */
    open fun reload() {
        isOnSearch = false
        showData(tempData)
        updateToolbar()
    }

    /**
     * Item names are upper-cased with the default locale and matched against queryText as passed
     * in. A non-empty query clears the selection, and audio stops when any item is filtered out;
     * for example 10 items narrowed to 4 stops playback.
     */
    open fun filterByQuery(queryText: String) {
        val tempList = this.tempData ?: return
        val result = ArrayList<MediaItem>()
        for (it in tempList) {
            val name = it.name.uppercase(Locale.getDefault())
            if (name.contains(queryText)) {
                result.add(it)
            }
        }
        if (queryText.isNotEmpty()) {
            adapter?.clearSelection()
        }
        if (result.size < tempList.size) {
            musicHelper?.stop()
        }
        showData(result)
    }

    open fun dispatchBack() {
        adapter?.actionMode?.handleOnBackPressed()
    }

    /**
     * Resets search, selection and playback before showing the new list, so no selection refers to
     * items from the previous load.
     */
    fun onDataLoaded(list: Collection<MediaItem>) {
        bind?.refreshLayout?.isRefreshing = false
        tempData = list
        isOnSearch = false
        adapter?.clearSelection()
        musicHelper?.stop()
        showData(list)
        updateToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        withMainActivity {
            val adapter = this@BaseMediaFragment.adapter
            // In selection mode only one of select all and unselect all is visible, depending on
            // whether every item is already selected.
            if (adapter != null && adapter.isSelectMode) {
                inflater.inflate(R.menu.menu_select_action_bar_fm2, menu)
                val allSelected = this@BaseMediaFragment.adapter?.isAllSelected() ?: false
                menu.findItem(R.id.menu_select_all)?.apply { isVisible = !allSelected }
                menu.findItem(R.id.menu_un_select_all)?.apply { isVisible = allSelected }
            } else {
                dealSearchOnMenu(
                    menu,
                    inflater,
                    this@BaseMediaFragment::filterByQuery,
                    this@BaseMediaFragment::reload
                ) {
                    // Marks search as active so updateToolbar stops rewriting the toolbar until
                    // reload clears the flag.
                    isOnSearch = true
                }
                setupSearchMenu(menu)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * 数据展示的核心
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early without a host activity or binding; the favorite listener is registered
        // first and removed in onDestroyView.
        val context = activity ?: return
        FavoriteHelper.addListener(this::notifyFavorite)
        val binding = bind ?: return
        binding.refreshLayout.setColorSchemeColors(Color.BLUE)
        binding.refreshLayout.setOnRefreshListener {
            // Pull to refresh only hides the spinner and does not reload data.
            bind?.refreshLayout?.isRefreshing = false
        }
        musicHelper = MusicHelper(
            binding.includeBottomMusicFm2.root,
            {
                // Previous and next ask the adapter for the neighbour of the currently playing
                // source and play it if one exists.
                adapter?.prevMusic(musicHelper?.currentSource())?.let {
                    musicHelper?.play(it)
                }
            },
            {
                adapter?.nextMusic(musicHelper?.currentSource())?.let {
                    musicHelper?.play(it)
                }
            }
        )
        withMainActivity {
            setSupportActionBar(binding.toolbarFm)
        }
        // The first callback reacts to selection mode turning on or off; the second returns true
        // only for audio items, which play in the bottom player.
        adapter = MediaNodeAdapter(itemType, { state, _ ->
            bind?.bottomSelectAction?.root?.visibility =
                if (state) View.VISIBLE else View.GONE
            if (state) {
                updateBottomMenu()
            }
            updateToolbar()
        }, {
            activity?.run {
                KeyboardUtils.hideKeyboard(this)
            }
            if (isAudio(it.mimeType)) {
                //音频直接在底部播放器中播放
                musicHelper?.play(it)
                true
            } else {
                false
            }
        })
        activity?.let { act ->
            val dummyView = View(act)
            dummyView.layoutParams = ViewGroup.LayoutParams(
                dpToPx(
                    20f
                ).toInt(),
                dpToPx(60f).toInt()
            )
            adapter?.addFooterView(dummyView)
            val gridLayoutManager = GridLayoutManager(context, 4)
            binding.rvMediaFm2.layoutManager = gridLayoutManager
            binding.rvMediaFm2.addItemDecoration()
            binding.rvMediaFm2.adapter = adapter
        }

        // 注册返回键回调
        withMainActivity {
            adapter?.actionMode?.apply {
                // Tied to viewLifecycleOwner, so the back callback is removed along with the view.
                onBackPressedDispatcher.addCallback(viewLifecycleOwner, this)
            }
        }

        getBottom()?.apply {
            inflateMenu(R.menu.menu_select_action_media_bottom)
            setOnNavigationItemSelectedListener {
                // 2：结束选择模式  1：已处理，保持选择  0：未处理
                var handleState = 2
                val selectData = adapter?.selectedData?.toSet() ?: mutableSetOf()
                when (it.itemId) {
                    R.id.menu_copy_file_b_fm -> {
                        checkPermission {
                            ClipManager.replaceClip(ClipType.Copy, selectData) {
                                findNavController().navigate(
                                    DirectoryNavigation.build()
                                )
                            }
                        }
                    }

                    R.id.menu_move_file_fm -> {
                        checkPermission {
                            ClipManager.replaceClip(ClipType.Move, selectData) {
                                findNavController().navigate(
                                    DirectoryNavigation.build()
                                )
                            }
                        }
                    }

                    R.id.menu_share_file_fm -> {
                        checkPermission {
                            MediaFileActions.shareItems(this@BaseMediaFragment, *selectData.toTypedArray())
                            handleState = 1
                        }
                    }

                    R.id.menu_un_delete_fm -> {
                        checkPermission {
                            (this@BaseMediaFragment as? RecentFragment)?.apply {
                                selectData.deleteMediaAndFileData(this) {
                                    dispatchBack()
                                }
                            } ?: selectData.deleteMediaData(this@BaseMediaFragment) {
                                dispatchBack()
                            }
                            handleState = 1
                        }
                    }

                    R.id.menu_more_file_fm -> {
                        checkPermission {
                            showMoreBottom(selectData)
                            handleState = 1
                        }
                    }

                    else -> {
                        handleState = 0
                    }
                }
                if (handleState == 2) {
                    adapter?.actionMode?.handleOnBackPressed()
                }
                // Returning false for unknown items tells the navigation view that the tap was not
                // handled.
                handleState > 0
            }
        }
    }

    override fun onPause() {
        super.onPause()
        musicHelper?.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the request and result codes to dealIntentSenderWaitData.
        dealIntentSenderWaitData(requestCode, resultCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the fields here means callbacks that run later find null and do nothing.
        FavoriteHelper.removeListener(this::notifyFavorite)
        musicHelper?.release()
        musicHelper = null
        adapter = null
        bind = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = MediaFragmentBinding.inflate(inflater, container, false)
        // Required so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        return bind?.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val stop: Boolean
        when (item.itemId) {
            R.id.menu_select_all -> {
                adapter?.selectAll()
                stop = true
            }

            R.id.menu_un_select_all -> {
                adapter?.clearSelection()
                stop = true
            }

            else -> {
                stop = super.onOptionsItemSelected(item)
            }
        }
        // After select all or unselect all, both the toolbar counter and the bottom menu's enabled
        // states are refreshed.
        if (stop) {
            updateToolbar()
            updateBottomMenu()
        }
        return stop
    }
}
