/*
 * Decides where pasted files may go under Android 11's scoped storage. getStoreTypes sorts the
 * sources by MIME type into store types, and getStoreFolders turns those types into the standard
 * folders under external storage that accept them. The folder map is built on the first call and
 * kept until clearCache or refresh drops it.
 */
package com.quavitia.tools.folder.action.helper

import android.content.Context
import android.os.Environment
import app.cursor.isAudio
import app.cursor.isImage
import app.cursor.isVideo
import app.filesystem.local.ActionSource
import app.filesystem.local.FileNode
import app.filesystem.local.LocalFileDocument
import app.theme.isAndroid11OrNewer
import java.io.File

/** The MediaStore collection a file belongs to; NO_LIMIT: any folder will do. */
enum class StoreType { NO_LIMIT, AUDIO, VIDEO, PICTURES, DOCUMENTS }

/**
 * Android 11's storage rule for pastes: without all-files access, audio, video, pictures and other
 * files may only go into their own standard folders (and the folders below them).
 */
object MediaStoreHelper {
    private val folderNames = mapOf(
        StoreType.AUDIO to listOf(Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_RINGTONES),
        StoreType.VIDEO to listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES),
        StoreType.PICTURES to listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES),
        StoreType.DOCUMENTS to listOf(Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS),
    )
    private var folders: Map<StoreType, List<FileNode>>? = null

    /** The store types of [list], in order; only NO_LIMIT before Android 11 or with all-files access. */
    fun getStoreTypes(list: Collection<ActionSource>): Set<StoreType> {
        // Before Android 11, or with all-files access, any folder is allowed, so the sources are
        // not inspected.
        if (!isAndroid11OrNewer() || Environment.isExternalStorageManager()) return setOf(StoreType.NO_LIMIT)
        // The LinkedHashSet keeps first-seen order and drops repeats: a photo, a song and another
        // photo give PICTURES, AUDIO.
        return list.mapTo(LinkedHashSet()) {
            val mimeType = it.getMimeType()
            when {
                isAudio(mimeType) -> StoreType.AUDIO
                isVideo(mimeType) -> StoreType.VIDEO
                isImage(mimeType) -> StoreType.PICTURES
                else -> StoreType.DOCUMENTS
            }
        }
    }

    /** The folders that files of [types] may be put in. */
    fun getStoreFolders(vararg types: StoreType): List<FileNode>? {
        val all = folders ?: load().also { folders = it }
        // Types missing from the map, such as NO_LIMIT, add nothing. DCIM is shared by VIDEO and
        // PICTURES, so asking for both lists it once, matched by path.
        return types.flatMap { all[it] ?: emptyList() }.distinctBy { it.getPath() }
    }

    private fun load(): Map<StoreType, List<FileNode>> {
        val root = Environment.getExternalStorageDirectory()
        return folderNames.mapValues { (_, names) -> names.map { LocalFileDocument(File(root, it)) } }
    }

    fun clearCache(context: Context) {
        folders = null
    }

    fun refresh(context: Context) = clearCache(context)
}
