/*
 * Wraps the jcifs SMB client so the app can connect to a share, download remote files and folders,
 * upload local ones, and rename, copy, move or delete entries. Downloads go to one of three
 * places: the app's external cache, a MediaStore Downloads entry on Android Q and above, or an
 * "SMB" staging folder that sits between a download and an upload when files move between two
 * servers. Every transfer shares the companion's `cancelled` flag. Each entry point resets it to
 * false, and the copy loops poll it between chunks. Results come back through callbacks as codes:
 * 0 for success, 1 for failure, 2 for cancelled.
 */
package com.quavitia.tools.locallan.utilities

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import com.quavitia.tools.locallan.models.SmbEntry
import com.quavitia.tools.locallan.models.SmbItem
import com.blankj.utilcode.util.PathUtils
import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.RefreshEvent
import com.quavitia.tools.locallan.views.DownloadWaitDialog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import jcifs.CIFSContext
import jcifs.SmbResource
import jcifs.context.SingletonContext
import jcifs.smb.NtlmPasswordAuthenticator
import jcifs.smb.SmbException
import jcifs.smb.SmbFile
import jcifs.smb.SmbFileInputStream
import jcifs.smb.SmbFileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All members live in the companion object, so callers use them as SmbUtils.x and no instance is
 * ever created.
 */
class SmbUtils {
    companion object {
        private const val BUFFER_SIZE = 8192  // 8 KB 缓冲区大小

        /**
         * One flag shared by every transfer in this class. Each transfer entry point sets it to
         * false before it starts. setCancelledState(true), called from elsewhere, makes the
         * running loop stop at its next check, so only one transfer at a time can be cancelled
         * meaningfully.
         */
        private var cancelled = false

        /** The Wi-Fi connection the device holds. */
        @Suppress("DEPRECATION")
        fun getWifiInfo(context: Context): WifiInfo? =
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo

        /** Leaving a server's folder: its files fetched to view or share are dropped. */
        fun release(ctx: Context) {
            // Only the download cache is cleared here; the SMB staging folder from
            // getSmbDownloadDir is not touched.
            clearDownloadCache(ctx)
        }

        /**
         * Returns the 8192 constant. The transfer loops in this class do not use it; they allocate
         * their own 3,000,000-byte arrays.
         */
        fun getBufferSizeValue(): Int {
            return BUFFER_SIZE
        }

        /**
         * Sets the shared flag that the chunk loops and per-item loops read while a transfer runs.
         */
        fun setCancelledState(state: Boolean) {
            cancelled = state
        }

        fun isCancelledState(): Boolean {
            return cancelled
        }

        fun smbConnect(
            ip: String,
            username: String,
            password: String,
            connectCompleteCallback: (errorCode: Int, smbFile: SmbFile?, cifsContext: CIFSContext?) -> Unit
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val sharePath = ip
                    val authenticator = NtlmPasswordAuthenticator(username, password)
                    // withCredentials returns a context derived from the process-wide singleton
                    // that carries this NTLM authenticator; the singleton itself keeps no
                    // credentials.
                    val ctx = SingletonContext.getInstance().withCredentials(authenticator)
                    val smbFile = SmbFile(sharePath, ctx)
                    var isValid = false
                    // Queries the attribute up to five times and stops at the first non-hidden
                    // answer. If a query throws, for example on bad credentials, control jumps to
                    // the catch blocks and reports 1.
                    for (i in 1..5) {
                        isValid = smbFile.isHidden == false
                        if (isValid) {
                            break
                        }
                    }
                    // The target must be both visible and a directory; a URL that points at a
                    // plain file also reports 1.
                    if (isValid && smbFile.isDirectory) {
                        // 连接成功, 显示共享目录
                        connectCompleteCallback(0, smbFile, ctx)
                    } else {
                        // 连接失败，显示错误信息
                        connectCompleteCallback(1, null, null)
                    }
                } catch (e: SmbException) {
                    // 处理错误（如认证失败）
                    connectCompleteCallback(1, null, null)
                } catch (e: Exception) {
                    // 连接失败，显示错误信息
                    e.printStackTrace()
                    connectCompleteCallback(1, null, null)
                }
            }
        }

        /**
         * Runs synchronously on the caller's thread. It empties the download cache, builds one
         * SmbFile for each entry in LanDefaults.smbEntries using the shared
         * LanDefaults.cifsContext, and passes the list to downloadSmbFiles, which saves into path.
         */
        fun downloadAllShares(
            path: String,
            progressCallback: (Int) -> Unit,
            finishCallBack: (errorCode: Int, downloadedFiles: List<File>?, downloadedSmbFiles: List<SmbFile>?) -> Unit
        ) {
            //删除原下载缓存
            clearDownloadCache(MoveCallback.getContext())
            val fileList: MutableList<SmbFile> = ArrayList<SmbFile>()
            val context = LanDefaults.cifsContext
            for (smbEntry in LanDefaults.smbEntries) {
                val file = SmbFile(smbEntry.path, context)
                fileList.add(file)
            }
            downloadSmbFiles(path, fileList, progressCallback) { errorCode, downloadedFiles, dFiles ->
                finishCallBack(errorCode, downloadedFiles, dFiles)
            }
        }

        /**
         * Empties the SMB staging folder first, then downloads every current entry into it. If
         * getSmbDownloadDir returns null, no download happens and finishCallBack is never called.
         */
        fun downloadAllSharesToSmbDir(
            progressCallback: (Int) -> Unit,
            finishCallBack: (errorCode: Int, downloadedFiles: List<File>?, downloadedSmbFiles: List<SmbFile>?) -> Unit
        ) {
            //删除原下载目录
            clearSmbDownloadDir()
            val fileList: MutableList<SmbFile> = ArrayList<SmbFile>()
            val context = LanDefaults.cifsContext
            for (smbEntry in LanDefaults.smbEntries) {
                val file = SmbFile(smbEntry.path, context)
                fileList.add(file)
            }
            val saveDir = getSmbDownloadDir()
            if (saveDir != null) {
                downloadSmbFiles(saveDir, fileList, progressCallback, finishCallBack)
            }
        }

        /**
         * Turns each entry's path into an SmbFile bound to the shared context before deleting it.
         */
        fun deleteSmbList(smbList: List<SmbEntry>) {
            val fileList: MutableList<SmbFile> = ArrayList<SmbFile>()
            val context = LanDefaults.cifsContext
            for (smbEntry in smbList) {
                val file = SmbFile(smbEntry.path, context)
                fileList.add(file)
            }
            deleteSmbFiles(fileList)
        }

        /**
         * Deletes in list order. An exception from one file stops the loop and propagates to the
         * caller, so files after it are left in place.
         */
        fun deleteSmbFiles(smbFileList: List<SmbFile>) {
            for (file in smbFileList) {
                file.path
                file.delete()
            }
        }

        /**
         * Downloads each item, file or folder, into the local directory path, and reports progress
         * by item count rather than by bytes. finishCallBack is also passed down to
         * downSmbFileToPath, which can call it with 2 when a chunk loop sees the flag. An
         * exception from any item ends the whole batch with code 1.
         */
        fun downloadSmbFiles(
            path: String,
            smbFileList: List<SmbFile>,
            progressCallback: (Int) -> Unit,
            finishCallBack: (errorCode: Int, downloadedFiles: List<File>?, downloadedSmbFiles: List<SmbFile>?) -> Unit
        ) {
            try {
                cancelled = false
                var total = 0
                var progress = 0
                val downedFiles: MutableList<File> = ArrayList<File>()
                for (smbFile in smbFileList) {
                    if (cancelled) {
                        break
                    }
                    downSmbFileToPath(path, smbFile, true, downedFiles, finishCallBack)
                    total++
                    progress = ((total * 1.0f / smbFileList.size) * 100).toInt()
                    progressCallback(progress)
                }
                if (cancelled) {
                    finishCallBack(2, null, null)
                } else {
                    // The second list is the input list itself. The first holds only the top-level
                    // local files and folders created, not their nested contents.
                    finishCallBack(0, downedFiles, smbFileList)
                    //下载完成则刷新Downloads
                    LanDefaults.postRefresh(MoveCallback.getContext(), RefreshEvent(0), path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                finishCallBack(1, null, null)
            }
        }

        /**
         * Recursive worker. path is the local destination directory. A remote file is streamed
         * into a collision-free name inside path; a remote folder gets a collision-free local
         * folder, and its children are downloaded into it. Only calls with isCreateFolder true add
         * their result to fileList, and the recursive calls leave it false. Exceptions from a file
         * copy are rethrown so that downloadSmbFiles reports 1.
         */
        fun downSmbFileToPath(
            path: String,
            smbFile: SmbFile,
            isCreateFolder: Boolean = false,
            fileList: MutableList<File>,
            finishCallBack: (errorCode: Int, downloadedFiles: List<File>?, downloadedSmbFiles: List<SmbFile>?) -> Unit
        ) {
            // Creates the parent of path, not path itself. In the recursive case, path is the
            // folder that the directory branch has already made.
            val localDir = File(path).parentFile
            if (localDir != null && !localDir.exists()) {
                localDir.mkdirs()
            }
            if (smbFile.isFile && smbFile.exists()) {
                val name = smbFile.getName()
                var bis: SmbFileInputStream? = null
                var fos: FileOutputStream? = null
                try {
                    bis = SmbFileInputStream(smbFile)
                    val buffer = ByteArray(3_000_000)
                    val localDir = File(path)
                    // Passing the same name as originName and fileName lets getUniqueFile produce
                    // "name(1).ext", "name(2).ext" and so on, without stacking suffixes.
                    val savePathFile = getUniqueFile(localDir, name, name, 0)
                    // 分块下载文件
                    fos = FileOutputStream(savePathFile)
                    var bytesRead: Int

                    // read runs before the flag is checked, so after a cancel one more chunk is
                    // read but not written. Stopping early leaves a partial local file behind.
                    while ((bis.read(buffer).also { bytesRead = it }) > 0 && !cancelled) {
                        fos.write(buffer, 0, bytesRead)
                    }
                    // Reports a cancel right away, but the method goes on and still records the
                    // partial file in fileList.
                    if (cancelled) {
                        finishCallBack(2, null, null)
                    }
                    // Only top-level items are listed, so a downloaded folder appears once and its
                    // contents do not appear separately.
                    if (isCreateFolder) {
                        fileList.add(savePathFile)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message
                    throw e
                } finally {
                    fos?.close() // Ensure fos is closed
                    bis?.close() // Also close bis here for cleanup
                }
            } else if (smbFile.isDirectory) {
                // 创建对应的本地目录
                val localDir = File(path)
                val name = smbFile.getName()
                // A local folder with the same name gets a numbered name such as "docs(1)". Its
                // nested contents then go into that folder.
                val saveDir = getUniqueFile(localDir, name, name, 0)
                if (!saveDir.exists()) {
                    saveDir.mkdirs()
                }
                if (isCreateFolder) {
                    fileList.add(saveDir)
                }
                // Each child SmbFile from listFiles carries the parent's context, so the recursion
                // needs no new credentials.
                val files = smbFile.listFiles()
                if (files != null) {
                    for (file in files) {
                        // isCreateFolder takes its default of false here, so nested files and
                        // folders are never added to fileList.
                        downSmbFileToPath(
                            saveDir.path,
                            file,
                            fileList = fileList
                        ) { errorCode, downloadedFiles, downloadedSmbFiles ->
                            finishCallBack(errorCode, downloadedFiles, downloadedSmbFiles)
                        }
                    }
                }
            }
        }

        /**
         * Downloads one remote file and reports progress by bytes. Below Android Q it writes into
         * the cache folder from getLocalCacheDir. On Q and above it inserts a MediaStore Downloads
         * row under Download plus getRemoteDownloadPath() and resolves the row back to a File. The
         * cache is emptied first, so only the latest single download is kept there.
         */
        fun downloadSmbFile(
            ctx: Context,
            smbFile: SmbFile,
            progressCallback: (Int) -> Unit,
            finishCallBack: (errorCode: Int, downloadedFile: File?) -> Unit
        ) {
            try {
                //删除原下载缓存
                clearDownloadCache(ctx)
                cancelled = false
                lateinit var inputStream: SmbFileInputStream
                lateinit var fileOutputStream: FileOutputStream
                val name = smbFile.name
                if (!isAndroidQOrAbove()) {
                    // 检查目录是否存在，如果不存在则创建
                    val saveDir = getLocalCacheDir(ctx)
                    inputStream = SmbFileInputStream(smbFile)
                    val smbTotal = smbFile.contentLengthLong.toFloat()
                    // File(saveDir, name) is used as is, with no getUniqueFile call, so a
                    // same-named file in the cache folder is overwritten.
                    val saveFile = File(saveDir, name)
                    fileOutputStream = FileOutputStream(saveFile)
                    val buffer = ByteArray(3000_000)
                    //android 10 以下直接下载至对应目录
                    var total = 0
                    var bytesRead = 0
                    var lastProgress = 0
                    // The flag is checked after each read and before the write. Progress goes to
                    // the callback only when the integer percent changes.
                    while ((inputStream.read(buffer).also { bytesRead = it }) > 0) {
                        if (cancelled) {
                            break
                        }
                        fileOutputStream.write(buffer, 0, bytesRead)
                        total += bytesRead
                        // Example: for a 10,000,000-byte file, the first 3,000,000-byte chunk
                        // gives (3,000,000 / 10,000,000) * 100 = 30. smbTotal is a Float, so the
                        // division is not integer division.
                        val progress = ((total / smbTotal) * 100).toInt()
                        if (progress != lastProgress) {
                            lastProgress = progress
                            progressCallback(lastProgress)
                        }
                    }
                    fileOutputStream.close()
                    inputStream.close()
                    if (cancelled) {
                        // A cancelled download still hands back the partly written file with code
                        // 2.
                        finishCallBack(2, saveFile)
                    } else {
                        finishCallBack(0, saveFile)
                    }
                } else {
                    //android 10 及以上需要将文件下载至自定义下载路径
                    inputStream = SmbFileInputStream(smbFile)
                    // RELATIVE_PATH gives the row a subfolder of the public Downloads collection.
                    // clearDownloadCache later deletes rows by matching this exact value.
                    val values = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, name)
                        put(
                            MediaStore.Downloads.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + getRemoteDownloadPath()
                        ) // 指定保存路径自定义子目录
                    }
                    val buffer = ByteArray(3000_000)
                    val smbTotal = smbFile.contentLengthLong.toFloat()
                    // Insert into MediaStore and get the URI of the created file
                    val uri = ctx.contentResolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        values
                    )
                    uri.toString()
                    if (uri != null) {
                        ctx.contentResolver.openOutputStream(uri)?.let { outputStream ->
                            var bytesRead: Int
                            var total = 0
                            var lastProgress = 0
                            while ((inputStream.read(buffer)
                                    .also { bytesRead = it }) > 0
                            ) { // Check the flag to cancel the download
                                if (cancelled) {
                                    break // Stop the download
                                }
                                outputStream.write(buffer, 0, bytesRead)
                                total += bytesRead
                                val progress = ((total / smbTotal) * 100).toInt()
                                if (progress != lastProgress) {
                                    lastProgress = progress
                                    progressCallback(lastProgress)
                                }
                            }
                            outputStream.close()
                            inputStream.close()
                            uri.toString()
                            //获取下载后物理地址
                            val localFile = getFileFromUri(ctx, uri)
                            if (cancelled) {
                                finishCallBack(2, localFile)
                            } else {
                                finishCallBack(0, localFile)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.message
                e.printStackTrace()
                finishCallBack(1, null)
            }
        }

        /**
         * Downloads several remote files into the same place that downloadSmbFile uses. Unlike
         * downloadSmbFiles, it reports progress by bytes over all files: the total comes first
         * from getTotalSmbLength. Only plain files work here, because each entry is opened with
         * SmbFileInputStream.
         */
        fun downloadSmbFilesToLocal(
            ctx: Context,
            smbFileList: List<SmbFile>,
            progressCallback: (Int) -> Unit,
            finishCallBack: (errorCode: Int, downloadedFiles: List<File>?) -> Unit
        ) {
            try {
                //删除原下载缓存
                clearDownloadCache(ctx)
                cancelled = false
                var fileOutputStream: FileOutputStream? = null
                var bis: SmbFileInputStream? = null
                // Example: files of 4,000,000 and 6,000,000 bytes give a total of 10,000,000.
                // After the first file completes, progress reads 40.
                val total = getTotalSmbLength(smbFileList).toFloat()
                val buffer = ByteArray(3000_000)
                var totalRead = 0
                var bytesRead = 0
                var lastProgress = 0
                val downedFiles: MutableList<File> = ArrayList()
                for (downloadFile in smbFileList) {
                    if (cancelled) {
                        break
                    }
                    val name = downloadFile.name
                    // Closes the streams left from the previous file before opening the next one.
                    // The last pair is closed after the loop.
                    fileOutputStream?.close()
                    bis?.close()
                    bis = SmbFileInputStream(downloadFile)
                    // 分块下载文件
                    var saveFile: File? = null
                    if (!isAndroidQOrAbove()) {
                        val saveDir = getLocalCacheDir(ctx)
                        saveFile = File(saveDir, name)
                        fileOutputStream = FileOutputStream(saveFile)
                        while ((bis.read(buffer).also { bytesRead = it }) > 0) {
                            if (cancelled) {
                                break
                            }
                            totalRead += bytesRead
                            fileOutputStream.write(buffer, 0, bytesRead)
                            val progress = ((totalRead / total) * 100).toInt()
                            if (progress != lastProgress) {
                                lastProgress = progress
                                progressCallback(lastProgress)
                            }
                        }
                        // Below Q the file is recorded even if its loop stopped because of a
                        // cancel.
                        downedFiles.add(saveFile)
                    } else {
                        //android 10及以上需要将文件下载至自定义下载路径
                        val values = ContentValues().apply {
                            put(MediaStore.Downloads.DISPLAY_NAME, name)
                            put(
                                MediaStore.Downloads.RELATIVE_PATH,
                                Environment.DIRECTORY_DOWNLOADS + getRemoteDownloadPath()
                            ) // 指定保存路径自定义子目录
                        }
                        var uri: Uri? = null
                        // Insert into MediaStore and get the URI of the created file
                        uri = ctx.contentResolver.insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            values
                        )
                        if (uri != null) {
                            ctx.contentResolver.openOutputStream(uri)
                                ?.use { outputStream ->
                                    while ((bis.read(buffer)
                                            .also { bytesRead = it }) > 0
                                    ) { // Check the flag to cancel the download
                                        if (cancelled) {
                                            break // Stop the download
                                        }
                                        totalRead += bytesRead
                                        outputStream.write(buffer, 0, bytesRead)
                                        val progress = ((totalRead / total) * 100).toInt()
                                        if (progress != lastProgress) {
                                            lastProgress = progress
                                            progressCallback(lastProgress)
                                        }
                                    }
                                    // A file is listed only if its row resolves to a DATA path;
                                    // otherwise it is left out silently.
                                    saveFile = getFileFromUri(ctx, uri)
                                    saveFile?.let { downedFiles.add(it) }
                                }
                        }
                    }
                }
                fileOutputStream?.close()
                bis?.close()
                if (cancelled) {
                    finishCallBack(2, null)
                } else {
                    finishCallBack(0, downedFiles)
                }

            } catch (e: Exception) {
                e.message
                e.printStackTrace()
                finishCallBack(1, null)
            }
        }


        /**
         * 删除共享文件夹中下载来的文件缓存
         */
        fun clearDownloadCache(ctx: Context) {
            try {
                if (isAndroidQOrAbove()) {
                    ctx.contentResolver?.delete(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        MediaStore.Downloads.RELATIVE_PATH + " = ?",
                        arrayOf<String>(Environment.DIRECTORY_DOWNLOADS + getRemoteDownloadPath())
                    )
                } else {
                    // 1. 获取应用缓存目录
                    val saveDir = getLocalCacheDir(ctx)
                    saveDir.listFiles()?.let {
                        for (file in it) {
                            // 3. 删除每个子文件
                            file.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //删除原下载目录
        fun clearSmbDownloadDir() {
            // Empties the staging folder but keeps the folder itself. Nothing happens when
            // getSmbDownloadDir returns null.
            val saveDir = getSmbDownloadDir()
            if (saveDir != null) {
                val file = File(saveDir)
                if (file.exists()) {
                    val files = file.listFiles()
                    if (files != null) {
                        for (f in files) {
                            deleteRecursively(f)
                        }
                    }
                }
            }
        }

        /**
         * Depth-first: children are removed before their folder, because File.delete fails on a
         * non-empty directory. A path that is neither a file nor a directory, such as one that
         * does not exist, is left alone.
         */
        fun deleteRecursively(file: File) {
            // 如果当前项是文件，直接删除
            if (file.isFile) {
                file.delete()
            }
            // 如果当前项是目录，递归删除
            else if (file.isDirectory) {
                // 遍历目录中的所有子项
                val childFiles = file.listFiles()
                if (childFiles != null) {
                    for (child in childFiles) {
                        // 递归删除子项
                        deleteRecursively(child)
                    }
                }
                // 删除空目录
                file.delete()
            }
        }

        /**
         * 本地目录下载缓存目录
         */
        fun getLocalCacheDir(ctx: Context): File {
            // The folder is created on demand under the app's external cache directory, using
            // getRemoteDownloadPath() as the subpath.
            val dir = File(ctx.externalCacheDir, getRemoteDownloadPath())
            dir.path
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        fun getRemoteDownloadPath(): String {
            // The result has a leading and a trailing slash, "/<app folder>/local-lan/". Appended
            // to Environment.DIRECTORY_DOWNLOADS it gives "Download/<app folder>/local-lan/" for
            // MediaStore, and it also works as a child path under the cache directory.
            return "/" + AppFolderUtils.getAppFolderName() + "/local-lan/"
        }

        @SuppressLint("Range")
        fun getMimeType(ctx: Context, file: File): String {
            val contentUri = MediaStore.Files.getContentUri("external")
            val selection = MediaStore.MediaColumns.DATA + " = ?"
            val selectionArgs = arrayOf(file.path)

            var mimeType = "*/*"
            ctx.contentResolver?.query(
                contentUri,
                QUERY_COLUMNS,
                selection,
                selectionArgs,
                null
            )?.use { cursor ->
                try {
                    cursor.forEachRow {
                        mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mimeType
        }

        /**
         * Shared projection for both MediaStore queries here; getColumnIndex in those queries
         * depends on MIME_TYPE and DATA being listed.
         */
        val QUERY_COLUMNS = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA,
        )

        @SuppressLint("Range")
        fun getFileFromUri(context: Context, uri: Uri): File? {
            var file: File? = null
            context.contentResolver?.query(uri, QUERY_COLUMNS, null, null, null)
                ?.use { cursor ->
                    try {
                        cursor.moveToFirst()
                        val path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                        file = File(path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            return file
        }

        //上传文件
        fun uploadFiles(
            fileList: List<File>,
            desFile: SmbFile,
            progressCallback: (progress: Int) -> Unit,
            finishCallBack: (errorCode: Int) -> Unit
        ) {
            try {
                var idx = 0
                cancelled = false
                for (file in fileList) {
                    if (cancelled) {
                        break
                    }
                    uploadFileToServer(file, desFile)
                    progressCallback(((++idx / fileList.size.toFloat()) * 100).toInt())
                }
                if (cancelled) {
                    finishCallBack(2)
                } else {
                    finishCallBack(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                finishCallBack(1)
            }
        }

        /**
         * Recursive uploader. A file is streamed to a remote name that does not clash. A folder
         * becomes a remote folder with a numbered name if needed, and its children are uploaded
         * into it. File errors are rethrown so that uploadFiles reports 1.
         */
        fun uploadFileToServer(file: File, desFile: SmbFile) {
            if (file.isFile && file.exists()) {
                var bufferedInputStream: BufferedInputStream? = null
                var outputStream: SmbFileOutputStream? = null
                try {
                    val uploadFile = getUniqueSmbFile(desFile,file.name, file.name, 0)
                    uploadFile.path
                    // 创建一个 BufferedInputStream 来读取文件
                    bufferedInputStream = BufferedInputStream(FileInputStream(file))
                    val buffer = ByteArray(3_000_000)
                    // 创建一个 SmbFileOutputStream，以非追加方式写入
                    outputStream = SmbFileOutputStream(uploadFile, false)
                    var bytesRead: Int
                    // Flushing after each chunk pushes every 3,000,000-byte block to the server
                    // before the next read. On cancel the loop stops after at most one extra read
                    // and leaves a partial remote file.
                    while (bufferedInputStream.read(buffer).also { bytesRead = it } > 0 && !cancelled) {
                        outputStream.write(buffer, 0, bytesRead)
                        outputStream.flush()
                    }
                    uploadFile.setReadWrite()
                } catch (e: Exception) {
                    e.printStackTrace()
                    "uploadToServer发生错误:${e.message}"
                    throw e
                } finally {
                    outputStream?.close()
                    bufferedInputStream?.close()
                }
            } else if (file.isDirectory) {
                try {
                    // The trailing slash marks the SmbFile as a directory URL, which jcifs uses
                    // for folders. On a clash, getUniqueSmbFile's no-dot branch gives "name(1)/".
                    val uploadFile = getUniqueSmbFile(desFile,"${file.name}/","${file.name}/", 0)
                    if (!uploadFile.exists()) {
                        uploadFile.mkdirs()
                    }
                    uploadFile.setReadWrite()
                    file.listFiles()?.let {
                        for (innerFile in it) {
                            uploadFileToServer(innerFile, uploadFile)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message
                    throw e
                }
            }
        }

        /**
         * Sums the server-reported length of each entry; each contentLengthLong call may query the
         * server.
         */
        fun getTotalSmbLength(list: List<SmbFile>): Long {
            var total = 0L
            list.forEach {
                total+=it.contentLengthLong
            }
            return total
        }

        /**
         * Local counterpart; File.length() is 0 for a missing file.
         */
        fun getTotalFileLength(list: List<File>): Long {
            var total = 0L
            list.forEach {
                total+=it.length()
            }
            return total
        }

        /**
         * Renames within the same parent folder. The parent is rebuilt with ct, a collision-free
         * target name is picked, and renameTo is called with replace set to false. The callback
         * runs synchronously with 0, or with 1 on any exception.
         */
        fun renameSmbFile(
            sourceFile: SmbFile,
            newName: String,
            ct: CIFSContext,
            renameCallback: (errorCode: Int) -> Unit
        ) {
            var file: SmbFile
            try {
                // 创建目录参数添加 ct 参数
                file = SmbFile(sourceFile.parent, ct)
                    file.toString()
                    val newFile = getUniqueSmbFile(file,newName,newName,0)
                    newFile.path
                    try {
                        sourceFile.renameTo(newFile, false)
                        newFile.exists()
                        renameCallback(0)
                    } catch (e: Exception) {
                        e.message
                        e.printStackTrace()
                        renameCallback(1)
                    }
                } catch(e: Exception){
                    e.printStackTrace()
                    renameCallback(1)
                }
        }


        /**
         * Copies or moves remote entries into desFile. When the first source is on the same server
         * as desFile, jcifs copyTo works server-side. Otherwise the entries are downloaded into
         * the SMB staging folder, uploaded to desFile, and, for a move, deleted from the source.
         * An empty sourceList makes first() throw, which reports 1.
         */
        suspend fun copyOrMoveFiles(
            ctx: Context,
            sourceList: List<SmbFile>,
            desFile: SmbFile,
            actionType: String?,
            copyCallback: (errorCode: Int) -> Unit
        ) {
            try {
                if (sourceList.first().server == desFile.server) {
                    //同设备直接文件操作
                    sourceList.forEach {
                        val newFile = getUniqueSmbFile(desFile,it.name,it.name,0)
                        newFile.name
                        // Only the exact string "copy" copies. Any other value, including null,
                        // moves: copy, then delete the source.
                        if ("copy" == actionType) {
                            it.copyTo(newFile)
                        } else {
                            it.copyTo(newFile)
                            it.delete()
                        }
                    }
                    copyCallback(0)

                } else {

                    //不同设备先下载再上传
                    //展示加载弹窗
                    val downloadWaitDialog = withContext(Dispatchers.Main) {
                        // The wait dialog is hosted by MoveCallback.getContext(), while the
                        // confirmation dialog uses ctx. Both are built on the main thread.
                        DownloadWaitDialog(MoveCallback.getContext())
                    }
                    val alertDialog = withContext(Dispatchers.Main) {
                        AlertDialog.Builder(ctx)
                            .setTitle(ctx.getString(R.string.transferring))
                            .setMessage(ctx.getString(R.string.do_not_switch_network))
                            .setPositiveButton(ctx.getString(R.string.confirm_save)) { _, _ ->
                                downloadWaitDialog.show()
                            }
                            .create()
                    }
                    withContext(Dispatchers.Main) {
                        alertDialog.show()
                    }

                    //删除原下载目录
                    var saveDir: String? = null
                    // Stays 1 if no staging folder is available, so the caller sees a failure
                    // without any transfer taking place.
                    var resultCode = 1
                    saveDir = getSmbDownloadDir()
                    if (saveDir != null) {
                        clearSmbDownloadDir()
                        //下载完成则上传
                        downloadSmbFiles(saveDir, sourceList, { progress ->
                            CoroutineScope(Dispatchers.Main).launch {
                                try {
                                    if (!downloadWaitDialog.isShowing) {
                                        downloadWaitDialog.show()
                                    }
                                    downloadWaitDialog.setProgress(progress)
                                } catch (_: Exception) {
                                }
                            }
                        }) { downloadErrorCode, downloadedFiles, _ ->
                            resultCode = downloadErrorCode
                            downloadedFiles?.let {
                                uploadFiles(downloadedFiles, desFile, { progress ->
                                    CoroutineScope(Dispatchers.Main).launch {
                                        try {
                                            if (!downloadWaitDialog.isShowing) {
                                                downloadWaitDialog.show()
                                            }
                                            downloadWaitDialog.setProgress(progress)
                                        } catch (_: Exception) {
                                        }
                                    }
                                }){ uploadErrorCode ->
                                    resultCode = uploadErrorCode
                                    //移动需要删除原始文件
                                    if ("copy" != actionType && uploadErrorCode == 0) {
                                        sourceList.forEach { file ->
                                            file.delete()
                                        }
                                    }
                                    CoroutineScope(Dispatchers.Main).launch {
                                        try {
                                            if (alertDialog.isShowing) {
                                                alertDialog.dismiss()
                                            }
                                        } catch (_: Exception) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // downloadSmbFiles and uploadFiles call their finish callbacks synchronously,
                    // so resultCode already holds the final download or upload code here. The
                    // callback runs on the caller's dispatcher.
                    copyCallback(resultCode)
                }
            } catch (e: Exception) {
                e.message
                e.printStackTrace()
                copyCallback(1)
            }
        }

        /**
         * Copies or moves local files into desFile behind the same pair of dialogs. An empty list
         * reports 0 at once and shows nothing. For a move, local sources are removed with
         * deleteRecursively only after an upload that returns 0.
         */
        suspend fun copyOrMoveFilesToServer(
            ctx: Context,
            fileList: List<File>,
            desFile: SmbFile,
            actionType: String?,
            copyCallback: (errorCode: Int) -> Unit
        ) {
            if (fileList.isEmpty()) {
                copyCallback(0)
            } else {
                //展示加载弹窗
                val downloadWaitDialog = withContext(Dispatchers.Main) {
                    DownloadWaitDialog(MoveCallback.getContext())
                }
                val alertDialog = withContext(Dispatchers.Main) {
                    AlertDialog.Builder(ctx)
                        .setTitle(ctx.getString(R.string.transferring))
                        .setMessage(ctx.getString(R.string.do_not_switch_network))
                        .setPositiveButton(ctx.getString(R.string.confirm_save)) { _, _ ->
                            downloadWaitDialog.show()
                        }
                        .create()
                }
                withContext(Dispatchers.Main) {
                    alertDialog.show()
                }
                //开始移动或复制文件至目标文件夹
                uploadFiles(fileList, desFile, { progress ->
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            if (!downloadWaitDialog.isShowing) {
                                downloadWaitDialog.show()
                            }
                            downloadWaitDialog.setProgress(progress)
                        } catch (_: Exception) {

                        }
                    }
                }){ errorCode ->
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            //移动需要删除原始文件
                            if ("copy" != actionType && errorCode == 0) {
                                fileList.forEach { file ->
                                    deleteRecursively(file)
                                }
                            }
                            if (alertDialog.isShowing) {
                                alertDialog.dismiss()
                            }
                        } catch (_: Exception) {
                        }
                        // Unlike copyOrMoveFiles, this callback always runs on the main thread,
                        // after the cleanup and the dialog dismissal.
                        copyCallback(errorCode)
                    }
                }
            }
        }

        /**
         * Returns the path of an "SMB" folder under the app's external cache, creating it if
         * needed. Returns null only when it is missing and mkdirs fails.
         */
        fun getSmbDownloadDir(): String? {
            var saveDir:String? = null
            val dir = File(PathUtils.getExternalAppCachePath(), "SMB")
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    saveDir = dir.path
                }
            } else {
                saveDir = dir.path
            }
            return saveDir
        }

        //获取SmbFile的上级目录
        fun getParentPath(path: String): String {
            return path.substring(0, path.lastIndexOf("/") + 1).toString()
        }

        fun findMatchingSmbFile(
            item: SmbItem, list: List<SmbFile>,
            context: CIFSContext?,
        ): SmbFile? {
            try {
                if (context!=null){
                    var parent: SmbFile = list.last()
                    if (parent.getName()?.removeSuffix("/") == item.name) {
                        return parent
                    }
                    while (parent.parent != "smb://") {
                        parent = SmbFile(parent.parent, context)
                        if (parent.getName()?.removeSuffix("/") == item.name) {
                            return parent
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            return null
        }

        /**
         * Returns a new context carrying these NTLM credentials; ct is not changed.
         */
        fun withCredentials(ct: CIFSContext, username: String, password:String): CIFSContext {
            return ct.withCredentials(NtlmPasswordAuthenticator(username, password))
        }


        /**
         * Recursively probes the server until a name is free. originName stays fixed while index
         * grows. Example: "a.txt" taken gives "a(1).txt", then "a(2).txt"; "docs/" gives
         * "docs(1)/". Only the last dot is split, so "a.b.c" gives "a.b(1).c". Each step is an
         * exists() call on the server.
         */
        fun getUniqueSmbFile(
            parentFile: SmbResource,
            originName: String?,
            fileName: String?,
            index: Int
        ): SmbFile {
            val uniqueFile = SmbFile(parentFile, fileName)
            return if (uniqueFile.exists()) {
                //判断命名是否合格合法
                val newIndex = index + 1
                val newName = if (originName!!.contains(".")) {
                    "${originName.substringBeforeLast(".")}($newIndex).${originName.split(".").last()}"
                } else {
                    "${originName.split("/").first()}($newIndex)/"
                }
                getUniqueSmbFile(parentFile, originName, newName, newIndex)
            } else {
                // 返回唯一的文件
                uniqueFile
            }
        }

        /**
         * Local version of getUniqueSmbFile without the trailing slash, so a folder "docs" becomes
         * "docs(1)". originName is dereferenced only after a clash, so a null name is harmless as
         * long as no file with that name exists.
         */
        fun getUniqueFile(
            parentFile: File,
            originName: String?,
            fileName: String?,
            index: Int
        ): File {
            val uniqueFile = File(parentFile, fileName)
            return if (uniqueFile.exists()) {
                //判断命名是否合格合法
                val newIndex = index + 1
                val newName = if (originName!!.contains(".")) {
                    "${originName.substringBeforeLast(".")}($newIndex).${originName.split(".").last()}"
                } else {
                    "${originName.split("/").first()}($newIndex)"
                }
                getUniqueFile(parentFile, originName, newName, newIndex)
            } else {
                // 返回唯一的文件
                uniqueFile
            }
        }
    }
}
