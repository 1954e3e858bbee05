package com.fenvaro.videolibrary.utils

import android.os.Environment
import android.os.StatFs

object StorageUtils {
    /** Free bytes of the internal storage. */
    fun getAvailableInternalStorage(): Long = StatFs(Environment.getDataDirectory().path).availableBytes
}
