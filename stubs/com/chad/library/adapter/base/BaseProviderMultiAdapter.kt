/* Stand-in for BaseRecyclerViewAdapterHelper 3.x: see viewholder/BaseViewHolder.kt. */
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** An adapter whose rows of each view type are made and bound by a [BaseItemProvider]. */
abstract class BaseProviderMultiAdapter<T> @JvmOverloads constructor(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(0, data) {

    private val providers = SparseArray<BaseItemProvider<T>>()

    protected abstract fun getItemType(data: List<T>, position: Int): Int

    open fun addItemProvider(provider: BaseItemProvider<T>) {
        provider.setAdapter(this)
        providers.put(provider.itemViewType, provider)
    }

    protected open fun getItemProvider(viewType: Int): BaseItemProvider<T>? = providers.get(viewType)

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = getItemProvider(viewType)
            ?: throw IllegalStateException("ViewType: $viewType no such provider found")
        provider.context = parent.context
        return provider.onCreateViewHolder(parent, viewType).also { provider.onViewHolderCreated(it, viewType) }
    }

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        val provider = getItemProvider(viewType) ?: return
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.bindingAdapterPosition - headerLayoutCount
            if (position >= 0) provider.onClick(viewHolder, v, data[position], position)
        }
        viewHolder.itemView.setOnLongClickListener { v ->
            val position = viewHolder.bindingAdapterPosition - headerLayoutCount
            position >= 0 && provider.onLongClick(viewHolder, v, data[position], position)
        }
        for (id in provider.getChildClickViewIds()) {
            viewHolder.getViewOrNull<View>(id)?.setOnClickListener { v ->
                val position = viewHolder.bindingAdapterPosition - headerLayoutCount
                if (position >= 0) provider.onChildClick(viewHolder, v, data[position], position)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        getItemProvider(holder.itemViewType)?.convert(holder, item)
    }
}

/**
 * A provider adapter over a tree of [BaseNode]s: the rows are the nodes flattened, each followed by
 * its children while it is expanded.
 */
abstract class BaseNodeAdapter @JvmOverloads constructor(nodeList: MutableList<BaseNode>? = null) :
    BaseProviderMultiAdapter<BaseNode>(null) {

    init {
        if (!nodeList.isNullOrEmpty()) data.addAll(flatData(nodeList))
    }

    fun addNodeProvider(provider: BaseItemProvider<BaseNode>) = addItemProvider(provider)

    override fun setList(list: Collection<BaseNode>?) = super.setList(flatData(list ?: emptyList()))

    override fun setNewInstance(list: MutableList<BaseNode>?) =
        super.setNewInstance(flatData(list ?: emptyList()).toMutableList())

    private fun flatData(list: Collection<BaseNode>): List<BaseNode> {
        val result = ArrayList<BaseNode>()
        for (node in list) {
            result.add(node)
            if (node !is BaseExpandNode || node.isExpanded) {
                node.childNode?.let { result.addAll(flatData(it)) }
            }
        }
        return result
    }

    /** Shows the children of the expandable node at [position]; returns how many rows came. */
    @JvmOverloads
    fun expand(position: Int, animate: Boolean = true, notify: Boolean = true): Int {
        val node = data.getOrNull(position) as? BaseExpandNode ?: return 0
        if (node.isExpanded) return 0
        node.isExpanded = true
        val children = flatData(node.childNode ?: return 0)
        data.addAll(position + 1, children)
        if (notify) {
            notifyItemChanged(position + headerLayoutCount)
            notifyItemRangeInserted(position + 1 + headerLayoutCount, children.size)
        }
        return children.size
    }

    /** Hides the children of the expandable node at [position]; returns how many rows went. */
    @JvmOverloads
    fun collapse(position: Int, animate: Boolean = true, notify: Boolean = true): Int {
        val node = data.getOrNull(position) as? BaseExpandNode ?: return 0
        if (!node.isExpanded) return 0
        val count = flatData(node.childNode ?: emptyList()).size
        node.isExpanded = false
        repeat(count) { data.removeAt(position + 1) }
        if (notify) {
            notifyItemChanged(position + headerLayoutCount)
            notifyItemRangeRemoved(position + 1 + headerLayoutCount, count)
        }
        return count
    }

    @JvmOverloads
    fun expandOrCollapse(position: Int, animate: Boolean = true, notify: Boolean = true): Int {
        val node = data.getOrNull(position) as? BaseExpandNode ?: return 0
        return if (node.isExpanded) collapse(position, animate, notify) else expand(position, animate, notify)
    }
}
