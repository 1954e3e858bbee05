/*
 * Copies each listed file path into the directory at path through the Storage Access Framework,
 * doing the work on Dispatchers.IO and then passing one success flag to callback on the caller's
 * dispatcher.
 */
package com.quavitia.tools.filemanager.two.utli

import android.content.Context
import com.fenvaro.saflib.SAFUtils
import androidx.documentfile.provider.DocumentFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 复制到
 */
suspend fun SAFUtils.copyTo(
    context: Context,
    callback: (isSuccess: Boolean) -> Unit,
    list: List<String>,
    path: String
) {
    val treeUri = getTreeUri(context)
    // Without a granted tree the callback gets false and nothing is copied.
    if (treeUri == null) {
        callback.invoke(false)
        return
    }

    val copySuccess =  withContext(Dispatchers.IO) {
        try {
            for (it in list) {
                val childPath = it.split("/")
                // For "/storage/emulated/0/a.txt" the parts are "", "storage", "emulated", so
                // pathHead is "/storage/emulated"; a shorter entry ends the whole loop, leaving
                // later entries uncopied.
                if (childPath.size < 3) {
                    break
                }
                val pathHead =
                    childPath[0]+File.separator+ childPath[1]+File.separator+ childPath[2]
                if (path.contains(pathHead)){
                    //复制到SAF授权目录
                    val dicUri = getDocumentUri(context, path)
                    val directory = DocumentFile.fromTreeUri(context, dicUri)
                    if (directory != null) {
                        val file = File(it)
                        if (file.exists()) {
                            val uriSource = getDocumentUri(context, it)
                            val documentFromTree = DocumentFile.fromTreeUri(context, uriSource)
                            val mimeType = documentFromTree?.type?:""
                            val createFile = directory.createFile(mimeType, file.name)
                            if (createFile != null) {
                                copyDocument(context, uriSource, createFile.uri)
                            }
                        }
                    }
                }
            }
            // Skipped entries and failed file creation still count as success; only an exception
            // yields false.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    callback.invoke(copySuccess)
}
