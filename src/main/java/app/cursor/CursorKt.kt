/*
 * Extension helpers that read an Android Cursor starting at its first row and always close it in a
 * finally block. readFirst builds a value from the first row, forEachRow visits every row, and
 * mapRows collects each row's non-null result. Exceptions are printed and swallowed, so callers
 * get null or a partial list instead.
 */
package app.cursor

import android.database.Cursor
import java.io.Closeable

fun Closeable.closeQuietly() {
    try {
        close()
    } catch (e: RuntimeException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun <T> Cursor.readFirst(r: (c: Cursor) -> T?): T? = try {
    var t: T? = null
    if (this.moveToFirst()) {
        t = r(this)
    }
    t
} catch (e: Exception) {
    e.printStackTrace()
    null
} catch (e: Throwable) {
    // errors are swallowed as well; the cursor is closed either way
    null
} finally {
    closeQuietly()
}

inline fun Cursor.forEachRow(r: (c: Cursor) -> Unit) {
    try {
        if (this.moveToFirst()) {
            do {
                r(this)
            } while (this.moveToNext())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        closeQuietly()
    }
}

inline fun <T> Cursor.mapRows(action: (c: Cursor) -> T?): List<T> {
    val list = mutableListOf<T>()
    try {
        if (this.moveToFirst()) {
            do {
                // A null result drops only that row and does not stop the loop.
                action(this)?.let {
                    list.add(it)
                }
            } while (this.moveToNext())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        closeQuietly()
    }
    return list
}
