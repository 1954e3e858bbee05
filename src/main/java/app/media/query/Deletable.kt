/*
 * Contract for gallery items that can report whether they are editable and remove their media
 * through a resolver.
 */
package app.media.query

import android.content.ContentResolver

/**
 * A gallery item whose media can be deleted from MediaStore as a whole.
 */
interface Deletable {
    fun deleteMedia(resolver: ContentResolver)

    fun isEditable(): Boolean
}
