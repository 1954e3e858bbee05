/*
 * Defines what a file operation needs from its source: a name, a type, a readable stream and
 * starting MediaStore values. It also has delete hooks that do nothing unless overridden. delete2
 * only forwards to prepareDelete, so overriding prepareDelete changes both.
 */
package app.filesystem.local;

import android.content.ContentValues;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An item that a file operation takes as its source: a file node or a media item that is copied,
 * moved, shared or deleted. Kotlin callers read it as properties (name, mimeType, inputStream,
 * contentValues) or call the getters.
 */
public interface ActionSource {

    String getName();

    String getMimeType();

    InputStream getInputStream() throws FileNotFoundException;

    /** The MediaStore columns that a copy of this item starts from. */
    ContentValues toContentValues();

    /**
     * Forwards to toContentValues, so Kotlin's contentValues property and the explicit call give
     * the same values.
     */
    default ContentValues getContentValues() {
        return toContentValues();
    }

    /** Deletes the item (and, if asked, its MediaStore row); nothing by default. */
    default void prepareDelete(boolean isDeleteMediaStore) {
    }

    /** Deletes the source after a move, or a recycle copy that is no longer wanted. */
    default void delete2(boolean isDeleteMediaStore) {
        prepareDelete(isDeleteMediaStore);
    }
}
