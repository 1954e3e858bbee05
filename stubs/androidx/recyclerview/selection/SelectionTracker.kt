// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry here serves: the
// members the video library calls. A long press on an item selects it; the tracker keeps the
// selected keys, asks the predicate before each change and tells its observers.
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

abstract class ItemKeyProvider<K>(val scope: Int) {
    abstract fun getKey(position: Int): K?

    abstract fun getPosition(key: K): Int

    companion object {
        const val SCOPE_MAPPED = 0
        const val SCOPE_CACHED = 1
    }
}

abstract class ItemDetailsLookup<K> {
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K> {
        abstract fun getPosition(): Int

        abstract fun getSelectionKey(): K?
    }
}

class StorageStrategy<K> private constructor(val type: Class<K>) {
    companion object {
        @JvmStatic
        fun <K : android.os.Parcelable> createParcelableStorage(type: Class<K>) = StorageStrategy(type)

        @JvmStatic
        fun createStringStorage() = StorageStrategy(String::class.java)

        @JvmStatic
        fun createLongStorage() = StorageStrategy(java.lang.Long::class.java)
    }
}

class Selection<K> internal constructor(private val keys: LinkedHashSet<K>) : Iterable<K> {
    fun size() = keys.size

    val isEmpty get() = keys.isEmpty()

    fun contains(key: K) = keys.contains(key)

    override fun iterator() = keys.toList().iterator()
}

abstract class SelectionTracker<K> {
    abstract val selection: Selection<K>

    abstract fun hasSelection(): Boolean

    abstract fun isSelected(key: K?): Boolean

    abstract fun select(key: K): Boolean

    abstract fun deselect(key: K): Boolean

    abstract fun setItemsSelected(keys: Iterable<K>, selected: Boolean): Boolean

    abstract fun clearSelection(): Boolean

    abstract fun addObserver(observer: SelectionObserver<K>)

    abstract class SelectionObserver<K> {
        open fun onItemStateChanged(key: K, selected: Boolean) {}

        open fun onSelectionChanged() {}
    }

    abstract class SelectionPredicate<K> {
        abstract fun canSetStateForKey(key: K, nextState: Boolean): Boolean

        abstract fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean

        abstract fun canSelectMultiple(): Boolean
    }

    /**
     * selectionId and storage are kept but never used: this stub saves and restores no selection,
     * while the library uses them for instance state.
     */
    class Builder<K>(
        private val selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        private val storage: StorageStrategy<K>
    ) {
        private var predicate: SelectionPredicate<K> = object : SelectionPredicate<K>() {
            override fun canSetStateForKey(key: K, nextState: Boolean) = true
            override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true
            override fun canSelectMultiple() = true
        }

        fun withSelectionPredicate(predicate: SelectionPredicate<K>) = apply { this.predicate = predicate }

        fun build(): SelectionTracker<K> = DefaultTracker(recyclerView, keyProvider, detailsLookup, predicate)
    }
}

private class DefaultTracker<K>(
    private val recyclerView: RecyclerView,
    private val keyProvider: ItemKeyProvider<K>,
    detailsLookup: ItemDetailsLookup<K>,
    private val predicate: SelectionTracker.SelectionPredicate<K>
) : SelectionTracker<K>() {
    private val keys = LinkedHashSet<K>()
    private val observers = ArrayList<SelectionObserver<K>>()

    /**
     * Each read returns a new copy of the keys, so later changes do not show in it; the library's
     * tracker returns its live selection.
     */
    override val selection get() = Selection(LinkedHashSet(keys))

    init {
        val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            // Only a long press selects here, and it never deselects; the library also toggles
            // items with a tap once anything is selected.
            override fun onLongPress(e: MotionEvent) {
                detailsLookup.getItemDetails(e)?.getSelectionKey()?.let { select(it) }
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                return false
            }
        })
    }

    private fun allowed(key: K, state: Boolean): Boolean {
        val position = keyProvider.getPosition(key)
        return predicate.canSetStateForKey(key, state) && predicate.canSetStateAtPosition(position, state)
    }

    private fun changed(key: K, state: Boolean) {
        val position = keyProvider.getPosition(key)
        if (position != RecyclerView.NO_POSITION) recyclerView.adapter?.notifyItemChanged(position, SELECTION_CHANGED)
        observers.toList().forEach { it.onItemStateChanged(key, state) }
    }

    private fun notifyChanged() = observers.toList().forEach { it.onSelectionChanged() }

    override fun hasSelection() = keys.isNotEmpty()

    override fun isSelected(key: K?) = key != null && keys.contains(key)

    override fun select(key: K): Boolean {
        if (keys.contains(key) || !allowed(key, true)) return false
        if (!predicate.canSelectMultiple()) clearSelection()
        keys.add(key)
        changed(key, true)
        notifyChanged()
        return true
    }

    override fun deselect(key: K): Boolean {
        if (!keys.contains(key) || !allowed(key, false)) return false
        keys.remove(key)
        changed(key, false)
        notifyChanged()
        return true
    }

    override fun setItemsSelected(keys: Iterable<K>, selected: Boolean): Boolean {
        var any = false
        for (key in keys) {
            if (selected == this.keys.contains(key) || !allowed(key, selected)) continue
            if (selected) this.keys.add(key) else this.keys.remove(key)
            changed(key, selected)
            any = true
        }
        if (any) notifyChanged()
        return any
    }

    override fun clearSelection(): Boolean {
        if (keys.isEmpty()) return false
        val old = keys.toList()
        keys.clear()
        old.forEach { changed(it, false) }
        notifyChanged()
        return true
    }

    override fun addObserver(observer: SelectionObserver<K>) {
        observers.add(observer)
    }

    companion object {
        const val SELECTION_CHANGED = "Selection-Changed"
    }
}
