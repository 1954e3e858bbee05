/*
 * Shows the current path as segments. submitList replaces them all and redraws, and a tap hands
 * the tapped segment to onClick. The caller picks the layout, which must hold a TextView with id
 * tv_path_lan.
 */
package com.quavitia.tools.locallan.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.models.SmbItem

/** The path bar: one segment per folder, a tap on one goes back to it. */
class PathAdapter(private val layoutRes: Int, private val onClick: (SmbItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<SmbItem>()

    fun submitList(list: List<SmbItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_path_lan).text = item.name
        // Set again on every bind, so a recycled row reports its new segment.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
