/*
 * Deletes a batch of videos after sorting them into own files, SD-card files and media store
 * entries. From R up, media entries go to a user delete request, and below R their rows are
 * deleted by id. Own files are removed directly and SD files through SAFUtils. The SAF completion,
 * or a main-thread call, reports results to the callback.
 */
package com.fenvaro.video.videoutils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.enum_.OperateModeEnum
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runDelete(
    videoList: List<FileBean>,
    mode: OperateModeEnum,
    context: Context,
    callback: OperateCallback?
) {
    // An empty list still gets a callback, on the main thread.
    if (videoList.isEmpty()) {
        withContext(Dispatchers.Main) { notifyDelete(callback) }
        return
    }
    // Only VIDEO mode is handled; other modes return without any callback.
    if (mode != OperateModeEnum.VIDEO) return
    val uris = ArrayList<android.net.Uri>()
    val selfFiles = ArrayList<FileBean>()
    val sdFiles = ArrayList<FileBean>()
    val custodyFiles = ArrayList<FileBean>()
    val results = ArrayList<FileBean>()
    for (v in videoList) {
        // isSelfFile is checked first, so a bean flagged as both is deleted as an own file.
        if (v.isSelfFile) { selfFiles.add(v); continue }
        if (v.isSdCardPath) { sdFiles.add(v); continue }
        custodyFiles.add(v)
        // The path is parsed into the Uri for the delete request; the pre-R branch deletes these
        // by id instead.
        uris.add(Uri.parse(v.path))
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Media store entries need a user-confirmed delete request on this API level, which then
        // reports them; own and SD-card files are deleted beside it.
        if (uris.isNotEmpty()) {
            withContext(Dispatchers.Main) { requestDeleteIntent(context, uris, callback) }
        }
        for (v in selfFiles) {
            val file = File(v.path)
            if (file.exists()) file.delete()
            val thumb = File(v.thumbnail)
            if (thumb.exists()) thumb.delete()
            results.add(v)
        }
        if (sdFiles.isNotEmpty()) {
            val paths = ArrayList<String>()
            for (v in sdFiles) { paths.add(v.path); results.add(v) }
            // results already holds own and SD files, so success reports both; failure passes an
            // empty list.
            SAFUtils.deleteFiles(context, paths) { success -> notifyDeleteResult(callback, results, success) }
        } else if (uris.isEmpty()) {
            withContext(Dispatchers.Main) { notifyDeleted(callback, results) }
        }
    } else {
        for (v in custodyFiles) {
            // Rows are deleted by _ID. The file and its thumbnail are removed, and the bean
            // reported, only if at least one row was deleted.
            val count = context.contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media._ID + "=?", arrayOf(v.id.toString()))
            if (count > 0) {
                val file = File(v.path)
                if (file.exists()) file.delete()
                val thumb = File(v.thumbnail)
                if (thumb.exists()) thumb.delete()
                results.add(v)
            }
        }
        for (v in selfFiles) {
            val file = File(v.path)
            if (file.exists()) file.delete()
            val thumb = File(v.thumbnail)
            if (thumb.exists()) thumb.delete()
            results.add(v)
        }
        if (sdFiles.isNotEmpty()) {
            val paths = ArrayList<String>()
            for (v in sdFiles) { paths.add(v.path); results.add(v) }
            SAFUtils.deleteFiles(context, paths) { success -> notifyDeleteResultSaf(callback, results, success) }
        } else {
            withContext(Dispatchers.Main) { notifyDeletedSaf(callback, results) }
        }
    }
}

/**
 * On failure onFailed gets a new empty list, not the attempted files.
 */
private fun notifyDeleteResult(callback: OperateCallback?, results: ArrayList<FileBean>, success: Boolean) {
    if (success) callback?.onSuccess(OperateEnum.DELETE, results)
    else callback?.onFailed(OperateEnum.DELETE, ArrayList())
}

/**
 * Same outcome as notifyDeleteResult; the pre-R branch uses it.
 */
private fun notifyDeleteResultSaf(callback: OperateCallback?, results: ArrayList<FileBean>, success: Boolean) {
    if (success) callback?.onSuccess(OperateEnum.DELETE, results)
    else callback?.onFailed(OperateEnum.DELETE, ArrayList())
}
