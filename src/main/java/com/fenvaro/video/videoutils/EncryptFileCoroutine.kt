/*
 * Copies a video into the app's video cache directory under a timestamped name and reports the
 * outcome through OperateCallback on the main thread. Below API 26 it reads the source file by
 * path with java.io streams. From API 26 it opens the content Uri through the ContentResolver and
 * writes to a java.nio Path. FileOperateUtils helpers do the copying and forward progress, and
 * notifyEncryptedFile or notifyEncryptedPath receive the source size and copied count. It must run
 * inside a coroutine because it switches to Dispatchers.Main for every callback, and on an
 * exception it tries to delete the output and reports onFailed.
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
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun encryptFileCoroutine(
    application: Application,
    sourceUri: String,
    progress: ProgressCallback?,
    sourcePath: String,
    size: Long,
    callback: OperateCallback?,
) {
    // The name is VID_ followed by the current epoch milliseconds, so two calls in the same
    // millisecond get the same name; it is appended to the cache directory string by plain
    // concatenation.
    val fileName = "VID_" + System.currentTimeMillis()
    val sdkInt = Build.VERSION.SDK_INT
    // java.nio.file exists only from API 26, so older devices use the file-path route.
    if (sdkInt < Build.VERSION_CODES.O) {
        var outputStream: FileOutputStream? = null
        var inputStream: FileInputStream? = null
        var outputFile: File? = null
        try {
            val cacheDir = File(FileOperateUtils.getVideoCacheDir(application))
            if (!cacheDir.exists()) {
                cacheDir.mkdir()
            }

            // Create encrypted output file in video cache directory
            outputFile = File(FileOperateUtils.getVideoCacheDir(application) + fileName)
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }

            val sourceFile = File(sourcePath)
            if (!sourceFile.exists()) {
                // A missing source returns silently, calling neither onSuccess nor onFailed.
                return
            }

            inputStream = FileInputStream(sourceFile)
            outputStream = FileOutputStream(outputFile)

            // The source length is read before copying and is passed to the notifier alongside the
            // copied count.
            val sourceSize = sourceFile.length()
            val copied = FileOperateUtils.copyStream(inputStream, outputStream, progress, size)
            // The streams are closed before the main-thread callback runs, so the output file
            // handle is already released when listeners see it.
            FileOperateUtils.closeStream(inputStream)
            FileOperateUtils.closeStream(outputStream)

            val outputPath = outputFile
            withContext(Dispatchers.Main) {
                notifyEncryptedFile(outputPath, sourceSize, copied, callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the partial output is removed and onFailed is reported.
            outputFile?.delete()
            FileOperateUtils.closeStream(inputStream)
            FileOperateUtils.closeStream(null as InputStream?)
            FileOperateUtils.closeStream(outputStream)
            // Failure reports a list holding one default FileBean, not an empty list.
            withContext(Dispatchers.Main) { callback?.onFailed(OperateEnum.ENCRYPTED, arrayListOf(FileBean())) }
            return
        }
    } else {
        var inputStream: InputStream? = null
        var afd: AssetFileDescriptor? = null
        var outputFilePath: Path? = null
        try {
            val uri = Uri.parse(sourceUri)
            afd = application.contentResolver.openAssetFileDescriptor(uri, "r")
            if (afd == null) {
                // A null descriptor returns without invoking the callback.
                return
            }

            // Output path in video cache directory
            val outputPath = FileOperateUtils.getVideoCacheDir(application) + fileName
            val filePath = Paths.get(outputPath)
            outputFilePath = filePath
            if (!Files.exists(filePath)) {
                Files.createDirectories(filePath)
            }

            inputStream = afd.createInputStream()
            val sourceSize = afd.length
            val copied = FileOperateUtils.copyToPath(
                inputStream,
                filePath,
                sourceSize,
                progress,
                StandardCopyOption.REPLACE_EXISTING,
            )
            FileOperateUtils.closeStream(inputStream)
            FileOperateUtils.closeStream(afd)

            withContext(Dispatchers.Main) {
                notifyEncryptedPath(
                    filePath,
                    if (sourceSize == AssetFileDescriptor.UNKNOWN_LENGTH) copied.toLong() else sourceSize,
                    copied,
                    callback,
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Deletion is skipped when the failure happened before the output path was assigned.
            if (outputFilePath != null) {
                Files.delete(outputFilePath)
            }
            FileOperateUtils.closeStream(inputStream)
            FileOperateUtils.closeStream(afd)
            FileOperateUtils.closeStream(null as OutputStream?)
            withContext(Dispatchers.Main) { callback?.onFailed(OperateEnum.ENCRYPTED, arrayListOf(FileBean())) }
            return
        }
    }
}
