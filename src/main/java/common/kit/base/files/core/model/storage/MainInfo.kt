/*
 * Holds one storage volume's figures for the main and clean-complete screens; callers fill the
 * public counters and read them back through derived getters and aliases.
 */
package common.kit.base.files.core.model.storage

/**
 * One storage volume as the main screen shows it: its name and root path, total and used bytes,
 * and the bytes of each category (the category queries cover the whole external volume).
 */
class MainInfo(val name: String, val fileName: String) {
    var totalStorage = 0L
    var usedStorage = 0L
    var audioSize = 0L
    var videoSize = 0L
    var imageSize = 0L
    var apkSize = 0L
    var textSize = 0L
    var archiveSize = 0L
    var otherSize = 0L
    var largeSize = 0L
    var gallerySize = 0L
    var junkSize = 0L
    var runningSize = 0L

    /** Bytes of the favorites (the sum of their sizes). */
    var dbCount = 0L

    /** Favorites known to the favorites cache. */
    var favoriteCount = 0L

    /** The used bytes, which the categories are parts of. */
    val size: Long get() = usedStorage

    /**
     * Same value as totalStorage.
     */
    val totalSerialSize: Long get() = totalStorage

    /**
     * Clamped at zero: total 100 and used 120 give 0 rather than -20.
     */
    val freeStorage: Long get() = (totalStorage - usedStorage).coerceAtLeast(0L)

    /** The figures as the clean-complete screen reads them. */
    fun totalSize(): Long = totalStorage

    /**
     * These getters return the matching fields unchanged; boostSize reads runningSize.
     */
    fun junkSize(): Long = junkSize

    fun largeSize(): Long = largeSize

    fun boostSize(): Long = runningSize

    /**
     * Stores the given value as dbCount, the favorites' byte sum.
     */
    fun setFavoriteId(count: Long) {
        dbCount = count
    }

    /**
     * Widens the Int count into favoriteCount.
     */
    fun setFavoriteStatus(count: Int) {
        favoriteCount = count.toLong()
    }
}
