/*
 * Declares the gallery's data contract only. The suspend members load, group or change media and
 * must be called from a coroutine; the plain members can be called without one, including from
 * Java. Most writes take a nullable ProgressCallback, and hasProgressListener and isPendingTask
 * accept that same callback, so a caller can ask about the one it passed.
 */
package gallery.data

import android.net.Uri
import app.media.query.GroupItem2
import app.media.query.MediaGroup
import app.media.query.TimeItem
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The gallery's media: MediaStore's images and videos mirrored in the media database, with the
 * favorite, trash, private album and album operations and the groupings the screens show. The
 * CGallery repository hands every call to one.
 */
interface DataSource {
    suspend fun syncData()

    /**
     * Grouped reads return lists of GroupItem2, MediaGroup or TimeItem; flat reads return lists of
     * MediaItem.
     */
    suspend fun provideTimeLineData(): List<GroupItem2>

    suspend fun provideSearchData(searchText: String): List<MediaGroup>

    suspend fun provideSearchYearData(): List<MediaGroup>

    suspend fun provideLocalityData(): List<MediaGroup>

    fun getMediaCount(): Int

    fun getAlbumCount(): Int

    suspend fun provideSortedTimeLineData(): List<MediaItem>

    suspend fun provideTimeData(): List<TimeItem>

    suspend fun addMediaClickTimes(mediaItem: MediaItem)

    suspend fun generateFeaturedOfYear()

    suspend fun provideAlbumData(albumMode: Int, mediaType: Int): List<AlbumItem>

    suspend fun provideRecentAlbum(): AlbumItem

    suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem>

    /**
     * An overload that also takes a mediaType Int; the one above takes only the album.
     */
    suspend fun provideAlbumDetailData(albumItem: AlbumItem, mediaType: Int): List<MediaItem>

    suspend fun provideFavoriteData(mediaType: Int): List<MediaItem>

    suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem>

    suspend fun providePrivateData(mediaType: Int): List<MediaItem>

    suspend fun provideSortedImageData(): List<MediaItem>

    suspend fun provideSortedVideoData(): List<MediaItem>

    /**
     * One call serves both directions: the Boolean applies to every item of mediaItems.
     */
    suspend fun add2Favorite(mediaItems: List<MediaItem>, isAddFavorite: Boolean, listener: ProgressCallback?)

    suspend fun moveMediaToTrash(mediaItems: List<MediaItem>, listener: ProgressCallback?)

    /**
     * Unlike moveMediaToTrash, this takes no ProgressCallback.
     */
    suspend fun markMediaTrashed(mediaList: List<MediaItem>)

    suspend fun recoverMediaFromTrash(mediaItems: List<MediaItem>, listener: ProgressCallback?)

    suspend fun deleteMediaForever(mediaItems: List<MediaItem>, listener: ProgressCallback?)

    /**
     * Returns a MutableList the caller may edit; restoreFromPrivateAlbum below also takes and
     * returns one.
     */
    suspend fun move2PrivateAlbum(mediaItems: List<MediaItem>, listener: ProgressCallback?): MutableList<MediaItem>

    suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>)

    suspend fun deleteMediaFileInPrivate(mediaItems: List<MediaItem>)

    suspend fun restoreFromPrivateAlbum(mediaItems: MutableList<MediaItem>, listener: ProgressCallback?): MutableList<MediaItem>

    suspend fun copy2ExistAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?)

    suspend fun copy2NewAlbum(newAlbumName: String, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?)

    /**
     * Both album moves return a list of lists of MediaItem rather than a flat list.
     */
    suspend fun move2ExistAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?): MutableList<MutableList<MediaItem>>

    suspend fun move2NewAlbum(newAlbumName: String, mediaItems: MutableList<MediaItem>, listener: ProgressCallback?): MutableList<MutableList<MediaItem>>

    suspend fun move2AlbumByPath(uris: List<Uri>, dirPath: String, listener: ProgressCallback?)

    suspend fun renameAlbum(albumItem: AlbumItem, newAlbumName: String, listener: ProgressCallback?)

    suspend fun deleteAlbum(albumItems: List<AlbumItem>, listener: ProgressCallback?)

    suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>)

    suspend fun moveAllTrashedItemsToAppPrivate(listener: ProgressCallback?)

    /**
     * Both the Uri and the result are nullable, so a caller must handle a null result.
     */
    suspend fun getMediaItemByUri(uri: Uri?): MediaItem?

    fun reload()

    /**
     * The result is nullable, so callers must handle null.
     */
    fun findAlbumByName(dirPath: String): AlbumItem?

    fun getSelectedMedia(): MutableList<MediaItem>

    fun getFavoriteMedia(): List<MediaItem>

    fun getMediaItems(): List<MediaItem>

    fun getTrashedMedia(): List<MediaItem>

    fun getDisplayedMedia(): List<MediaItem>

    fun isLoaded(): Boolean

    /**
     * From here on no member suspends, though several take the same lists and ProgressCallback as
     * the suspend operations above.
     */
    fun deleteMediaPermanently(mediaItems: List<MediaItem>)

    fun addToFavorites(mediaItems: List<MediaItem>)

    fun scanMediaItems(mediaList: List<MediaItem>)

    fun refreshMediaList(mediaItems: List<MediaItem>, listener: ProgressCallback?)

    fun updateMedia(mediaItems: List<MediaItem>, listener: ProgressCallback?)

    /**
     * Takes removals and additions in a single call.
     */
    fun updateMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>)

    /**
     * These Uri-based calls cover restore, remove and add for callers that hold Uris rather than
     * MediaItems.
     */
    fun restoreUris(uris: List<Uri>, listener: ProgressCallback?)

    fun removeUris(uris: List<Uri>, listener: ProgressCallback?)

    fun addUris(uris: List<Uri>, listener: ProgressCallback?)

    fun hasProgressListener(listener: ProgressCallback?): Boolean

    fun isPendingTask(listener: ProgressCallback?): Boolean
}
