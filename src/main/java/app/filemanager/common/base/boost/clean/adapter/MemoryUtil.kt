/*
 * Caps a byte count at a megabyte limit, computing the limit in Long so it does not overflow Int.
 */
package app.filemanager.common.base.boost.clean.adapter

object MemoryUtil {
    /**
     * Caps a memory figure in bytes at [maxMb] megabytes.
     */
    fun limit(bytes: Long, maxMb: Int): Long = minOf(bytes, maxMb * 1024L * 1024L)
}
