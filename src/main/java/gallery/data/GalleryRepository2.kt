/*
 * Declares the contract for a gallery media store: loading media, albums, folders, timelines and
 * categories, and changing them by moving, copying, hiding, trashing, restoring, favoriting and
 * deleting. Most loading and changing methods are suspend functions, so callers must run them from
 * a coroutine, while counts, lists and flags such as getMediaCount, getMediaItems and isLoaded are
 * ordinary calls. Long operations take an optional ProgressCallback, and several of them default
 * it to null. Some members have default bodies that do nothing or return null or a new empty list,
 * so an implementation only has to supply the abstract ones.
 */
package gallery.data

import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.media.query.GroupItem2
import app.media.query.MediaGroup
import app.media.query.TimeItem

interface GalleryRepository2 {
    /**
     * The default body is empty, so an implementation that does not override it accepts the list
     * and does nothing; validateMediaItems and validateMediaList behave the same way.
     */
    fun checkMediaItems(mediaItems: List<MediaItem>) {

    }

    fun validateMediaItems(mediaItems: List<MediaItem>) {

    }

    suspend fun scanMediaItems(mediaItems: List<MediaItem>)

    /**
     * Both the argument and the result are MutableList, and nothing here says whether the result
     * is the same list object, so callers should use the returned value.
     */
    suspend fun filterMediaItems(mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressCallback?): MutableList<MediaItem>

    fun validateMediaList(mediaList: List<MediaItem>) {

    }

    suspend fun loadMediaRange(mediaType: Int): List<MediaItem>

    suspend fun loadDuplicateMedia(): List<MediaItem>

    fun getFavoriteMedia(): List<MediaItem>

    fun hasProgressListener(mProgressUpdateListener: ProgressCallback?): Boolean

    suspend fun loadFolders(): List<MediaGroup>

    suspend fun groupMediaByName(newAlbumName: String, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressCallback?): MutableList<MutableList<MediaItem>>

    fun getMediaCount(): Int

    suspend fun groupMediaByAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressCallback?): MutableList<MutableList<MediaItem>>

    suspend fun hideMediaItems(mediaItems: List<MediaItem>)

    /**
     * The default returns null for every uri, including a null uri, so callers must handle a
     * missing item unless an implementation overrides this.
     */
    suspend fun findMediaByUri(uri: Uri?): MediaItem? {
        return null
    }

    suspend fun loadTimelines(): List<TimeItem>

    fun addUris(uris: List<Uri>, listener: ProgressCallback?)

    suspend fun loadAlbums(): List<MediaGroup>

    /**
     * A new java.util.ArrayList is made on each call, so a caller can add to it without changing
     * any other caller's list.
     */
    fun emptyMediaList(): MutableList<MediaItem> {
        return java.util.ArrayList()
    }

    fun refreshMediaList(mediaItems: List<MediaItem>, listener: ProgressCallback?)

    suspend fun queryAlbumItems(albumMode: Int, mediaType: Int): List<AlbumItem>

    fun getTrashedMedia(): List<MediaItem>

    suspend fun moveToAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressCallback?)

    suspend fun updateFavoriteStatus(mUpdatedMediaItems: List<MediaItem>, isAddFavorite: Boolean, onProgressUpdateListener: ProgressCallback?)

    /**
     * onProgressUpdateListener defaults to null here, so callers may leave it out; renameAlbum and
     * moveAllTrashedItemsToAppPrivate share this default.
     */
    suspend fun deleteAlbum(albumItems: List<AlbumItem>, onProgressUpdateListener: ProgressCallback? = null)

    /**
     * The default returns null for any path, so callers must cope with no album being found.
     */
    fun findAlbumByPath(dirPath: String): AlbumItem? {
      return null
    }

    suspend fun searchAlbums(searchText: String): List<MediaGroup>

    suspend fun loadTrashedMedia(): List<MediaItem>

    suspend fun unhideMediaItems(mediaItems: List<MediaItem>)

    suspend fun loadMediaPage(mediaType: Int): List<MediaItem>

    suspend fun renameAlbum(albumItem: AlbumItem, newAlbumName: String, onProgressUpdateListener: ProgressCallback? = null)

    fun updateMedia(mediaItems: List<MediaItem>, listener: ProgressCallback?)

    suspend fun getDefaultAlbum(): AlbumItem

    fun getAlbumCount(): Int

    /**
     * RequiresApi(R) limits calls to Android 11 (API 30) and up, and lint flags any call that is
     * not guarded by a matching SDK version check.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun moveAllTrashedItemsToAppPrivate(onProgressUpdateListener: ProgressCallback? = null)

    suspend fun restoreMediaItems(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressCallback?)

    suspend fun trashMediaItems(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressCallback?)

    suspend fun loadAlbumMedia(albumItem: AlbumItem): List<MediaItem>

    /**
     * The default ignores both lists, so nothing is removed or added unless an implementation
     * overrides it.
     */
    fun updateMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
    }

    suspend fun loadCategories(): List<GroupItem2>

    fun addUri(uri: Uri) {
    }

    fun deleteUri(uri: Uri) {
    }

    fun getMediaItems(): List<MediaItem>

    fun getSelectedMedia(): List<MediaItem>

    suspend fun importUris(uris: List<Uri>, dirPath: String, listener: ProgressCallback?)

    fun isLoaded(): Boolean

    suspend fun createAlbum(newAlbumName: String, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressCallback?)

    suspend fun loadAllMedia(): List<MediaItem>

    suspend fun loadAlbumMediaByType(albumItem: AlbumItem, mediaType: Int): List<MediaItem>

    fun isPendingTask(mProgressUpdateListener: ProgressCallback?): Boolean

    /**
     * cancelPendingTasks, onStart and onStop have empty default bodies, so implementers only need
     * to supply these hooks when they have work to do.
     */
    fun cancelPendingTasks() {
    }

    suspend fun copyMediaItems(mediaItems: List<MediaItem>, onProgressUpdateListener: ProgressCallback?): MutableList<MediaItem>

    fun removeUris(uris: List<Uri>, listener: ProgressCallback?)

    fun restoreUris(uris: List<Uri>, listener: ProgressCallback?)

    suspend fun moveMediaItems(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressCallback?)

    fun onStart() {
    }

    fun onStop() {
    }

    suspend fun refresh()

    /**
     * deleteMediaItems has the same API 30 requirement as moveAllTrashedItemsToAppPrivate.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    suspend fun deleteMediaItems(mediaList: List<MediaItem>)

    suspend fun loadMediaByType(mediaType: Int): List<MediaItem>

    suspend fun emptyTrash()

    suspend fun addMediaItem(mediaItem: MediaItem)
}
