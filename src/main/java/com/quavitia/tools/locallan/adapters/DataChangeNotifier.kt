/*
 * Shows a folder's entries from a list the adapter holds and tracks which are selected. submitList
 * replaces the list and keeps only the selections still in it. Taps, long presses and the select
 * calls redraw rows and report through onSelectChanged. One item layout serves both view types:
 * each bind sets its orientation from getViewType, and in a grid manager grid rows take one cell
 * while list rows take the full width.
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
import com.quavitia.tools.locallan.models.SmbEntry
import com.quavitia.tools.locallan.utilities.VIEW_TYPE_GRID
import com.quavitia.tools.locallan.utilities.setIcon
import com.quavitia.tools.locallan.viewmodels.LocalLanViewModel
import jcifs.CIFSContext

/**
 * A server folder's entries in a grid or a list. A long press starts selecting, onSelectChanged
 * tells whether the select state itself changed (true) or only the selection (false). While a
 * copy or move waits for its target (isPasting) only folders open and nothing is selected.
 */
class DataChangeNotifier(
    private val localLanViewModel: LocalLanViewModel,
    private val getViewType: () -> Int,
    private val onItemClick: (SmbEntry) -> Unit,
    private val onSelectChanged: (Boolean) -> Unit,
    private val cifsContext: CIFSContext?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<SmbEntry>()
    /**
     * Insertion-ordered, so the selection comes back in the order the user picked it.
     */
    val selectedItems = LinkedHashSet<SmbEntry>()
    var isSelecting = false
        private set
    var isPasting = false

    fun submitList(list: List<SmbEntry>) {
        items.clear()
        items.addAll(list)
        // Otherwise entries gone from the new folder would stay selected and skew the size check
        // in isAllSelected.
        selectedItems.retainAll(list.toSet())
        notifyDataSetChanged()
    }

    /**
     * An empty folder never counts as all selected.
     */
    fun isAllSelected() = items.isNotEmpty() && selectedItems.size == items.size

    fun isSingleSelection() = selectedItems.size == 1

    fun selectAll() {
        selectedItems.addAll(items)
        notifyDataSetChanged()
    }

    fun unselectAll() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // The callback gets true only when select mode was on, so clearing outside select mode
        // reports no mode change.
        val changed = isSelecting
        isSelecting = false
        selectedItems.clear()
        notifyDataSetChanged()
        onSelectChanged(changed)
    }

    override fun getItemCount() = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // getViewType is read on every call, so a view type switch takes effect on the next
            // layout.
            override fun getSpanSize(position: Int) = if (getViewType() == VIEW_TYPE_GRID) 1 else manager.spanCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_server_file_lan, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = items[position]
        val view = holder.itemView as LinearLayout
        view.orientation = if (getViewType() == VIEW_TYPE_GRID) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        setIcon(view.findViewById<ImageView>(R.id.iv_folder_icon_lan), entry.iconRes, entry.iconColor)
        view.findViewById<TextView>(R.id.tv_file_name_lan).text = entry.name.removeSuffix("/")
        view.findViewById<TextView>(R.id.tv_file_info_lan).text =
            if (entry.size.isEmpty()) entry.date else entry.date + "  " + entry.size
        val check = view.findViewById<CheckBox>(R.id.cb_file_lan)
        check.visibility = if (isSelecting) View.VISIBLE else View.GONE
        check.isChecked = entry in selectedItems
        // While pasting, non-folder entries whose type is -1 are dimmed, and the click handler
        // below ignores them.
        view.alpha = if (isPasting && !entry.isFolder && entry.type == -1) 0.5f else 1f
        view.setOnClickListener {
            when {
                isSelecting -> {
                    // remove returns false when the entry was not selected, and then it is added,
                    // so a tap toggles.
                    if (!selectedItems.remove(entry)) selectedItems.add(entry)
                    // Uses the holder's current position, so the right row redraws even after the
                    // list shifted.
                    notifyItemChanged(holder.bindingAdapterPosition)
                    onSelectChanged(false)
                }
                isPasting && !entry.isFolder && entry.type == -1 -> {}
                else -> onItemClick(entry)
            }
        }
        view.setOnLongClickListener {
            // Only entries of type -1 start selection, and never while pasting or already
            // selecting.
            if (!isSelecting && !isPasting && entry.type == -1) {
                isSelecting = true
                selectedItems.add(entry)
                notifyDataSetChanged()
                onSelectChanged(true)
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
