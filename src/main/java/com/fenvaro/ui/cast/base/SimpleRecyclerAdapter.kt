/*
 * Adapts a list to a RecyclerView with a single row layout. Rows are inflated into anonymous view
 * holders, and all binding is left to the caller's lambda.
 */
package com.fenvaro.ui.cast.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list of items, each shown in [layoutRes] and bound by [bind] (the row, the item, its position). */
class SimpleRecyclerAdapter<T>(
    private val layoutRes: Int,
    private val bind: (itemView: View, item: T, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers change this list directly and the adapter is not told, so they must call the notify
     * methods themselves.
     */
    val items = ArrayList<T>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bind(holder.itemView, items[position], position)

    override fun getItemCount() = items.size
}
