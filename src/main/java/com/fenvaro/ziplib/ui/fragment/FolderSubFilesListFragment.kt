/*
 * Shows the contents of one folder as a list, lets the user select files and folders through
 * SelectionManager, and opens subfolders by stacking a new instance of itself inside the parent
 * FolderSubFilesFragment. In onViewCreated, initArguments must run before setupRecyclerView and
 * bindListeners, because both read the view model that initArguments obtains and configures from
 * the arguments built by newInstance. Loading goes from lazyLoad to the view model, whose folders
 * LiveData fills the adapter and hides the wait bar, while folderNode changes are passed on to the
 * parent's view model. One shared observer on the nearest LocalFragment ancestor's selected-files
 * list redraws the list on every selection change and is removed again in onDestroy.
 */
package com.fenvaro.ziplib.ui.fragment

import adapter.FolderSubFileAdapter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.activity.CompressionActivity
import com.fenvaro.ziplib.ui.dialog.DecompressionFragmentDialog
import com.fenvaro.ziplib.ui.helper.FileHelper
import com.fenvaro.ziplib.ui.helper.isActivityReady
import com.quavitia.tools.file.share.ui.show.viewModel.sub.FolderSubFilesListViewModel
import com.quavitia.tools.folder.FolderNode
import com.quavitia.tools.folder.create
import entity.FileItem
import model.FolderRow
import selection.SelectionManager

/**
 * 文件夹内容列表
 */
class FolderSubFilesListFragment : BaseLocalFragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var flEmptySm: FrameLayout
    lateinit var flWaitBar: FrameLayout
    lateinit var folderSubFilesListViewModel: FolderSubFilesListViewModel
    lateinit var folderSubFileListAdapter: FolderSubFileAdapter
    /**
     * Created lazily so that bindListeners registers and onDestroy removes the same instance,
     * since removal only matches that identical object. Any change to the selected list triggers a
     * full notifyDataSetChanged, so every row's check state is redrawn.
     */
    val listObserver by lazy {
        Observer<List<FileItem>> {
            folderSubFileListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 查看子文件夹：导航到新Fragment
     */
    fun openSubFolder(folderNode: FolderNode?) {
        // The cast is unconditional, so this throws ClassCastException unless the direct parent is
        // a FolderSubFilesFragment. The new level keeps the current page type, so the same click
        // rules apply one level deeper.
        val parent = requireParentFragment() as FolderSubFilesFragment
        val fragment = newInstance(
            folderNode,
            pageType = folderSubFilesListViewModel.page
        ) as FolderSubFilesListFragment
        // Using add instead of replace keeps the current list alive beneath the new one, and the
        // back-stack entry named after the folder lets Back return to it. With a null node, both
        // the tag and the back-stack name are null.
        parent.childFragmentManager.beginTransaction()
            .add(R.id.fragment, fragment, folderNode?.name)
            .addToBackStack(folderNode?.name)
            .commit()
    }

    fun toggleFileSelection(
        folderRv: FolderRow,
        adapter: FolderSubFileAdapter,
        position: Int
    ) {
        // Rows without a file are ignored. The old state is read before toggling, so
        // handleItemTransfer gets the new state: for example, an unselected file becomes selected
        // and true is passed.
        folderRv.file?.let { file ->
            val isSelected = SelectionManager.isFileSelected(file)
            if (isSelected) {
                SelectionManager.unselectFile(file)
            } else {
                SelectionManager.selectFile(file)
            }
            handleItemTransfer(!isSelected, adapter, folderRv.file, position)
        }
    }

    fun toggleFolderSelection(
        folderRv: FolderRow,
        adapter: FolderSubFileAdapter,
        position: Int
    ) {
        // Works like the file toggle but is keyed by the folder, and rows whose folder is null
        // change nothing.
        folderRv.folder?.let { folder ->
            val isSelected = SelectionManager.isFolderSelected(folder)
            if (isSelected) {
                SelectionManager.unselectFolder(folder)
            } else {
                SelectionManager.selectFolder(folder)
            }
            handleItemTransfer(!isSelected, adapter, folderRv.copy(), position)
        }
    }

    /**
     * 交互委托：选中状态切换
     */
    fun onItemCheckToggled(adapter: FolderSubFileAdapter, position: Int) {
        // A kind other than 0 or 1 matches no branch, so selection stays unchanged.
        val folderRv = adapter.data[position]
        // 0：文件夹，1：文件
        when (folderRv.kind) {
            0 -> {
                toggleFolderSelection(folderRv, adapter, position)
            }

            1 -> {
                toggleFileSelection(folderRv, adapter, position)
            }
        }
    }

    /**
     * 交互委托：点击行为
     */
    fun handleItemClick(adapter: FolderSubFileAdapter, position: Int) {
        val row = adapter.data[position]
        // On the root page, a tap on an unselected folder opens it, while a tap on a selected
        // folder or on any file toggles selection instead.
        if (folderSubFilesListViewModel.page == rootPageType) {//没进入单个文件夹页面
            if (row.kind == 0) {//点击文件夹
                row.folder?.let { folder ->
                    if (SelectionManager.isFolderSelected(folder)) {
                        //已选中的文件夹进入折叠选中状态
                        onItemCheckToggled(adapter, position)
                    } else openSubFolder(row.folder)
                }
            } else {//点击文件进入折叠选中状态
                onItemCheckToggled(adapter, position)
            }
        } else {
            // Outside the root page only folders can be picked, so tapping a file just shows a
            // toast.
            if (row.kind == 1) {//点击文件
                Toast.makeText(
                    context, R.string.please_select_folder, Toast.LENGTH_SHORT
                ).show()
            } else {
                if (row.kind == 0) {//点击文件夹
                    // On the sub page, a folder tap always opens the folder. On any other non-root
                    // page it acts as on the root page: a selected folder is toggled and an
                    // unselected one is opened.
                    row.folder?.let { folder ->
                        if (folderSubFilesListViewModel.page == subPageType) openSubFolder(row.folder)
                        else {
                            if (SelectionManager.isFolderSelected(folder)) {
                                onItemCheckToggled(adapter, position)
                            } else openSubFolder(row.folder)
                        }
                    }
                }
                // After handling the tap, the folder's full path is also sent to a hosting
                // CompressionActivity and to an open DecompressionFragmentDialog. A null folder
                // sends an empty path.
                if (activity is CompressionActivity) {
                    (activity as CompressionActivity).onPathSelected(row.folder?.fullPath().orEmpty())
                }

                // The dialog is looked up by tag in the activity's fragment manager, and if it is
                // not showing the result is null and the step is skipped.
                val fragment = activity?.supportFragmentManager?.findFragmentByTag(
                    DecompressionFragmentDialog.TAG
                )
                if (fragment is DecompressionFragmentDialog) {
                    fragment.setTargetPath(row.folder?.fullPath().orEmpty())
                }
            }
        }
    }

    /**
     * Changing the wait bar always hides the empty placeholder, and the folders observer shows the
     * placeholder again when a loaded list turns out to be empty.
     */
    fun setWaitBarVisibility(visibility: Int) {
        flWaitBar.visibility = visibility
        flEmptySm.visibility = View.GONE
    }

    companion object {
        var tag = "FolderSubFilesListFragment"

        //主界面的页面
        var rootPageType = 0

        //查看子文件夹界面
        var subPageType = 1
        /**
         * The folder is stored as its full path string, with a null node stored as an empty
         * string, and the page type as an int. Setting init makes initArguments ignore that path,
         * and SubLoad is always written as true here.
         */
        fun newInstance(
            folderNode: FolderNode? = null,
            init: Boolean = false,
            pageType: Int = 0
        ): Fragment {
            val fragment = FolderSubFilesListFragment()
            val args = Bundle()
            args.putBoolean("init", init)
            args.putInt("pageType", pageType)
            args.putString("FolderNode", folderNode?.fullPath() ?: "")
            args.putBoolean("SubLoad", true) // 主界面默认需要加载
            fragment.arguments = args
            return fragment
        }
    }

    fun loadSubFilesIfNeeded() {
        // The enabled flag comes from the SubLoad argument, and when it is false nothing loads on
        // view creation.
        if (folderSubFilesListViewModel.enabled) lazyLoad()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_folder_sub_files_list
    }

    override fun initViews(view: View) {
        flEmptySm = view.findViewById(R.id.fl_empty_sm)
        flWaitBar = view.findViewById(R.id.fl_wait_bar)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        (activity as? AppCompatActivity)?.let {
            // A load starts only when the activity is ready and either no load is marked running
            // or enabled is set. With enabled true, a call starts a new load even while loading is
            // true.
            if (isActivityReady(it) && (!folderSubFilesListViewModel.loading || folderSubFilesListViewModel.enabled)) {
                folderSubFilesListViewModel.loading = true
                // The wait bar shown here is hidden by the folders observer in bindListeners when
                // data arrives.
                setWaitBarVisibility(View.VISIBLE)
                folderSubFilesListViewModel.loadData(folderSubFilesListViewModel.currentFolder)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Walks up from this fragment to the first LocalFragment ancestor, the same one
        // bindListeners registered the observer with, and stops there. An exception during removal
        // is only printed.
        var p: Fragment? = this
        while (p != null) {
            if (p is LocalFragment) {
                try {
                    p.removeSelectedFilesObserver(listObserver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                break
            }
            p = p.parentFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化单个功能
        initArguments()
        setupRecyclerView()
        bindListeners()

        // 加载子文件（如果启用）
        loadSubFilesIfNeeded()
    }

    private fun initArguments() {
        // Scoped to this fragment, so each stacked folder level has its own view model and state.
        folderSubFilesListViewModel = ViewModelProvider(this)[FolderSubFilesListViewModel::class.java]
        arguments?.let {
            // With init set, the list starts at /storage/emulated. Otherwise the path from
            // newInstance, empty string included, is turned into a node and passed to
            // bindFolderNode.
            if (it.getBoolean("init")) {
                val folderNode = FileHelper.context().create("/storage/emulated")
                folderSubFilesListViewModel.currentFolder = folderNode
            } else {
                val folderNode = it.getString("FolderNode")?.let { path ->
                    FileHelper.context().create(path)
                }
                folderSubFilesListViewModel.bindFolderNode(folderNode)
            }
            // SubLoad defaults to true when missing.
            folderSubFilesListViewModel.enabled = it.getBoolean("SubLoad", true)
        }
        // Without arguments the page falls back to 0, the root page type.
        folderSubFilesListViewModel.page = arguments?.getInt("pageType") ?: 0
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts with the view model's current folders value and page type, and later
        // lists arrive through setList in the folders observer.
        folderSubFileListAdapter =
            FolderSubFileAdapter(
                R.layout.item_sub_comom,
                folderSubFilesListViewModel.folders.value,
                folderSubFilesListViewModel.page
            )
        folderSubFileListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        recyclerView.adapter = folderSubFileListAdapter
    }


    private fun bindListeners() {
        // Each emission ends the wait, shows the empty placeholder only for an empty list, and
        // replaces the adapter data.
        folderSubFilesListViewModel.folders.observe(viewLifecycleOwner) { folders ->
            setWaitBarVisibility(View.GONE)
            if (folders.isEmpty()) {
                flEmptySm.visibility = View.VISIBLE
            } else {
                flEmptySm.visibility = View.GONE
            }
            folderSubFileListAdapter.setList(folders)
        }

        folderSubFilesListViewModel.folderNode.observe(viewLifecycleOwner) { folderNode ->
            if (requireParentFragment() is FolderSubFilesFragment) {
                val fragment =
                    (requireParentFragment() as FolderSubFilesFragment)
                fragment.folderSubFilesViewModel.setCurrentFolder(folderNode)
            }
        }

        // 向上查找最近的 LocalFragment 并注册选中列表观察者
        var localParent: Fragment? = this
        // The same upward search that onDestroy repeats, so registration and removal reach the
        // same LocalFragment.
        while (localParent != null) {
            if (localParent is LocalFragment) {
                localParent.observeSelectedFiles(listObserver)
                break
            }
            localParent = localParent.parentFragment
        }
        // Only taps on the choose icon change selection here, using the same toggle that row taps
        // use.
        folderSubFileListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val subFileAdapter = adapter as FolderSubFileAdapter
            // 1.判断是否为target区域
            if (view.id == R.id.ivIcon) {
                val fileRow = subFileAdapter.data.getOrNull(position)
                if (fileRow?.file != null) {
                    val activity = getActivity() ?: return@setOnItemChildClickListener
                }
            } else if (view.id == R.id.iv_choose_item_sub_) onItemCheckToggled(
                subFileAdapter, position
            )
        }
        folderSubFileListAdapter.setOnItemClickListener { _, _, position ->
            handleItemClick(folderSubFileListAdapter, position)
        }
    }

    private fun addRootFragment() {
    }
}
