/*
 * Copies a video into a new file named VID_ plus the current milliseconds under the video cache
 * directory, then reports the result on the main thread. On Android O and above the source is the
 * content uri string, read through an AssetFileDescriptor and copied with java.nio into a Path.
 * Below O the source is the plain file path, copied from one stream to another. On failure the
 * partial copy is deleted, the streams are closed and onFailed is called with
 * OperateEnum.ENCRYPTED.
 */
package com.fenvaro.video.videoutils

import android.app.Application
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Build
import callback.OperateCallback
import callback.ProgressCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 将源视频复制到应用缓存目录下的临时文件（VID_时间戳），完成后在主线程回调结果。*/
internal suspend fun decryptInBackground(
    app: Application,
    uri: String,
    progressCallback: ProgressCallback?,
    path: String,
    size: Long,
    operateCallback: OperateCallback?,
) {
    // Two calls in the same millisecond get the same name, so the second copy overwrites the
    // first.
    val tmpName = "VID_" + System.currentTimeMillis()

    // java.nio.file is only available from API 26, which is why the older branch works with File
    // streams instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        var afd: AssetFileDescriptor? = null
        var inputStream: InputStream? = null
        // This Path shadows the path parameter, so this branch never reads the parameter and takes
        // its source from uri alone.
        var path: Path? = null
        try {
            val providerPathUri = Uri.parse(uri)
            afd = app.contentResolver.openAssetFileDescriptor(providerPathUri, "r")
                ?: return

            path = Paths.get(FileOperateUtils.getVideoCacheDir(app) + tmpName)
            if (!Files.exists(path)) {
                Files.createDirectories(path)
            }

            // The stream is also kept in inputStream so the catch block can close it.
            val ins = afd.createInputStream().also { inputStream = it }
            val srcFileSize = afd.length
            val length = FileOperateUtils.copyToPath(
                ins,
                path,
                srcFileSize,
                progressCallback,
                StandardCopyOption.REPLACE_EXISTING
            )
            FileOperateUtils.closeStream(inputStream)
            FileOperateUtils.closeStream(afd)
            withContext(Dispatchers.Main) {
                // UNKNOWN_LENGTH (-1) means the descriptor reported no size, and the copied byte
                // count is reported in its place. For example, -1 with 2048 bytes copied reports
                // 2048 for both values.
                FileOperateUtils.notifyDecryptedPath(
                    path,
                    if (srcFileSize == AssetFileDescriptor.UNKNOWN_LENGTH) length else srcFileSize,
                    length,
                    operateCallback,
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the cache entry is deleted and onFailed is reported.
            path?.let { Files.delete(it) }
            FileOperateUtils.closeStream(inputStream)
            FileOperateUtils.closeStream(afd)
            FileOperateUtils.closeStream(null)
            withContext(Dispatchers.Main) { operateCallback?.onFailed(OperateEnum.ENCRYPTED, arrayListOf(FileBean())) }

        }
    } else {
        var fOut: FileOutputStream? = null
        var fIn: FileInputStream? = null
        var f: File? = null
        try {
            val fd = File(FileOperateUtils.getVideoCacheDir(app))
            if (!fd.exists()) {
                fd.mkdir()
            }
            f = File(FileOperateUtils.getVideoCacheDir(app) + tmpName)
            if (!f.exists()) {
                f.createNewFile()
            }
            val file = File(path)
            if (!file.exists()) return
            fIn = FileInputStream(file)
            fOut = FileOutputStream(f)

            // The reported source size is read from the file itself, while progress is measured
            // against the caller's size.
            val srcFileSize = file.length()
            val length = FileOperateUtils.copyStream(
                fIn,
                fOut,
                progressCallback,
                size
            )
            FileOperateUtils.closeStream(fIn)
            FileOperateUtils.closeStream(fOut)
            withContext(Dispatchers.Main) {
                FileOperateUtils.notifyDecryptedFile(
                    f, srcFileSize, length, operateCallback
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // f is set only after the cache directory has been resolved, so a failure before that
            // point deletes nothing.
            if (f != null) f.delete()
            FileOperateUtils.closeStream(fIn)
            FileOperateUtils.closeStream(null)
            FileOperateUtils.closeStream(fOut)
            withContext(Dispatchers.Main) { operateCallback?.onFailed(OperateEnum.ENCRYPTED, arrayListOf(FileBean())) }
        }
    }
}
