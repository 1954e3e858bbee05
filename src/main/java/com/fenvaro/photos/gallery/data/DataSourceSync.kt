/*
 * Reads MediaStore through MediaQuery and writes the rows into MediaDao. The visible rows are
 * cached, sorted, in imageItems and videoItems, which most list, album and grouping methods read.
 * Favorites, trash, private and per-bucket lists are read from the database instead. Writes run
 * through withProgress, which holds syncLock for the whole batch and then reloads the cache.
 * moveOut takes a file out of MediaStore into an app folder, and moveBack reinserts it as a new
 * MediaStore row and swaps the database row.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.gallery.data.dao.MediaDao
import app.geo.GeoGrouper
import app.media.query.GroupItem2
import app.media.query.MediaGroup
import app.media.query.TimeItem
import app.media.util.AddressLookup
import app.media.util.AlbumPaths
import app.media.util.LogHelper
import app.sections.FeaturedGroupBuilder
import app.sections.MemoryGroupBuilder
import app.sections.PlaceGroupBuilder
import app.sections.TimeClusterBuilder
import app.timeline.TimeLineProcessor
import com.fenvaro.photos.gallery.data.processor.album.AlbumDataProcessor
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.data.DataSource
import gallery.data.MediaStoreQuery
import gallery.data.MemoryCacheUpdateListener
import gallery.data.ProgressCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * Mirrors MediaStore's images and videos in the media database and keeps the visible ones in
 * memory. It syncs once when made and again on every MediaStore change. Rows marked favorite,
 * private or recycled keep those marks across syncs; private and recycled files live in the app's
 * own folders, out of MediaStore, until they are restored.
 */
class DataSourceSync(
    private val context: Context,
    private val contentResolver: ContentResolver,
    internal val mediaDao: MediaDao,
    private val memoryCacheUpdateListener: MemoryCacheUpdateListener? = null
) : DataSource {

    /**
     * SupervisorJob keeps one failed sync or task from cancelling the others; the IO dispatcher is
     * used because every call here blocks on the database, files or the resolver.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Held by a sync and by each job, so that a sync never reads MediaStore and the database halfway through a job. */
    internal val syncLock = Any()
    /**
     * Listeners of batches in flight, read by hasProgressListener and isPendingTask; synchronized
     * because IO threads add and remove while other threads query.
     */
    internal val runningListeners: MutableSet<ProgressCallback> = Collections.synchronizedSet(HashSet())

    /**
     * The list reference is replaced whole by reloadCache, never edited in place, so readers on
     * other threads see either the old list or the new one.
     */
    @Volatile
    var imageItems: List<ImageItem> = emptyList()
        private set

    @Volatile
    var videoItems: List<VideoItem> = emptyList()
        private set

    /**
     * Becomes true after the first reloadCache, whether that comes from the opening sync, reload()
     * or a write batch, and never goes back to false.
     */
    @Volatile
    private var loaded = false

    /** Whether MediaStore changes start a sync. */
    @Volatile
    var syncEnabled = true

    /**
     * Runs onChange on the main thread, which only launches a sync on the IO scope. Several quick
     * changes launch several syncs, and these run one at a time because syncData holds syncLock.
     */
    private val mediaObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            if (syncEnabled) scope.launch { syncData() }
        }
    }

    /**
     * Registering with descendants true makes a change to any single item uri under either
     * collection trigger a sync. Until the first sync finishes, the lists are empty and isLoaded
     * is false.
     */
    init {
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver)
        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver)
        scope.launch { syncData() }
    }

    // ---------------------------------------------------------------------------------
    // sync
    // ---------------------------------------------------------------------------------

    /**
     * Brings MediaStore's rows into the database: new and changed ones are written with the marks
     * their stored row had, visible rows that MediaStore no longer has are dropped, and geotagged
     * rows get their address. Then the memory lists are reloaded.
     */
    override suspend fun syncData() = synchronized(syncLock) {
        // A null cursor leaves that kind untouched, with rows neither replaced nor pruned, so a
        // failed query never empties the database.
        val images = MediaQuery.queryImages(contentResolver)?.use { MediaQuery.parseImages(it) }
        val videos = MediaQuery.queryVideos(contentResolver)?.use { MediaQuery.parseVideos(it) }
        if (images != null) {
            // Private and recycled rows are included so their marks survive. An id MediaStore
            // still reports gets the stored marks copied onto the fresh row before it replaces the
            // stored one.
            val stored = (mediaDao.getVisibleImages() + mediaDao.getPrivateImages() + mediaDao.getRecycledImages()).associateBy { it.id }
            images.forEach { item -> stored[item.id]?.let { keepMarks(it, item) } }
            mediaDao.replaceImages(images)
            val present = images.map { it.id }.toHashSet()
            // Only rows from getVisibleImages are pruned, so private and recycled rows, whose
            // files left MediaStore, stay. E.g. visible ids 1, 2, 3 against MediaStore ids 1, 3
            // drop row 2.
            mediaDao.deleteImages(mediaDao.getVisibleImages().filter { it.id !in present })
        }
        if (videos != null) {
            val stored = (mediaDao.getVisibleVideos() + mediaDao.getPrivateVideos() + mediaDao.getRecycledVideos()).associateBy { it.id }
            videos.forEach { item -> stored[item.id]?.let { keepMarks(it, item) } }
            mediaDao.replaceVideos(videos)
            val present = videos.map { it.id }.toHashSet()
            mediaDao.deleteVideos(mediaDao.getVisibleVideos().filter { it.id !in present })
        }
        // Addresses are filled after the rows are written, so this sync's new rows are included.
        // The cache is reloaded last so it holds both.
        decodeAddresses()
        reloadCache()
        LogHelper.log("DataSourceSync", "synced ${imageItems.size} images, ${videoItems.size} videos")
    }

    /**
     * Copies the app-only fields from the stored row onto the row just read from MediaStore. The
     * address is kept only when the coordinates are unchanged, so a moved geotag never keeps the
     * old place's address.
     */
    private fun keepMarks(stored: MediaItem, item: MediaItem) {
        item.isFavorite = stored.isFavorite
        item.isPrivate = stored.isPrivate
        item.privatePath = stored.privatePath
        item.isRecycled = stored.isRecycled
        item.recycledDate = stored.recycledDate
        item.recycleBinPath = stored.recycleBinPath
        item.clickTimes = stored.clickTimes
        if (stored.latitude == item.latitude && stored.longitude == item.longitude) {
            item.mAddress = stored.mAddress
            item.mProvince = stored.mProvince
            item.mCity = stored.mCity
            item.mDistrict = stored.mDistrict
            item.mCountry = stored.mCountry
        }
    }

    /** Reverse geocodes the geotagged rows that have no address yet. */
    private fun decodeAddresses() {
        // Only items whose lookup produced an address are saved back; the others are left as they
        // were.
        val images = mediaDao.getGeotaggedImagesWithoutAddress().filter { decodeAddress(it) }
        if (images.isNotEmpty()) mediaDao.saveImages(images)
        val videos = mediaDao.getGeotaggedVideosWithoutAddress().filter { decodeAddress(it) }
        if (videos.isNotEmpty()) mediaDao.saveVideos(videos)
    }

    private fun decodeAddress(item: MediaItem): Boolean {
        val address = AddressLookup.findAddress(context, item.latitude, item.longitude) ?: return false
        item.mAddress = address.getAddressLine(0) ?: address.featureName ?: address.locality ?: return false
        item.mProvince = address.adminArea
        item.mCity = address.locality
        item.mDistrict = address.subLocality ?: address.thoroughfare
        item.mCountry = address.countryName
        return true
    }

    /**
     * Rebuilds both memory lists from the visible rows and then sends the listener the merged
     * list. It runs at the end of every sync and write batch, so the database must be written
     * before it.
     */
    internal fun reloadCache() {
        imageItems = mediaDao.getVisibleImages().sortedWith(MediaItem.comparator)
        videoItems = mediaDao.getVisibleVideos().sortedWith(MediaItem.comparator)
        loaded = true
        memoryCacheUpdateListener?.onMemoryCacheUpdated(getMediaItems())
    }

    /** Stops following MediaStore. */
    fun release() {
        contentResolver.unregisterContentObserver(mediaObserver)
    }

    /**
     * Returns before the lists are rebuilt, and unlike syncData it does not take syncLock.
     */
    override fun reload() {
        scope.launch { reloadCache() }
    }

    override fun isLoaded(): Boolean = loaded

    // ---------------------------------------------------------------------------------
    // lists
    // ---------------------------------------------------------------------------------

    internal fun sorted(images: List<MediaItem>, videos: List<MediaItem>, mediaType: Int = MEDIA_TYPE_ALL): List<MediaItem> {
        // IMAGE drops videos and VIDEO drops images; any other value, ALL included, keeps both.
        // The merged list is sorted again and is a new list, so callers may change it.
        val list = ArrayList<MediaItem>()
        if (mediaType != MEDIA_TYPE_VIDEO) list.addAll(images)
        if (mediaType != MEDIA_TYPE_IMAGE) list.addAll(videos)
        list.sortWith(MediaItem.comparator)
        return list
    }

    override fun getMediaItems(): List<MediaItem> = sorted(imageItems, videoItems)

    /**
     * Checks the file system for every item on each call; an item with a null path is left out.
     */
    override fun getDisplayedMedia(): List<MediaItem> = getMediaItems().filter { it.path != null && File(it.path).exists() }

    override fun getSelectedMedia(): MutableList<MediaItem> = getMediaItems().filter { it.isSelected }.toMutableList()

    override fun getFavoriteMedia(): List<MediaItem> = sorted(mediaDao.getFavoriteImages(), mediaDao.getFavoriteVideos())

    override fun getTrashedMedia(): List<MediaItem> = sorted(mediaDao.getRecycledImages(), mediaDao.getRecycledVideos())

    override fun getMediaCount(): Int = imageItems.size + videoItems.size

    override fun getAlbumCount(): Int = buildAlbums(MEDIA_TYPE_ALL).size

    override suspend fun provideSortedTimeLineData(): List<MediaItem> = getMediaItems()

    override suspend fun provideSortedImageData(): List<MediaItem> = sorted(imageItems, emptyList())

    override suspend fun provideSortedVideoData(): List<MediaItem> = sorted(emptyList(), videoItems)

    override suspend fun provideFavoriteData(mediaType: Int): List<MediaItem> =
        sorted(mediaDao.getFavoriteImages(), mediaDao.getFavoriteVideos(), mediaType)

    override suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem> =
        sorted(mediaDao.getRecycledImages(), mediaDao.getRecycledVideos(), mediaType)

    override suspend fun providePrivateData(mediaType: Int): List<MediaItem> =
        sorted(mediaDao.getPrivateImages(), mediaDao.getPrivateVideos(), mediaType)

    override suspend fun getMediaItemByUri(uri: Uri?): MediaItem? {
        if (uri == null) return null
        return findByUri(uri)
    }

    /** The stored row of a MediaStore uri, else the item read from MediaStore; null when neither has it. */
    internal fun findByUri(uri: Uri): MediaItem? {
        val id = runCatching { ContentUris.parseId(uri) }.getOrNull() ?: return null
        // A uri counts as video when it lies under the external video collection or the resolver
        // reports a video MIME type. Anything else, including an unknown type, is looked up as an
        // image.
        val isVideo = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()) ||
            contentResolver.getType(uri)?.startsWith("video/") == true
        val stored: MediaItem? = if (isVideo) mediaDao.findVideo(id) else mediaDao.findImage(id)
        // Falls back to MediaStore for media not synced yet; such an item is returned but not
        // stored.
        return stored ?: readFromStore(uri, isVideo)
    }

    /**
     * Returns null when the resolver gives no cursor or the cursor is empty; only the first row is
     * read.
     */
    internal fun readFromStore(uri: Uri, isVideo: Boolean): MediaItem? {
        val projection = if (isVideo) VideoItem.CREATOR.projection else ImageItem.CREATOR.projection
        return contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) null
            else if (isVideo) VideoItem.fromCursor(cursor) else ImageItem.fromCursor(cursor)
        }
    }

    /**
     * Uris that resolve to nothing are dropped, so indices need not match uris.
     */
    internal fun itemsOf(uris: List<Uri>): List<MediaItem> = uris.mapNotNull { findByUri(it) }

    // ---------------------------------------------------------------------------------
    // writes
    // ---------------------------------------------------------------------------------

    internal fun save(item: MediaItem) {
        // A MediaItem that is neither ImageItem nor VideoItem is not written; replace and
        // deleteRow behave the same way.
        when (item) {
            is ImageItem -> mediaDao.saveImage(item)
            is VideoItem -> mediaDao.saveVideo(item)
        }
    }

    internal fun replace(item: MediaItem) {
        when (item) {
            is ImageItem -> mediaDao.replaceImage(item)
            is VideoItem -> mediaDao.replaceVideo(item)
        }
    }

    internal fun deleteRow(item: MediaItem) {
        when (item) {
            is ImageItem -> mediaDao.deleteImage(item)
            is VideoItem -> mediaDao.deleteVideo(item)
        }
    }

    /** Runs block on each item with progress, counting the listener as busy meanwhile. */
    internal inline fun <T> withProgress(items: List<T>, listener: ProgressCallback?, block: (T) -> Unit) {
        // The listener is registered before any work and removed in finally, so
        // hasProgressListener is true only while the batch runs, even if block throws. The whole
        // batch holds syncLock, so no sync interleaves with it. onProgress counts items done; e.g.
        // a list of 3 reports 1, 2, 3.
        listener?.let { runningListeners.add(it) }
        try {
            listener?.onSizeKnown(items.size)
            synchronized(syncLock) {
                items.forEachIndexed { index, item ->
                    block(item)
                    listener?.onProgress(index + 1)
                }
            }
        } finally {
            listener?.let { runningListeners.remove(it) }
            // Runs after the lock is released, whether the batch succeeded or failed. The lists
            // then show whatever was written before onComplete is called.
            reloadCache()
            listener?.onComplete()
        }
    }

    /**
     * Adds the listener before the coroutine starts, so isPendingTask is true as soon as the
     * caller returns. The task's withProgress later removes it.
     */
    private fun launchTask(listener: ProgressCallback?, task: suspend () -> Unit) {
        listener?.let { runningListeners.add(it) }
        scope.launch { task() }
    }

    override fun hasProgressListener(listener: ProgressCallback?): Boolean = listener != null && listener in runningListeners

    override fun isPendingTask(listener: ProgressCallback?): Boolean = hasProgressListener(listener)

    /**
     * Saves the whole item, not only the counter, so any other changed field on it is written too.
     */
    override suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        mediaItem.clickTimes = mediaItem.clickTimes + 1
        save(mediaItem)
    }

    /**
     * Marks rows by id and also sets the flag on the passed items, so callers holding them see the
     * change without reloading.
     */
    override suspend fun add2Favorite(mediaItems: List<MediaItem>, isAddFavorite: Boolean, listener: ProgressCallback?) {
        withProgress(mediaItems, listener) { item ->
            when (item) {
                is ImageItem -> if (isAddFavorite) mediaDao.markImageFavorite(item.id) else mediaDao.unmarkImageFavorite(item.id)
                is VideoItem -> if (isAddFavorite) mediaDao.markVideoFavorite(item.id) else mediaDao.unmarkVideoFavorite(item.id)
            }
            item.isFavorite = isAddFavorite
        }
    }

    override fun addToFavorites(mediaItems: List<MediaItem>) {
        runBlocking { add2Favorite(mediaItems, true, null) }
    }

    /** Moves the file to target, making its folder; false when it could not be moved. */
    internal fun moveFile(source: File, target: File): Boolean {
        // renameTo can fail, for example across file systems, and the file is then copied over
        // target and the source deleted. The result is true once the copy succeeds, even if that
        // delete returns false.
        target.parentFile?.mkdirs()
        if (source.renameTo(target)) return true
        return runCatching { source.copyTo(target, overwrite = true); source.delete() }.isSuccess
    }

    private fun appFolder(name: String): File = File(context.filesDir, name).apply { mkdirs() }

    /** Puts the file back in MediaStore at path; the item takes the new row's id. */
    internal fun insertIntoStore(item: MediaItem, path: String): Boolean {
        // Dates come from the item, so a restored or copied file keeps its place on the timeline.
        // The size is measured from the file at path, which must already exist.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, path)
            put(MediaStore.MediaColumns.DISPLAY_NAME, File(path).name)
            put(MediaStore.MediaColumns.TITLE, item.title)
            put(MediaStore.MediaColumns.MIME_TYPE, item.mimeType)
            put(MediaStore.MediaColumns.SIZE, File(path).length())
            put(MediaStore.MediaColumns.WIDTH, item.width)
            put(MediaStore.MediaColumns.HEIGHT, item.height)
            put(MediaStore.MediaColumns.DATE_ADDED, item.dateAdded)
            put(MediaStore.MediaColumns.DATE_MODIFIED, item.dateModified)
            put("datetaken", item.dateTaken)
            // The bucket id is the hash code of the lowercased parent path, so files in one folder
            // share a bucket; it is written back to the item below.
            put("bucket_id", File(path).parent?.lowercase()?.hashCode() ?: 0)
            put("bucket_display_name", File(path).parentFile?.name)
        }
        // A failed insert returns false and leaves the item unchanged. On success its id, path and
        // bucket fields are replaced, so anything keyed by the old id must be copied first.
        val uri = contentResolver.insert(item.contentUri, values) ?: return false
        item.id = ContentUris.parseId(uri).toInt()
        item.path = path
        item.bucketId = values.getAsInteger("bucket_id")
        item.bucketName = values.getAsString("bucket_display_name")
        return true
    }

    /** Moves the file out of MediaStore into folder; the row stays, changed by mark. */
    private fun moveOut(item: MediaItem, folder: String, mark: (MediaItem, String) -> Unit): Boolean {
        // The id prefix keeps same-named files from different folders from colliding in the app
        // folder. The MediaStore row is deleted only after the file has moved; then mark records
        // the new path and the row is saved.
        val path = item.path ?: return false
        val target = File(appFolder(folder), "${item.id}_${File(path).name}")
        if (!moveFile(File(path), target)) return false
        contentResolver.delete(item.uri, null, null)
        mark(item, target.absolutePath)
        save(item)
        return true
    }

    /** Moves the file from the app's folder back to its path and into MediaStore, as a new row. */
    private fun moveBack(item: MediaItem, from: String?, unmark: (MediaItem) -> Unit): Boolean {
        // The file returns to item.path, where it was before moveOut. The old row is copied before
        // insertIntoStore changes the id, so that row can be deleted and the item stored under its
        // new id after unmark.
        val path = item.path ?: return false
        if (from == null || !moveFile(File(from), File(path))) return false
        val old = item.copy()
        if (!insertIntoStore(item, path)) return false
        deleteRow(old)
        unmark(item)
        replace(item)
        return true
    }

    // trash

    override suspend fun moveMediaToTrash(mediaItems: List<MediaItem>, listener: ProgressCallback?) {
        // Items without a path, or whose move fails, stay where they are but still count toward
        // progress.
        withProgress(mediaItems, listener) { item ->
            moveOut(item, RECYCLE_FOLDER) { it, file ->
                it.isRecycled = true
                it.recycledDate = System.currentTimeMillis()
                it.recycleBinPath = file
            }
        }
    }

    /**
     * Unlike moveMediaToTrash, the file stays put: MediaStore's trashed flag is set and the row is
     * marked recycled, with no recycleBinPath set.
     */
    override suspend fun markMediaTrashed(mediaList: List<MediaItem>) {
        withProgress(mediaList, null) { item ->
            val values = ContentValues().apply { put(MediaStore.MediaColumns.IS_TRASHED, 1) }
            contentResolver.update(item.uri, values, null, null)
            item.isRecycled = true
            item.recycledDate = System.currentTimeMillis()
            save(item)
        }
    }

    /**
     * Items whose recycleBinPath is null fail in moveBack and stay in the trash.
     */
    override suspend fun recoverMediaFromTrash(mediaItems: List<MediaItem>, listener: ProgressCallback?) {
        withProgress(mediaItems, listener) { item ->
            moveBack(item, item.recycleBinPath) {
                it.isRecycled = false
                it.recycledDate = 0
                it.recycleBinPath = null
            }
        }
    }

    /**
     * Touches only the featured rows found by each item's id, and skips items that have none. It
     * takes no lock and does not reload the cache.
     */
    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        mediaItems.forEach { item ->
            when (item) {
                is ImageItem -> mediaDao.findFeaturedImage(item.id)?.let { it.isRecycled = false; mediaDao.saveFeaturedImage(it) }
                is VideoItem -> mediaDao.findFeaturedVideo(item.id)?.let { it.isRecycled = false; mediaDao.saveFeaturedVideo(it) }
            }
        }
    }

    /** Deletes the files and rows of the items, wherever their file is. */
    override suspend fun deleteMediaForever(mediaItems: List<MediaItem>, listener: ProgressCallback?) {
        // Deletes every file the item may have, in the trash folder, the private folder and at its
        // path. The MediaStore row is deleted only when the item is neither recycled nor private.
        withProgress(mediaItems, listener) { item ->
            listOfNotNull(item.recycleBinPath, item.privatePath, item.path).forEach { File(it).delete() }
            if (!item.isRecycled && !item.isPrivate) contentResolver.delete(item.uri, null, null)
            deleteRow(item)
        }
    }

    override fun deleteMediaPermanently(mediaItems: List<MediaItem>) {
        runBlocking { deleteMediaForever(mediaItems, null) }
    }

    /** Moves MediaStore's own trashed media (Android 11 and newer) into the app's trash. */
    override suspend fun moveAllTrashedItemsToAppPrivate(listener: ProgressCallback?) {
        val trashed = MediaStoreQuery.loadTrashedImages(contentResolver) + MediaStoreQuery.loadTrashedVideos(contentResolver)
        withProgress(trashed, listener) { item ->
            moveOut(item, RECYCLE_FOLDER) { it, file ->
                it.isRecycled = true
                it.recycledDate = System.currentTimeMillis()
                it.recycleBinPath = file
            }
        }
    }

    // private album

    override suspend fun move2PrivateAlbum(mediaItems: List<MediaItem>, listener: ProgressCallback?): MutableList<MediaItem> {
        val moved = mutableListOf<MediaItem>()
        withProgress(mediaItems, listener) { item ->
            if (moveOut(item, PRIVATE_FOLDER) { it, file -> it.isPrivate = true; it.privatePath = file }) moved.add(item)
        }
        return moved
    }

    /** Drops the MediaStore rows of media already copied into the private album. */
    override suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) {
        mediaItems.forEach { contentResolver.delete(it.uri, null, null) }
    }

    override suspend fun deleteMediaFileInPrivate(mediaItems: List<MediaItem>) {
        // Bypasses withProgress, so it holds no lock and reports nothing, but it still reloads the
        // cache.
        mediaItems.forEach { item ->
            item.privatePath?.let { File(it).delete() }
            deleteRow(item)
        }
        reloadCache()
    }

    override suspend fun restoreFromPrivateAlbum(mediaItems: MutableList<MediaItem>, listener: ProgressCallback?): MutableList<MediaItem> {
        val restored = mutableListOf<MediaItem>()
        // Works on a copy of mediaItems, and returns only the restored items, each with its new
        // MediaStore id.
        withProgress(mediaItems.toList(), listener) { item ->
            if (moveBack(item, item.privatePath) { it.isPrivate = false; it.privatePath = null }) restored.add(item)
        }
        return restored
    }

    // albums

    internal fun buildAlbums(mediaType: Int): List<AlbumItem> {
        // Insertion order makes the albums follow the sorted order of their first item, and that
        // first item becomes each album's cover.
        val groups = LinkedHashMap<Int, MutableList<MediaItem>>()
        sorted(imageItems, videoItems, mediaType).forEach { groups.getOrPut(it.bucketId) { mutableListOf() }.add(it) }
        return groups.values.map { album(it) }
    }

    /**
     * An empty list still gives an album, with zero counts, the given bucket id (or 0) and no
     * cover. Otherwise the first item supplies the cover, and bucketId and name override it when
     * passed. startTime comes from the last item and endTime from the first.
     */
    internal fun album(items: List<MediaItem>, bucketId: Int? = null, name: String? = null): AlbumItem {
        val images = items.count { it is ImageItem }
        val album = if (items.isEmpty()) AlbumItem(bucketId ?: 0, name, null, AtomicInteger(0), AtomicInteger(0))
        else AlbumItem(items[0], images, items.size - images)
        bucketId?.let { album.mBucketId = it }
        name?.let { album.mName = it }
        if (items.isNotEmpty()) {
            album.startTime = items.last().mTimestamp
            album.endTime = items[0].mTimestamp
        }
        return album
    }

    /** The album list of a mode of AlbumDataProcessor (0 base albums, 3 folder albums, 8 with the trash, ...). */
    override suspend fun provideAlbumData(albumMode: Int, mediaType: Int): List<AlbumItem> =
        AlbumDataProcessor(imageItems, videoItems, mediaDao, contentResolver).getAlbumsByMode(albumMode, mediaType)

    override suspend fun provideRecentAlbum(): AlbumItem {
        // RECENT_DAYS times 86,400,000 ms a day gives 2,592,000,000 ms, so the cutoff is thirty
        // days before now.
        val since = System.currentTimeMillis() - RECENT_DAYS * 86_400_000L
        return album(getMediaItems().filter { it.mTimestamp >= since }, AlbumItem.RECENT_BUCKET_ID)
    }

    override suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem> =
        provideAlbumDetailData(albumItem, MEDIA_TYPE_ALL)

    /**
     * Special bucket ids map to their own sources, while any other id reads that bucket from the
     * database. The all-album id gives only images and the all-video id only videos, both ignoring
     * mediaType.
     */
    override suspend fun provideAlbumDetailData(albumItem: AlbumItem, mediaType: Int): List<MediaItem> = when (albumItem.mBucketId) {
        AlbumItem.ALL_ALBUM_BUCKET_ID -> sorted(imageItems, emptyList())
        AlbumItem.ALL_VIDEO_ALBUM_BUCKET_ID -> sorted(emptyList(), videoItems)
        AlbumItem.FAVORITE_ALBUM_BUCKET_ID -> provideFavoriteData(mediaType)
        AlbumItem.RECYCLER_ALBUM_BUCKET_ID -> provideRecycleBinData(mediaType)
        AlbumItem.GALLERY3_PRIVATE_ALBUM_ID, AlbumItem.GALLERY1_PRIVATE_ALBUM_ID -> providePrivateData(mediaType)
        // The recent album is rebuilt only for its startTime, the timestamp of its last item, and
        // the visible media from then on are returned.
        AlbumItem.RECENT_BUCKET_ID -> provideRecentAlbum().let { recent ->
            getMediaItems().filter { it.mTimestamp >= recent.startTime } }
        else -> sorted(mediaDao.getImagesByBucket(albumItem.mBucketId), mediaDao.getVideosByBucket(albumItem.mBucketId), mediaType)
    }

    /**
     * Matches dirPath against either the path or the name and returns the first album found, in
     * buildAlbums order.
     */
    override fun findAlbumByName(dirPath: String): AlbumItem? =
        buildAlbums(MEDIA_TYPE_ALL).firstOrNull { it.mPath == dirPath || it.mName == dirPath }

    /**
     * Copies or moves the files into folder and into MediaStore; returns the items done as they were
     * and as they are now (old and new rows, which the callers hand to updateMediaList).
     */
    internal fun transfer(folder: File, mediaItems: List<MediaItem>, keepSource: Boolean, listener: ProgressCallback?): MutableList<MutableList<MediaItem>> {
        // Copy mode inserts a new MediaStore row for a duplicate whose favorite mark and click
        // count start over, and leaves the source alone. Move mode moves the file and inserts the
        // new row. Only after that does it delete the old MediaStore and database rows. An item
        // without a path, or with a failed step, appears in neither list.
        val before = mutableListOf<MediaItem>()
        val done = mutableListOf<MediaItem>()
        withProgress(mediaItems, listener) { item ->
            val old = item.copy()
            val source = item.path?.let { File(it) }
            val target = source?.let { freeName(File(folder, it.name)) }
            val ok = source != null && target != null && if (keepSource) {
                val copy = item.copy().apply { isFavorite = false; clickTimes = 0 }
                runCatching { source.copyTo(target) }.isSuccess && insertIntoStore(copy, target.absolutePath).also { inserted ->
                    if (inserted) replace(copy)
                }
            } else {
                moveFile(source, target) && insertIntoStore(item, target.absolutePath).also { inserted ->
                    if (inserted) {
                        contentResolver.delete(old.uri, null, null)
                        deleteRow(old)
                        replace(item)
                    }
                }
            }
            // Both lists grow together, so before[i] and done[i] are the same item before and
            // after the move.
            if (ok) { before.add(old); done.add(item) }
        }
        return mutableListOf(before, done)
    }

    /**
     * Tries name(1).ext, name(2).ext and so on until no file exists; e.g. with a.jpg and a(1).jpg
     * present it returns a(2).jpg.
     */
    private fun freeName(file: File): File {
        var candidate = file
        var n = 1
        while (candidate.exists()) {
            candidate = File(file.parentFile, "${file.nameWithoutExtension}($n).${file.extension}")
            n++
        }
        return candidate
    }

    /**
     * An album without a path resolves to the root from AlbumPaths.
     */
    private fun albumFolder(albumItem: AlbumItem): File = File(albumItem.mPath ?: AlbumPaths.rootPath())

    private fun newAlbumFolder(name: String): File = File(AlbumPaths.rootPath(), name)

    override suspend fun copy2ExistAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?) {
        transfer(albumFolder(target), mediaItems, true, listener)
    }

    override suspend fun copy2NewAlbum(newAlbumName: String, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?) {
        transfer(newAlbumFolder(newAlbumName), mediaItems, true, listener)
    }

    override suspend fun move2ExistAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?): MutableList<MutableList<MediaItem>> =
        transfer(albumFolder(target), mediaItems, false, listener)

    override suspend fun move2NewAlbum(newAlbumName: String, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?): MutableList<MutableList<MediaItem>> =
        transfer(newAlbumFolder(newAlbumName), mediaItems, false, listener)

    override suspend fun move2AlbumByPath(uris: List<Uri>, dirPath: String, listener: ProgressCallback?) {
        transfer(File(dirPath), itemsOf(uris), false, listener)
    }

    /**
     * Moves every file into a sibling folder named newAlbumName, each getting a new MediaStore
     * row. The old folder is deleted only if it is left empty.
     */
    override suspend fun renameAlbum(albumItem: AlbumItem, newAlbumName: String, listener: ProgressCallback?) {
        val folder = albumFolder(albumItem)
        val target = File(folder.parentFile, newAlbumName)
        transfer(target, provideAlbumDetailData(albumItem).toMutableList(), false, listener)
        if (folder.list()?.isEmpty() == true) folder.delete()
    }

    /**
     * The media go to the trash, not to deletion, and the folder itself is left.
     */
    override suspend fun deleteAlbum(albumItems: List<AlbumItem>, listener: ProgressCallback?) {
        moveMediaToTrash(albumItems.flatMap { provideAlbumDetailData(it) }, listener)
    }

    // rows of given media or uris

    /** Reads the items again from MediaStore and stores what it has now. */
    override fun refreshMediaList(mediaItems: List<MediaItem>, listener: ProgressCallback?) {
        // Each item is read again by its uri, and its marks are copied onto the fresh row before
        // that row replaces the stored one. Items MediaStore no longer has are left unchanged.
        withProgress(mediaItems, listener) { item ->
            readFromStore(item.uri, item is VideoItem)?.let { fresh -> keepMarks(item, fresh); replace(fresh) }
        }
    }

    override fun scanMediaItems(mediaList: List<MediaItem>) = refreshMediaList(mediaList, null)

    override fun updateMedia(mediaItems: List<MediaItem>, listener: ProgressCallback?) {
        withProgress(mediaItems, listener) { save(it) }
    }

    /**
     * Removes the old rows first and then writes the new ones, so an item whose id did not change
     * stays stored. It takes no lock.
     */
    override fun updateMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        removeItems.forEach { deleteRow(it) }
        addItems.forEach { replace(it) }
        reloadCache()
    }

    /** Brings the media at the uris into the database. */
    override fun addUris(uris: List<Uri>, listener: ProgressCallback?) {
        // Returns at once while each uri is looked up and its row written, from the database or
        // from MediaStore, in the background.
        launchTask(listener) { withProgress(uris, listener) { uri -> findByUri(uri)?.let { replace(it) } } }
    }

    /** Moves the media at the uris to the trash. */
    override fun removeUris(uris: List<Uri>, listener: ProgressCallback?) {
        // Uris are resolved inside the task on the IO scope, not on the caller's thread.
        launchTask(listener) { moveMediaToTrash(itemsOf(uris), listener) }
    }

    /** Takes the media at the uris back out of the trash. */
    override fun restoreUris(uris: List<Uri>, listener: ProgressCallback?) {
        launchTask(listener) { recoverMediaFromTrash(itemsOf(uris), listener) }
    }

    // ---------------------------------------------------------------------------------
    // groupings
    // ---------------------------------------------------------------------------------

    override suspend fun provideTimeLineData(): List<GroupItem2> =
        TimeLineProcessor(imageItems.toMutableList(), videoItems.toMutableList()).buildTimeline()

    /** Memories of this day, featured groups, places and time clusters, newest first. */
    override suspend fun provideTimeData(): List<TimeItem> {
        // Holds the memory, featured and place groups, each only when its builder returns one,
        // followed by the sorted time clusters.
        val list = mutableListOf<TimeItem>()
        MemoryGroupBuilder(imageItems, videoItems).buildMemory()?.let { list.add(it) }
        FeaturedGroupBuilder(mediaDao).buildFeatured()?.let { list.add(it) }
        PlaceGroupBuilder(mediaDao).buildPlaceGroup()?.let { list.add(it) }
        list.addAll(TimeClusterBuilder(mediaDao).buildClusters().sortedWith(TimeItem.timeComparator))
        return list
    }

    override suspend fun provideLocalityData(): List<MediaGroup> = GeoGrouper(mediaDao).groupByLocation()

    /**
     * Groups items by key in first-seen order and skips items whose key is null. Each group takes
     * its day and month from its first item and uses the key as title. count tracks the item
     * count, and the groups come back in MediaGroup's natural order.
     */
    private fun groupBy(items: List<MediaItem>, key: (MediaItem) -> String?, keyword: String?): List<MediaGroup> {
        val groups = LinkedHashMap<String, MediaGroup>()
        items.forEach { item ->
            val k = key(item) ?: return@forEach
            val group = groups.getOrPut(k) { MediaGroup(day = item.mDay, month = item.mMonth, title = k, keyword = keyword) }
            group.items.add(item)
            group.count = group.items.size
        }
        return groups.values.sorted()
    }

    /** Media whose name, album, address or day holds the text, by day. */
    override suspend fun provideSearchData(searchText: String): List<MediaGroup> {
        // Each field gets a case-insensitive substring test; e.g. "par" matches a city "Paris",
        // and null fields never match.
        val text = searchText.trim()
        val hits = getMediaItems().filter { item ->
            listOf(item.displayName, item.bucketName, item.mAddress, item.mCity, item.mCountry, item.mDay)
                .any { it?.contains(text, ignoreCase = true) == true }
        }
        // The search text becomes each day group's keyword.
        return groupBy(hits, { it.mDay }, text)
    }

    override suspend fun provideSearchYearData(): List<MediaGroup> = groupBy(getMediaItems(), { it.mYear }, null)

    /** Picks each year's most viewed media (favorites first) as that year's featured media. */
    override suspend fun generateFeaturedOfYear() {
        // Within a year, favorites come first, then higher click counts, and the first
        // FEATURED_PER_YEAR are kept. E.g. 25 items with 3 favorites keep those 3 and the 17 most
        // viewed others.
        val byYear = getMediaItems().filter { it.mYear != null }.groupBy { it.mYear!! }
        val images = mutableListOf<FeaturedImageItem>()
        val videos = mutableListOf<FeaturedVideoItem>()
        byYear.forEach { (year, items) ->
            items.sortedWith(compareByDescending<MediaItem> { it.isFavorite }.thenByDescending { it.clickTimes })
                .take(FEATURED_PER_YEAR)
                .forEach {
                    when (it) {
                        is ImageItem -> images.add(FeaturedImageItem(it, year))
                        is VideoItem -> videos.add(FeaturedVideoItem(it, year))
                    }
                }
        }
        // Only the visible featured rows are deleted before the new ones are written, so each run
        // replaces that set instead of adding to it.
        mediaDao.deleteFeaturedImages(mediaDao.getVisibleFeaturedImages())
        mediaDao.deleteFeaturedVideos(mediaDao.getVisibleFeaturedVideos())
        mediaDao.replaceFeaturedImages(images)
        mediaDao.replaceFeaturedVideos(videos)
    }

    companion object {
        /**
         * Shared by every mediaType parameter here; sorted treats any value other than IMAGE and
         * VIDEO like ALL.
         */
        const val MEDIA_TYPE_ALL = 0
        const val MEDIA_TYPE_IMAGE = 1
        const val MEDIA_TYPE_VIDEO = 2
        /**
         * Folder names under the app's files directory for media moved out of MediaStore.
         */
        private const val RECYCLE_FOLDER = "recycle"
        private const val PRIVATE_FOLDER = "private"
        private const val RECENT_DAYS = 30
        private const val FEATURED_PER_YEAR = 20
    }
}
