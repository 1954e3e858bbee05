/*
 * Adds read-only views and a few derived values to the gallery's data beans. Screens can ask an
 * album for its special type or selectability, and a media item for its year, local path and place
 * names. Item labels are not stored on the bean. They live in one process-wide map keyed by item
 * id, so they last only as long as the process.
 */
package com.fenvaro.photos.gallery.simple.ext

import android.content.Context
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/*
 * What the screens read from the data beans under the names they use. A member of the bean with
 * the same name wins over these.
 */

/** The album's name as shown: the localized name of a special album, else its folder name. */
fun AlbumItem.getDisplayName(context: Context): String = getLocalizedName(context) ?: title ?: ""

/** The special album's id (all, videos, favorites, recycle bin, ..., create, private), 0 for a folder. */
val AlbumItem.albumType: Int
    /**
     * Bucket ids from ALL_ALBUM_BUCKET_ID to GALLERY1_PRIVATE_ALBUM_ID inclusive mark special
     * albums and are returned as they are; every other bucket id gives 0. The JvmName keeps this
     * getter's JVM name apart from getAlbumType below, whose signature would otherwise clash with
     * it.
     */
    @JvmName("albumTypeOf") get() = if (mBucketId in AlbumItem.ALL_ALBUM_BUCKET_ID..AlbumItem.GALLERY1_PRIVATE_ALBUM_ID) mBucketId else 0

fun AlbumItem.getAlbumType(): Int = albumType

fun AlbumItem.getType(): Int = albumType

/** Only folder albums can be selected (renamed, deleted, pinned). */
val AlbumItem.isSelectable: Boolean get() = albumType == 0

/** Whether the album is pinned at the top; the list keeps no pins yet. */
fun AlbumItem.isTop(): Boolean = false

val AlbumItem.bucketId: Int get() = mBucketId

val AlbumItem.path: String? get() = mPath

/**
 * Shared by every thread and screen. Keys are item ids, so two items with the same id share one
 * label.
 */
private val labels = ConcurrentHashMap<Int, String>()

/** The label the user gave the item in this run ("" or null: none). */
var MediaItem.label: String?
    get() = labels[id]
    set(value) {
        // ConcurrentHashMap rejects null values, so a null or empty label removes the entry
        // instead of storing it.
        if (value.isNullOrEmpty()) labels.remove(id) else labels[id] = value
    }

/** The year the cell's media was taken ("2024"), null for cells without media. */
fun TimeLineChildItem.getYear(): String? {
    // A cell that is not a MediaItem takes the first four characters of its dateText, and null
    // when it has none.
    val item = this as? MediaItem ?: return dateText?.take(4)
    // dateTaken is read as epoch milliseconds in the device's default time zone. A moment just
    // after New Year in UTC can therefore give the previous year on a device west of UTC.
    return Calendar.getInstance().apply { timeInMillis = item.dateTaken }.get(Calendar.YEAR).toString()
}

/** The file the item stands for on this device (its private copy when it is in the private album). */
fun MediaItem.getLocalPath(): String? = if (isPrivate && !privatePath.isNullOrEmpty()) privatePath else path

fun MediaItem.getTimestamp(): Long = dateTaken

/** Items of the private album are kept out of the public media; their path is not shown. */
fun MediaItem.isEncrypted(): Boolean = isPrivate

fun MediaItem.getCountry(): String? = countryName

fun MediaItem.getProvince(): String? = admin

fun MediaItem.getCity(): String? = locality

fun MediaItem.getDistrict(): String? = thoroughfare
