/*
 * Runs a ContentResolver query and turns any thrown Exception into a printed stack trace and a
 * null result. Callers must therefore handle null both for failure and for a provider that returns
 * no cursor.
 */
package app.file.util

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

/** [ContentResolver.query], or null where the query fails (no access, no such provider or column). */
fun ContentResolver.queryOrNull(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
): Cursor? = try {
    query(uri, projection, selection, selectionArgs, sortOrder)
} catch (e: Exception) {
    e.printStackTrace()
    null
}
