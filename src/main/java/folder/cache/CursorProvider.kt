package folder.cache

import android.database.Cursor
import android.net.Uri

/**
 * The same provider supplies the projection for the query and reads each row of the result.
 */
abstract class CursorProvider<out T> {

    /**
     * Must name every column that readRow reads from the cursor.
     */
    abstract fun getProjection(): Array<String>
    /**
     * Reads data from the Cursor and returns the corresponding T object.
     *
     * @param cursor The Cursor containing the data to read.
     * @param uri The URI of the File or content to be linked.
     * @return The object created from the cursor data, or null.
     */
    abstract fun readRow(cursor: Cursor, uri: Uri?): T?
}
