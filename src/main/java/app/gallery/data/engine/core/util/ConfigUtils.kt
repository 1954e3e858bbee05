/*
 * Answers the gallery's folder questions: the paths come from AlbumPaths and the trash choice from
 * one mutable flag.
 */
package app.gallery.data.engine.core.util

import app.media.util.AlbumPaths

/**
 * The gallery's folder settings for the album lists.
 */
object ConfigUtils {
    /**
     * Whether the recycle bin is MediaStore's own trash rather than the app's; the app keeps its
     * own (DataSourceSync moves MediaStore's trashed media into it).
     */
    @JvmStatic
    var mediaStoreTrash = false

    /**
     * Reads the flag on each call, so a later assignment changes the answer; it starts false.
     */
    @JvmStatic
    fun useMediaStoreTrash(): Boolean = mediaStoreTrash

    /** The camera's folder, shown first among the albums. */
    @JvmStatic
    fun getCameraAlbumPath(): String = AlbumPaths.cameraPath()

    /** The screenshots' folder, shown after the camera's. */
    @JvmStatic
    fun getDateAlbumPath(): String = AlbumPaths.screenshotPath()
}
