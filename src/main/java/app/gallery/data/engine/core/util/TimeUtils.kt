package app.gallery.data.engine.core.util

/**
 * Times for the gallery's queries, in ms.
 */
object TimeUtils {
    /** The moment days days before now. */
    @JvmStatic
    fun daysAgo(days: Int): Long = System.currentTimeMillis() - days * 86_400_000L
}
