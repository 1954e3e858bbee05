/*
 * Lists boost items with an icon, title, size and a select toggle. Selection is kept in the
 * adapter's own set, selected, and that same set is passed to selectChange after every change.
 * Setting a list adds all of its items to the set. Tapping a toggle flips one item and redraws
 * only its row.
 */
package app.filemanager.adapter

import androidx.appcompat.widget.AppCompatImageView
import app.file.util.formatSize
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavitia.tools.filemanager.two.R

class BoostSelectAdapter(val selectChange: (MutableSet<BoostItem>) -> Unit) :
    BaseQuickAdapter<BoostItem, BaseViewHolder>(R.layout.item_boost_fm2) {
    /**
     * Membership checks depend on how BoostItem defines equality and hashing.
     */
    val selected: MutableSet<BoostItem> = mutableSetOf()

    // Every item of a newly set list starts out selected
    override fun setList(list: Collection<BoostItem>?) {
        super.setList(list)
        // Items from an earlier list are not cleared from the set. A null list adds nothing, but
        // selectChange still fires with the current set.
        list?.forEach {
            selected.add(it)
        }
        selectChange(selected)
    }

    init {
        addChildClickViewIds(R.id.iv_select_boost_rf)
        setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_select_boost_rf -> {
                    // add returns false when the item is already present, so one call toggles it:
                    // an absent item is added and a present one is removed.
                    if (!selected.add(data[position])) {
                        selected.remove(data[position])
                    }
                    selectChange(selected)
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: BoostItem) {
        // A null icon falls back to the built-in Android drawable.
        if (item.icon != null) {
            holder.getViewOrNull<AppCompatImageView>(R.id.iv_icon_boost_fm2)?.let {
                Glide.with(context).load(item.icon).into(it)
            }
        } else {
            holder.getViewOrNull<AppCompatImageView>(R.id.iv_icon_boost_fm2)?.let {
                Glide.with(context).load(R.drawable.ic_baseline_android_24).into(it)
            }
        }
        holder.setText(R.id.tv_title_boost_fm2, item.title)
        holder.setText(R.id.tv_size_boost_fm2, formatSize(item.size))
        holder.setImageResource(
            R.id.iv_select_boost_rf,
            if (selected.contains(item)) R.mipmap.ic_item_select_selected else R.mipmap.ic_item_select_large
        )
    }
}
