/*
 * Queries MediaStore for files whose DATA path ends in .apk and sends each row that converts to an
 * item to the channel. It keeps the ones whose package is already installed at the same or a newer
 * version. Each kept file gets its icon loaded, is recorded with JunkFileLoader under mediaTarget
 * and is appended to apkList. After the cursor closes, the callback receives JunkFileLoader's
 * obsolete count.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns
import com.quavitia.tools.filemanager.two.ui.media.ApksLoader
import kotlinx.coroutines.channels.SendChannel
import app.convert.MediaItem

internal suspend fun loadObsoleteApkFile(
    context: Context,
    channel: SendChannel<String>,
    apkList: MutableList<MediaItem>,
    callback: (Int) -> Unit
) {
    // Without a PackageManager nothing is queried and the callback is never invoked.
    val pm = context.packageManager ?: return
    var time = 0L
    context.contentResolver.query(
        JunkFileLoader.baseUri(JunkFileLoader.mediaTarget),
        getProjectionColumns(),
        MediaStore.MediaColumns.DATA + " LIKE '%.apk'",
        null, null
    )?.use { cursor ->
        while (cursor.moveToNext()) {
            val item = cursor.convertToMediaData(JunkFileLoader.baseUri(JunkFileLoader.mediaTarget)) ?: continue
            // The path is sent before the version check, so the channel also receives files that
            // are not obsolete; send suspends while the channel cannot accept it.
            channel.send(item.path)
            pm.getPackageArchiveInfo(item.path, PackageManager.GET_ACTIVITIES)?.also { local ->
                val installed = try {
                    // A package that is not installed throws here; that becomes null, and the file
                    // is skipped.
                    pm.getPackageInfo(local.packageName, PackageManager.GET_ACTIVITIES)
                } catch (_: Exception) {
                    null
                }
                if (installed != null) {
                    // 本地安装包的版本号不高于已安装的版本
                    val versionCompare = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        // Equal versions count as obsolete: local 5 against installed 5 gives
                        // true, while local 6 against installed 5 gives false.
                        local.longVersionCode <= installed.longVersionCode
                    else local.versionCode <= installed.versionCode

                    if (versionCompare) {
                        val nowMillis = System.currentTimeMillis()
                        if (nowMillis - time > 100) {
                            time = nowMillis
                        }
                        val icon = ApksLoader.loadIcon(item.path)
                        item.icon = icon
                        JunkFileLoader.record(JunkFileLoader.mediaTarget, item.key)
                        apkList.add(item)
                    }
                }
            }
        }
    }
    // Reports the count JunkFileLoader holds for mediaTarget rather than apkList.size.
    callback(JunkFileLoader.obsoleteApkCount(JunkFileLoader.mediaTarget))
}
