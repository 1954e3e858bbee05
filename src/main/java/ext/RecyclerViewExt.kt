/*
 * Edits the adapter's items in place and sends the matching notification. Each item helper casts
 * the adapter to SimpleRecyclerAdapter, so it throws when the adapter is absent or of another
 * type.
 */
package ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.ui.cast.base.SimpleRecyclerAdapter

// Item changes on a list shown through a SimpleRecyclerAdapter; an item already listed is not added again.

@Suppress("UNCHECKED_CAST")
private fun <T> RecyclerView.items() = (adapter as SimpleRecyclerAdapter<T>).items

/**
 * Builds a manager with the view's context but does not attach it to the view.
 */
fun RecyclerView.linearLayoutManager() = LinearLayoutManager(context)

fun RecyclerView.itemCount() = adapter?.itemCount ?: 0

fun <T> RecyclerView.addItem(item: T) = insertItem(items<T>().size, item)

fun <T> RecyclerView.insertItem(position: Int, item: T) {
    val items = items<T>()
    // Membership is tested with equals, so a duplicate is skipped silently and no notification is
    // sent.
    if (item in items) return
    items.add(position, item)
    adapter?.notifyItemInserted(position)
}

fun <T> RecyclerView.removeItem(item: T) {
    val position = items<T>().indexOf(item)
    // An item that is not listed is skipped; when several are equal, only the first is removed.
    if (position < 0) return
    items<T>().removeAt(position)
    adapter?.notifyItemRemoved(position)
}

fun RecyclerView.clearItems() {
    items<Any>().clear()
    adapter?.notifyDataSetChanged()
}
