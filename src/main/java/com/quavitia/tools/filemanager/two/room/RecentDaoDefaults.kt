/*
 * Records opened files, folders and media in the recents table and exposes a filtered recents
 * stream. Each insert first refreshes the last-use time and only adds a row when that update
 * changed nothing. Every list the dao emits is remapped to drop entries whose file is gone and to
 * attach icons.
 */
package com.quavitia.tools.filemanager.two.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.room.Transaction
import com.quavitia.tools.filemanager.two.ui.media.ApksLoader
import com.quavitia.tools.folder.action.data.FileInfo
import java.io.File

object RecentDaoDefaults {

    //插入最近的一条数据，如果数据存在则更新他的访问时间
    @Transaction
    fun insertFile(dao: RecentDao, info: FileInfo) {
        dao.apply {
            val fileType = info.path()
            // An update count of 0 means the path has no row yet, so a new row is inserted.
            if (updateRecentLastUseTime(fileType)==0) {
                insertRecent(
                    if (info.isFolder) FromType.MFolder else FromType.MFile,
                    null,
                    0L,
                    info.lastModified,
                    fileType,
                    info.name,
                    info.mimeType ?: "file/*",
                    0,
                    info.name,
                    info.size,
                    info.album,
                    fileType,
                    info.uri
                )
            }
        }
    }

    @Transaction
    fun insertMedia(dao: RecentDao,info: FavoriteFolder) {
        dao.apply {
            if (updateRecentLastUseTime(info.path) == 0) {
                insertRecent(
                    FromType.Media,
                    null,
                    info.id,
                    info.size,
                    info.path,
                    info.name,
                    info.mimeType,
                    info.sortOrder,
                    info.artist,
                    info.duration,
                    info.album,
                    info.thumbnailPath,
                    info.uri
                )
            }
        }
    }


    /**
     * switchMap builds a new LiveData for each list loadRecent emits, so the existence checks run
     * again on every table change.
     */
    fun warpLoadRecent(dao: RecentDao): LiveData<List<RecentInfo>> =
        dao.loadRecent().switchMap { createRecentLiveData(it) }


    // Keeps app entries and entries whose file still exists, attaching an icon to each
    fun createRecentLiveData(recentList: List<RecentInfo>): LiveData<List<RecentInfo>> = liveData {

        emit(recentList.filter { it.type == FromType.AppInfo || File(it.path).exists() }.map {
            // apply sets the icon on the emitted RecentInfo objects themselves rather than on
            // copies.
            it.apply {
                icon = ApksLoader.getAnyFileIcon(it.path)
            }
        }.toMutableList())
    }
}
