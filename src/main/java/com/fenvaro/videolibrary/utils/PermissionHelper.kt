package com.fenvaro.videolibrary.utils

import android.content.Context
import permission.StoragePermissionUtils

object PermissionHelper {
    fun hasPermission(context: Context) = StoragePermissionUtils.hasPermission(context)
}
