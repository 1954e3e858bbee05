/*
 * Publishes an already decrypted temporary video to the shared media library and reports the
 * resulting content Uri through operateCallback on the main thread. From Android Q the file is
 * inserted through MediaStore into the Movies directory with the given metadata. Below Q it is
 * copied to destPath and then registered with MediaScannerConnection. A non-null Uri always leads
 * to onSuccess and a null Uri to onFailed, both tagged OperateEnum.DECRYPT, with the Uri carried
 * in a single FileBean.
 */
package com.fenvaro.video.videoutils

import android.app.Application
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import callback.OperateCallback
import callback.ProgressCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 将已解密的临时文件写回公共媒体库，并把相册可见的 Uri 回调给 UI。
 * Android Q+ 使用 MediaStore API，低版本通过传统复制方式兼容。
 */
internal suspend fun insertDecryptedVideo(
    app: Application,
    path: String,
    destPath: String,
    title: String?,
    displayName: String?,
    size: Long,
    width: Int,
    height: Int,
    progressCallback: ProgressCallback?,
    operateCallback: OperateCallback?,
) {
    // Exceptions on either branch are printed and reported through operateCallback.onFailed.
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q 以上：创建ContentValues对象 设置相关属性
            val values = ContentValues()
            values.put(MediaStore.Video.Media.TITLE, title)
            values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
            values.put(MediaStore.Video.Media.SIZE, size)
            values.put(MediaStore.Video.Media.WIDTH, width)
            values.put(MediaStore.Video.Media.HEIGHT, height)
            // IS_PENDING set to 0 leaves the inserted row visible to other apps rather than held
            // back as pending.
            values.put(MediaStore.Video.Media.IS_PENDING, 0)
            // The returned Uri decides the outcome, and a null Uri is reported as a failure.
            val uri = FileOperateUtils.insertVideoWithProgress(
                app.contentResolver,
                path,
                Environment.DIRECTORY_MOVIES,
                values,
                progressCallback
            )
            withContext(Dispatchers.Main) {
                reportInsertedUri(uri, operateCallback)
            }
        } else {
            // Android Q 以下：传统方式 进行视频文件拷贝与媒体数据库刷新
            val videoFile = File(path)
            if (!videoFile.exists()) {
                withContext(Dispatchers.Main) { reportInsertedUri(null, operateCallback) }
                return
            }
            val destVideoFile = File(destPath)
            // An earlier file at destPath is removed before the copy writes a fresh one.
            if (destVideoFile.exists()) {
                destVideoFile.delete()
            }
            val fIn = FileInputStream(videoFile)
            val fOut = FileOutputStream(destVideoFile)
            val success = FileOperateUtils.copyBufferedStreams(
                BufferedInputStream(fIn),
                BufferedOutputStream(fOut),
                progressCallback
            )
            // Only a successful copy is scanned. A failed copy is reported through onFailed.
            if (success) {
                // The scan completes asynchronously, so this function returns before the result
                // arrives. dispatchDecryptResult then moves the report onto the main thread.
                MediaScannerConnection.scanFile(
                    app, arrayOf(destVideoFile.path), arrayOf("video/*")
                ) { s, scannedUri ->
                    dispatchDecryptResult(operateCallback, s, scannedUri)
                }
            } else {
                withContext(Dispatchers.Main) { reportInsertedUri(null, operateCallback) }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) { reportInsertedUri(null, operateCallback) }
    }
}

/**
 * Builds one FileBean holding uri, which may be null, and calls onSuccess or onFailed depending on
 * whether uri is present. Every caller here invokes it on the main thread.
 */
private fun reportInsertedUri(uri: Uri?, operateCallback: OperateCallback?) {
    val bean = FileBean()
    bean.uri = uri
    if (uri != null) {
        operateCallback?.onSuccess(OperateEnum.DECRYPT, arrayListOf(bean))
    } else {
        operateCallback?.onFailed(OperateEnum.DECRYPT, arrayListOf(bean))
    }
}

private fun dispatchDecryptResult(operateCallback: OperateCallback?, path: String, scannedUri: Uri?) {
    // A fresh MainScope is needed because the scan listener is a plain lambda outside any
    // coroutine, where withContext cannot be called.
    MainScope().launch(Dispatchers.Main) {
        val bean = FileBean()
        // The bean carries the scanned content Uri. scannedUri also decides between
        // success and failure.
        bean.uri = scannedUri
        if (scannedUri == null) {
            operateCallback?.onFailed(OperateEnum.DECRYPT, arrayListOf(bean))
        } else {
            operateCallback?.onSuccess(OperateEnum.DECRYPT, arrayListOf(bean))
        }
    }
}
