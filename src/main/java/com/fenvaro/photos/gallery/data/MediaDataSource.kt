/*
 * Declares every media query and change the newer screens call, so they depend on this contract
 * and not on how media is stored; SyncedMediaDataSource implements it over DataSourceSync. Most
 * members are suspend functions and must be called from a coroutine, while counts, cached lists
 * and the refresh, save and replace calls are plain functions. Operations over many items report
 * through a ProgressListener under one of three alias names.
 */
package com.fenvaro.photos.gallery.data

import android.net.Uri
import app.media.query.TimeItem
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

/** The progress callbacks the newer screens pass under these names. */
typealias MoveCallback = ProgressListener
/**
 * The three names share one type, so a listener made for one parameter fits any of the others.
 */
typealias OperationCallback = ProgressListener
typealias OperationListener = ProgressListener

/**
 * The gallery's media as the newer screens ask for it: lists, albums, timelines, places, and the
 * favorite, trash, private album and album operations.
 */
interface MediaDataSource {
    fun getAllMediaItems(): List<MediaItem>

    /**
     * In SyncedMediaDataSource null means the item had no path, newName is already taken in its
     * folder, or the move or the MediaStore insert failed; otherwise the same item comes back with
     * its new names.
     */
    suspend fun renameItem(item: MediaItem, name: String, newName: String): MediaItem?

    suspend fun refreshUris(uris: List<Uri>, callback: OperationCallback?)

    suspend fun copy2ExistAlbum(album: AlbumItem, list: MutableList<MediaItem>, callback: OperationCallback?)

    /**
     * In SyncedMediaDataSource type is a DataSourceSync MEDIA_TYPE value: an image or video type
     * filters by class, and any other value keeps both.
     */
    suspend fun getMediaItems(type: Int): List<MediaItem>

    suspend fun getMediaItemByUri(uri: Uri?): MediaItem?

    suspend fun deleteMediaForever(list: List<MediaItem>, callback: OperationCallback?)

    suspend fun provideLocalityData(): List<TimeLocationItem>

    /** Nothing to do by default: MediaStore changes reach the data source by its own observer. */
    fun notifyChange(uri: Uri) {
    }

    /**
     * getMediaCount and count both return sync.getMediaCount in SyncedMediaDataSource.
     */
    fun getMediaCount(): Int

    suspend fun provideFavoriteData(type: Int): List<MediaItem>

    suspend fun syncData()

    suspend fun provideAlbumDetailData(item: AlbumItem): List<MediaItem>

    suspend fun copy2NewAlbum(outputAlbum: String, items: List<MediaItem>, callback: MoveCallback?)

    suspend fun saveCacheFileToGallery(cacheFileItem: MediaItem, originPath: String?, progressListener: ProgressListener?)

    fun refreshMediaItems(mediaItems: List<MediaItem>)

    fun count(): Int

    suspend fun add2Favorite(items: List<MediaItem>, favorite: Boolean, callback: MoveCallback?)

    suspend fun importUris(uris: List<Uri>, callback: MoveCallback?)

    suspend fun addLabel(cacheFileItem: MediaItem, label: String)

    suspend fun move2NewAlbum(targetPath: String, selected: List<MediaItem>, listener: OperationListener?): List<List<MediaItem>>?

    fun setSyncEnabled(syncEnabled: Boolean)

    suspend fun addMediaClickTimes(item: MediaItem)

    suspend fun recoverMediaFromTrash(items: List<MediaItem>, listener: OperationListener?)

    /**
     * Pages are counted by index, not by item: page 2 with pageSize 20 skips 40 timeline entries,
     * and a pageSize of zero or less returns them all.
     */
    suspend fun provideCleanChildWithTimeLine(currentPage: Int, pageSize: Int): List<TimeLineChildItem>?

    suspend fun provideSortedVideoData(): List<MediaItem>?

    suspend fun provideAlbumDetailData(album: AlbumItem, mediaType: Int): List<MediaItem>?

    suspend fun confirmMoveMediaToPrivate(inputItems: List<MediaItem>)

    suspend fun deleteAlbum(inputAlbums: List<AlbumItem>, listener: ProgressListener?)

    fun findAlbumByPath(dirPath: String): AlbumItem?

    suspend fun markAlbumTop(inputAlbum: AlbumItem)

    suspend fun moveAllTrashedItemsToAppPrivate(listener: ProgressListener?)

    /**
     * Returns at once; the resync runs in DataSourceSync's own scope.
     */
    fun onReloadAll()

    suspend fun provideAlbumDetailTimelineData(inputAlbum: AlbumItem, flag: Int): List<TimeLineChildItem>

    suspend fun renameAlbum(inputAlbum: AlbumItem, inputName: String, listener: ProgressListener?)

    /**
     * offset is a page index here too, paged the same way as provideCleanChildWithTimeLine.
     */
    suspend fun provideTimeLineData(offset: Int, limit: Int): List<TimeLineChildItem>

    fun saveMediaItems(mediaItems: List<MediaItem>)

    suspend fun move2AlbumByPath(uris: List<Uri>, pathName: String, moveCallback: MoveCallback?, isImport: Boolean)

    suspend fun provideFavoriteTimelineData(limit: Int): List<TimeLineChildItem>

    suspend fun provideSelectAlbumData(limit: Int): List<AlbumItem>

    suspend fun provideRecycleBinData(pageSize: Int): List<MediaItem>

    suspend fun getSearchResultDetail(result: SearchResult): SearchResult

    suspend fun provideMediaData(): List<MediaItem>

    suspend fun restoreFromPrivateAlbum(items: List<MediaItem>, moveCallback: MoveCallback?): List<MediaItem>

    suspend fun move2ExistAlbum(album: AlbumItem, items: List<MediaItem>, moveCallback: MoveCallback?): List<List<MediaItem>>

    fun release()

    suspend fun isAlbumPrivate(listener: ProgressListener?): Boolean

    suspend fun move2PrivateAlbum(mediaItems: List<MediaItem>, listener: ProgressListener?): MutableList<MediaItem>

    suspend fun provideTimeData(): MutableList<TimeItem>

    suspend fun provideTimeYearData(): MutableList<TimeLocationItem>

    suspend fun provideCameraAlbumChildList(bucketUri: Uri, bucketName: String?): Pair<Int, List<MediaItem>>

    suspend fun provideAlbumChildListByPath(path: String, filterType: Int, sort: Int): List<MediaItem>

    /**
     * Returns the synced list, whereas getMediaItems2 returns only the list last stored by
     * cacheMediaList or provideSelectAlbumChildren, which is empty before either runs.
     */
    fun getMediaItems(): List<MediaItem>

    fun replaceItems(removeItems: List<MediaItem>, addItems: List<MediaItem>)

    suspend fun addUrisToAlbum(uris: List<Uri>, listener: ProgressListener?)

    suspend fun markMediaTrashed(mediaItems: List<MediaItem>)

    suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>)

    suspend fun provideSortedImageData(): List<MediaItem>

    suspend fun provideSortedTimeLineData(groupType: Int): List<MediaItem>

    /**
     * An unknown uri gives index -1 and an empty list.
     */
    suspend fun provideActionViewList(uri: Uri, title: String?): Pair<Int, List<MediaItem>>

    suspend fun getTimeLocationDetail(timeLocationItem: TimeLocationItem): TimeLocationItem

    suspend fun provideRecentAlbum(): AlbumItem

    suspend fun insertCacheImage(key: String, path: String)

    fun cacheMediaList(mediaList: List<MediaItem>)

    suspend fun deleteMediaFileInPrivate(mediaList: List<MediaItem>)

    /**
     * True until sync.isLoaded() returns true.
     */
    fun isDataPreloading(): Boolean

    fun getMediaItems2(): List<MediaItem>

    suspend fun generateFeaturedOfYear()

    suspend fun providePrivateData(privateMediaType: Int): List<MediaItem>?

    suspend fun provideAllMedia(): List<MediaItem>

    suspend fun restoreMediaItems(items: List<MediaItem>, progressListener: ProgressListener?)

    suspend fun isAlbumExist(progressListener: ProgressListener?): Boolean

    /**
     * Deletes for good the trash as it stands at the moment of the call, with no progress
     * reported.
     */
    suspend fun emptyTrash()

    suspend fun rotateImage(item: ImageItem)

    suspend fun insertCacheVideo(path: String, albumId: String)

    suspend fun removeMediaItems(allMedia: List<MediaItem>, progressListener: ProgressListener?)

    suspend fun moveMediaToTrash(allMedia: List<MediaItem>, progressListener: ProgressListener?)

    /**
     * Returns nothing: the album's media of that type are read afterwards through getMediaItems2,
     * so this call has to finish first; a null album means all media.
     */
    suspend fun provideSelectAlbumChildren(albumItem: AlbumItem?, mediaItemType: Int)

}
