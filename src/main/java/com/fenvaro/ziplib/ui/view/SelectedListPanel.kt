/*
 * A panel that lists the items queued in TransferManager with their total size, and lets the user
 * remove one item or clear all of them. It stays in sync by comparing its own myModCount with
 * TransferManager.modCount and reloading only when they differ. Clear-all and collapse are not
 * handled here; they are passed to the clearAll and clickDown callbacks given to the constructor.
 */
package com.fenvaro.ziplib.ui.view

import adapter.SelectedListAdapter
import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import data.TransferData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import transfer.TransferManager

class SelectedListPanel(
    context: Context,
    clearAll: () -> Unit,
    clickDown: () -> Unit
) :
    RelativeLayout(context) {

    /**
     * Last TransferManager.modCount this panel rendered; it starts at 0, so the first update
     * reloads unless the manager's count is also 0.
     */
    var myModCount = 0
    private lateinit var panel_bg: RelativeLayout
    private lateinit var select_rlTitle: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvClearAll: TextView
    private lateinit var tvSize: TextView
    private lateinit var selectedListAdapter: SelectedListAdapter
    private lateinit var panel_down: AppCompatImageView
    private lateinit var clearAllCall: () -> Unit
    private lateinit var clickDown: () -> Unit

    init {
        // initView runs before the callbacks are stored, which works because the listeners read
        // clearAllCall and clickDown only when clicked.
        initView(context)
        clearAllCall = clearAll
        this.clickDown = clickDown
    }

    fun initView(context: Context) {
        inflate(context, R.layout.selected_list_panel, this)
        bindViews()
        setWidget()
        initAdapter()
        setWidgetListener()
        updatePanelList()
    }

    fun updatePanelList() {
        // Launched on the main dispatcher because a reload touches the adapter and views; with an
        // unchanged count nothing happens.
        CoroutineScope(Dispatchers.Main).launch {
            val g = TransferManager.modCount
            if (g != myModCount) {
                reloadList()
                myModCount = g
            }
        }
    }

    fun reloadList() {
        val list = TransferManager.getTransferList()
        var totalSize = 0L
        // The total is the plain sum of item sizes, e.g. items of 1000, 2000 and 500 bytes give
        // 3500 before formatting.
        list.forEach {
            totalSize += it.size
        }
        setList(list)
        setSizeText(totalSize)
        myModCount = TransferManager.modCount
    }

    private fun setList(it: MutableList<TransferData>) {
        // An empty list is always pushed so the adapter clears; a non-empty one is pushed only
        // when it is not equal to the adapter's current data.
        if (it.isNullOrEmpty()) {
            selectedListAdapter.setList(it)
        } else if (it != selectedListAdapter.data) {
            selectedListAdapter.setList(it)
        }
    }

    fun removeItem(adapter: SelectedListAdapter, position: Int) {
        val removeIt = adapter.data[position]
        TransferManager.removeTransfer(removeIt)
        // After removal the label is refreshed from TransferManager's own total instead of
        // re-summing the list.
        val size = TransferManager.getTotalSize()
        setSizeText(size)
    }

    private fun setSizeText(it: Long?) {
        if (it != null) {
            tvSize.text = DeviceHelper.formatSize(it)
        }
    }

    fun initAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        selectedListAdapter = SelectedListAdapter(R.layout.item_sub_comom, ArrayList())
        recyclerView.adapter = selectedListAdapter
    }

    fun setWidget() {
        // The empty listener makes the background clickable, so taps on it are consumed instead of
        // reaching views below the panel.
        panel_bg.setOnClickListener { }
    }

    fun setWidgetListener() {
        selectedListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivClear) {
                removeItem(adapter as SelectedListAdapter, position)
            }
        }
        tvClearAll.setOnClickListener {
            if (it.id == R.id.tvClearAll) {
                showClearAllDialog()
            }
        }
        select_rlTitle.setOnClickListener { }
        panel_down.setOnClickListener { clickDown() }
    }

    //数据清空確認
    fun showClearAllDialog() {
        context?.apply {
            // Confirming only calls the clearAll callback; the panel itself clears nothing, and
            // cancel just dismisses the dialog.
            AlertDialog.Builder(this)
                .setTitle(R.string.clear_all_sm)
                .setMessage(R.string.delete_it_as_transfer_file_sm)
                .setNegativeButton(android.R.string.cancel) { dialog, id -> }
                .setPositiveButton(android.R.string.ok) { dialog, id ->
                    clearAllCall()
                }.show()
        }
    }

    fun bindViews() {
        panel_bg = findViewById(R.id.panel_bg)
        recyclerView = findViewById(R.id.recyclerView)
        tvClearAll = findViewById(R.id.tvClearAll)
        select_rlTitle = findViewById(R.id.select_rlTitle)
        panel_down = findViewById(R.id.panel_down)
        tvSize = findViewById(R.id.tvSize)
    }

    fun onResume(){
        // Unlike updatePanelList, this reloads without checking modCount.
        CoroutineScope(Dispatchers.Main).launch {
            if (isActive) {
                reloadList()
            }
        }
    }

}
