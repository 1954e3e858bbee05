/*
 * Base for lists kept in descending order. insert and remove find positions by binary search with
 * the reversed comparator, so each list passed in must already be sorted that way. Subclasses
 * supply transform.
 */
package gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Collections
import java.util.Comparator
import kotlin.math.abs

abstract class SortedDataList<T : Comparable<T>> {

    open var next: SortedDataList<T>? = null

    var extraLocalData: List<T>? = null

    fun insert(data: MutableList<T>, item: T) {
        val index = binarySearch(data, item)
        // A negative result encodes -(insertionPoint)-1, so for -3 the item goes at index 2; an
        // equal item already present is left alone, so duplicates are never added.
        if (index < 0) data.add(abs(index) - 1, item)
    }

    fun remove(data: MutableList<T>, item: T) {
        val index = binarySearch(data, item)
        if (index >= 0)
            data.removeAt(index)
    }

    fun binarySearch(data: List<T>, item: T): Int = Collections.binarySearch(data, item, comparator)

    fun binarySearchById(data: List<MediaItem>, item: MediaItem): Int = Collections.binarySearch(data, item, comparatorById)

    abstract fun transform(data: MutableList<T>): MutableList<T>

    private object DescendingComparator : Comparator<Comparable<Any>> {
        override fun compare(o1: Comparable<Any>?, o2: Comparable<Any>?): Int {
            // Reverses natural order; a null on either side compares as less.
            return if (o1 != null && o2 != null) o2.compareTo(o1) else -1
        }
    }

    private object MediaItemComparator : Comparator<MediaItem> {
        override fun compare(o1: MediaItem?, o2: MediaItem?): Int {
            // Orders by ID, largest first.
            return if (o1 != null && o2 != null) -o1.id.compareTo(o2.id) else -1
        }
    }

    /**
     * 降序比较
     */
    val comparator = DescendingComparator as Comparator<T>

    private val comparatorById: Comparator<MediaItem> = MediaItemComparator
}
