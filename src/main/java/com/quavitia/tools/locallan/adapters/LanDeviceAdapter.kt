/*
 * Holds a flat list of headers, saved servers and scanned devices, plus an optional footer view
 * after the last item. Headers and the footer fill the grid width; device and server rows take one
 * cell in grid mode. A long press on a row calls enterSelectMode, taps then toggle, and headers
 * are never selected. Every change redraws the list and is reported through onToggleSelectMode.
 * Other taps go to onItemAction with the view, the item and the current position.
 */
package com.quavitia.tools.locallan.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.models.ConnectedHeader
import com.quavitia.tools.locallan.models.DeviceHeader
import com.quavitia.tools.locallan.models.LanDevice
import com.quavitia.tools.locallan.models.LanEntity
import com.quavitia.tools.locallan.models.LanItem
import com.quavitia.tools.locallan.utilities.VIEW_TYPE_GRID
import com.quavitia.tools.locallan.viewmodels.LocalLanViewModel

/**
 * The LAN screen's list: the saved servers and the scanned devices under their headers, in a grid
 * or a list (getLayoutType gives the layout type), with a footer. A long press starts select mode;
 * onToggleSelectMode(true) tells that the mode changed, (false) that only the selection did.
 */
class LanDeviceAdapter(
    private val viewModel: LocalLanViewModel,
    private val onToggleSelectMode: (Boolean) -> Unit,
    private val getLayoutType: () -> Int,
    private val onItemAction: (View, LanItem, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data = ArrayList<LanItem>()
    /** The selection; the scan also fills it with the devices it finds. */
    val selectedList: MutableList<LanItem> = ArrayList()
    val selectedItems: List<LanItem> get() = selectedList
    private var footer: View? = null

    var isSelectMode = false
        private set

    val selectedCount get() = selectedList.size
    /**
     * Headers are left out, so the count matches what selectAll can pick.
     */
    val totalCount get() = data.count { it is LanDevice || it is LanEntity }
    /**
     * Uses >= so a selection larger than the row count, as when the scan adds to it, still reads
     * as all selected.
     */
    val isAllSelected get() = totalCount > 0 && selectedCount >= totalCount

    fun checkedItems(): List<LanItem> = selectedList

    /**
     * Counts only scanned devices, not saved servers or headers.
     */
    fun visibleCount() = data.count { it is LanDevice }

    fun addFooterView(view: View) {
        footer = view
        notifyDataSetChanged()
    }

    fun setList(list: List<LanItem>) {
        data.clear()
        data.addAll(list)
        selectedList.retainAll(list.toSet())
        notifyDataSetChanged()
    }

    fun addData(item: LanItem) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    fun setData(index: Int, item: LanItem) {
        data[index] = item
        notifyItemChanged(index)
    }

    fun selectAll() {
        selectedList.clear()
        // Replaces the selection with every device and server row, leaving headers out.
        selectedList.addAll(data.filter { it is LanDevice || it is LanEntity })
        notifyDataSetChanged()
    }

    fun deselectAll() {
        selectedList.clear()
        notifyDataSetChanged()
    }

    fun enterSelectMode(item: LanItem) {
        // Starts with only the pressed item selected, dropping any earlier picks.
        isSelectMode = true
        selectedList.clear()
        selectedList.add(item)
        notifyDataSetChanged()
        onToggleSelectMode(true)
    }

    fun exitSelectMode() {
        isSelectMode = false
        selectedList.clear()
        notifyDataSetChanged()
        // Reports true, as enterSelectMode does, since the mode itself changed.
        onToggleSelectMode(true)
    }

    private fun toggle(item: LanItem) {
        // remove returns false when the item was absent, and then it is added.
        if (!selectedList.remove(item)) selectedList.add(item)
        notifyDataSetChanged()
        onToggleSelectMode(false)
    }

    /**
     * The footer takes one extra position after the data.
     */
    override fun getItemCount() = data.size + if (footer != null) 1 else 0

    /**
     * Positions past the data are the footer, since getOrNull gives null there.
     */
    override fun getItemViewType(position: Int) = when (data.getOrNull(position)) {
        null -> TYPE_FOOTER
        is ConnectedHeader, is DeviceHeader -> TYPE_HEADER
        else -> TYPE_ITEM
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Only device and server rows in grid mode take one cell; headers, the footer and
            // list-mode rows fill the width.
            override fun getSpanSize(position: Int) =
                if (getItemViewType(position) == TYPE_ITEM && getLayoutType() == VIEW_TYPE_GRID) 1 else manager.spanCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = when (viewType) {
            // The single footer view is reused. When it still sits in an earlier parent it is
            // detached first, because a view can have only one parent. footer must have been set
            // through addFooterView before a footer position is created.
            TYPE_FOOTER -> (footer!!.parent as? ViewGroup)?.let { it.removeView(footer); footer!! } ?: footer!!
            TYPE_HEADER -> inflater.inflate(R.layout.item_lan_header, parent, false)
            else -> inflater.inflate(R.layout.item_lan_device, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no data item and needs no binding.
        val item = data.getOrNull(position) ?: return
        val view = holder.itemView
        when (item) {
            is ConnectedHeader, is DeviceHeader -> {
                val connected = item is ConnectedHeader
                val title = view.context.getString(if (connected) R.string.lan_my_connect else R.string.lan_device)
                // The header's name is shown right after the title.
                val count = if (item is ConnectedHeader) item.name else (item as DeviceHeader).name
                val expanded = if (item is ConnectedHeader) item.expanded else (item as DeviceHeader).expanded
                view.findViewById<TextView>(R.id.tv_header_title_lan).text = title + count
                // An expanded header turns its arrow by -90 degrees.
                view.findViewById<ImageView>(R.id.iv_arrow_lan).rotation = if (expanded) -90f else 0f
                val clear = view.findViewById<View>(R.id.iv_clear)
                // The clear icon shows only on the device header, and only outside select mode.
                clear.visibility = if (connected || isSelectMode) View.GONE else View.VISIBLE
                // Both the clear icon and the header go to onItemAction; the view passed tells
                // them apart.
                clear.setOnClickListener { onItemAction(it, item, holder.bindingAdapterPosition) }
                view.setOnClickListener { onItemAction(it, item, holder.bindingAdapterPosition) }
            }
            else -> {
                val grid = getLayoutType() == VIEW_TYPE_GRID
                (view as LinearLayout).orientation = if (grid) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                val name = if (item is LanEntity) item.name else (item as LanDevice).name
                val ip = if (item is LanEntity) item.ip else (item as LanDevice).ip
                // Saved servers and scanned devices differ here only in their icon.
                view.findViewById<ImageView>(R.id.iv_device_icon_lan)
                    .setImageResource(if (item is LanEntity) R.drawable.ic_server_lan else R.drawable.ic_device_lan)
                view.findViewById<TextView>(R.id.tv_device_name_lan).text = name
                view.findViewById<TextView>(R.id.tv_device_ip_lan).text = ip
                val check = view.findViewById<CheckBox>(R.id.cb_device_lan)
                check.visibility = if (isSelectMode) View.VISIBLE else View.GONE
                check.isChecked = item in selectedList
                // In select mode a tap only toggles the row and never reaches onItemAction.
                view.setOnClickListener {
                    if (isSelectMode) toggle(item) else onItemAction(it, item, holder.bindingAdapterPosition)
                }
                view.setOnLongClickListener {
                    if (!isSelectMode) enterSelectMode(item)
                    // Consumes the long press, so no tap follows it.
                    true
                }
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_FOOTER = 3
    }
}
