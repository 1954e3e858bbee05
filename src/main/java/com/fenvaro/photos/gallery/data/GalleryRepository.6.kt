package com.fenvaro.photos.gallery.data

import android.content.Context
import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import search.SearchResult

// Forwards timeline, album, recycle bin, search and move requests to the
// delegate data source on the IO dispatcher.
class GalleryRepository : MediaDataSource {

    private val context: Context

    private val database: AppMediaDatabase

    private val dataLoader: MediaDataLoader

    /**
     * Every override forwards here unchanged; this class adds only the IO dispatcher switch.
     */
    private val delegate: MediaDataSource

    companion object {
        /**
         * Holds the shared repository; null until assigned.
         */
        private var instance: GalleryRepository? = null
    }


    /**
     * 提供多类型时间轴数据
     * @return List<TimeLineChildItem>
     */
    override suspend fun provideTimeLineData(offset: Int, limit: Int): List<TimeLineChildItem> =
        withContext(Dispatchers.IO) {
            // Offset and limit pass through without checks; the caller suspends until the
            // delegate's list is returned.
            delegate.provideTimeLineData(offset, limit)
        }

    /**
     * 保存媒体项目
     * @param mediaItems 媒体项目列表
     */
    override fun saveMediaItems(mediaItems: List<MediaItem>) {
        // Not a suspend function, so this runs synchronously on the calling thread with no switch
        // to IO.
        delegate.saveMediaItems(mediaItems)
    }

    /**
     * 移动媒体项目到指定相册
     * @param uris 媒体项目列表
     * @param pathName 相册名称
     * @param moveCallback 移动回调
     */
    override suspend fun move2AlbumByPath(
        uris: List<Uri>,
        pathName: String,
        moveCallback: MoveCallback?,
        isImport: Boolean
    ) {
        withContext(Dispatchers.IO) {
            // If the delegate invokes moveCallback synchronously, it runs on an IO worker thread,
            // so UI updates in the callback must switch back to the main thread.
            delegate.move2AlbumByPath(uris, pathName, moveCallback, isImport)
        }
    }

    /**
     * 提供收藏时间轴数据
     * @param limit 查询限制
     */
    override suspend fun provideFavoriteTimelineData(limit: Int): List<TimeLineChildItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideFavoriteTimelineData(limit)
        }
    }

    /**
     * 提供相册列表
     * @param limit 查询限制
     */
    override suspend fun provideSelectAlbumData(limit: Int): List<AlbumItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSelectAlbumData(limit)
        }
    }


    /**
     * 提供回收站媒体项目列表
     */
    override suspend fun provideRecycleBinData(pageSize: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideRecycleBinData(pageSize)
        }
    }

    /**
     * 获取搜索结果详情
     * @param result 搜索结果
     */
    override suspend fun getSearchResultDetail(result: SearchResult): SearchResult {
        return withContext(Dispatchers.IO) {
            delegate.getSearchResultDetail(result)
        }
    }

    /**
     * 获取数据
     */
    override suspend fun provideMediaData(): List<MediaItem> {
        // Unlike the other reads, this call is not wrapped in withContext, so it runs on the
        // caller's dispatcher; the delegate's work lands on whatever thread invokes it.
        return delegate.provideMediaData()
    }

    /**
     * 从私密相册恢复媒体文件
     * @param items 需要恢复的媒体文件列表
     * @param moveCallback 移动回调
     * @return List<MediaItem>
     */
    override suspend fun restoreFromPrivateAlbum(
        items: List<MediaItem>,
        moveCallback: MoveCallback?
    ): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.restoreFromPrivateAlbum(items, moveCallback)
        }
    }

    /**
     * 移动媒体文件到已存在相册
     * @param album 相册项
     * @param items 媒体项列表
     * @param moveCallback 移动回调
     * @return List<List<MediaItem>>
     */
    override suspend fun move2ExistAlbum(
        album: AlbumItem,
        items: List<MediaItem>,
        moveCallback: MoveCallback?
    ): List<List<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.move2ExistAlbum(album, items, moveCallback)
        }
    }

}
