/*
 * Maps the trash rows' own type constants onto MediaStore media-type values and fixes the two
 * projection slots that recycled rows are read from.
 */
package com.quavitia.tools.filemanager.two.room

import android.provider.MediaStore

/** The media types RecycleAction gives the MediaStore trash rows (MediaStore's MEDIA_TYPE values). */
object FileItem {
    const val TYPE_SELF_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
    const val TYPE_SELF_AUDIO = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
    const val TYPE_SELF_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
    /**
     * Documents and every other non-media file share MEDIA_TYPE_NONE, so the four constants cover
     * every row.
     */
    const val TYPE_SELF_DOC = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
}

/** Positions of the path and the MIME type in RecycleAction's projection. */
const val MEDIA_INDEX_PATH = 1
const val MEDIA_INDEX_MIME_TYPE = 3
