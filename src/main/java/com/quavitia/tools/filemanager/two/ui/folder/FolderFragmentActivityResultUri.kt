/*
 * Checks whether DocumentFile can write to the fixed tree URI, and returns that URI paired with
 * the document's own URI, or null otherwise.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.quavitia.tools.filemanager.two.App
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadTreeUri(): Pair<Uri,Uri>? {
    val treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")
    val docFile =  DocumentFile.fromTreeUri(App.getInstance(), treeUri)
    // A null DocumentFile and a read-only one both give null.
    return if(docFile?.canWrite() == true) {
        Pair<Uri, Uri>(treeUri, docFile.getUri());
    } else {
        null
    }
}
