/*
 * Builds a MediaStore delete request for the given URIs and passes its PendingIntent to the
 * callback through onError, with DELETE and a DeleteException.
 */
package com.fenvaro.video.videoutils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import callback.OperateCallback
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.exception.DeleteException

/**
 * createDeleteRequest exists only from API 30.
 */
@androidx.annotation.RequiresApi(Build.VERSION_CODES.R)
internal fun requestDeleteIntent(context: Context, onList: List<Uri>, callback: OperateCallback?) {
    val pendingIntent = MediaStore.createDeleteRequest(context.contentResolver, onList)
    callback?.onError(OperateEnum.DELETE, DeleteException(""), pendingIntent)
}
