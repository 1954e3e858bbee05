package util

/** Cuts a page out of a list: count items from start, fewer at the end. */
object ListSplitter {
    @JvmStatic
    fun <T> split(list: List<T>, start: Int, count: Int): MutableList<T> {
        val from = start.coerceIn(0, list.size)
        val to = if (count > list.size - from) list.size else from + count
        return list.subList(from, to).toMutableList()
    }
}
