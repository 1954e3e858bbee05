package common.kit.base.files.core.util

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

/** [ContentResolver.query], with null where the query fails (no access, no such provider or column). */
fun ContentResolver.queryOrNull(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? =
    try {
        query(uri, projection, selection, args, sort)
    } catch (e: Exception) {
        null
    }
