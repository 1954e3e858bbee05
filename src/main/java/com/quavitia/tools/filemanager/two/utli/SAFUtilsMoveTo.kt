package com.quavitia.tools.filemanager.two.utli

import android.content.Context
import com.fenvaro.saflib.SAFUtils
import android.os.Build
import android.provider.DocumentsContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 移动到，这个方法的兼容版本为：从 Android 7.0 (API 级别 24) 到 Android 9 (API 级别 28)
 */
suspend fun SAFUtils.moveTo(
    context: Context,
    sources: List<String>,
    path: String,
    targets: List<String>,
    callback: (isSuccess: Boolean) -> Unit
) {
    // DocumentsContract.moveDocument exists from API 24; outside this range nothing is moved and
    // the callback receives false.
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.N .. Build.VERSION_CODES.P) {
        val success = withContext(Dispatchers.IO){
            try {
                val treeUri = getTreeUri(context)
                if (treeUri == null) {
                    return@withContext false
                }
                var allMoved = true
                sources.forEachIndexed { index, s ->
                    try {
                        //移动到SAF授权目录
                        val documentUri = getDocumentUri(context, s)
                        val directoryUri = getDocumentUri(context, path)
                        // targets is read by the index into sources, so it needs at least as many
                        // entries; its entry is passed as the source's parent.
                        val current = getDocumentUri(context, targets[index])
                        DocumentsContract.moveDocument(
                            context.contentResolver,
                            documentUri,
                            current,
                            directoryUri
                        )
                    } catch (e: Exception) {
                        // A failed entry, including a missing target, is logged and makes the
                        // result false.
                        e.printStackTrace()
                        allMoved = false
                    }
                }
                allMoved
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        callback.invoke(success)
    } else {
        callback.invoke(false)
    }
}
