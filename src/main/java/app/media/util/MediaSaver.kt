/*
 * Checks whether a file lies under a configured media directory, maps its folder to a MediaStore
 * relative path, and copies a file into a new MediaStore image or video row. Each insert sets
 * RELATIVE_PATH, inserts the row and streams the bytes through copyStreamToUri. If the copy fails,
 * the new row is deleted. Directory checks compare exact path strings from AlbumPaths.ConfigUtils
 * and walk up through the parents.
 */
package app.media.util

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

object MediaSaver {
    /**
     * Close errors are swallowed because the copy's result is already decided when the finally
     * block runs.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
    /**
     * True when the file or an ancestor equals a configured dir. An ancestor equal to moviesDir
     * stops the walk with supportMovies. Reaching the root gives false, and subDir has no effect.
     */
    fun isInMediaDir(file: File, supportMovies: Boolean, subDir: String = ""): Boolean {
        return when (file.path) {
            AlbumPaths.ConfigUtils.dcimDir(), AlbumPaths.ConfigUtils.cameraDir(), AlbumPaths.ConfigUtils.screenshotsDir(), AlbumPaths.ConfigUtils.picturesDir() -> true
            AlbumPaths.ConfigUtils.moviesDir() -> supportMovies
            else -> {
                file.parent?.run {
                    isInMediaDir(File(this), supportMovies, subDir)
                } ?: false
            }
        }
    }
    /**
     * For a file at cameraDir()/Trip/a.jpg, the first pass records "/Trip" and the next pass
     * matches cameraDir(), giving DCIM/Camera/Trip. It is null when no ancestor matches.
     */
    fun relativeDirFor(file: File, subDir: String = ""): String? {
        return when (file.parent) {
            AlbumPaths.ConfigUtils.dcimDir() -> "${Environment.DIRECTORY_DCIM}$subDir"
            AlbumPaths.ConfigUtils.cameraDir() -> "${Environment.DIRECTORY_DCIM}/Camera${subDir}"
            AlbumPaths.ConfigUtils.screenshotsDir() -> "${Environment.DIRECTORY_DCIM}/Screenshots$subDir"
            AlbumPaths.ConfigUtils.picturesDir() -> "${Environment.DIRECTORY_PICTURES}$subDir"
            AlbumPaths.ConfigUtils.moviesDir() -> "${Environment.DIRECTORY_MOVIES}$subDir"
            else -> {
                // prepend the parent's last path segment and walk up one level
                file.parent?.run {
                    // The segment keeps its leading separator, so each level adds "/name" in front
                    // of the earlier ones.
                    relativeDirFor(File(this), "${this.substring(this.lastIndexOf(File.separator))}$subDir")
                }
            }
        }
    }

    /**
     * Returns the Uri only after all bytes were copied. A missing source returns null before any
     * row exists.
     */
    @TargetApi(Build.VERSION_CODES.R)
    fun insertImage(contentResolver: ContentResolver, sourcePath: String, dstPath: String, contentValues: ContentValues): Uri? {
        // This changes the caller's contentValues in place and leaves _ID and BUCKET_ID for
        // MediaStore to assign.
        contentValues.remove(MediaStore.Images.Media._ID)
        contentValues.remove(MediaStore.Images.Media.BUCKET_ID)
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dstPath)

        val input = File(sourcePath)
        if (!input.exists()) {
            return null
        } else {
            // insert may return null, and copyStreamToUri then reports false.
            val insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            try {
                val inputStream = FileInputStream(input)
                if (copyStreamToUri(contentResolver, insertedUri, inputStream)) {
                    return insertedUri
                }
            } catch (e: FileNotFoundException) {
                e.message
            }
            // Reached when opening or copying failed, so the incomplete row is removed.
            insertedUri?.let { contentResolver.delete(it, null, null) }
        }
        return null
    }

    /**
     * Same flow as insertImage, using the video collection and its columns.
     */
    @TargetApi(Build.VERSION_CODES.R)
    fun insertVideo(contentResolver: ContentResolver, sourcePath: String, dstPath: String, contentValues: ContentValues): Uri? {
        contentValues.remove(MediaStore.Video.Media._ID)
        contentValues.remove(MediaStore.Video.Media.BUCKET_ID)
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, dstPath)

        val input = File(sourcePath)
        if (!input.exists()) {
            return null
        } else {
            val insertedUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            try {
                val inputStream = FileInputStream(input)
                if (copyStreamToUri(contentResolver, insertedUri, inputStream)) {
                    return insertedUri
                }
            } catch (e: FileNotFoundException) {
                e.message
            }
            insertedUri?.let { contentResolver.delete(it, null, null) }
        }
        return null
    }

    // input and output streams will be closed
    fun copyStreamToUri(contentResolver: ContentResolver, uri: Uri?, inputStream: InputStream?): Boolean {
        if (uri == null || inputStream == null) {
            return false
        }

        var outputStream: OutputStream? = null
        try {
            outputStream = contentResolver.openOutputStream(uri)
            if (outputStream == null) {
                return false
            }

            // Each read fills at most 1024 bytes, so a 2500-byte file can take writes of 1024,
            // 1024 and 452.
            val buf = ByteArray(1024)
            do {
                val numRead = inputStream.read(buf)
                if (numRead != -1) {
                    outputStream.write(buf, 0, numRead)
                }
            } while (numRead != -1)

            // An exception while opening or copying is logged and leads to false, and the finally
            // block closes both streams.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }

        return false
    }
}
