/*
 * Runs MediaLoader's query on external audio, newest first, asks for album and artist, and turns
 * each row into an AudioFile.
 */
package hf

import android.content.Context
import android.provider.MediaStore
import il.AudioFile
import media.MediaLoader

/** The device's songs from MediaStore, with album and artist. */
object AudioLoader {
    private val EXTRA = arrayOf(MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ARTIST)

    fun load(context: Context): List<AudioFile> =
        MediaLoader.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, EXTRA, MediaLoader.NEWEST_FIRST) { item, cursor ->
            fun text(column: String) = cursor.getColumnIndex(column).takeIf { it >= 0 }?.let { cursor.getString(it) } ?: ""
            // A missing column (index -1) or a null value reads as an empty string; the order of
            // EXTRA puts album before artist.
            AudioFile(item, text(EXTRA[0]), text(EXTRA[1]))
        }
}
