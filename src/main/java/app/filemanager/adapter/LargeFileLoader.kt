/*
 * Queries the external MediaStore files table for entries above the 100 MiB LARGE_SELECT
 * threshold. Each row becomes a MediaItem2 with APK info loaded from its path, and its size is
 * added to a running total. Returns the total bytes paired with the list. A null cursor or an
 * empty result gives 0 and an empty list.
 */
package app.filemanager.adapter

import android.content.Context
import android.provider.MediaStore
import app.constants.LARGE_SELECT
import app.convert.MediaItem2
import app.file.util.formatSize
import app.file.util.formatSizeParts
import app.file.util.queryOrNull
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns
import com.quavitia.tools.filemanager.two.ui.media.ApksLoader

fun Context.loadLargeFile(progress: (String,Int) -> Unit):
        Pair<Long, MutableList<MediaItem2>> {
    val list = mutableListOf<MediaItem2>()
    var allSize = 0L
    contentResolver.queryOrNull(
        MediaStore.Files.getContentUri("external"),
        getProjectionColumns(),
        selection = LARGE_SELECT,
        selectionArgs = null,
        sortOrder = null,
    )?.use { cursor ->
        if ( cursor.moveToFirst()) {
            // Because this starts at 0, the first converted row always reports progress, since the
            // current time minus 0 exceeds 100.
            var oldProgress = 0L
            do {
                val queryUri = MediaStore.Files.getContentUri("external")
                // Rows that fail to convert return null and are skipped, so they add nothing to
                // the total or the list.
                cursor.convertToMediaData(queryUri)?.apply {
                    // 获取APK程序基本信息
                    apkInfo = ApksLoader.Companion.loadApkInfo(path)
                    allSize += size
                    list.add(this)
                }?.also {
                    // 上报进度
                    if (System.currentTimeMillis() - oldProgress > 100) {
                        oldProgress = System.currentTimeMillis()
                        // Reports at most about once per 100 ms, and the second argument is always
                        // 0 here.
                        progress(it.path, 0)
                    }

                }

            } while (cursor.moveToNext())
        }
    }
    "loadLargeFile() $allSize ${formatSize(allSize)} " +
            "${formatSizeParts(allSize)}"
    return allSize to list
}
