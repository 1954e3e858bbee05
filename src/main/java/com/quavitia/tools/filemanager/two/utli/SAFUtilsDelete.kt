package com.quavitia.tools.filemanager.two.utli

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import com.fenvaro.saflib.SAFUtils.getDocumentUri
import com.fenvaro.saflib.SAFUtils.getTreeUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SAFUtilsDelete(
    private val context: Context,
    private val list: List<String>,
    private val callback: (isSuccess: Boolean) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        // Returns immediately; the work runs in the shared Main scope, so the callback is invoked
        // on the main thread.
        scope.launch {
            val deleteScs = withContext(Dispatchers.IO) {
                try {
                    // 在这里执行耗时的删除文件操作
                    val treeUri = getTreeUri(context)
                    if (treeUri == null) {
                        return@withContext false
                    }
                    var allDeleted = true
                    for (it in list) {
                        // Each entry has its own try, so one failed delete does not stop the rest,
                        // but it makes the result false.
                        try {
                            val documentUri = getDocumentUri(context, it)
                            val directory = DocumentFile.fromTreeUri(context, documentUri)
                            if (directory?.delete() != true) allDeleted = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                            allDeleted = false
                        }
                    }
                    // True unless no tree URI is granted, any entry failed to delete, or an exception escapes the loop.
                    allDeleted
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            callback.invoke(deleteScs)
        }
    }
}
