/*
 * Parcelable description of one media file; Parcelize generates the parcel code from the
 * constructor properties.
 */
package com.fenvaro.ui.cast.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaBean(
    val fileName: String,
    val artisName: String? = null,
    val filePath: String,
    var duration: Long = 0,
    val fileSize: Long = 0,
    val audioAlbumId: Long = 0,
    val fileCoverUrl: String? = null,
    val uniqueKey: String? = null
) : Parcelable {
    // the names the controller reads them under
    val fileNameValue get() = fileName
    val artistNameValue get() = artisName
    val filePathValue get() = filePath
    /**
     * Read through the getter each time, so later writes to duration show here.
     */
    val durationValue get() = duration
    val fileCoverUrlValue get() = fileCoverUrl
    val uniqueKeyValue get() = uniqueKey
}
