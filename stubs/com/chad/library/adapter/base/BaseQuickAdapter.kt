/* Stand-in for BaseRecyclerViewAdapterHelper 3.x: see viewholder/BaseViewHolder.kt. */
package com.chad.library.adapter.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list adapter over [data] with one row layout; rows are bound in [convert]. A header layout can
 * stand before the rows; positions given to listeners count rows only.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    enum class AnimationType { AlphaIn, ScaleIn, SlideInBottom, SlideInLeft, SlideInRight }

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    lateinit var context: Context
        private set

    private var headerLayout: LinearLayout? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    var animationType: AnimationType? = null
        private set

    protected abstract fun convert(holder: VH, item: T)

    val headerLayoutCount: Int get() = if (headerLayout == null) 0 else 1

    override fun getItemCount(): Int = headerLayoutCount + data.size

    override fun getItemViewType(position: Int): Int =
        if (position < headerLayoutCount) HEADER_VIEW else getDefItemViewType(position - headerLayoutCount)

    protected open fun getDefItemViewType(position: Int): Int = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        if (viewType == HEADER_VIEW) {
            val header = headerLayout!!
            (header.parent as? ViewGroup)?.removeView(header)
            return createBaseViewHolder(header)
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(holder, viewType)
        return holder
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH = BaseViewHolder(view) as VH

    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.bindingAdapterPosition - headerLayoutCount
            if (position >= 0) onItemClick(v, position)
        }
        viewHolder.itemView.setOnLongClickListener { v ->
            val position = viewHolder.bindingAdapterPosition - headerLayoutCount
            position >= 0 && onItemLongClick(v, position)
        }
        for (id in childClickViewIds) {
            viewHolder.getViewOrNull<View>(id)?.setOnClickListener { v ->
                val position = viewHolder.bindingAdapterPosition - headerLayoutCount
                if (position >= 0) onItemChildClick(v, position)
            }
        }
    }

    protected open fun onItemClick(v: View, position: Int) {
        onItemClickListener?.onItemClick(this, v, position)
    }

    protected open fun onItemLongClick(v: View, position: Int): Boolean =
        onItemLongClickListener?.onItemLongClick(this, v, position) ?: false

    protected open fun onItemChildClick(v: View, position: Int) {
        onItemChildClickListener?.onItemChildClick(this, v, position)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType == HEADER_VIEW) return
        convert(holder, getItem(position - headerLayoutCount))
    }

    open fun getItem(position: Int): T = data[position]

    fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    fun getItemPosition(item: T?): Int = if (item != null && data.isNotEmpty()) data.indexOf(item) else -1

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    fun getChildClickViewIds(): LinkedHashSet<Int> = childClickViewIds

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        onItemLongClickListener = listener
    }

    /** Rows fade or slide in as they first show; here the type is only kept. */
    fun setAnimationWithDefault(animationType: AnimationType) {
        this.animationType = animationType
    }

    /** Replaces the rows by a copy of [list]. */
    @SuppressLint("NotifyDataSetChanged")
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /** Takes [list] itself as the rows. */
    @SuppressLint("NotifyDataSetChanged")
    open fun setNewInstance(list: MutableList<T>?) {
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    open fun addData(item: T) {
        data.add(item)
        notifyItemInserted(data.size - 1 + headerLayoutCount)
    }

    open fun addData(newData: Collection<T>) {
        data.addAll(newData)
        notifyItemRangeInserted(data.size - newData.size + headerLayoutCount, newData.size)
    }

    open fun removeAt(position: Int) {
        if (position >= data.size) return
        data.removeAt(position)
        notifyItemRemoved(position + headerLayoutCount)
    }

    open fun remove(item: T) {
        val index = data.indexOf(item)
        if (index != -1) removeAt(index)
    }

    @JvmOverloads
    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val header = headerLayout ?: LinearLayout(view.context).also {
            it.orientation = orientation
            it.layoutParams = RecyclerView.LayoutParams(
                if (orientation == LinearLayout.VERTICAL) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (orientation == LinearLayout.VERTICAL) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            )
            headerLayout = it
            notifyItemInserted(0)
        }
        val at = if (index < 0 || index > header.childCount) header.childCount else index
        header.addView(view, at)
        return at
    }

    fun hasHeaderLayout(): Boolean = headerLayout != null

    companion object {
        const val HEADER_VIEW = 0x10000111
    }
}
