/*
 * Reads the total and free RAM from MemInfo and returns them as a (total, free) pair.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.content.Context
import app.share.MemInfo

suspend fun scanBoostMemory(context: Context): Pair<Long, Long> {
    val totalRAM: Long = MemInfo.getMemTotal(context)
    val freeRAM: Long = MemInfo.getMemFree(context)
    return Pair(totalRAM, freeRAM)
}
