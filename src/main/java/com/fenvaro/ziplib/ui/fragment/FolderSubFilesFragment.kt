/*
 * Browses nested folders as a back stack of FolderSubFilesListFragment children, one entry per
 * opened folder, starting from a root entry, with a horizontal row of FolderNode tabs above them
 * as a path. Each change of the view model's folderNodes makes refreshFolderNodes read the current
 * folder from the top list fragment and reset the tab adapter. Tapping a tab pops the back stack
 * to that folder and trims the view model's nodes. onViewCreated must create the view model before
 * the tab adapter, and the adapter before its listeners. On tablets a button also opens the system
 * document picker.
 */
package com.fenvaro.ziplib.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.FolderNodeTabAdapter
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import com.quavitia.tools.file.share.ui.show.viewModel.sub.FolderSubFilesViewModel
import com.quavitia.tools.folder.FolderNode

class FolderSubFilesFragment : BaseLocalFragment() {

    private lateinit var titleTabRecyclerView: RecyclerView
    private lateinit var ivChooseFile: ImageView
    lateinit var folderSubFilesViewModel: FolderSubFilesViewModel
    private lateinit var folderNodeTabAdapter: FolderNodeTabAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_folder_sub_files
    }

    override fun initViews(view: View) {
        ivChooseFile = view.findViewById(R.id.iv_choose_file)
        titleTabRecyclerView = view.findViewById(R.id.titleTabRecyclerView)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Loads only the first child, which is the root list fragment once added.
        if (childFragmentManager.fragments.size > 0) {
            (childFragmentManager.fragments[0] as BaseLocalFragment).lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initTitleTab()
        initListeners()
        addRootFragment()
    }

    private fun initViewModel() {
        folderSubFilesViewModel = ViewModelProvider(this).get(FolderSubFilesViewModel::class.java)
    }

    private fun addRootFragment() {
        // Missing arguments give page type 0.
        val pageType: Int = arguments?.getInt("pageType") ?: 0
        // Skips adding when the container already holds a fragment, as after the child manager
        // restores state, so the root is not added twice.
        if (childFragmentManager.findFragmentById(R.id.fragment) != null) return
        // The back stack entry name "Root" is what popBackStack matches when the root tab is
        // tapped.
        childFragmentManager.beginTransaction()
            .add(R.id.fragment, FolderSubFilesListFragment.newInstance(null, true, pageType), FolderNode("Root").name)
            .addToBackStack("Root")
            .commit()
    }

    private fun initTitleTab() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        titleTabRecyclerView.layoutManager = linearLayoutManager
        // Starts from a copy of the current nodes, or from null if the LiveData has no value yet.
        folderNodeTabAdapter = FolderNodeTabAdapter(R.layout.item_folder_title_tab, folderSubFilesViewModel.folderNodes.value?.copy())
        titleTabRecyclerView.adapter = folderNodeTabAdapter
    }

    private fun initListeners(){
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed;
        // folderNodeTabAdapter must already exist here.
        folderSubFilesViewModel.folderNodes.observe(viewLifecycleOwner) {
            refreshFolderNodes()
        }
        folderNodeTabAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.itemView) {
                onFolderNodeClick(adapter, position)
            }
        }
        if (DeviceHelper.isTablet()) {
            ivChooseFile.visibility = View.VISIBLE
            ivChooseFile.setOnClickListener {
                try {
                    this.activity?.let {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.type = "application/*"
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        it.startActivityForResult(intent, requestCode)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Example: tabs Root, A, B and a tap at position 0 pop every entry above "Root" (flag 0 keeps
     * the named entry), then pass 3 - 0 - 1 = 2 to trimNodes.
     */
    fun onFolderNodeClick(adapter: Any, position: Int){
        val nodeTabAdapter = adapter as FolderNodeTabAdapter
        val clickNode = nodeTabAdapter.data[position] as FolderNode
        val tag = clickNode.name
        childFragmentManager.popBackStack(tag, 0)
        folderSubFilesViewModel.trimNodes(nodeTabAdapter.data.size - position - 1)
    }

    // The list fragment on top of the back stack holds the folder currently shown
    fun refreshFolderNodes(){
        try {
            val backStackEntryCount = childFragmentManager.backStackEntryCount
            // With the root and two opened folders the count is 3, so fragments[2] is read; this
            // needs one child fragment per back stack entry in the same order, and an index or
            // cast failure is only printed, leaving the tabs unchanged.
            val fragment = childFragmentManager.fragments[backStackEntryCount - 1]
            val folderSubFilesListFragment = fragment as FolderSubFilesListFragment
            val currFolderNode = folderSubFilesListFragment.folderSubFilesListViewModel.currentFolder
            folderNodeTabAdapter.setList(currFolderNode?.copy())
            scrollTitleToEnd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scrollTitleToEnd() {
        // Keeps the deepest folder tab in view.
        if (folderNodeTabAdapter.data.size > 0) {
            titleTabRecyclerView.scrollToPosition(folderNodeTabAdapter.data.size -1)
        }
    }

    companion object {
        const val stable = 0
        var tag: String = "FolderSubFilesFragment"
        const val requestCode = 2

        fun newInstance(pageType: Int): Fragment {
            val fragment = FolderSubFilesFragment()
            val bundle = Bundle()
            bundle.putInt("pageType", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
