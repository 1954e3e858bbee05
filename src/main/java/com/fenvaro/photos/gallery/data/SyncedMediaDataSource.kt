/*
 * Implements MediaDataSource by handing nearly every call to DataSourceSync and its mediaDao,
 * adding only filtering, paging and grouping on top of the lists it returns. Each call that
 * changes media, albums or labels ends with changed(), so the optional ChangeListener hears of it
 * after the work is done. Pinned albums live as a set of bucket ids in private SharedPreferences,
 * and getMediaItems2 serves a list held in memory that cacheMediaList or
 * provideSelectAlbumChildren set. File operations resolve relative folder names against
 * AlbumPaths.rootPath() through folderOf.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.geo.GeoGrouper
import app.media.query.TimeItem
import app.media.util.AlbumPaths
import app.timeline.TimeLineProcessor
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlinx.coroutines.launch
import java.io.File

/**
 * The newer screens' data source on the synced media database: each call is one of
 * DataSourceSync's jobs, and each change is told to changeListener.
 */
class SyncedMediaDataSource(
    private val context: Context,
    private val sync: DataSourceSync,
    private val changeListener: ChangeListener?
) : MediaDataSource {

    /**
     * A getter, so each use reads whatever mediaDao sync holds at that moment.
     */
    private val dao get() = sync.mediaDao
    /**
     * The pinned album set is kept in this preferences file, so pins outlast a restart.
     */
    private val topAlbums = context.getSharedPreferences("gallery_albums", Context.MODE_PRIVATE)

    /** The list a screen handed over or selected, for getMediaItems2. */
    @Volatile
    private var cachedList: List<MediaItem> = emptyList()

    /**
     * Always passes true; with no listener it does nothing.
     */
    private fun changed() = changeListener?.onDataChanged(true)

    /**
     * For example MEDIA_TYPE_IMAGE keeps only ImageItem entries; any value other than the image or
     * video type returns the list unchanged.
     */
    private fun ofType(items: List<MediaItem>, type: Int): List<MediaItem> = when (type) {
        DataSourceSync.MEDIA_TYPE_IMAGE -> items.filterIsInstance<ImageItem>()
        DataSourceSync.MEDIA_TYPE_VIDEO -> items.filterIsInstance<VideoItem>()
        else -> items
    }

    /**
     * offset is a page index, not an item index: offset 2 with limit 20 skips 40 entries and
     * returns up to 20, and a page past the end is empty. offset must not be negative, since drop
     * rejects a negative count.
     */
    private fun page(items: List<TimeLineChildItem>, offset: Int, limit: Int): List<TimeLineChildItem> =
        if (limit <= 0) items else items.drop(offset * limit).take(limit)

    /**
     * TimeLineProcessor takes images and videos as separate lists, so items of any other class are
     * left out of the timeline.
     */
    private fun timeline(items: List<MediaItem>): List<TimeLineChildItem> =
        TimeLineProcessor(items.filterIsInstance<ImageItem>().toMutableList(), items.filterIsInstance<VideoItem>().toMutableList()).buildTimeline()

    /**
     * An absolute path is used as it stands; a relative one, such as a bare album name, is placed
     * under AlbumPaths.rootPath().
     */
    private fun folderOf(path: String): File = if (File(path).isAbsolute) File(path) else File(AlbumPaths.rootPath(), path)

    // lists

    override fun getAllMediaItems(): List<MediaItem> = sync.getMediaItems()

    override fun getMediaItems(): List<MediaItem> = sync.getMediaItems()

    override suspend fun getMediaItems(type: Int): List<MediaItem> = ofType(sync.getMediaItems(), type)

    override fun getMediaItems2(): List<MediaItem> = cachedList

    override fun cacheMediaList(mediaList: List<MediaItem>) {
        // toList copies, so later changes to the caller's list do not reach getMediaItems2.
        cachedList = mediaList.toList()
    }

    override suspend fun provideMediaData(): List<MediaItem> = sync.getMediaItems()

    override suspend fun provideAllMedia(): List<MediaItem> = sync.getMediaItems()

    override fun getMediaCount(): Int = sync.getMediaCount()

    override fun count(): Int = sync.getMediaCount()

    override fun isDataPreloading(): Boolean = !sync.isLoaded()

    override suspend fun getMediaItemByUri(uri: Uri?): MediaItem? = sync.getMediaItemByUri(uri)

    override suspend fun provideFavoriteData(type: Int): List<MediaItem> = sync.provideFavoriteData(type)

    override suspend fun providePrivateData(privateMediaType: Int): List<MediaItem>? = sync.providePrivateData(privateMediaType)

    /** The trashed media, newest first, at most pageSize of them when pageSize is positive. */
    override suspend fun provideRecycleBinData(pageSize: Int): List<MediaItem> =
        sync.getTrashedMedia().let { if (pageSize > 0) it.take(pageSize) else it }

    override suspend fun provideSortedImageData(): List<MediaItem> = sync.provideSortedImageData()

    override suspend fun provideSortedVideoData(): List<MediaItem>? = sync.provideSortedVideoData()

    /**
     * groupType goes through ofType as a media type, and the order is that of sync.getMediaItems.
     */
    override suspend fun provideSortedTimeLineData(groupType: Int): List<MediaItem> = ofType(sync.getMediaItems(), groupType)

    // timelines and groups

    override suspend fun provideTimeLineData(offset: Int, limit: Int): List<TimeLineChildItem> =
        page(sync.provideTimeLineData(), offset, limit)

    /**
     * Same paging as provideTimeLineData, with currentPage as the page index.
     */
    override suspend fun provideCleanChildWithTimeLine(currentPage: Int, pageSize: Int): List<TimeLineChildItem>? =
        page(sync.provideTimeLineData(), currentPage, pageSize)

    /**
     * limit counts media before grouping, not timeline entries: limit 50 builds the timeline from
     * the first 50 favorites only.
     */
    override suspend fun provideFavoriteTimelineData(limit: Int): List<TimeLineChildItem> =
        timeline(sync.getFavoriteMedia().let { if (limit > 0) it.take(limit) else it })

    /**
     * flag is treated as a media type for ofType.
     */
    override suspend fun provideAlbumDetailTimelineData(inputAlbum: AlbumItem, flag: Int): List<TimeLineChildItem> =
        timeline(ofType(sync.provideAlbumDetailData(inputAlbum), flag))

    override suspend fun provideTimeData(): MutableList<TimeItem> = sync.provideTimeData().toMutableList()

    /**
     * cover is the first item, or null for an empty list; fileSize is the sum of every item's
     * size.
     */
    private fun timeLocation(title: String?, items: List<MediaItem>, type: Int) = TimeLocationItem(
        title = title,
        count = items.size,
        imageCount = items.count { it is ImageItem },
        videoCount = items.count { it is VideoItem },
        type = type,
        cover = items.firstOrNull(),
        mediaList = items.toMutableList(),
        fileSize = items.sumOf { it.size }
    )

    /** One item per address, with its media. */
    override suspend fun provideLocalityData(): List<TimeLocationItem> =
        GeoGrouper(dao).groupByLocation().map { timeLocation(it.getTitle(), it.items, TYPE_PLACE) }

    /** One item per year, newest first. */
    override suspend fun provideTimeYearData(): MutableList<TimeLocationItem> =
        sync.getMediaItems().filter { it.mYear != null }.groupBy { it.mYear }
            .map { (year, items) -> timeLocation(year, items, TYPE_YEAR) }
            .sortedByDescending { it.title }.toMutableList()

    /**
     * Rebuilds the whole year or place grouping and picks the entry with the same title; any type
     * other than TYPE_YEAR is searched among places, and when nothing matches the input comes back
     * unchanged.
     */
    override suspend fun getTimeLocationDetail(timeLocationItem: TimeLocationItem): TimeLocationItem {
        val source = if (timeLocationItem.type == TYPE_YEAR) provideTimeYearData() else provideLocalityData()
        return source.firstOrNull { it.title == timeLocationItem.title } ?: timeLocationItem
    }

    /** Fills the result with the media of its year, month or address. */
    override suspend fun getSearchResultDetail(result: SearchResult): SearchResult {
        // The checks run in order, so an address wins over a month and a month over a year; a
        // result with none of them matches nothing and ends with an empty list and a count of 0.
        val items = sync.getMediaItems().filter {
            when {
                result.mAddress != null -> it.mAddress == result.mAddress
                result.mMonth != null -> it.mMonth == result.mMonth
                result.mYear != null -> it.mYear == result.mYear
                else -> false
            }
        }
        // The list is filled in place, so the object passed in is the one returned.
        result.mList.clear()
        result.mList.addAll(items)
        result.mCount = items.size
        return result
    }

    override suspend fun generateFeaturedOfYear() = sync.generateFeaturedOfYear()

    /** Puts the item in the featured group named label. */
    override suspend fun addLabel(cacheFileItem: MediaItem, label: String) {
        // An item that is neither an image nor a video gets no label, but changed() still runs.
        when (cacheFileItem) {
            is ImageItem -> dao.replaceFeaturedImage(FeaturedImageItem(cacheFileItem, label))
            is VideoItem -> dao.replaceFeaturedVideo(FeaturedVideoItem(cacheFileItem, label))
        }
        changed()
    }

    // albums

    private fun pinned(): Set<String> = topAlbums.getStringSet(KEY_TOP, emptySet()) ?: emptySet()

    /** Albums, pinned ones first, at most limit of them when limit is positive. */
    override suspend fun provideSelectAlbumData(limit: Int): List<AlbumItem> {
        val top = pinned()
        // Sorting on a Boolean puts true after false, so descending order brings pinned albums
        // first; the sort is stable, so sync's order holds inside each group, and with pins {7}
        // the albums 3, 7, 9 come out as 7, 3, 9.
        val albums = sync.buildAlbums(DataSourceSync.MEDIA_TYPE_ALL).sortedByDescending { it.mBucketId.toString() in top }
        return if (limit > 0) albums.take(limit) else albums
    }

    override suspend fun markAlbumTop(inputAlbum: AlbumItem) {
        // plus builds a new set rather than changing the one getStringSet returned, which Android
        // says must not be modified; pinning an id twice leaves the set as it was.
        topAlbums.edit().putStringSet(KEY_TOP, pinned() + inputAlbum.mBucketId.toString()).apply()
        changed()
    }

    override fun findAlbumByPath(dirPath: String): AlbumItem? = sync.findAlbumByName(dirPath)

    override suspend fun provideRecentAlbum(): AlbumItem = sync.provideRecentAlbum()

    override suspend fun provideAlbumDetailData(item: AlbumItem): List<MediaItem> = sync.provideAlbumDetailData(item)

    override suspend fun provideAlbumDetailData(album: AlbumItem, mediaType: Int): List<MediaItem>? =
        sync.provideAlbumDetailData(album, mediaType)

    /**
     * path must equal a file's parent folder exactly; sort 0 keeps sync's order, and any other
     * value sorts with MediaItem.sortComparator.
     */
    override suspend fun provideAlbumChildListByPath(path: String, filterType: Int, sort: Int): List<MediaItem> =
        ofType(sync.getMediaItems().filter { it.path?.let { p -> File(p).parent } == path }, filterType)
            .let { if (sort == 0) it else it.sortedWith(MediaItem.sortComparator) }

    /** The album named bucketName and the index in it of the item at bucketUri (-1 when absent). */
    override suspend fun provideCameraAlbumChildList(bucketUri: Uri, bucketName: String?): Pair<Int, List<MediaItem>> {
        // Matches on bucketName, so a null name collects the items whose bucketName is null.
        val items = sync.getMediaItems().filter { it.bucketName == bucketName }
        return Pair(items.indexOfFirst { it.uri == bucketUri }, items)
    }

    /** The album of the item at uri and the item's index in it. */
    override suspend fun provideActionViewList(uri: Uri, title: String?): Pair<Int, List<MediaItem>> {
        val item = sync.getMediaItemByUri(uri) ?: return Pair(-1, emptyList())
        val items = sync.getMediaItems().filter { it.bucketId == item.bucketId }
        // Both id and class are compared, so an ImageItem and a VideoItem with the same id are
        // told apart.
        return Pair(items.indexOfFirst { it.id == item.id && it.javaClass == item.javaClass }, items)
    }

    /** Keeps the album's media of that type for getMediaItems2. */
    override suspend fun provideSelectAlbumChildren(albumItem: AlbumItem?, mediaItemType: Int) {
        // A null album means all media.
        cachedList = ofType(if (albumItem == null) sync.getMediaItems() else sync.provideAlbumDetailData(albumItem), mediaItemType)
    }

    /**
     * True as soon as one private image or video row exists.
     */
    override suspend fun isAlbumPrivate(listener: ProgressListener?): Boolean = dao.countPrivateImages() + dao.countPrivateVideos() > 0

    override suspend fun isAlbumExist(progressListener: ProgressListener?): Boolean = sync.getAlbumCount() > 0

    override suspend fun copy2ExistAlbum(album: AlbumItem, list: MutableList<MediaItem>, callback: OperationCallback?) {
        // changed() runs only after sync's call returns; if that call throws, the listener is not
        // told.
        sync.copy2ExistAlbum(album, list, callback).also { changed() }
    }

    override suspend fun copy2NewAlbum(outputAlbum: String, items: List<MediaItem>, callback: MoveCallback?) {
        sync.copy2NewAlbum(outputAlbum, items.toMutableList(), callback).also { changed() }
    }

    override suspend fun move2ExistAlbum(album: AlbumItem, items: List<MediaItem>, moveCallback: MoveCallback?): List<List<MediaItem>> =
        sync.move2ExistAlbum(album, items.toMutableList(), moveCallback).also { changed() }

    /**
     * Passes false where importUris passes true, the same argument move2AlbumByPath fills from
     * isImport.
     */
    override suspend fun move2NewAlbum(targetPath: String, selected: List<MediaItem>, listener: OperationListener?): List<List<MediaItem>>? =
        sync.transfer(folderOf(targetPath), selected, false, listener).also { changed() }

    override suspend fun move2AlbumByPath(uris: List<Uri>, pathName: String, moveCallback: MoveCallback?, isImport: Boolean) {
        // itemsOf turns the uris into media items before they are transferred.
        sync.transfer(folderOf(pathName), sync.itemsOf(uris), isImport, moveCallback)
        changed()
    }

    /** Copies the media at the uris into the gallery's own folder. */
    override suspend fun importUris(uris: List<Uri>, callback: MoveCallback?) {
        sync.transfer(File(AlbumPaths.rootPath()), sync.itemsOf(uris), true, callback)
        changed()
    }

    override suspend fun addUrisToAlbum(uris: List<Uri>, listener: ProgressListener?) {
        // Uris that findByUri cannot resolve are skipped, but progress still counts over every
        // uri.
        sync.withProgress(uris, listener) { uri -> sync.findByUri(uri)?.let { sync.replace(it) } }
        changed()
    }

    override suspend fun refreshUris(uris: List<Uri>, callback: OperationCallback?) {
        sync.refreshMediaList(sync.itemsOf(uris), callback)
        changed()
    }

    override suspend fun renameAlbum(inputAlbum: AlbumItem, inputName: String, listener: ProgressListener?) {
        sync.renameAlbum(inputAlbum, inputName, listener).also { changed() }
    }

    override suspend fun deleteAlbum(inputAlbums: List<AlbumItem>, listener: ProgressListener?) {
        sync.deleteAlbum(inputAlbums, listener).also { changed() }
    }

    // single media

    /** Renames the file in its folder and in MediaStore; null when it could not be renamed. */
    override suspend fun renameItem(item: MediaItem, name: String, newName: String): MediaItem? {
        val source = item.path?.let { File(it) } ?: return null
        val target = File(source.parentFile, newName)
        if (target.exists()) return null
        // The copy keeps the old uri, which is still needed after insertIntoStore has given item
        // its new row, as insertCacheImage relies on when it reads item.uri after inserting.
        val old = item.copy()
        // The file is moved before the MediaStore insert; if either reports failure, null is
        // returned and the old rows are not deleted.
        if (!sync.moveFile(source, target) || !sync.insertIntoStore(item, target.absolutePath)) return null
        // The old MediaStore and database rows are removed only once the new row exists.
        context.contentResolver.delete(old.uri, null, null)
        sync.deleteRow(old)
        item.displayName = newName
        item.title = target.nameWithoutExtension
        sync.replace(item)
        // Reloading after replace lets the in-memory lists show the new name.
        sync.reloadCache()
        changed()
        return item
    }

    /** Turns the image a quarter to the right. */
    override suspend fun rotateImage(item: ImageItem) {
        // Adds 90 modulo 360: 90 becomes 180 and 270 wraps to 0.
        item.orientation = (item.orientation + 90) % 360
        // Only the ORIENTATION column of MediaStore changes; the image's pixels stay as they are.
        context.contentResolver.update(item.uri, ContentValues().apply { put(MediaStore.Images.ImageColumns.ORIENTATION, item.orientation) }, null, null)
        sync.save(item)
        changed()
    }

    override suspend fun addMediaClickTimes(item: MediaItem) = sync.addMediaClickTimes(item)

    override suspend fun add2Favorite(items: List<MediaItem>, favorite: Boolean, callback: MoveCallback?) {
        sync.add2Favorite(items, favorite, callback).also { changed() }
    }

    /** Copies a file made by the app (an edit, a capture) into the original's folder, or Pictures. */
    override suspend fun saveCacheFileToGallery(cacheFileItem: MediaItem, originPath: String?, progressListener: ProgressListener?) {
        // With no originPath, or a path with no parent folder, the file goes to
        // AlbumPaths.rootPath().
        val folder = originPath?.let { File(it).parentFile } ?: File(AlbumPaths.rootPath())
        sync.transfer(folder, listOf(cacheFileItem), true, progressListener)
        changed()
    }

    /** Adds the image file at path to MediaStore and the database, titled key. */
    override suspend fun insertCacheImage(key: String, path: String) {
        val item = ImageItem(0).apply { title = key; mimeType = "image/*" }
        // readFromStore gets false here and true in insertCacheVideo; when the insert fails
        // nothing is saved, but changed() still runs.
        if (sync.insertIntoStore(item, path)) sync.readFromStore(item.uri, false)?.let { sync.replace(it) }
        changed()
    }

    /** Adds the video file at path to MediaStore and the database, in the album albumId when it exists. */
    override suspend fun insertCacheVideo(path: String, albumId: String) {
        // An albumId that is not a number, or that matches no bucket, leaves album null and the
        // file is inserted where it lies; for example "12" selects the album whose mBucketId is
        // 12.
        val album = albumId.toIntOrNull()?.let { id -> sync.buildAlbums(DataSourceSync.MEDIA_TYPE_ALL).firstOrNull { it.mBucketId == id } }
        val item = VideoItem(0).apply { title = File(path).nameWithoutExtension; mimeType = "video/*"; this.path = path }
        if (album?.mPath != null) {
            // With a known album folder the file is transferred into it, not imported.
            sync.transfer(File(album.mPath!!), listOf(item), false, null)
        } else if (sync.insertIntoStore(item, path)) {
            sync.readFromStore(item.uri, true)?.let { sync.replace(it) }
        }
        changed()
    }

    override fun refreshMediaItems(mediaItems: List<MediaItem>) = sync.refreshMediaList(mediaItems, null)

    override fun saveMediaItems(mediaItems: List<MediaItem>) = sync.updateMedia(mediaItems, null)

    override fun replaceItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) = sync.updateMediaList(removeItems, addItems)

    // trash and private album

    override suspend fun moveMediaToTrash(allMedia: List<MediaItem>, progressListener: ProgressListener?) {
        sync.moveMediaToTrash(allMedia, progressListener).also { changed() }
    }

    override suspend fun markMediaTrashed(mediaItems: List<MediaItem>) {
        sync.markMediaTrashed(mediaItems).also { changed() }
    }

    override suspend fun recoverMediaFromTrash(items: List<MediaItem>, listener: OperationListener?) {
        sync.recoverMediaFromTrash(items, listener).also { changed() }
    }

    /**
     * Same as recoverMediaFromTrash.
     */
    override suspend fun restoreMediaItems(items: List<MediaItem>, progressListener: ProgressListener?) =
        recoverMediaFromTrash(items, progressListener)

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) = sync.restoreTrashedFeatureItems(mediaItems)

    override suspend fun deleteMediaForever(list: List<MediaItem>, callback: OperationCallback?) {
        sync.deleteMediaForever(list, callback).also { changed() }
    }

    /**
     * Deletes for good; nothing goes to the trash.
     */
    override suspend fun removeMediaItems(allMedia: List<MediaItem>, progressListener: ProgressListener?) =
        deleteMediaForever(allMedia, progressListener)

    /**
     * Takes the trash as it stands at the moment of the call.
     */
    override suspend fun emptyTrash() = deleteMediaForever(sync.getTrashedMedia(), null)

    override suspend fun moveAllTrashedItemsToAppPrivate(listener: ProgressListener?) {
        sync.moveAllTrashedItemsToAppPrivate(listener).also { changed() }
    }

    override suspend fun move2PrivateAlbum(mediaItems: List<MediaItem>, listener: ProgressListener?): MutableList<MediaItem> =
        sync.move2PrivateAlbum(mediaItems, listener).also { changed() }

    /**
     * Unlike move2PrivateAlbum, this does not call changed().
     */
    override suspend fun confirmMoveMediaToPrivate(inputItems: List<MediaItem>) = sync.confirmMoveMediaToPrivate(inputItems)

    override suspend fun deleteMediaFileInPrivate(mediaList: List<MediaItem>) {
        sync.deleteMediaFileInPrivate(mediaList).also { changed() }
    }

    override suspend fun restoreFromPrivateAlbum(items: List<MediaItem>, moveCallback: MoveCallback?): List<MediaItem> =
        sync.restoreFromPrivateAlbum(items.toMutableList(), moveCallback).also { changed() }

    // sync

    override suspend fun syncData() = sync.syncData()

    override fun setSyncEnabled(syncEnabled: Boolean) {
        sync.syncEnabled = syncEnabled
    }

    override fun onReloadAll() {
        // Returns at once; the resync runs in sync's scope, not in the caller's.
        sync.scope.launch { sync.syncData() }
    }

    override fun release() = sync.release()

    companion object {
        // Values of TimeLocationItem.type; getTimeLocationDetail uses TYPE_YEAR to choose which
        // grouping to rebuild.
        const val TYPE_PLACE = 1
        const val TYPE_YEAR = 2
        // Preferences key of the pinned bucket id set.
        private const val KEY_TOP = "top_albums"
    }
}
