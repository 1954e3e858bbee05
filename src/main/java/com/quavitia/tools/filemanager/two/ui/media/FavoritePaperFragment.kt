/*
 * Shows the user's favorites as a tabbed pager: an "all" tab plus one tab per category, such as
 * folders, apps, audio, video, images and other files. Data is loaded into index-aligned lists
 * (`allItems`, `selectedItems`, and `searchItems` while searching), where index 0 always holds
 * every item and each later index matches one entry of `tabTitles`. Child `FavoriteFragment2`
 * pages read these lists back through `getItemsByType`, `isSelected` and `onItemClick`, and they
 * are told to redraw through `notifySelectionChanged` and `refreshData`. Selection, search and
 * sort state live in this fragment, and each change ends with some mix of `updateList`,
 * `updateToolbar`, `updateBottomMenu` and `notifyChildFragments`. A bottom action bar and a popup
 * menu act on the current tab's selection, and a music bar plays the audio favorites.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.file.util.toMillis
import app.filemanager.binding.BottomSelectActionBinding
import app.filemanager.binding.LayoutMusicBottomBinding
import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.ziplib.ui.dialog.DecompressionFragmentDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import app.share.MediaFileActions as ShareHelper
import com.quavitia.tools.filemanager.two.helper.checkPermission
import com.quavitia.tools.filemanager.two.helper.requestStoragePermission
import com.quavitia.tools.filemanager.two.room.FavoriteFolder
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.room.FavoriteInfo
import com.quavitia.tools.filemanager.two.room.FromType
import com.quavitia.tools.filemanager.two.room.RecentHelper
import app.ui.util.PopupMenuBuilder as ActionPopupMenu
import com.quavitia.tools.filemanager.two.ui.MusicHelper
import com.quavitia.tools.filemanager.two.ui.actionFragmentActivity
import com.quavitia.tools.filemanager.two.ui.actionMainActivity
import com.quavitia.tools.filemanager.two.ui.base.ContentListenerFragment
import com.quavitia.tools.filemanager.two.ui.folder.FolderDirections
import com.quavitia.tools.filemanager.two.ui.launchWithContext
import app.folder.action.ClipManager
import com.quavitia.tools.filemanager.two.ui.other.ClipType
import com.quavitia.tools.filemanager.two.ui.other.dealIntentSenderWaitData
import com.quavitia.tools.filemanager.two.ui.other.OtherHelper
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.other.openWith
import com.quavitia.tools.filemanager.two.ui.other.renameFavorite
import com.quavitia.tools.filemanager.two.ui.setupSearchSortMenu
import com.quavitia.tools.filemanager.two.room.FileInfo
import com.quavitia.tools.locallan.utilities.getSortOrder
import com.quavitia.tools.locallan.utilities.getSortType
import com.quavitia.tools.locallan.utilities.saveSortOptions
import app.filemanager.binding.FavoritePaperBinding as FragmentFavoritePaperBinding
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardUtil as KeyboardHelper
import app.cursor.isArchive
import app.cursor.isAudio
import app.cursor.isImage
import app.cursor.isVideo
import java.io.File
import java.util.Locale

/**
 * Hosts the favorites pager and owns all per-tab data and selection state; child pages hold no
 * copies and query back into it.
 */
class FavoritePaperFragment : ContentListenerFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every UI method reads it through a null
     * check and returns early when the view is gone.
     */
    private var binding: FragmentFavoritePaperBinding? = null

    //用于记录顶部栏字符
    private val tabTitles = mutableListOf<Int>(R.string.tab_title_all_fm2)
    /**
     * Replaced only when the tab list changes, so a plain data reload keeps the existing pages.
     */
    private var pagerAdapter: FavoritePagerAdapter? = null
    /**
     * Created in onViewCreated and released in onDestroyView; it stays null outside the view
     * lifetime, which is why each use goes through `?.`.
     */
    private var musicHelper: MusicHelper? = null

    //记录数据
    private val allItems = mutableListOf<MutableSet<FavoriteInfo>>(
        mutableSetOf()
    )
    /**
     * Filled only while a search is active, index-aligned with allItems; when it is non-empty, it
     * takes priority over allItems in sortData and applyViewOptions.
     */
    private val searchItems = mutableListOf<MutableSet<FavoriteInfo>>()
    /**
     * Scratch list reused by sortData to hold sorted copies before they replace the source list's
     * contents.
     */
    private val tempItems = mutableListOf<MutableSet<FavoriteInfo>>()
    /**
     * Index-aligned with allItems: slot 0 holds every selected item, and each category slot holds
     * the selected items of that tab.
     */
    private val selectedItems = mutableListOf<MutableSet<FavoriteInfo>>(
        mutableSetOf()
    )

    //搜索状态
    private var isSearching = false

    //多选状态
    private var isMultiSelect = false

    // 延迟查找底部导航栏
    private val onBottomNavHolder: () -> BottomNavigationView? by lazy {
        { binding?.bottomBar?.bottomNavigation }
    }

    // 将返回键回调作为类成员，便于在进入多选时 enable
    private val backCallback = object : OnBackPressedCallback(isMultiSelect) {
        // The callback is created while isMultiSelect is still false, so it starts disabled;
        // toggleSelect enables it. It is also called directly to leave multi-select after actions
        // such as jumping to a folder or renaming.
        override fun handleOnBackPressed() {
            // 结束多选并更新 UI
            isMultiSelect = false
            clearSelection()
            isEnabled = false
        }
    }

    /**
     * Launches an empty context block and never calls notify.
     */
    fun FavoriteFolder.translateToFile(
        fragment: Fragment,
        notify: (FileInfo) -> Unit
    ) {
        fragment.launchWithContext { }
    }

    /**
     * Only tab 0 switches to the search results while searching; the other tabs always read from
     * allItems. An index past the end yields null instead of throwing.
     */
    fun getItemsByType(type: Int): Set<FavoriteInfo>? {
        return if (type == 0) {
            if (isSearching) searchItems.getOrNull(type) else allItems.getOrNull(type)
        } else {
            allItems.getOrNull(type)
        }
    }

    /**
     * 选中 / 取消选中
     */
    fun toggleSelect(favoriteInfo: FavoriteInfo, type: Int) {
        // Set.add returns false when the item is already in slot 0, so the same call decides
        // whether this click selects or deselects. Slot 0 acts as the master record of the
        // selection.
        val isAdd = selectedItems[0].add(favoriteInfo)
        if (isAdd) {
            if (type == 0) {
                // On the "all" tab the item is mirrored into every category slot whose data
                // contains it. For example, an image lands in slot 0 and in the image tab's slot.
                allItems.forEachIndexed { index, set ->
                    if (set.contains(favoriteInfo)) {
                        selectedItems[index].add(favoriteInfo)
                    }
                }
            } else {
                // On a category tab only that tab's slot is updated alongside slot 0, so other
                // category slots are left unchanged.
                selectedItems[type].add(favoriteInfo)
            }
        } else {
            selectedItems[0].remove(favoriteInfo)
            if (type == 0) {
                allItems.forEachIndexed { index, set ->
                    if (set.contains(favoriteInfo))
                        selectedItems[index].remove(favoriteInfo)
                }
            } else {
                selectedItems[type].remove(favoriteInfo)
            }
        }
        // The first selection enters multi-select: the back callback is enabled and refreshUi
        // redraws the toolbar and bottom bar. Later toggles only refresh the counts and the
        // enabled state of the menu items.
        if (!isMultiSelect) {
            isMultiSelect = true
            backCallback.isEnabled = true
            refreshUi()
            notifyChildFragments()
        } else {
            notifyChildFragments()
            if (!isSearching) updateToolbar()
            updateBottomMenu()
        }
        if (isSearching) {
            // While searching, the keyboard is hidden so the bottom action bar is not covered.
            val hostActivity = activity ?: return
            KeyboardHelper.hideKeyboard(hostActivity)
        }
    }

    /**
     * Persists the chosen sort, re-sorts whichever list sortData picks, and redraws from the
     * search results when there are any, or else from allItems.
     */
    private fun applyViewOptions(type: Int, order: Int) {
        saveSortOptions(
            type,
            order, App.instance()
        )
        sortData(type, order)
        if (searchItems.isNotEmpty()) {
            updateList(searchItems)
        } else {
            updateList()
        }
    }

    /**
     * 使对应位置的标题变的比较醒目
     *
     * @param position
     */
    fun updateTabTitleStyle(position: Int) {
        // Resets every tab title to 14sp in the pale colour, then enlarges the selected tab to
        // 18sp in the deep colour. It returns early if that tab has no custom title view yet.
        val binding = binding ?: return
        val tab = binding.tabLayout.getTabAt(position)?.customView
            ?.findViewById<TextView>(R.id.tv_tab_title_fm2) ?: return
        var i = 0
        while (i < binding.tabLayout.tabCount) {
            val tvTitle =
                binding.tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title_fm2)
            tvTitle?.textSize = 14F
            tvTitle?.setTextColor(
                ContextCompat.getColor(
                    App.instance(),
                    R.color.text_pale_white_fm2
                )
            )
            i++
        }
        tab.textSize = 18F
        tab.setTextColor(resources.getColor(R.color.text_deep_color_fm2))
    }

    /**
     * Only FavoriteFragment2 pages are notified; any other child fragments are skipped.
     */
    private fun notifyChildFragments() {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is FavoriteFragment2) {
                fragment.notifySelectionChanged()
            }
        }
    }

    /**
     * Rebuilds every list from scratch. The loaded favorites are grouped into tabs in the order
     * each category first appears, and then re-sorted with the saved options.
     */
    private fun loadData() {
        launchWithContext { context ->
            val lastData = FavoriteLoader.loadFavorites(this, context)
            // Maps a category's title resource to its tab index. For example, if the first item is
            // an image and the second is audio, images get index 1 and audio gets index 2.
            val mapIndex = mutableMapOf<Int, Int>()
            //重新整理数据
            val temp = mutableListOf<Int>(R.string.tab_title_all_fm2)

            allItems.clear()
            // The selection is discarded on every reload, because the slot indices may now point
            // to different categories.
            selectedItems.clear()
            allItems.add(0, mutableSetOf())
            selectedItems.add(0, mutableSetOf())
            lastData.forEach { data ->
                //先处理文件夹
                val keyType = if (data.fromType == FromType.MFolder) {
                    R.string.tab_title_folder_fm2
                } else if (data.fromType == FromType.AppInfo) {//应用信息
                    R.string.app_fm2
                } else if (data.mimeType.startsWith("audio/")) {//音频
                    R.string.tab_title_audio_fm2
                } else if (data.mimeType.startsWith("video/")) {
                    R.string.tab_title_video_fm2
                } else if (data.mimeType.startsWith("image/")) {
                    R.string.tab_title_image_fm2
                } else {
                    R.string.tab_title_file_fm2
                }
                // An existing index is reused as is; only an unseen category appends a new tab
                // title together with matching data and selection slots, which keeps all three
                // lists the same length.
                mapIndex[keyType]?.let {
                    //得到可重用的位置索引
                } ?: run {
                    //如果不存在temp中，则重新添加
                    val index = temp.size
                    mapIndex[keyType] = index
                    temp.add(index, keyType)
                    allItems.add(index, mutableSetOf())
                    selectedItems.add(index, mutableSetOf())
                }
                // The apk info is attached before the item is stored, so both slot 0 and the
                // category slot hold the same enriched object.
                data.apkInfo = ApksLoader.loadApkInfo(data.filePath())
                allItems[0].add(data)
                // Every item goes into slot 0 and into exactly one category slot, so slot 0's size
                // equals the sum of the category sizes.
                allItems[mapIndex[keyType]!!].add(data)
            }

            // 检查 tab 是否有变化来决定是否需要强制重建 pagerAdapter
            val tabsChanged =
                this@FavoritePaperFragment.pagerAdapter == null || tabTitles.size != temp.size || tabTitles.mapIndexed { i, v -> temp.getOrNull(i) == null || temp[i] != v }
                    .any { it }
            tabTitles.clear()
            tabTitles.addAll(temp)
            sortData(
                getSortType(App.instance()),
                getSortOrder(App.instance())
            )
            updateList(resetAdapter = tabsChanged)
        }
    }

    /**
     * 获得当前页面
     */
    fun getCurrentFragment(): FavoriteFragment2? {
        // A page is matched by the position it reports, not by its index in the fragment manager's
        // list.
        val page = binding?.viewPager?.currentItem ?: return null
        return childFragmentManager.fragments.find {
            it is FavoriteFragment2 && it.pagePosition() == page
        } as? FavoriteFragment2
    }

    fun playCurrentFolder() {
        val currentFragment = getCurrentFragment() ?: return
        // The current page picks the audio item after the one now playing; nothing plays when it
        // returns null.
        val fileInfo = currentFragment.nextAudio(musicHelper?.current)
        fileInfo?.let { musicHelper?.play(it) }
    }

    fun isSelected(favoriteInfo: FavoriteInfo): Boolean {
        // Slot 0 is the master selection record, so this answer is the same on every tab.
        return selectedItems[0].contains(favoriteInfo)
    }

    /**
     * In multi-select a click only toggles the selection. Otherwise the item is recorded as recent
     * and then opened according to its kind.
     */
    fun onItemClick(info: FavoriteInfo, type: Int) {
        val hostActivity = context as? FragmentActivity ?: return
        if (isMultiSelect) {
            toggleSelect(info, type)
            return
        }
        RecentHelper.add(info)
        // For an app entry, the system app-details settings screen is opened for its package; any
        // failure to start it is only printed. An empty package name does nothing.
        if (info.fromType == FromType.AppInfo) {
            if (info.packageName.isNotEmpty()) {
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri = Uri.parse("package:" + info.packageName)
                intent.data = uri
                context?.let {
                    try {
                        it.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (info.fromType == FromType.MFolder) {
            findNavController().navigate(FolderDirections.actionToFolder(info.filePath(), info.filePath()))
        } else if (isAudio(info.mimeType)) {
            musicHelper?.play(info)
        } else if (isImage(info.mimeType)) {
            OtherHelper.openImage(hostActivity, info)
        } else if (isVideo(info.mimeType)) {
            OtherHelper.playVideo(
                hostActivity,
                info.uri,
                info.filePath()
            )
        } else if (isArchive(info.mimeType)) {
            // An archive is extracted next to itself into its parent directory. No dialog is shown
            // when the path has no parent or the host is not an AppCompatActivity.
            val decompressionPath = File(info.filePath()).parent
            if (decompressionPath != null && hostActivity is AppCompatActivity) {
                val dialog = DecompressionFragmentDialog.newInstance(info.filePath(), decompressionPath)
                val manager = hostActivity.supportFragmentManager
                dialog.show(manager, DecompressionFragmentDialog.dialogTag())
                // After extraction, the user is taken to the output path; the first argument is
                // the path with the primary storage prefix stripped, for example
                // "/storage/emulated/0/Download/x" becomes "Download/x".
                dialog.setCompletedListener { path: String ->
                    findNavController().navigate(
                        FavoritePaperFragmentDirections.actionToPath(
                            path.replace("/storage/emulated/0/", ""),
                            path,
                            title = ""
                        )
                    )
                }
            }
        } else {
            OtherHelper.openFile(hostActivity, info)
        }
    }

    /**
     * Any content change reported by the base class triggers a full reload.
     */
    override fun onUriChanged(uri: Uri) {
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // In multi-select the menu offers select-all or unselect-all, whichever is not already the
        // state of the current tab. Otherwise it is the shared search and sort menu.
        actionMainActivity {
            if (isMultiSelect) {
                inflater.inflate(R.menu.menu_select_action_bar_fm2, menu)
                val isAllSelected = isAllSelected()
                menu.findItem(R.id.menu_select_all)?.isVisible = !isAllSelected
                menu.findItem(R.id.menu_un_select_all)?.isVisible = isAllSelected
            } else {
                setupSearchSortMenu(
                    menu,
                    inflater,
                    this@FavoritePaperFragment::onSearchQuery,
                    { resetSearch() },
                    {
                        // Opening the search marks the search state and jumps to the "all" tab,
                        // the only tab that getItemsByType serves from the search results.
                        isSearching = true
                        this@FavoritePaperFragment.binding?.viewPager?.setCurrentItem(0, false)
                    },
                    { type, order ->
                        applyViewOptions(type, order)
                    }
                )
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registered here and removed in onDestroyView, so favorite changes reload the lists only
        // while a view exists.
        FavoriteHelper.addChangeListener(::loadData)
        val binding = FragmentFavoritePaperBinding.inflateWithParent(inflater, container, false)
        this.binding = binding
        binding.swipeRefresh.setColorSchemeColors(Color.BLUE)
        // The spinner is stopped at once. A pull while searching is ignored; otherwise resetSearch
        // re-sorts and redraws the loaded data without calling loadData.
        binding.swipeRefresh.setOnRefreshListener {
            this.binding?.swipeRefresh?.isRefreshing = false
            if (isSearching) return@setOnRefreshListener
            resetSearch()
        }

        setHasOptionsMenu(true)
        activity?.let { hostActivity ->
            val model = CGallery.getFavoriteLiveData(hostActivity)
            // On each change from the gallery's favorite data, multi-select is ended first, so the
            // reload does not leave a stale selection on screen.
            model.observe(viewLifecycleOwner) {
                backCallback.handleOnBackPressed()
                loadData()
            }
        }
        return this.binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners and the music bar are torn down before the binding is dropped, because they
        // refer to views that belong to it.
        FavoriteHelper.removeChangeListener(::loadData)
        musicHelper?.release()
        musicHelper = null
        // 移除在 onViewCreated 中添加的页面监听
        binding?.viewPager?.clearOnPageChangeListeners()
        pagerAdapter = null
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Without a pager there is no current tab to act on, so the item goes to the default
        // handling.
        val currentIndex = binding?.viewPager?.currentItem ?: return super.onOptionsItemSelected(item)

        var handled = true
        when (item.itemId) {
            R.id.menu_select_all -> {
                // 如果处于 Tab 0（全部），则全选所有分类下的条目
                if (currentIndex == 0) {
                    // Tab 0 is covered by walking the category slots from 1 onward; since every
                    // item in slot 0 also sits in one category slot, this selects everything.
                    for (i in 1 until allItems.size) {
                        allItems[i].forEach { fileInfo ->
                            selectedItems[0].add(fileInfo)
                            selectedItems[i].add(fileInfo)
                        }
                    }
                } else {
                    allItems[currentIndex].forEach {
                        selectedItems[0].add(it)
                        selectedItems[currentIndex].add(it)
                    }
                }
            }
            R.id.menu_un_select_all -> {
                if (currentIndex == 0) {
                    // Unselecting on tab 0 empties every slot. On a category tab, that tab's items
                    // are removed from slot 0 and its own slot is cleared.
                    selectedItems.forEach { it.clear() }
                } else {
                    allItems[currentIndex].forEach {
                        selectedItems[0].remove(it)
                    }
                    selectedItems[currentIndex].clear()
                }
            }
            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }

        // Redraws only for the two select items handled here; items passed to the default handler
        // also refresh when it returns true.
        if (handled) {
            // 统一刷新 UI
            updateToolbar()
            updateBottomMenu()
            notifyChildFragments()
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        musicHelper?.pause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded to the shared handler for pending intent-sender requests.
        dealIntentSenderWaitData(requestCode, resultCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding
        if (viewBinding != null) {
            actionMainActivity {
                setupToolbar(viewBinding.toolbarFm, R.string.favorite_fm2)
            }
            // The first callback shuffles within the current tab and the second plays the next
            // track of it.
            musicHelper = MusicHelper(viewBinding.musicBar.root, {
                shuffleCurrentFolder()
            }, {
                playCurrentFolder()
            })

            // 该监听在 onDestroyView 中清除
            viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {
                    // Restyles the tab titles whenever the user swipes or taps to another page.
                    lifecycleScope.launch {
                        updateTabTitleStyle(position)
                    }
                }
            })
            // The bottom action menu is inflated once per view; its listener reads the pager again
            // on each tap, because the binding may have been replaced.
            onBottomNavHolder()?.let { onBottomNav ->
                onBottomNav.inflateMenu(R.menu.menu_select_action_favorite_bottom)
                onBottomNav.setOnNavigationItemSelectedListener { item: MenuItem ->
                    val viewPager = this.binding?.viewPager
                    if (viewPager == null) {
                        false
                    } else {
                        val currentIndex = viewPager.currentItem
                        // The selection is copied to a list from the current tab's slot at tap
                        // time, so later changes to the sets do not alter the items being acted
                        // on.
                        val select = selectedItems[currentIndex].toList()
                        when (item.itemId) {
                            R.id.menu_copy_file_b_fm -> {
                                // 复制 to ..
                                checkPermission {
                                    // The selection replaces the clipboard, and the user is then
                                    // sent to the folder screen to choose a destination.
                                    ClipManager.replaceClip(ClipType.Copy, select) {
                                        findNavController().navigate(
                                            FolderDirections.actionToFolder()
                                        )
                                    }
                                }
                            }
                            R.id.menu_move_file_fm -> {
                                checkPermission {
                                    ClipManager.replaceClip(ClipType.Move, select) {
                                        findNavController().navigate(
                                            FolderDirections.actionToFolder()
                                        )
                                    }
                                }
                            }
                            R.id.menu_share_file_fm -> {
                                checkPermission {
                                    // Sends every selected item in one share action;
                                    // updateBottomMenu enables this only for 1 to 31 items.
                                    ShareHelper.share(this@FavoritePaperFragment, *select.toTypedArray())
                                }
                            }
                            R.id.menu_un_favorite_fm -> {
                                checkPermission {
                                    launchWithContext {
                                        val currentPosition =
                                            this@FavoritePaperFragment.binding?.viewPager?.currentItem ?: 0
                                        // The sets are taken before removeFavorites, whose reload
                                        // may rebuild allItems and selectedItems meanwhile.
                                        val allItems = allItems.toList()
                                        // Sets are removed from the copied lists below, not from
                                        // any lists built anew by a reload.
                                        val selectedItems = selectedItems.toList()
                                        FavoriteHelper.removeFavorites(select)
                                        select.forEach {
                                            // While searching, tab 0's search results also drop
                                            // the item, so the list on screen updates without a
                                            // new query.
                                            if (isSearching) {
                                                searchItems[0].remove(it)
                                            }
                                            allItems[0].remove(it)
                                            selectedItems[0].remove(it)
                                            // On tab 0 the item is removed from every slot; on a
                                            // category tab, only from slot 0 and that tab's slot.
                                            if (currentPosition == 0) {
                                                allItems.forEach { items ->
                                                    items.remove(it)
                                                }
                                                selectedItems.forEach { items ->
                                                    items.remove(it)
                                                }
                                            } else {
                                                allItems[currentPosition].remove(it)
                                                selectedItems[currentPosition].remove(it)
                                            }
                                        }
                                        notifyChildFragments()
                                        updateBottomMenu()
                                        updateToolbar()
                                    }
                                }
                            }
                            R.id.menu_more_file_fm -> {
                                checkPermission {
                                    // Opens the popup of further actions for the same selection
                                    // snapshot.
                                    showActionMenu(select)
                                }
                            }
                            else -> return@setOnNavigationItemSelectedListener false
                        }
                        true
                    }
                }
            }
            loadData()
        }
        actionFragmentActivity {
            // The callback is bound to the view lifecycle, so it is dropped with the view.
            onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        }
    }

    /**
     * Sorts the search results when there are any, or else allItems, replacing each set with a
     * sorted copy in the same slot.
     */
    private fun sortData(type: Int, order: Int) {
        // 先复用临时列表避免重复创建大量集合
        tempItems.clear()
        // 选择数据源（搜索优先）
        val srcList = if (searchItems.isNotEmpty()) searchItems else allItems
        srcList.forEach { items ->
            var sortedList: List<FavoriteInfo> = emptyList()
            // Sort type 1 orders by date (seconds and milliseconds read as formatDate reads them),
            // type 2 by file path.
            if (type == 1) {
                // Type 1 sorts by modification time, converted to milliseconds with toMillis; type
                // 2 sorts by file path.
                sortedList = items.sortedBy { toMillis(it.dateModified) }
            } else if (type == 2) {
                sortedList = items.sortedBy { it.filePath() }
            }
            // Order 3 reverses the ascending result; any other order keeps it ascending.
            if (order == 3) { // 降序
                sortedList = sortedList.reversed()
            }
            // toMutableSet returns a LinkedHashSet, which keeps the sorted iteration order. For
            // example, paths sorted as [a, b, c] with order 3 are stored as [c, b, a].
            tempItems.add(sortedList.toMutableSet())
        }
        // 将排序结果回写到原列表
        srcList.clear()
        // The source list keeps its identity, because other methods hold and compare against
        // allItems and searchItems directly.
        srcList.addAll(tempItems)
    }

    /**
     * @param mediaDataMap 各 tab 的数据，默认使用全部数据
     * @param resetAdapter 是否重建适配器
     */
    fun updateList(
        mediaDataMap: List<MutableSet<FavoriteInfo>> = allItems,
        resetAdapter: Boolean = false,
    ) {
        // Pausing playback here means any list refresh stops the music bar.
        val binding = binding ?: return
        musicHelper?.pause()
        // 只有在 tab 发生变化（长度或内容不同）时才重建 adapter
        if (resetAdapter) {
            // offscreenPageLimit is set to the tab count so every page stays alive, which lets
            // notifyChildFragments and refreshData reach all tabs.
            val adapter = FavoritePagerAdapter(childFragmentManager, tabTitles.size)
            pagerAdapter = adapter
            binding.viewPager.adapter = adapter
            binding.viewPager.offscreenPageLimit = tabTitles.size
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            for (i in 0 until binding.tabLayout.tabCount) {
                // Each tab gets the custom title layout that updateTabTitleStyle and the count
                // loop below look up by id.
                binding.tabLayout.getTabAt(i)?.setCustomView(R.layout.tab_title_fm2)
            }
            updateTabTitleStyle(binding.viewPager.currentItem)
        }
        // 刷新 tab 标题和数量
        for (i in 0 until binding.tabLayout.tabCount) {
            // The tab count can differ from the list sizes only if tabTitles and mediaDataMap
            // disagree; both are built with one slot per tab.
            binding.tabLayout.getTabAt(i)?.customView
                ?.findViewById<TextView>(R.id.tv_tab_title_fm2)?.text =
                getString(tabTitles[i])
            binding.tabLayout.getTabAt(i)?.customView
                ?.findViewById<TextView>(R.id.tv_tab_sum_fm2)?.text =
                mediaDataMap[i].size.toString()
        }
        // 通知子 Fragment 更新
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is FavoriteFragment2) {
                fragment.refreshData()
            }
        }

        // 控制空视图与 tabs 的显隐
        if (mediaDataMap[0].isNotEmpty() && !isSearching) {
            binding.tabDivider.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.VISIBLE
        } else {
            binding.tabDivider.visibility = View.GONE
            binding.tabLayout.visibility = View.GONE
        }
        // Up to four tabs share the width evenly; five or more scroll.
        binding.tabLayout.setTabMode(
            if (binding.tabLayout.tabCount <= 4) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        )
    }

    /**
     * Empties every slot but leaves isMultiSelect as it is; the back callback resets that flag
     * before calling here.
     */
    fun clearSelection() {
        selectedItems.forEach {
            it.clear()
        }
        notifyChildFragments()
        refreshUi()
    }

    fun isAllSelected(): Boolean {
        val currentIndex = binding?.viewPager?.currentItem ?: return false
        // Counts are compared rather than contents. For example, 5 selected out of 5 on the
        // current tab hides "select all" and shows "unselect all".
        if (allItems[currentIndex].size == selectedItems[currentIndex].size) {
            return true
        }
        return false
    }

    /**
     * @return 获得当前页的条目
     */
    fun getCurrentItems(): Set<FavoriteInfo>? {
        val currentIndex = binding?.viewPager?.currentItem ?: return null
        // Unlike getItemsByType, this switches every tab to the search results while searching.
        val items = if (isSearching) searchItems else allItems
        return items.getOrNull(currentIndex)
    }

    private fun updateToolbar() {
        // The options menu is invalidated even while searching, so the select-all items follow the
        // new state before the early return below.
        activity?.invalidateOptionsMenu()
        val binding = binding ?: return
        val currentIndex = binding.viewPager.currentItem
        val toolbar = binding.toolbarFm
        if (isSearching) return
        if (isMultiSelect) {
            // In multi-select the title shows the current tab's count, for example "3/10" for 3 of
            // 10 items selected, and the navigation icon becomes a close icon.
            val selectCount = selectedItems.getOrNull(currentIndex)?.size ?: 0
            toolbar.title = "$selectCount/${allItems.getOrNull(currentIndex)?.size ?: 0}"
            toolbar.setNavigationIcon(R.drawable.close_fm2)
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_fm2)
            toolbar.title = getString(R.string.favorite_fm2)
        }
    }

    private fun updateBottomMenu() {
        val binding = binding ?: return
        val currentIndex = binding.viewPager.currentItem
        val onBottomNav = binding.bottomBar.root
        if (isMultiSelect) {
            if (onBottomNav.visibility == View.GONE) {
                onBottomNav.visibility = View.VISIBLE
            }
            // 复用缓存的 BottomNavigationView
            val view = onBottomNavHolder()
            if (view != null) {
                val selectedSet = selectedItems.getOrNull(currentIndex)
                val selectCount = selectedSet?.size ?: 0
                // App entries cannot be copied, moved or shared, so selecting any of them disables
                // those three actions.
                val isPickedYet = selectedSet?.any { it.fromType == FromType.AppInfo } == true
                val hasSelection = selectCount > 0
                view.menu.let { menu: Menu ->
                    menu.findItem(R.id.menu_copy_file_b_fm).isEnabled = hasSelection && !isPickedYet
                    menu.findItem(R.id.menu_move_file_fm).isEnabled = hasSelection && !isPickedYet
                    // Sharing is enabled only for 1 to 31 selected items; 0 or 32 and more disable
                    // it.
                    menu.findItem(R.id.menu_share_file_fm).isEnabled =
                        selectCount in 1 until 32 && !isPickedYet
                    menu.findItem(R.id.menu_un_favorite_fm).isEnabled = hasSelection
                    menu.findItem(R.id.menu_more_file_fm).isEnabled = hasSelection
                }
            }
        } else {
            onBottomNav.visibility = View.GONE
        }

        // 更新刷新按钮状态
        binding.swipeRefresh.isEnabled = !isMultiSelect
    }

    /**
     * Builds a popup over the bottom bar and then removes the items that do not fit the selection.
     * It uses select.first(), so it relies on a non-empty selection; the "more" button is enabled
     * only when the current tab has a selection.
     */
    fun showActionMenu(select: List<FavoriteInfo>) {
        actionMainActivity {
            // 获取弹出菜单的锚点
            val view = this@FavoritePaperFragment.binding?.bottomBar?.anchorView ?: return@actionMainActivity
            val popupMenu = ActionPopupMenu(this, view)
            popupMenu.setOnItemClickListener { item: MenuItem? ->
                item ?: return@setOnItemClickListener false
                when (item.itemId) {
                    R.id.menu_decompress_fm2 -> {
                        if (select.size == 1 && this@FavoritePaperFragment.activity != null) {
                            val decompressionPath = select.first().filePath()
                            // The output directory is the text before the last "/" of the path;
                            // for example "/a/b/c.zip" extracts into "/a/b".
                            val decompressionPath2 = select.first().filePath()
                                .substring(
                                    0,
                                    select.first().filePath().lastIndexOf("/")
                                )
                            val dialog = DecompressionFragmentDialog.newInstance(
                                decompressionPath, decompressionPath2
                            )
                            val manager =
                                this@FavoritePaperFragment.requireActivity().supportFragmentManager
                            dialog.show(manager, DecompressionFragmentDialog.dialogTag())
                            dialog.setCompletedListener { path: String ->
                                findNavController().navigate(
                                    FavoritePaperFragmentDirections.actionToPath(
                                        path.replace("/storage/emulated/0/", ""),
                                        path,
                                        title = ""
                                    )
                                )
                            }
                        }
                    }
                    R.id.menu_jump_dir_fm2 -> {
                        // Jumps to the folder of the last selected item, then leaves multi-select.
                        select.lastOrNull()?.let {
                            val path = it.filePath()
                            findNavController().navigate(
                                FolderDirections.actionToFolder(it.rootPath, path, title = it.name)
                            )
                        }
                        backCallback.handleOnBackPressed()
                    }
                    R.id.menu_open_with_fm2 -> {
                        if (select.size == 1) {
                            this@FavoritePaperFragment.context?.let {
                                openWith(it, select.first())
                            }
                        }
                    }
                    R.id.menu_properties_fm2 -> {
                        val dialog = PropertiesDialog.newInstance(select)
                        dialog.show(supportFragmentManager, "favorite")
                    }
                    R.id.menu_rename_fm2 -> {
                        // A rename needs storage permission; after it succeeds, multi-select ends
                        // and the lists reload, so the new name shows.
                        requestStoragePermission(this@FavoritePaperFragment) {
                            renameFavorite(select.first(), this@FavoritePaperFragment) {
                                backCallback.handleOnBackPressed()
                                loadData()
                            }
                        }
                    }
                }
                return@setOnItemClickListener true
            }
            // 动态显示菜单项
            if (select.size > 1 || select.any { item -> item.fromType == FromType.AppInfo }) {
                popupMenu.removeItem(R.id.menu_jump_dir_fm2)
                popupMenu.removeItem(R.id.menu_rename_fm2)
            }
            // "Open with" stays only for a single audio, image or video item; "decompress" stays
            // only for a single archive.
            if (select.size > 1 || (!isAudio(
                    select.first().resolveMimeType()
                )
                        && !isImage(select.first().resolveMimeType())
                        && !isVideo(
                    select.first().resolveMimeType()
                ))
            ) {
                popupMenu.removeItem(R.id.menu_open_with_fm2)
            }
            if (select.size > 1 || !isArchive(
                    select.first().resolveMimeType()
                )
            ) {
                popupMenu.removeItem(R.id.menu_decompress_fm2)
            }
            // Always removed, since every item here is already a favorite.
            popupMenu.removeItem(R.id.menu_add_favorite_fm2)
            popupMenu.show()
        }
    }

    private fun resetSearch() {
        // searchItems is cleared before sorting, so sortData works on allItems and the full lists
        // are redrawn.
        isSearching = false
        searchItems.clear()
        sortData(
            getSortType(
                App.instance()
            ), getSortOrder(
                App.instance()
            )
        )
        updateList()
        // 刷新工具栏和菜单
        refreshUi()
    }

    /**
     * 刷新页面：
     * - 非搜索状态下刷新工具栏
     * - 刷新底部菜单
     * - 暂停音乐播放
     */
    fun refreshUi() {
        // While searching the toolbar is left alone, but the bottom bar is still updated and
        // playback paused.
        if (!isSearching) {
            updateToolbar()
        }
        updateBottomMenu()
        musicHelper?.pause()
    }

    /**
     * 搜索状态下，名称过滤
     */
    private fun onSearchQuery(queryText: String) {
        // Sorts first, then rebuilds the search results from allItems slot by slot, so each search
        // slot lines up with the same tab.
        sortData(
            getSortType(
                App.instance()
            ), getSortOrder(
                App.instance()
            )
        )

        searchItems.clear()
        allItems.forEachIndexed { index, data ->
            if (searchItems.size == index) {
                searchItems.add(index, mutableSetOf<FavoriteInfo>())
            }
            data.forEach {
                // The name is upper-cased in the default locale, and then tested for containing
                // the query text as given.
                if (it.name.uppercase(Locale.getDefault())
                        .contains(queryText)
                ) {
                    searchItems.getOrNull(index)?.add(it)
                }
            }
        }
        updateList(searchItems)
    }

    /**
     * 搜索状态下的，内容过滤
     */
    fun onFilterResult(select: List<FavoriteInfo>) {
        // Removes the filtered items from tab 0's search results only; the exception handler also
        // covers the case where there are no search slots yet.
        try {
            if (isSearching) {
                select.forEach {
                    searchItems[0].remove(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shuffleCurrentFolder() {
        val currentFragment = getCurrentFragment() ?: return
        // Like playCurrentFolder, but the page picks a random audio item instead of the next one.
        val fileInfo = currentFragment.shuffleAudio(musicHelper?.current)
        fileInfo?.let { musicHelper?.play(it) }
    }
}

/** The favorites screen's binding under the names the screen uses. */
private val FragmentFavoritePaperBinding.toolbarFm: Toolbar get() = toolbar

/**
 * The remaining properties give the screen's own names to generated binding members.
 */
private val FragmentFavoritePaperBinding.tabLayout: TabLayout get() = favoritePaperTabs

private val FragmentFavoritePaperBinding.viewPager: ViewPager get() = favoritePaperPager

private val FragmentFavoritePaperBinding.tabDivider: View get() = placeholderLine

private val FragmentFavoritePaperBinding.bottomBar: BottomSelectActionBinding get() = bottomSelectAction

private val FragmentFavoritePaperBinding.musicBar: LayoutMusicBottomBinding get() = bottomMusicLayout

/**
 * Looked up by id on each access instead of through a generated binding field.
 */
private val FragmentFavoritePaperBinding.swipeRefresh: SwipeRefreshLayout
    get() = root.findViewById(R.id.srl_favorite_paper_fm2)

/**
 * Read through onBottomNavHolder, which returns null once the binding is cleared.
 */
private val BottomSelectActionBinding.bottomNavigation: BottomNavigationView get() = bottomNav

/**
 * Used as the anchor for the popup in showActionMenu; without a binding the popup is not shown.
 */
private val BottomSelectActionBinding.anchorView: View get() = vbBottom
