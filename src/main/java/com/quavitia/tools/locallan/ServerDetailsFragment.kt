/*
 * Shows the contents of one SMB folder in a list or grid, with a path bar above it. It can also
 * show a root list of LAN, internal storage and SD card entries. onCreateView wires the title bar,
 * the bottom bars, both adapters and the back handler. It then observes ServerDetailsViewModel and
 * the activity-scoped LocalLanViewModel. Finally it either builds the root list or loads the last
 * folder on the shared selectedFolders stack. Opening a subfolder pushes onto that stack and
 * navigates to a new instance of this fragment, and back pops both together. File work (delete,
 * rename, copy, move, download, share) runs in Dispatchers.IO coroutines on jcifs SmbFile objects
 * and returns to Main to update the UI, usually by reloading through navigateUpInternal.
 */
package com.quavitia.tools.locallan

import com.quavitia.tools.locallan.adapters.DataChangeNotifier
import com.quavitia.tools.locallan.adapters.PathAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.fenvaro.saflib.SAFUtils
import com.lxj.xpopup.XPopup
import com.quavitia.tools.locallan.utilities.ClipboardUtils
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.LanUiHelper
import com.quavitia.tools.locallan.utilities.SdCardUtils
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.utilities.SORT_ORDER_DESC
import com.quavitia.tools.locallan.utilities.SORT_TYPE_DATE
import com.quavitia.tools.locallan.utilities.SORT_TYPE_NAME
import com.quavitia.tools.locallan.utilities.VIEW_TYPE_GRID
import com.quavitia.tools.locallan.utilities.getSortOrder
import com.quavitia.tools.locallan.utilities.getSortType
import com.quavitia.tools.locallan.utilities.getViewType
import com.quavitia.tools.locallan.utilities.hideKeyboard
import com.quavitia.tools.locallan.utilities.saveSortSettings
import com.quavitia.tools.locallan.utilities.setupRecyclerView
import com.quavitia.tools.locallan.utilities.showToast
import com.quavitia.tools.locallan.utilities.switchViewType
import com.quavitia.tools.locallan.viewmodels.LocalLanViewModel
import com.quavitia.tools.locallan.viewmodels.ServerDetailsViewModel
import com.quavitia.tools.locallan.views.BottomMoreAttachPopup
import com.quavitia.tools.locallan.views.DirectorySelectDialog
import com.quavitia.tools.locallan.views.DownloadProgressView
import com.quavitia.tools.locallan.views.RenameDialog
import com.quavitia.tools.locallan.views.SortDialog
import com.quavitia.tools.locallan.views.TipDialog
import com.quavitia.tools.locallan.databinding.FragmentServerDetailsBinding as ServerDetailBinding
import java.io.File
import java.util.Locale
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quavitia.tools.locallan.models.SmbEntry
import com.quavitia.tools.locallan.models.SmbItem

class ServerDetailsFragment : Fragment() {

    /**
     * Scoped to this fragment instance, so each folder on the back stack keeps its own list and
     * currentPath.
     */
    private val viewModel: ServerDetailsViewModel by viewModels()

    /**
     * Scoped to the activity and shared by every instance of this fragment, so the searching flag
     * and the selectedFolders stack persist across navigation. It is lazy because
     * requireActivity() only works once the fragment is attached.
     */
    private val localLanViewModel: LocalLanViewModel by lazy {
        ViewModelProvider(requireActivity())[LocalLanViewModel::class.java]
    }

    private val navArgs: ServerDetailsFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView; refreshPathList and onPathListUpdated must not run before that.
     */
    lateinit var pathAdapter: PathAdapter
    var bottomMoreAttachPopup: BottomMoreAttachPopup? = null

    /**
     * Holds the selection state (selectedItems, isSelecting). The title bar, the bottom bar and
     * every file action read it.
     */
    lateinit var serverDetailAdapter: DataChangeNotifier
    private lateinit var binding: ServerDetailBinding

    /**
     * Path-bar segments for this fragment, filled by getSmbFilePath and read by refreshPathList.
     * It is separate from viewModel.fileList.
     */
    private val fileList: MutableList<SmbItem> = ArrayList()
    private var configuration: Configuration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configuration = Configuration(resources.configuration)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        val selfBinding = ServerDetailBinding.inflate(inflater, container, false)
        val titleBar = selfBinding.layoutTitleBar

        titleBar.title.text = navArgs.title
        titleBar.backButton.setOnClickListener { onBackClick(it) }

        // Looks up the SearchView's internal search icon by id to replace its drawable. Any
        // exception is caught and printed, so view creation goes on with the default icon.
        try {
            val searchButton = titleBar.svServerDetail.findViewById<ImageView>(R.id.search_button)
            searchButton?.setImageResource(R.drawable.ic_baseline_search_24_lan)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        titleBar.sortButton.setOnClickListener { onSortClick() }
        titleBar.menuLayout.visibility = View.VISIBLE
        // The lambda only reads serverDetailAdapter when clicked, which is after the assignment
        // further down.
        titleBar.cancelSelectButton.setOnClickListener { serverDetailAdapter.clearSelection() }

        titleBar.svServerDetail.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // Both the query and the names in filterList are uppercased with the default
                // locale, so matching ignores case; "doc" matches "Documents". A null query
                // becomes "", which shows the whole list.
                filterList((newText ?: "").uppercase(Locale.getDefault()))
                return false
            }
        })
        // Hides the title while the search field is expanded; the close listener shows it again.
        titleBar.svServerDetail.setOnSearchClickListener { titleBar.title.visibility = View.GONE }
        titleBar.svServerDetail.setOnCloseListener {
            titleBar.title.visibility = View.VISIBLE
            // Returning false lets SearchView still run its own collapse behaviour.
            false
        }
        titleBar.selectAll.setOnClickListener { onSelectAllClick() }

        val bottomBar = selfBinding.layoutBottomNav
        bottomBar.layoutDelete.setOnClickListener { onDeleteClick() }
        bottomBar.layoutCopy.setOnClickListener { onCopyClick() }
        bottomBar.layoutShare.setOnClickListener { onShareClick() }
        bottomBar.layoutMove.setOnClickListener { onPasteClick() }
        bottomBar.layoutMore.setOnClickListener { onMoreMenuClick(it) }

        val actionBar = selfBinding.layoutBottomCopy
        actionBar.layoutCancel.setOnClickListener { onCancelActionClick() }
        actionBar.layoutPaste.setOnClickListener { onDoneActionClick() }

        selfBinding.ivRvType.setOnClickListener { onViewTypeClick(selfBinding) }
        updateViewTypeIcon(selfBinding.ivRvType)

        val rvPath = selfBinding.rvPath
        // Horizontal strip for the path segments, scrolled to the last segment after each update.
        rvPath.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        pathAdapter = PathAdapter(R.layout.list_item_path_lan) { item -> onPathItemClick(item) }
        selfBinding.rvPath.adapter = pathAdapter

        val recyclerView = selfBinding.rvServerDetail
        // Starts with a 4-span grid. The adapter reads the current view type through the lambda
        // below each time it binds.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        serverDetailAdapter = DataChangeNotifier(
            localLanViewModel,
            { getViewType(context) },
            { detail -> onServerItemClick(detail) },
            { changed -> onServerSelectChanged(changed) },
            LanDefaults.cifsContext
        )
        selfBinding.rvServerDetail.adapter = serverDetailAdapter
        setupRecyclerView(selfBinding.rvServerDetail)

        // Must be assigned before the back callback and subscribeUi, which both read the binding
        // field.
        binding = selfBinding

        // Tied to viewLifecycleOwner, so it is removed when this view is destroyed. The branches
        // run in priority order. With a 3-folder stack, no selection and the search collapsed,
        // back removes the last folder and pops one screen. With an empty stack the callback
        // disables itself and re-dispatches back so the next handler runs; the isEnabled check
        // prevents re-entry. Because the empty-stack check comes before the search check, an open
        // search is not collapsed first in that case.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    localLanViewModel.searching -> {
                        localLanViewModel.searching = false
                        findNavController().popBackStack()
                    }
                    serverDetailAdapter.isSelecting -> serverDetailAdapter.clearSelection()
                    localLanViewModel.selectedFolders.isEmpty() -> {
                        if (isEnabled) {
                            isEnabled = false
                            requireActivity().onBackPressed()
                        }
                    }
                    !binding.layoutTitleBar.svServerDetail.isIconified -> resetSearch()
                    else -> {
                        // Keeps selectedFolders in step with the navigation back stack: each
                        // pushed instance matches the one entry added in navigateToServerDetail.
                        localLanViewModel.selectedFolders.removeAt(localLanViewModel.selectedFolders.size - 1)
                        findNavController().popBackStack()
                    }
                }
            }
        })

        subscribeUi(binding)

        // A searching screen shows the fixed root list instead of an SMB folder.
        if (localLanViewModel.searching) {
            buildRootList()
        } else {
            val folders = localLanViewModel.selectedFolders
            if (folders.isNotEmpty()) {
                // The top of the shared stack is the folder this instance was opened for.
                val smbFile = folders[folders.size - 1]
                getSmbFilePath(smbFile)
                loadServerDetailList(smbFile)
            } else {
                // Not searching and no folder to show, so this screen is left at once.
                findNavController().popBackStack()
            }
        }

        updateDeviceBadge()
        return binding.root
    }

    override fun onDestroy() {
        // Runs for every instance destroyed, including ones that are only popped off the back
        // stack.
        context?.let { SmbUtils.release(it) }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bottomMoreAttachPopup = null
        // Removes the header views that updateDeviceBadge attached through
        // LanUiHelper.attachHeader.
        binding.layoutTitleBar.headerContainer.removeAllViews()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun subscribeUi(binding: ServerDetailBinding) {
        // All three observers stop with the view lifecycle, so updates never reach a destroyed
        // binding.
        viewModel.fileList.observe(viewLifecycleOwner) { fileList -> onPathListUpdated(binding, fileList) }
        viewModel.serverDetailList.observe(viewLifecycleOwner) { serverDetailList -> onServerListUpdated(serverDetailList) }
        // ipLiveData carries the operation values that onOperationChanged compares with "copy" and
        // "paste".
        localLanViewModel.ipLiveData.observe(viewLifecycleOwner) { ip -> onOperationChanged(binding, ip) }
    }

    private fun onServerSelectChanged(isChangeState: Boolean) {
        // The adapter reports the Boolean; only when it is true do the title layouts switch and
        // selectMode change.
        updateTitleBar(serverDetailAdapter.isSelecting, isChangeState)
    }

    private fun onBackClick(view: View) {
        // copyMode is set by onOperationChanged. In that mode the back button is a close button
        // that cancels the pending operation instead of navigating.
        if (binding.copyMode) {
            LanDefaults.setOperation("")
            LanUiHelper.setActive(false)
            if (localLanViewModel.searching) {
                localLanViewModel.searching = false
                findNavController().popBackStack()
            }
        } else {
            context?.let { hideKeyboard(it, binding.layoutTitleBar.svServerDetail) }
            localLanViewModel.navigateBack(view)
        }
    }

    private fun onSortClick() {
        val context = context ?: return
        // Settings are only saved and the list re-sorted when the type or the order differs from
        // the stored values.
        val dialog = SortDialog.create(context, getSortType(context), getSortOrder(context)) { type, order ->
            if (type != getSortType(context) || order != getSortOrder(context)) {
                onSortChanged(type, order)
            }
        }
        dialog?.show()
    }

    private fun onSortChanged(type: Int, order: Int) {
        saveSortSettings(type, order, context)
        sortAndSubmit(type, order, viewModel.serverDetailList.value)
    }

    /**
     * With 10 entries and query "DOC" matching 3, the sizes differ and the 3 are sorted and
     * submitted. With an empty query, or one matching all 10, the full list goes back through
     * onServerListUpdated. Assigning value to itself in the first branch makes LiveData dispatch
     * it to the observer again.
     */
    private fun filterList(query: String) {
        if (query.isEmpty() && viewModel.serverDetailList.value != null) {
            viewModel.serverDetailList.value = viewModel.serverDetailList.value
        }
        val filtered = viewModel.serverDetailList.value?.filter {
            it.name.uppercase(Locale.getDefault()).contains(query)
        }
        // When the sizes are equal, nothing was filtered out and the full list is resubmitted
        // (nothing while the folder has not loaded yet).
        if (filtered?.size != viewModel.serverDetailList.value?.size) {
            sortAndSubmit(getSortType(context), getSortOrder(context), filtered)
        } else {
            viewModel.serverDetailList.value?.let { onServerListUpdated(it) }
        }
    }

    /**
     * Toggles between all and none. The count text is only refreshed on the select path.
     * updateBottomBar(true) then syncs selectMode and the bottom buttons.
     */
    private fun onSelectAllClick() {
        if (serverDetailAdapter.isAllSelected()) {
            serverDetailAdapter.unselectAll()
            binding.layoutTitleBar.selectAll.setImageResource(R.mipmap.lan_ic_nav_select_all)
        } else {
            serverDetailAdapter.selectAll()
            binding.layoutTitleBar.selectAll.setImageResource(R.mipmap.lan_ic_nav_select_all_active)
            updateTitleCount()
        }
        updateBottomBar(true)
    }

    private fun onDeleteClick() {
        // Needs at least one selected item, or last() throws; updateBottomBar makes the button
        // unclickable when none are selected. With several selected, the message names the last
        // one followed by "...".
        val lastName = serverDetailAdapter.selectedItems.last().name
        val name = if (serverDetailAdapter.selectedItems.size > 1) "$lastName..." else lastName
        val dialog = TipDialog.create(
            context,
            title = resources.getString(R.string.lan_delete),
            message = resources.getString(R.string.lan_sure_to_delete_file) + ":" + name + "\uff1f",
            onConfirm = {
                context?.let { deleteFile(it) }
                serverDetailAdapter.clearSelection()
            }
        )
        dialog?.show()
    }

    private fun onCopyClick() {
        if (context != null) {
            // The selection is handed to setOperation before clearSelection empties it.
            LanDefaults.setOperation("copy", serverDetailAdapter.selectedItems)
            serverDetailAdapter.clearSelection()
        }
    }

    private fun onShareClick() {
        val context = context ?: return
        // When SdCardUtils.isSdCardReady() is true, share runs inside LanUiHelper.beforeShare's
        // callback; otherwise it runs at once.
        if (SdCardUtils.isSdCardReady()) {
            LanUiHelper.beforeShare(this) { share(context, serverDetailAdapter.selectedItems) }
        } else {
            share(context, serverDetailAdapter.selectedItems)
        }
        serverDetailAdapter.clearSelection()
    }

    /**
     * Bound to the Move button; "paste" is the value copyOrMoveSmbFile treats as a move.
     */
    private fun onPasteClick() {
        LanDefaults.setOperation("paste", serverDetailAdapter.selectedItems)
        serverDetailAdapter.clearSelection()
    }

    private fun onMoreMenuClick(view: View) {
        val context = context ?: return
        // The popup receives the selection count. It is kept in a field that onDestroyView nulls.
        val popView = BottomMoreAttachPopup(context, serverDetailAdapter.selectedItems.size)
        bottomMoreAttachPopup = popView
        popView.setClickListener { type ->
            if (type == popView.typeRename) {
                popView.dismiss()
                renameFile(context)
            } else if (type == popView.typeProperties) {
                popView.dismiss()
                showProperties(context)
            }
        }
        // The vertical offset comes from a dimension resource; the horizontal offset is a fixed 10
        // px.
        val offset = resources.getDimension(R.dimen.lan_load_more_dimen).toInt()
        XPopup.Builder(context).atView(view).offsetY(offset).offsetX(10).hasShadowBg(false)
            .asCustom(popView).show()
    }

    /**
     * Clears the pending operation and the copying flag. If this screen was opened from the root
     * list (searching), that screen is popped too.
     */
    private fun onCancelActionClick() {
        LanDefaults.setOperation("")
        LanUiHelper.setActive(false)
        ClipboardUtils.isCopying = false
        if (localLanViewModel.searching) {
            localLanViewModel.searching = false
            findNavController().popBackStack()
        }
    }

    private fun onDoneActionClick() {
        ClipboardUtils.isCopying = false
        val context = context ?: return
        // Pastes into this fragment's current folder and passes the current ipLiveData value as
        // the action type.
        copyOrMoveSmbFile(context, localLanViewModel.ipLiveData.value)
    }

    private fun onViewTypeClick(selfBinding: ServerDetailBinding) {
        refreshViewType(selfBinding.ivRvType, selfBinding.rvServerDetail)
    }

    private fun onPathItemClick(item: SmbItem) {
        // Type 1 goes back, type 2 is the root segment added by buildRootList and refreshPathList,
        // and any other type is a folder segment.
        when (item.type) {
            1 -> localLanViewModel.navigateBack(binding.rvPath)
            2 -> openRootList()
            else -> {
                val folders = localLanViewModel.selectedFolders
                // The lookup runs on IO, but removing folders and popBackStack run on Main, as
                // navigation requires. Example: with folders ".../a/", ".../a/b/", ".../a/b/c/",
                // clicking "b" matches index 1 because jcifs directory names end in "/". One entry
                // is removed and one screen popped. No match (index -1) changes nothing.
                CoroutineScope(Dispatchers.IO).launch {
                    // Pops back to the folder that the clicked path segment names
                    val index = folders.indexOfLast { it.name.trimEnd('/') == item.name }
                    withContext(Dispatchers.Main) {
                        if (index >= 0) {
                            while (folders.size - 1 > index) {
                                folders.removeAt(folders.size - 1)
                                findNavController().popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onServerItemClick(serverDetail: SmbEntry) {
        // Types 1, 3 and 4 are the LAN, SD and internal storage entries made by buildRootList. Any
        // other type is an SMB entry opened as a file or folder.
        when (serverDetail.type) {
            1 -> localLanViewModel.navigateBack(binding.rvServerDetail)
            3 -> {
                for (select in LanDefaults.selected) {
                    val isFolder = select.checked
                }
                downloadToLocal(true)
            }
            4 -> downloadToLocal(false)
            else -> {
                // If cifsContext is null nothing is opened. SmbFile is constructed off the main
                // thread.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        LanDefaults.cifsContext?.let { smbContext ->
                            navigateToServerDetail(SmbFile(serverDetail.path, smbContext), serverDetail)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun onPathListUpdated(binding: ServerDetailBinding, fileList: List<SmbItem>) {
        fileList.toString()
        // The paste button is only enabled when the path has more than one segment.
        setSelectAllVisible(fileList.size > 1)
        pathAdapter.submitList(fileList)
        binding.rvPath.scrollToPosition(pathAdapter.itemCount - 1)
        // Resubmits the path from this fragment's own fileList (with the root segment first in
        // copy mode), so that is the list left on screen.
        refreshPathList()
    }

    private fun onServerListUpdated(list: List<SmbEntry>?) {
        list.toString()
        // The list must be non-null. A non-empty list whose first entry's type is not -1 (such as
        // the root list) is shown in its given order with the sort button hidden. Empty lists and
        // lists starting with a type -1 entry are sorted by the saved settings and show the sort
        // button.
        if (list!!.isNotEmpty() && list.first().type != -1) {
            serverDetailAdapter.submitList(list)
            updateRootVisibility(true)
        } else {
            sortAndSubmit(getSortType(context), getSortOrder(context), list)
            updateRootVisibility(false)
        }
    }

    /**
     * "copy" and "paste" both pin the list above the copy bar, change the back icon to close,
     * switch on copyMode and adapter pasting, and set the title. Only "copy" sets
     * ClipboardUtils.isCopying. Any other value, including null, restores the normal bar, icon and
     * title. notifyDataSetChanged rebinds the items so they pick up isPasting.
     */
    private fun onOperationChanged(binding: ServerDetailBinding, ip: String?) {
        if (ip == "copy") {
            val layoutParams = binding.rvServerDetail.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = R.id.layout_bottom_copy
            binding.rvServerDetail.layoutParams = layoutParams
            binding.layoutTitleBar.backButton.setImageResource(R.drawable.ic_close_lan)
            binding.copyMode = true
            serverDetailAdapter.isPasting = true
            ClipboardUtils.isCopying = true
            binding.layoutTitleBar.title.text = resources.getString(R.string.lan_copy_to)
            refreshPathList()
        } else if (ip == "paste") {
            val layoutParams = binding.rvServerDetail.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = R.id.layout_bottom_copy
            binding.rvServerDetail.layoutParams = layoutParams
            binding.layoutTitleBar.backButton.setImageResource(R.drawable.ic_close_lan)
            binding.copyMode = true
            serverDetailAdapter.isPasting = true
            binding.layoutTitleBar.title.text = resources.getString(R.string.lan_move_to)
            refreshPathList()
        } else {
            val layoutParams = binding.rvServerDetail.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = R.id.layout_bottom_nav
            binding.rvServerDetail.layoutParams = layoutParams
            binding.layoutTitleBar.backButton.setImageResource(R.drawable.ic_back_lan)
            binding.copyMode = false
            serverDetailAdapter.isPasting = false
            binding.layoutTitleBar.title.text = navArgs.title
            refreshPathList()
        }
        serverDetailAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitleBar(selectState: Boolean, isChangeState: Boolean) {
        val titleBar = binding.layoutTitleBar
        val context = context
        if (context != null) {
            if (selectState) {
                val size = serverDetailAdapter.selectedItems.size
                val total = serverDetailAdapter.itemCount
                titleBar.selectedCount.text = "$size/$total"
                if (serverDetailAdapter.isAllSelected()) {
                    titleBar.selectAll.setImageResource(R.mipmap.lan_ic_nav_select_all_active)
                } else {
                    titleBar.selectAll.setImageResource(R.mipmap.lan_ic_nav_select_all)
                }
            } else {
                titleBar.title.setText(R.string.lan_lan)
            }
            if (isChangeState) {
                switchBottomLayout(context, selectState)
            }
            updateBottomBar(isChangeState)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitleCount() {
        val size = serverDetailAdapter.selectedItems.size
        val total = serverDetailAdapter.itemCount
        binding.layoutTitleBar.selectedCount.text = "$size/$total"
    }

    /**
     * Swaps the normal and selection title layouts; only called when the selection state changed.
     */
    private fun switchBottomLayout(context: Context, selectState: Boolean) {
        if (selectState) {
            binding.layoutTitleBar.normalLayout.visibility = View.GONE
            binding.layoutTitleBar.selectLayout.visibility = View.VISIBLE
        } else {
            binding.layoutTitleBar.normalLayout.visibility = View.VISIBLE
            binding.layoutTitleBar.selectLayout.visibility = View.GONE
        }
    }

    /**
     * selectMode in the binding only follows the adapter when the state changed. With zero
     * selected, all five actions are unclickable and dimmed to 0.5. With a selection, all are
     * enabled, except that Share stays dimmed when isSingleSelection() is true.
     */
    private fun updateBottomBar(isChangeState: Boolean) {
        if (isChangeState) {
            binding.selectMode = serverDetailAdapter.isSelecting
        }
        if (serverDetailAdapter.isSelecting) {
            if (serverDetailAdapter.selectedItems.size < 1) {
                binding.layoutBottomNav.layoutCopy.isClickable = false
                binding.layoutBottomNav.layoutMove.isClickable = false
                binding.layoutBottomNav.layoutShare.isClickable = false
                binding.layoutBottomNav.layoutDelete.isClickable = false
                binding.layoutBottomNav.layoutMore.isClickable = false
                binding.layoutBottomNav.ivCopy.alpha = 0.5f
                binding.layoutBottomNav.tvCopy.alpha = 0.5f
                binding.layoutBottomNav.ivMove.alpha = 0.5f
                binding.layoutBottomNav.tvMove.alpha = 0.5f
                binding.layoutBottomNav.ivShare.alpha = 0.5f
                binding.layoutBottomNav.tvShare.alpha = 0.5f
                binding.layoutBottomNav.ivDelete.alpha = 0.5f
                binding.layoutBottomNav.tvDelete.alpha = 0.5f
                binding.layoutBottomNav.ivMore.alpha = 0.5f
                binding.layoutBottomNav.tvMore.alpha = 0.5f
            } else {
                binding.layoutBottomNav.layoutCopy.isClickable = true
                binding.layoutBottomNav.layoutMove.isClickable = true
                binding.layoutBottomNav.layoutShare.isClickable = true
                binding.layoutBottomNav.layoutDelete.isClickable = true
                binding.layoutBottomNav.layoutMore.isClickable = true
                binding.layoutBottomNav.ivCopy.alpha = 1.0f
                binding.layoutBottomNav.tvCopy.alpha = 1.0f
                binding.layoutBottomNav.ivMove.alpha = 1.0f
                binding.layoutBottomNav.tvMove.alpha = 1.0f
                binding.layoutBottomNav.ivShare.alpha = 1.0f
                binding.layoutBottomNav.tvShare.alpha = 1.0f
                binding.layoutBottomNav.ivDelete.alpha = 1.0f
                binding.layoutBottomNav.tvDelete.alpha = 1.0f
                binding.layoutBottomNav.ivMore.alpha = 1.0f
                binding.layoutBottomNav.tvMore.alpha = 1.0f
                if (serverDetailAdapter.isSingleSelection()) {
                    binding.layoutBottomNav.layoutShare.isClickable = false
                    binding.layoutBottomNav.ivShare.alpha = 0.5f
                    binding.layoutBottomNav.tvShare.alpha = 0.5f
                }
            }
        }
    }

    /**
     * Controls the Paste button on the copy bar: clickable and fully opaque when enabled, dimmed
     * to 0.5 otherwise.
     */
    fun setSelectAllVisible(enable: Boolean) {
        binding.layoutBottomCopy.layoutPaste.isClickable = enable
        if (enable) {
            binding.layoutBottomCopy.layoutPaste.findViewById<View>(R.id.iv_paste).alpha = 1.0f
            binding.layoutBottomCopy.layoutPaste.findViewById<View>(R.id.tv_paste).alpha = 1.0f
        } else {
            binding.layoutBottomCopy.layoutPaste.findViewById<View>(R.id.iv_paste).alpha = 0.5f
            binding.layoutBottomCopy.layoutPaste.findViewById<View>(R.id.tv_paste).alpha = 0.5f
        }
    }

    fun updateRootVisibility(isRootPath: Boolean) {
        // The root list hides the sort button.
        binding.layoutTitleBar.sortButton.visibility = if (isRootPath) View.GONE else View.VISIBLE
    }

    private fun updateDeviceBadge() {
        val activity = activity
        if (activity != null) {
            // Only attached while the fragment has an activity.
            LanUiHelper.attachHeader(activity, this, binding.layoutTitleBar.headerContainer)
        }
    }

    fun resetSearch() {
        // Collapses the SearchView and shows the title again, matching the close listener.
        binding.layoutTitleBar.svServerDetail.onActionViewCollapsed()
        binding.layoutTitleBar.title.visibility = View.VISIBLE
    }

    fun navigateUpInternal() {
        // Reloads the top of the shared stack, which is this instance's folder while it is on top.
        // Rename, delete and copy call it to refresh after their work finishes.
        val folders = localLanViewModel.selectedFolders
        if (folders.isNotEmpty()) {
            loadServerDetailList(folders[folders.size - 1])
        }
    }

    fun loadServerDetailList(smbFile: SmbFile) {
        // The result arrives through the serverDetailList observer, not as a return value.
        viewModel.getServerDetailList(smbFile)
    }

    fun getSmbFilePath(smbFile: SmbFile) {
        CoroutineScope(Dispatchers.IO).launch {
            // Splits the share URL into the folder names shown in the path bar
            val names = smbFile.path.removePrefix("smb://").trimEnd('/').split("/")
            withContext(Dispatchers.Main) {
                fileList.clear()
                names.forEach { fileList.add(SmbItem(it, 0)) }
                refreshPathList()
            }
        }
    }

    fun onListChanged(list: List<SmbEntry>) {
    }

    /**
     * The new instance sees searching set and builds the root list; the empty argument is its
     * title.
     */
    fun openRootList() {
        localLanViewModel.searching = true
        findNavController().navigate(ServerDetailsFragmentDirections.actionToDetail(""))
    }

    /**
     * Always adds the LAN entry (type 1) and internal storage (type 4). The SD entry (type 3) is
     * only added when LanDefaults.sdPath is non-empty after SAFUtils.initSd. The path bar gets a
     * single root segment (type 2), and paste is disabled because the path has just that one
     * segment.
     */
    fun buildRootList() {
        val defaultItems = ArrayList<SmbEntry>()
        val lanLan = resources.getString(R.string.lan_lan)
        val commonEntry = SmbEntry(lanLan, null, "", 0, true, "")
        commonEntry.type = 1
        defaultItems.add(commonEntry)
        val internalStorage = resources.getString(R.string.internal_storage)
        val commonEntry2 = SmbEntry(internalStorage, null, "", 0, true, "")
        commonEntry2.type = 4
        defaultItems.add(commonEntry2)
        context?.let { SAFUtils.initSd(it) }
        val sdPath = LanDefaults.sdPath
        if (sdPath != null && sdPath.isNotEmpty()) {
            val sdStorage = resources.getString(R.string.sd_storage)
            val commonEntry3 = SmbEntry(sdStorage, null, "", 0, true, "")
            commonEntry3.type = 3
            defaultItems.add(commonEntry3)
        }
        val result = ArrayList<SmbItem>()
        val lanRootType = resources.getString(R.string.lan_root_type)
        result.add(SmbItem(lanRootType, 2))
        pathAdapter.submitList(result)
        // postValue delivers the list to the serverDetailList observer on the main thread, after
        // subscribeUi has registered it.
        viewModel.serverDetailList.postValue(defaultItems)
        setSelectAllVisible(false)
    }

    fun refreshPathList() {
        // In copy mode the root segment is put first so the user can jump to the root list to pick
        // a local destination.
        if (binding.copyMode) {
            val list = ArrayList<SmbItem>()
            val lanRootType = resources.getString(R.string.lan_root_type)
            list.add(SmbItem(lanRootType, 2))
            list.addAll(fileList)
            pathAdapter.submitList(list)
        } else {
            pathAdapter.submitList(fileList)
        }
        binding.rvPath.scrollToPosition(pathAdapter.itemCount - 1)
    }

    fun refreshViewType(item: ImageView, recyclerView: RecyclerView) {
        switchViewType(context)
        updateViewTypeIcon(item)
        // Reassigning the same adapter makes the RecyclerView rebind every item in the newly
        // chosen layout.
        recyclerView.adapter = recyclerView.adapter
    }

    private fun updateViewTypeIcon(item: ImageView) {
        val resId =
            if (getViewType(context) == VIEW_TYPE_GRID) R.drawable.ic_btn_nav_view_grid_lan
            else R.drawable.ic_btn_nav_view_list_lan
        item.setImageResource(resId)
    }

    /**
     * sortBy is stable and ascending, and descending just reverses it. Name sorting uses String
     * ordering, so "Zip" comes before "apple". A type other than date or name keeps the incoming
     * order. A null list submits nothing.
     */
    fun sortAndSubmit(type: Int, order: Int, list: List<SmbEntry>?) {
        if (list != null) {
            val mutableList = list.toMutableList()
            if (type == SORT_TYPE_DATE) {
                mutableList.sortBy { it.date }
            } else if (type == SORT_TYPE_NAME) {
                mutableList.sortBy { it.name }
            }
            if (order == SORT_ORDER_DESC) {
                mutableList.reverse()
            }
            serverDetailAdapter.submitList(mutableList)
        }
    }

    /**
     * Only the last selected item is renamed, and the extension is kept out of the dialog.
     * "report.final.pdf" shows "report.final" and keeps suffix "pdf"; a name without a dot has a
     * null suffix and is used whole. The new SmbFile is built from the source's parent URL plus
     * the new name, and the folder is reloaded on Main afterwards.
     */
    fun renameFile(ctx: Context) {
        if (serverDetailAdapter.selectedItems.size < 1) return
        val model = serverDetailAdapter.selectedItems.last()
        val name = if (model.name.contains(".")) model.name.substringBeforeLast(".") else model.name
        val suffix = if (model.name.contains(".")) model.name.split(".").last() else null
        val renameDialog = RenameDialog.create(ctx, name) { nowName ->
            serverDetailAdapter.clearSelection()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    LanDefaults.cifsContext?.let { smbContext ->
                        val source = SmbFile(model.path, smbContext)
                        val newName = if (suffix != null) "$nowName.$suffix" else nowName
                        source.renameTo(SmbFile(source.parent + newName, smbContext))
                        withContext(Dispatchers.Main) { navigateUpInternal() }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        renameDialog?.show()
    }

    /**
     * No warning is shown when the held SMB items contain no folders, or when they already come
     * from the current folder. With no SMB items, the check is whether any held local file is a
     * directory. Otherwise the dialog appears, and confirming copies with folders skipped.
     */
    fun showEmptyRootList(ctx: Context, actionType: String?) {
        val selected = LanDefaults.selected
        if (selected.isNotEmpty()) {
            if (selected.none { it.checked }) {
                copyOrMoveSmbFile(ctx, actionType, false)
                return
            }
            if (selected.first().parentPath == viewModel.currentPath) {
                copyOrMoveSmbFile(ctx, actionType, false)
                return
            }
        } else {
            if (LanDefaults.files.toList().none { it.isDirectory }) {
                copyOrMoveSmbFile(ctx, actionType, false)
                return
            }
        }
        showNotSupportFolderDialog {
            copyOrMoveSmbFile(ctx, actionType, true)
        }
    }

    fun copyOrMoveSmbFile(ctx: Context, actionType: String?, noFolder: Boolean = false) {
        // Read before the coroutine starts, so the destination is the folder shown when the action
        // was chosen.
        val targetPath = viewModel.currentPath
        CoroutineScope(Dispatchers.IO).launch {
            // "paste" moves the held files, anything else copies them
            val isMove = actionType == "paste"
            // SMB items are renamed (move) or copied with copyTo. Local files are streamed into a
            // new SmbFile and deleted afterwards when moving. The first exception stops the loop
            // and reports failure; items already processed stay done.
            val success = try {
                val smbContext = LanDefaults.cifsContext
                if (smbContext != null) {
                    for (item in LanDefaults.selected) {
                        if (noFolder && item.checked) continue
                        val source = SmbFile(item.path, smbContext)
                        val target = SmbFile(targetPath + source.name, smbContext)
                        if (isMove) source.renameTo(target) else source.copyTo(target)
                    }
                    for (file in LanDefaults.files) {
                        if (noFolder && file.isDirectory) continue
                        SmbFile(targetPath + file.name, smbContext).outputStream.use { output ->
                            file.inputStream().use { it.copyTo(output) }
                        }
                        if (isMove) file.delete()
                    }
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Shows the result toast, clears the operation and reloads the current folder.
            withContext(Dispatchers.Main) {
                val resId = if (success) {
                    if (isMove) R.string.lan_move_success else R.string.lan_copy_success
                } else {
                    if (isMove) R.string.lan_move_fail else R.string.lan_copy_fail
                }
                showToast(ctx, resId, 0)
                LanDefaults.setOperation("")
                navigateUpInternal()
            }
        }
    }

    fun showNotSupportFolderDialog(sureCallBack: () -> Unit) {
        val context = context ?: return
        // Confirming runs the callback; cancelling does nothing.
        val dialog = TipDialog.create(
            context,
            message = resources.getString(R.string.not_support_folder),
            confirmText = resources.getString(R.string.lan_sure_str),
            onConfirm = { sureCallBack() },
            onCancel = {}
        )
        dialog?.show()
    }

    fun deleteFile(ctx: Context) {
        // Launches one coroutine per selected item, and each reloads the folder after its delete.
        // Three items can therefore cause up to three reloads, in any order.
        for (serverDetail in serverDetailAdapter.selectedItems) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    LanDefaults.cifsContext?.let { SmbFile(serverDetail.path, it).delete() }
                    withContext(Dispatchers.Main) { navigateUpInternal() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The cancel flag is reset before the dialog shows, and its cancel action sets the flag. The
     * copy into cacheDir stops at the next buffer when cancelled, leaving a partial file that is
     * not opened. The FileProvider authority is packageName + ".fileprovider", so it must match
     * the provider declared for the app.
     */
    fun downloadSmbFile(ctx: Context, smbFile: SmbFile, item: SmbEntry? = null) {
        val downloadProgressView = DownloadProgressView(0)
        SmbUtils.setCancelledState(false)
        val loadingTip = downloadProgressView.create(context) { SmbUtils.setCancelledState(true) }
        loadingTip?.setCancelable(false)
        loadingTip?.show()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val target = File(ctx.cacheDir, smbFile.name)
                smbFile.inputStream.use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var read = input.read(buffer)
                        while (read >= 0 && !SmbUtils.isCancelledState()) {
                            output.write(buffer, 0, read)
                            read = input.read(buffer)
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    loadingTip?.dismiss()
                    if (SmbUtils.isCancelledState()) return@withContext
                    val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", target)
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    ctx.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { loadingTip?.dismiss() }
            }
        }
    }

    /**
     * Every selected entry is copied into cacheDir under its own name. Cancelling is checked
     * before each file, not during one, so a file in progress still finishes. If cancelled, the
     * dialog is dismissed and nothing is shared; otherwise all cached files go to a chooser as one
     * ACTION_SEND_MULTIPLE.
     */
    fun share(ctx: Context, selectSet: Set<SmbEntry>) {
        LanDefaults.cifsContext?.let { smbContext ->
            val smbFiles = ArrayList<SmbFile>()
            for (serverDetail in selectSet) {
                smbFiles.add(SmbFile(serverDetail.path, smbContext))
            }
            val downloadProgressView = DownloadProgressView(0)
            SmbUtils.setCancelledState(false)
            val loadingTip = downloadProgressView.create(context) { SmbUtils.setCancelledState(true) }
            loadingTip?.show()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val files = smbFiles.map { file ->
                        File(ctx.cacheDir, file.name).also { target ->
                            if (!SmbUtils.isCancelledState()) {
                                file.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        loadingTip?.dismiss()
                        if (SmbUtils.isCancelledState()) return@withContext
                        val uris = ArrayList(files.map {
                            FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", it)
                        })
                        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                            .setType("*/*")
                            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        ctx.startActivity(Intent.createChooser(intent, null))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { loadingTip?.dismiss() }
                }
            }
        }
    }

    /**
     * Uses the last selected item. The SmbFile is built on IO, and the dialog showing its name and
     * URL is shown on Main.
     */
    fun showProperties(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                LanDefaults.cifsContext?.let { smbContext ->
                    val serverDetail = serverDetailAdapter.selectedItems.last()
                    val smbFile = SmbFile(serverDetail.path, smbContext)
                    CoroutineScope(Dispatchers.Main).launch {
                        AlertDialog.Builder(context)
                            .setTitle(serverDetail.name)
                            .setMessage(smbFile.path)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun downloadToLocal(isSdCard: Boolean) {
        val activity = activity ?: return
        val files = ArrayList<File>()
        // Each held SMB item contributes its localPath as a File for the directory dialog.
        for (select in LanDefaults.selected) {
            val isFolder = select.checked
            files.add(File(select.localPath))
        }
        // A pending "paste" makes the dialog move rather than copy. Its result goes to
        // onCopyOrMoveResult, and dismissing it navigates back.
        val isPaste = localLanViewModel.ipLiveData.value == "paste"
        DirectorySelectDialog.showDialog(activity, isPaste, isSdCard, files, { resultCode ->
            onCopyOrMoveResult(isPaste, resultCode)
        }, onDismissed = {
            localLanViewModel.navigateBack(binding.rvServerDetail)
        })
    }

    /**
     * Result code 0 is success. When this screen came from the root list, the screen on the
     * nav_host_fragment_fm2 host of the top activity is popped and the searching flag is cleared.
     */
    private fun onCopyOrMoveResult(isPaste: Boolean, resultCode: Int) {
        if (resultCode == 0) {
            if (!isPaste) {
                ToastUtils.showShort(R.string.lan_copy_success)
            } else {
                ToastUtils.showShort(R.string.lan_move_success)
            }
        } else if (!isPaste) {
            ToastUtils.showShort(R.string.lan_copy_fail)
        } else {
            ToastUtils.showShort(R.string.lan_move_fail)
        }
        if (localLanViewModel.searching) {
            localLanViewModel.searching = false
            try {
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity != null) {
                    Navigation.findNavController(topActivity, R.id.nav_host_fragment_fm2).popBackStack()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
            }
        }
    }

    fun downloadToSaf(isSdCard: Boolean) {
        var isFolder = false
        // Any checked item among the held SMB items counts as a folder and brings up the warning
        // first; confirming still runs downloadToLocal.
        for (select in LanDefaults.selected) {
            if (select.checked) {
                isFolder = true
            }
        }
        if (isFolder) {
            showNotSupportFolderDialog {
                downloadToLocal(isSdCard)
            }
        } else {
            downloadToLocal(isSdCard)
        }
    }

    fun viewSmbFile(smbFile: SmbFile, item: SmbEntry? = null) {
        val context = context
        if (context != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // downloadSmbFile shows a dialog, so it is started on Main.
                CoroutineScope(Dispatchers.Main).launch {
                    downloadSmbFile(context, smbFile, item)
                }
            }
        }
    }

    /**
     * Runs on Main and only moves the blocking SMB calls to IO. A file is opened directly when
     * SdCardUtils.isSdCardReady() is true, otherwise after LanUiHelper.beforeOpen. For a folder,
     * list() runs first, so a folder that cannot be listed is never pushed onto the stack or
     * navigated to.
     */
    fun navigateToServerDetail(smbFile: SmbFile, item: SmbEntry? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                resetSearch()
                val isDirectory = withContext(Dispatchers.IO) { smbFile.isDirectory }
                if (!isDirectory) {
                    if (SdCardUtils.isSdCardReady()) {
                        viewSmbFile(smbFile, item)
                    } else {
                        LanUiHelper.beforeOpen(this@ServerDetailsFragment) { viewSmbFile(smbFile, item) }
                    }
                } else {
                    try {
                        val listFiles = withContext(Dispatchers.IO) { smbFile.list() }
                        val smbName = withContext(Dispatchers.IO) { smbFile.name }
                        // The push and the navigation happen together, which keeps the stack
                        // matched with the new instance that reads its last entry.
                        localLanViewModel.selectedFolders.add(smbFile)
                        val action = ServerDetailsFragmentDirections.actionToDetail(smbName)
                        findNavController().navigate(action)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val message = e.message
                        // An error message containing "Logon" is shown as a connection-failed
                        // toast; other errors are only logged.
                        if (message != null && message.contains("Logon")) {
                            showToast(context, R.string.lan_connect_failed, 0)
                        }
                        Log.d("lanlog", "跳转出错:" + e.message)
                    }
                }
            } catch (e: Exception) {
                e.message
                e.printStackTrace()
            }
        }
    }
}
