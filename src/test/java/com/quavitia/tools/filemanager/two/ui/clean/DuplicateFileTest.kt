/*
 * Tests getRepeatFile against a fake MediaStore provider whose rows are built from real files on
 * the emulated external storage. The provider is registered under MediaStore.AUTHORITY, so the
 * function's content resolver queries reach it and see every file. The test writes four files: two
 * with the same text, and two of equal length but different text. It expects the result list to
 * hold only the extra copy from the equal pair.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.convert.MediaItem2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/** Duplicate files: equal size and equal content pair up; equal size with other content does not. */
@RunWith(RobolectricTestRunner::class)
class DuplicateFileTest {

    /** MediaStore's files table over [files], sorted by size as the query asks. */
    class MediaFiles(private val files: List<File>) : ContentProvider() {
        override fun onCreate() = true
        /**
         * Selection, its arguments and the sort order are ignored; every query returns all files
         * sorted by length ascending, with values in the order the projection asks for them.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            // The cursor's columns are exactly the caller's projection, so each row below maps
            // every requested column to a value.
            val cursor = MatrixCursor(projection)
            files.sortedBy { it.length() }.forEachIndexed { index, file ->
                cursor.addRow(projection!!.map {
                    when (it) {
                        // _ID is the 1-based position in the size-sorted list, so ids also rise
                        // with size.
                        MediaStore.Files.FileColumns._ID -> index + 1
                        MediaStore.Files.FileColumns.DATA -> file.path
                        MediaStore.Files.FileColumns.DISPLAY_NAME -> file.name
                        MediaStore.Files.FileColumns.TITLE -> file.nameWithoutExtension
                        MediaStore.Files.FileColumns.MIME_TYPE -> "image/jpeg"
                        MediaStore.Files.FileColumns.SIZE -> file.length()
                        // MediaStore keeps DATE_MODIFIED in seconds, while File.lastModified gives
                        // milliseconds, hence the division by 1000.
                        MediaStore.Files.FileColumns.DATE_MODIFIED -> file.lastModified() / 1000
                        MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                        MediaStore.MediaColumns.RELATIVE_PATH -> "Pictures/"
                        else -> null
                    }
                })
            }
            return cursor
        }
        /**
         * Writes change nothing and report zero rows; only query matters to the code under test.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun pairsEqualFilesAndNotEqualSizesWithOtherContent() = runBlocking {
        val dir = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        // "same bytes" is 10 characters and both "other text" strings are 14, so c.jpg and d.jpg
        // match in size but differ in content.
        val files = listOf(
            File(dir, "a.jpg").apply { writeText("same bytes") },
            File(dir, "b.jpg").apply { writeText("same bytes") },
            File(dir, "c.jpg").apply { writeText("other text one") },
            File(dir, "d.jpg").apply { writeText("other text two") },
        )
        // The provider keeps the file list from construction but reads each length at query time,
        // so it sees the text written just above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, MediaFiles(files))
        val result = mutableListOf<MediaItem2>()
        // An unlimited channel never suspends a sender, which matters because nothing reads from
        // this channel here.
        getRepeatFile(RuntimeEnvironment.getApplication(), Channel(Channel.UNLIMITED), result)
        // Of the pair a.jpg and b.jpg only b.jpg is expected; c.jpg and d.jpg share their size of
        // 14 bytes but not their content, so neither appears.
        assertEquals(listOf("b.jpg"), result.map { it.displayName })
    }
}
