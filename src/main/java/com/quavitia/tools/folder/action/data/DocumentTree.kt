/*
 * Maps a path under external storage to a DocumentFile. It matches the relative part against the
 * app's persisted tree grants, then walks down the matching tree by name.
 */
package com.quavitia.tools.folder.action.data

import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import com.quavitia.tools.filemanager.two.App

/*
 * The folders under Android/ that Android 11 and newer hide from java.io.File and show only
 * through a document tree the user grants.
 */

fun documentTreeNames(): Set<String> = setOf("data", "obb")

/**
 * The document of [path] (e.g. /storage/emulated/0/Android/data/x) in a granted tree, or null
 * when no granted tree holds it.
 */
fun findDocumentTreeItem(path: String): DocumentFile? {
    val context = App.context
    val root = Environment.getExternalStorageDirectory().absolutePath
    if (!path.startsWith("$root/")) return null
    val relative = path.substring(root.length + 1)
    for (permission in context.contentResolver.persistedUriPermissions) {
        val treeUri: Uri = permission.uri
        // The part of the tree's document id after its first colon is read as a path from the
        // storage root, e.g. "primary:Android/data" gives "Android/data".
        val treePath = DocumentsContract.getTreeDocumentId(treeUri).substringAfter(':')
        // The slash in the prefix test keeps a tree "Android/data" from claiming
        // "Android/database".
        if (relative != treePath && !relative.startsWith("$treePath/")) continue
        var document = DocumentFile.fromTreeUri(context, treeUri) ?: continue
        for (name in relative.removePrefix(treePath).split("/").filter { it.isNotEmpty() }) {
            // A missing step ends the search with null; later grants are not tried.
            document = document.findFile(name) ?: return null
        }
        return document
    }
    return null
}
