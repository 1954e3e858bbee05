/* Stand-in for BaseRecyclerViewAdapterHelper 3.x: see viewholder/BaseViewHolder.kt. */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/** Creates and binds the rows of one view type of a [BaseProviderMultiAdapter]. */
abstract class BaseItemProvider<T> {

    lateinit var context: Context

    private var weakAdapter: WeakReference<BaseProviderMultiAdapter<T>>? = null
    private val childClickViewIds = ArrayList<Int>()

    abstract val itemViewType: Int

    abstract val layoutId: Int

    open val adapter: BaseProviderMultiAdapter<T>? get() = weakAdapter?.get()

    internal fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        weakAdapter = WeakReference(adapter)
    }

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        context = parent.context
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    open fun onLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false

    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    fun addChildClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach { childClickViewIds.add(it) }
    }

    fun getChildClickViewIds(): ArrayList<Int> = childClickViewIds
}

/** A provider of a [BaseNodeAdapter]. */
abstract class BaseNodeProvider : BaseItemProvider<BaseNode>() {
    override val adapter: BaseNodeAdapter? get() = super.adapter as? BaseNodeAdapter
}
