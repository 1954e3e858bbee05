/*
 * Resolves a uri to a file path: a file uri gives its own path, and any other uri is queried for
 * the media store DATA column.
 */
package sd

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The file path behind a picked uri: a file uri's own, or the media store's for a content uri. */
object FileUtil {
    fun getPath(context: Context, uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        // Null comes back for a null or empty cursor, or for any RuntimeException from the query,
        // such as a SecurityException.
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: RuntimeException) {
            null
        }
    }
}
