/*
 * A single shared MediaDataSource. With few exceptions, its calls are handed to a
 * SyncedMediaDataSource built once over three things: DataSourceManager's synced data source, the
 * media DAO of the database taken from the CGallery repository, and an EventChangeListener. get()
 * builds the instance on Dispatchers.IO, since construction reaches the database and the data
 * source. Most suspend methods move the delegate call onto Dispatchers.IO so they can be called
 * from main-thread coroutines; non-suspend methods and a few suspend ones run in the caller's
 * context. Changes the delegate reports come back as MediaChangedEvent posts on the default
 * EventBus.
 */
package com.fenvaro.photos.gallery.data

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import app.data.sync.DataSourceManager
import app.media.query.TimeItem
import app.media.util.AlbumPaths
import app.media.util.LogHelper
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils
import org.greenrobot.eventbus.EventBus
import com.fenvaro.photos.gallery.common.data.GalleryRepository as CGalleryRepository

/**
 * The newer screens' repository: forwards every MediaDataSource call to the data source that the
 * CGallery repository syncs, on one shared media database.
 */
class GalleryRepository private constructor(private val context: Context) : MediaDataSource {
    companion object {
        private var instance: GalleryRepository? = null

        /**
         * Double-checked under the class lock so concurrent first calls build only one instance;
         * only the first caller's context is used, and later calls return the existing object and
         * ignore their argument.
         */
        suspend fun get(context: Context): GalleryRepository = withContext(Dispatchers.IO) {
            if (instance == null) {
                synchronized(GalleryRepository::class.java) {
                    if (instance == null) {
                        instance = GalleryRepository(context)
                    }
                }
            }
            instance!!
        }
    }


    /**
     * Only used here, to build the data source through DataSourceManager.
     */
    private val contentResolver = context.contentResolver
    /**
     * Read from CGalleryRepository's instance via the application context rather than opened here,
     * so this class works on the database object that repository exposes; the getMediaDao()!!
     * below throws if it yields null.
     */
    val database: AppMediaDatabase = CGalleryRepository.getInstance(context.applicationContext).appMediaDatabase
    /**
     * The ChangeListener handed to the delegate; its onDataChanged calls turn into EventBus posts.
     */
    private val dataSource: ChangeListener = EventChangeListener()

    // Every call is forwarded to this source
    private val delegate: MediaDataSource = SyncedMediaDataSource(
        context.applicationContext,
        DataSourceManager.getOrCreate(context.applicationContext, contentResolver, database.getMediaDao()!!).dataSource as DataSourceSync,
        dataSource
    )

    /**
     * Non-suspend: the delegate runs on whatever thread calls this.
     */
    override fun getAllMediaItems(): List<MediaItem> {
        return delegate.getAllMediaItems()
    }

    /**
     * Runs the rename on Dispatchers.IO and returns the delegate's item, or its null, unchanged.
     */
    override suspend fun renameItem(item: MediaItem, name: String, newName: String): MediaItem? {
        return withContext(Dispatchers.IO) {
            delegate.renameItem(item, name, newName)
        }
    }

    /**
     * No dispatcher switch here; the delegate runs in the caller's coroutine context.
     */
    override suspend fun refreshUris(uris: List<Uri>, callback: OperationCallback?) {
        delegate.refreshUris(uris, callback)
    }

    /**
     * Switches to Dispatchers.IO; results reach the caller only through callback, since nothing is
     * returned.
     */
    override suspend fun copy2ExistAlbum(album: AlbumItem, list: MutableList<MediaItem>, callback: OperationCallback?) {
        return withContext(Dispatchers.IO) {
            delegate.copy2ExistAlbum(album, list, callback)
        }
    }

    /**
     * Stays in the caller's coroutine context, with no move to Dispatchers.IO.
     */
    override suspend fun getMediaItems(type: Int): List<MediaItem> {
        return delegate.getMediaItems(type)
    }

    /**
     * Switches to Dispatchers.IO; a null uri is passed to the delegate as is.
     */
    override suspend fun getMediaItemByUri(uri: Uri?): MediaItem? {
        return withContext(Dispatchers.IO) {
            delegate.getMediaItemByUri(uri)
        }
    }

    /**
     * Waits on Dispatchers.IO until the delegate returns; nothing is returned, so outcomes reach
     * the caller only through callback.
     */
    override suspend fun deleteMediaForever(list: List<MediaItem>, callback: OperationCallback?) {
        withContext(Dispatchers.IO) {
            delegate.deleteMediaForever(list, callback)
        }
    }

    override suspend fun provideLocalityData(): List<TimeLocationItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideLocalityData()
        }
    }

    /**
     * Calls MediaDataSource's own implementation rather than the delegate, so the delegate never
     * receives this notification from here.
     */
    override fun notifyChange(uri: Uri) {
        super.notifyChange(uri)
    }

    /**
     * Non-suspend and unswitched, like count().
     */
    override fun getMediaCount(): Int {
        return delegate.getMediaCount()
    }

    override suspend fun provideFavoriteData(type: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideFavoriteData(type)
        }
    }

    /**
     * Suspends the caller until the delegate's sync finishes on Dispatchers.IO.
     */
    override suspend fun syncData() {
        withContext(Dispatchers.IO) {
            delegate.syncData()
        }
    }

    /**
     * Overloaded below with a mediaType argument; this form returns a non-null list.
     */
    override suspend fun provideAlbumDetailData(item: AlbumItem): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideAlbumDetailData(item)
        }
    }

    override suspend fun copy2NewAlbum(
        outputAlbum: String,
        items: List<MediaItem>,
        callback: MoveCallback?
    ) {
        withContext(Dispatchers.IO) {
            delegate.copy2NewAlbum(outputAlbum, items, callback)
        }
    }

    override suspend fun saveCacheFileToGallery(
        cacheFileItem: MediaItem,
        originPath: String?,
        progressListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.saveCacheFileToGallery(cacheFileItem, originPath, progressListener)
        }
    }

    /**
     * Non-suspend; the delegate runs on the calling thread.
     */
    override fun refreshMediaItems(mediaItems: List<MediaItem>) {
        delegate.refreshMediaItems(mediaItems)
    }

    /**
     * This runs on the calling thread, with no switch to Dispatchers.IO.
     */
    override fun count(): Int {
        return delegate.count()
    }

    override suspend fun add2Favorite(
        items: List<MediaItem>,
        favorite: Boolean,
        callback: MoveCallback?
    ) {
        withContext(Dispatchers.IO) {
            delegate.add2Favorite(items, favorite, callback)
        }
    }

    override suspend fun importUris(uris: List<Uri>, callback: MoveCallback?) {
        delegate.importUris(uris, callback)
    }

    override suspend fun addLabel(cacheFileItem: MediaItem, label: String) {
        withContext(Dispatchers.IO) {
            delegate.addLabel(cacheFileItem, label)
        }
    }

    /**
     * Returns the delegate's nested lists, or null, unchanged after running on Dispatchers.IO.
     */
    override suspend fun move2NewAlbum(
        targetPath: String,
        selected: List<MediaItem>,
        listener: OperationListener?
    ): List<List<MediaItem>>? {
        return withContext(Dispatchers.IO) {
            delegate.move2NewAlbum(targetPath, selected, listener)
        }
    }

    /**
     * Passes the flag straight through; this class keeps no copy of it.
     */
    override fun setSyncEnabled(syncEnabled: Boolean) {
        delegate.setSyncEnabled(syncEnabled)
    }

    override suspend fun addMediaClickTimes(item: MediaItem) {
        // Media in the excluded folder is not counted
        if (FilenameUtils.getFullPathNoEndSeparator(item.path) == AlbumPaths.ConfigUtils.getPrivateDir()) return
        return withContext(Dispatchers.IO) {
            delegate.addMediaClickTimes(item)
        }
    }

    override suspend fun recoverMediaFromTrash(items: List<MediaItem>, listener: OperationListener?) {
        return withContext(Dispatchers.IO) {
            delegate.recoverMediaFromTrash(items, listener)
        }
    }

    /**
     * currentPage and pageSize pass through unchanged; a null result from the delegate is returned
     * as is.
     */
    override suspend fun provideCleanChildWithTimeLine(
        currentPage: Int, pageSize: Int
    ): List<TimeLineChildItem>? {
        return withContext(Dispatchers.IO) {
            delegate.provideCleanChildWithTimeLine(currentPage, pageSize)
        }
    }

    override suspend fun provideSortedVideoData(): List<MediaItem>? {
        return withContext(Dispatchers.IO) {
            delegate.provideSortedVideoData()
        }
    }

    /**
     * Nullable-result overload taking a mediaType filter; the single-argument form above returns a
     * non-null list.
     */
    override suspend fun provideAlbumDetailData(album: AlbumItem, mediaType: Int): List<MediaItem>? {
        return withContext(Dispatchers.IO) {
            delegate.provideAlbumDetailData(album, mediaType)
        }
    }

    /**
     * Declared Unit, so any value the delegate returns is dropped.
     */
    override suspend fun confirmMoveMediaToPrivate(
        inputItems: List<MediaItem>
    ): Unit = withContext(Dispatchers.IO) {
        delegate.confirmMoveMediaToPrivate(inputItems)
    }

    override suspend fun deleteAlbum(
        inputAlbums: List<AlbumItem>,
        listener: ProgressListener?
    ): Unit = withContext(Dispatchers.IO) {
        delegate.deleteAlbum(inputAlbums, listener)
    }

    /**
     * Non-suspend lookup; the delegate runs on the calling thread and may return null.
     */
    override fun findAlbumByPath(
        dirPath: String
    ): AlbumItem? = delegate.findAlbumByPath(dirPath)

    override suspend fun markAlbumTop(
        inputAlbum: AlbumItem
    ): Unit = withContext(Dispatchers.IO) {
        delegate.markAlbumTop(inputAlbum)
    }

    /**
     * Build.VERSION_CODES.R is API 30, so callers must check the SDK level before calling.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override suspend fun moveAllTrashedItemsToAppPrivate(
        listener: ProgressListener?
    ): Unit = withContext(Dispatchers.IO) {
        delegate.moveAllTrashedItemsToAppPrivate(listener)
    }

    /**
     * Fire-and-forget: launches on GlobalScope's default dispatcher and returns at once, so the
     * reload is tied to no lifecycle and nothing waits for or cancels it.
     */
    override fun onReloadAll() {
        GlobalScope.launch {
            delegate.onReloadAll()
        }
    }

    override suspend fun provideAlbumDetailTimelineData(
        inputAlbum: AlbumItem,
        flag: Int
    ): List<TimeLineChildItem> = withContext(Dispatchers.IO) {
        delegate.provideAlbumDetailTimelineData(inputAlbum, flag)
    }

    override suspend fun renameAlbum(
        inputAlbum: AlbumItem,
        inputName: String,
        listener: ProgressListener?
    ): Unit = withContext(Dispatchers.IO) {
        delegate.renameAlbum(inputAlbum, inputName, listener)
    }

    /**
     * 提供多类型时间轴数据
     * @return List<TimeLineChildItem>
     */
    override suspend fun provideTimeLineData(offset: Int, limit: Int): List<TimeLineChildItem> =
        withContext(Dispatchers.IO) {
            // Paging is left to the delegate; offset and limit pass through unchanged.
            delegate.provideTimeLineData(offset, limit)
        }

    /**
     * 保存媒体项目
     * @param mediaItems 媒体项目列表
     */
    override fun saveMediaItems(mediaItems: List<MediaItem>) {
        // Non-suspend; the save runs on the calling thread.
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
            // isImport is forwarded as given; this class does not act on it.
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
        // Runs in the caller's context; provideAllMedia is the only other provide method here that
        // does the same.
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

    /**
     * Does nothing: the delegate is left as is and the singleton keeps this object, so get() keeps
     * returning it.
     */
    override fun release() {
    }

    override suspend fun isAlbumPrivate(listener: ProgressListener?): Boolean {
        // Caller's context, no move to Dispatchers.IO.
        return delegate.isAlbumPrivate(listener)
    }

    override suspend fun move2PrivateAlbum(
        mediaItems: List<MediaItem>,
        listener: ProgressListener?
    ): MutableList<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.move2PrivateAlbum(mediaItems, listener)
        }
    }

    override suspend fun provideTimeData(): MutableList<TimeItem> {
        return withContext(Dispatchers.IO) {
            // return@withContext yields the delegate's list as the withContext result; a plain
            // last expression would do the same.
            return@withContext delegate.provideTimeData()
        }
    }

    override suspend fun provideTimeYearData(): MutableList<TimeLocationItem> {
        return withContext(Dispatchers.IO) {
            return@withContext delegate.provideTimeYearData()
        }
    }

    override suspend fun provideCameraAlbumChildList(
        bucketUri: Uri,
        bucketName: String?
    ): Pair<Int, List<MediaItem>> {
        return withContext(Dispatchers.IO) {
            return@withContext delegate.provideCameraAlbumChildList(
                bucketUri,
                bucketName
            )
        }
    }

    /**
     * path, filterType and sort are forwarded unchanged on Dispatchers.IO.
     */
    override suspend fun provideAlbumChildListByPath(
        path: String,
        filterType: Int,
        sort: Int
    ): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            return@withContext delegate.provideAlbumChildListByPath(
                path,
                filterType,
                sort
            )
        }
    }

    /**
     * No-argument, non-suspend overload; the getMediaItems(type) overload above is suspend but is
     * also not switched.
     */
    override fun getMediaItems(): List<MediaItem> {
        return delegate.getMediaItems()
    }

    override fun replaceItems(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>
    ) {
        // Both lists go to the delegate in one call; this class does no removing or adding itself.
        delegate.replaceItems(removeItems, addItems)
    }

    override suspend fun addUrisToAlbum(
        uris: List<Uri>,
        listener: ProgressListener?
    ) {
        // Runs in the caller's context without Dispatchers.IO.
        delegate.addUrisToAlbum(uris, listener)
    }

    /**
     * Also API 30 only, per the RequiresApi annotation.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override suspend fun markMediaTrashed(mediaItems: List<MediaItem>) {
        return withContext(Dispatchers.IO) {
            return@withContext delegate.markMediaTrashed(mediaItems)
        }
    }

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        // The withContext result is discarded; the function always returns Unit.
        withContext(Dispatchers.IO) {
            return@withContext delegate.restoreTrashedFeatureItems(mediaItems)
        }
    }

    override suspend fun provideSortedImageData(): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSortedImageData()
        }
    }

    override suspend fun provideSortedTimeLineData(groupType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSortedTimeLineData(groupType)
        }
    }

    override suspend fun provideActionViewList(
        uri: Uri,
        title: String?
    ): Pair<Int, List<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.provideActionViewList(uri, title)
        }
    }

    override suspend fun getTimeLocationDetail(timeLocationItem: TimeLocationItem): TimeLocationItem {
        return withContext(Dispatchers.IO) {
            delegate.getTimeLocationDetail(timeLocationItem)
        }
    }

    override suspend fun provideRecentAlbum(): AlbumItem {
        return withContext(Dispatchers.IO) {
            delegate.provideRecentAlbum()
        }
    }

    /**
     * Suspends until the delegate has handled the key and path on Dispatchers.IO.
     */
    override suspend fun insertCacheImage(key: String, path: String) {
        withContext(Dispatchers.IO) {
            delegate.insertCacheImage(key, path)
        }
    }

    override fun cacheMediaList(mediaList: List<MediaItem>) {
        // Non-suspend; hands the list to the delegate on the calling thread.
        delegate.cacheMediaList(mediaList)
    }

    override suspend fun deleteMediaFileInPrivate(mediaList: List<MediaItem>) {
        withContext(Dispatchers.IO) {
            delegate.deleteMediaFileInPrivate(mediaList)
        }
    }

    override fun isDataPreloading(): Boolean {
        // Logs each result under the tag DataSourceSync, then returns it unchanged via also.
        return delegate.isDataPreloading().also {
            LogHelper.log("DataSourceSync", "dataPreloading: $it")
        }
    }

    override fun getMediaItems2(): List<MediaItem> {
        return delegate.getMediaItems2()
    }

    /**
     * The return type comes from the delegate's generateFeaturedOfYear through withContext.
     */
    override suspend fun generateFeaturedOfYear() = withContext(Dispatchers.IO) {
        delegate.generateFeaturedOfYear()
    }

    override suspend fun providePrivateData(privateMediaType: Int): List<MediaItem>? =
        withContext(Dispatchers.IO) {
            delegate.providePrivateData(privateMediaType)
        }

    /**
     * Runs in the caller's context, like provideMediaData.
     */
    override suspend fun provideAllMedia(): List<MediaItem> {
        return delegate.provideAllMedia()
    }

    /**
     * No dispatcher switch; the delegate runs in the caller's context.
     */
    override suspend fun restoreMediaItems(
        items: List<MediaItem>,
        progressListener: ProgressListener?
    ) {
        delegate.restoreMediaItems(items, progressListener)
    }

    override suspend fun isAlbumExist(progressListener: ProgressListener?): Boolean {
        return delegate.isAlbumExist(progressListener)
    }

    /**
     * Emptying the trash runs in the caller's coroutine context, not on Dispatchers.IO.
     */
    override suspend fun emptyTrash() {
        delegate.emptyTrash()
    }

    override suspend fun rotateImage(item: ImageItem) = withContext(Dispatchers.IO) {
        delegate.rotateImage(item)
    }

    /**
     * Inferred return type, taken from the delegate.
     */
    override suspend fun insertCacheVideo(path: String, albumId: String) = withContext(Dispatchers.IO) {
         delegate.insertCacheVideo(path, albumId)
    }

    /**
     * Stays in the caller's context, whereas moveMediaToTrash below moves to Dispatchers.IO.
     */
    override suspend fun removeMediaItems(allMedia: List<MediaItem>, progressListener: ProgressListener?) {
        delegate.removeMediaItems(allMedia, progressListener)
    }

    override suspend fun moveMediaToTrash(allMedia: List<MediaItem>, progressListener: ProgressListener?) = withContext(Dispatchers.IO) {
        delegate.moveMediaToTrash(allMedia, progressListener)
    }

    /**
     * albumItem may be null and is forwarded as is; the return type is inferred from the delegate.
     */
    override suspend fun provideSelectAlbumChildren(
        albumItem: AlbumItem?,
        mediaItemType: Int
    ) = withContext(Dispatchers.IO) {
        delegate.provideSelectAlbumChildren(albumItem, mediaItemType)
    }

    /**
     * Posts a change event whenever the data changes.
     */
    class EventChangeListener : ChangeListener {
        /**
         * Each change posts a new MediaChangedEvent carrying that change's cleanCache flag, on the
         * thread the delegate calls from.
         */
        override fun onDataChanged(cleanCache: Boolean) {
            EventBus.getDefault().post(MediaChangedEvent(cleanCache))
        }
    }
}
