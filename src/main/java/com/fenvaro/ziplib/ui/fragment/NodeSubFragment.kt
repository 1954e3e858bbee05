/*
 * Node collections from an observer are held in pendingData and are only pushed into the grid
 * adapter and the top view while the fragment is resumed. onViewCreated walks up the parent chain
 * to the first LocalFragment, subscribes to its selection list and calls loadData. A selection
 * change marks needsUpdate, refreshes RefreshableItem nodes on the IO dispatcher and rebinds
 * through updateUI. onResume applies any held data first and otherwise falls back to updateUI. The
 * views are assigned in onViewCreated, and the adapter must not be touched before then.
 */
package com.fenvaro.ziplib.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.view.SelectIconView
import com.fenvaro.ziplib.ui.view.TopView
import adapters.FolderNodeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import node.DataNode
import tree.FragmentCallbacks
import tree.NodeItem
import entity.RefreshableItem
import entity.SelectableItem

open class NodeSubFragment : BaseLocalFragment() {

    private lateinit var top_top_sub_: TopView
    private lateinit var recyclerView: RecyclerView
    private lateinit var waitBar: View
    private lateinit var emptyView: View

    /**
     * Created on first access; createAdapter reads recyclerView, so that first access must come
     * after onViewCreated.
     */
    val adapter by lazy { createAdapter() }
    /**
     * Set when the selection changes while data exists; cleared by applyPendingData and updateUI.
     */
    var needsUpdate = false

    /**
     * Read on the IO dispatcher in dealFolderEmm as well as on the main thread; a non-null value
     * means data not yet applied.
     */
    @Volatile
    var pendingData: Collection<DataNode>? = null

    val dataObserver by lazy { createDataObserver() }

    private fun createDataObserver(): Observer<Collection<DataNode>?> =
        Observer { onAdapterDataChanged(it) }

    private fun onAdapterDataChanged(adapterDataS: Collection<DataNode>?) {
        logLifecycle("adapterDataS isResumed = $isResumed , isAdded = $isAdded。 ")
        // Null becomes an empty list, so applyPendingData still runs and shows the empty view
        // instead of returning false.
        pendingData = adapterDataS ?: arrayListOf()
        // When not resumed the value waits for onResume; a newer emission replaces an older one
        // that was never applied.
        if (isResumed) applyPendingData()
    }

    private fun createAdapter(): FolderNodeAdapter {
        val nodeAdapter = FolderNodeAdapter(this)
        recyclerView.layoutManager = GridLayoutManager(context, 20)
        recyclerView.adapter = nodeAdapter
        return nodeAdapter
    }

    private fun reloadWithoutAnimation() {
        onTransferData(false, null, null)
    }

    /**
     * 滚动到指定项
     */
    private fun scrollToItem(item: FragmentCallbacks) {
        // Only a NodeItem or a selected SelectableItem is located; any other item, or one missing
        // from the list, gives -1 and nothing scrolls.
        val scrollToIndex =
            if (item is NodeItem || item is SelectableItem && item.selected) adapter.items.indexOf(item) else -1
        if (scrollToIndex >= 0) {
            adapter.expandOrCollapse(scrollToIndex, false)
            recyclerView.scrollToPosition(scrollToIndex)
        }
    }

    private fun onLocalSelectionChanged(localFragment: LocalFragment, list: List<*>) {
        logLifecycle("LocalFragmentSelectListener")
        // The flag is raised only if data is loaded or buffered, so a selection change before any
        // data arrives triggers no rebind.
        if (pendingData != null || adapter.items.isNotEmpty()) {
            needsUpdate = true
        }
        dealFolderEmm(adapter.items)
        updateUI()
        localFragment.refreshSelection()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_common_recycler_view
    }

    override fun initViews(view: View) {

    }

    override fun onTransferData(
        animationEnable: Boolean,
        iconView: SelectIconView?,
        transferData: Any?
    ) {
        super.onTransferData(animationEnable, iconView, transferData)
        top_top_sub_.bindCurrent()
    }

    fun dealFolderEmm(data: Collection<DataNode>) {
        lifecycleScope.launchWhenResumed {
            launch(Dispatchers.IO) {
                try {
                    data.forEach {
                        // Checked per item, so a cancelled scope or a detached fragment skips the
                        // remaining refreshes.
                        if (isActive && isAdded && it is RefreshableItem) {
                            it.refresh()
                        }
                    }
                    // pendingData is read when the coroutine runs, not when it was launched, so
                    // data buffered in between is refreshed too.
                    pendingData?.forEach {
                        if (isActive && isAdded && it is RefreshableItem) {
                            it.refresh()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    open fun loadData() {
        lazyLoad()
    }

    override fun onResume() {
        super.onResume()
        // Returns true only when buffered data was bound, so the full rebind and the refresh do
        // not both run.
        if (!applyPendingData()) {
            updateUI()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        waitBar = view.findViewById(R.id.fl_wait_bar)
        emptyView = view.findViewById(R.id.fl_empty_sm)
        top_top_sub_ = view.findViewById(R.id.top_top_sub_)
        recyclerView = view.findViewById(R.id.recyclerView)
        top_top_sub_.attachScrollListener(this::reloadWithoutAnimation, this::scrollToItem,recyclerView)
        var candidate: Fragment? = this
        // With no LocalFragment ancestor, nothing is subscribed and loadData is never called.
        while (candidate != null) {
            if (candidate is LocalFragment) {
                val localFragment = candidate
                localFragment.observeSelectedList { onLocalSelectionChanged(localFragment, it) }
                loadData()
                break
            }
            candidate = candidate.getParentFragment()
        }
    }

    /**
     * 设置数据
     */
    fun applyPendingData(): Boolean {
        val data = pendingData ?: return false

        logLifecycle("setDataEmm")

        // Cleared before binding so a later onResume does not apply the same data again, and a
        // pending refresh is dropped because fresh data replaces it.
        pendingData = null
        needsUpdate = false

        if (data.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            top_top_sub_.setData(arrayListOf(), lifecycleScope)
        } else {
            top_top_sub_.setData(data.toList(), lifecycleScope)
            emptyView.visibility = View.GONE
        }

        // The adapter gets the original collection, while the top view gets a list copy or an
        // empty list.
        adapter.setData(data)
        updateLoadingState(false)
        return true
    }

    fun updateLoadingState(visible: Boolean) {
        try {
            // False hides only the wait bar and leaves emptyView as applyPendingData set it.
            if (visible) {
                waitBar.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            } else {
                waitBar.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    fun showWaitBar() {
        waitBar.visibility = View.VISIBLE
    }

    fun updateUI() {
        // For example, a selection change while paused sets needsUpdate, and with no buffered data
        // onResume then does this rebind.
        if (isResumed && needsUpdate) {
            logLifecycle("updateUI")
            needsUpdate = false
            adapter.refreshData()
            top_top_sub_.bindCurrent()
            updateLoadingState(false)
        }
        lifecycleScope.launchWhenCreated {
        }
    }

}
