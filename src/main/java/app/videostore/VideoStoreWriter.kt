/*
 * Copies a video file on disk into MediaStore on API 29 and later. insertVideo adds a MediaStore
 * row under the given relative path, then streams the source bytes into that row through
 * copyStream.
 */
package app.videostore

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream

object VideoStoreWriter {

    // Closes the given stream, ignoring any failure
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
            }
        }
    }

    @TargetApi(29)
    fun insertVideo(contentResolver: ContentResolver, sourcePath: String, dstPath: String, contentValues: ContentValues): Uri? {
        // This writes RELATIVE_PATH into the caller's ContentValues object itself.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dstPath)

        val from = File(sourcePath)
        if (from.exists()) {
            val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return null
            // The Uri is returned only if the copy completes; a missing source, a failed insert or
            // a failed copy all return null.
            if (copyStream(FileInputStream(from), contentResolver.openOutputStream(uri))) return uri
        }

        return null
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. It returns false if either stream is null
     * or any read or write throws.
     */
    fun copyStream(inputStream: InputStream?, outputStream: OutputStream?): Boolean {
        if (inputStream == null || outputStream == null) {
            return false
        }

        try {
            val buf = ByteArray(1024)
            var length: Int

            do {
                length = inputStream.read(buf)

                if (length != -1) {
                    outputStream.write(buf, 0, length)
                }
            } while (length != -1)

            return true
        } catch (e: Exception) {
            e.printStackTrace()

            return false
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
    }
}
