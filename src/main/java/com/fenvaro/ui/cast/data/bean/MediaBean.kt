package com.fenvaro.ui.cast.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor properties.
 */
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
) : Parcelable
