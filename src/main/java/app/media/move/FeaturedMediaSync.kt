package app.media.move

import android.content.ContentResolver
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.data.dao.MediaDao
import app.photos.gallery.data.engine.util.config.ConfigUtils
import gallery.data.ProgressCallback
import app.photos.gallery.data.engine.state.Checks
import java.io.File

/**
 * Keeps each plain image or video and its featured entry in the same cache state, looked up in
 * mediaDao by media id.
 */
class FeaturedMediaSync(
    private val mediaDao: MediaDao,
    private val contentResolver: ContentResolver
) {

    /**
     * Deletes the cached files of the given media items.
     *
     * @param mUpdatedMediaItems The media items whose cached files are deleted.
     * @param progressUpdateListener The listener to get progress updates during deletion process.
     */
    fun deleteMediaFiles(
        mUpdatedMediaItems: List<MediaItem>,
        progressUpdateListener: ProgressCallback? = null
    ) {
        // Progress is 0-based: onProgress gets indexes 0 to size-1, then onComplete. An empty list
        // gives onSizeKnown(0) and onComplete only.
        progressUpdateListener?.onSizeKnown(mUpdatedMediaItems.size)
        for (i in mUpdatedMediaItems.indices) {
            val mediaItem = mUpdatedMediaItems[i]
            // Items that are not cached or have no cache path are skipped but still count toward
            // progress.
            if (mediaItem.isCached() && mediaItem.getCachePath() != null) {
                // Delete the cached copy of the file
                val imagePath = File(mediaItem.getCachePath()!!)
                u.a.a.b.i.E(imagePath)
            }
            progressUpdateListener?.onProgress(i)
        }
        progressUpdateListener?.onComplete()
    }

    /**
     * Caches the given media items and updates the matching featured entries in the database.
     *
     * @param mUpdatedMediaItems The list of media items to be cached.
     * @param progressUpdateListener The listener to get progress updates during saving process.
     * @return List of successfully cached media items.
     */
    fun saveUpdatedItems(
        mUpdatedMediaItems: List<MediaItem>,
        progressUpdateListener: ProgressCallback? = null
    ): List<MediaItem> {
        val mInternalSavedMediaItems: MutableList<MediaItem> = mutableListOf()
        progressUpdateListener?.onSizeKnown(mUpdatedMediaItems.size)
        for (i in mUpdatedMediaItems.indices) {
            // Nullable because the lookups below can replace the item with null when no plain
            // counterpart exists.
            var mediaItem: MediaItem? = mUpdatedMediaItems[i]
            var featuredMediaItem: MediaItem? = null

            // A featured item is cached through its plain counterpart; a plain item updates its featured entry
            when (mediaItem) {
                is FeaturedImageItem -> {
                    // The featured entry is kept to be updated, while its plain counterpart is the
                    // one cached. If getImage returns null, neither is cached nor returned.
                    featuredMediaItem = mediaItem
                    mediaItem = mediaDao.getImage(mediaItem.getMediaId())
                }

                is FeaturedVideoItem -> {
                    featuredMediaItem = mediaItem
                    mediaItem = mediaDao.getVideo(mediaItem.getMediaId())
                }

                is ImageItem -> {
                    // If the item has no featured entry, only the plain item is cached.
                    featuredMediaItem = mediaDao.getFeaturedImage(mediaItem.getMediaId())
                }

                is VideoItem -> {
                    featuredMediaItem = mediaDao.getFeaturedVideo(mediaItem.getMediaId())
                }
            }

            // Cache the item and copy its cache state onto the featured entry
            if (mediaItem != null && mediaItem.cache(
                    contentResolver,
                    mediaDao
                )
            ) {
                // The result holds the plain items, so for featured input it holds different
                // objects than were passed in.
                mInternalSavedMediaItems.add(mediaItem)
                if (featuredMediaItem != null) {
                    // The cache state is copied only after cache() succeeded, so a failed cache
                    // leaves the featured entry unchanged.
                    featuredMediaItem.setCached(mediaItem.isCached())
                    featuredMediaItem.setCachePath(mediaItem.getCachePath())
                    if (featuredMediaItem is FeaturedImageItem) {
                        mediaDao.updateFeaturedImage(featuredMediaItem)
                    } else if (featuredMediaItem is FeaturedVideoItem) {
                        mediaDao.updateFeaturedVideo(featuredMediaItem)
                    }
                }
            }
            progressUpdateListener?.onProgress(i)
        }
        progressUpdateListener?.onComplete()
        return mInternalSavedMediaItems
    }

    /**
     * Syncs all images and videos of the database and checks whether every one of them succeeded.
     *
     * @param progressUpdateListener The listener to get progress updates during checking process.
     * @return True if all media items are synced, false otherwise.
     */
    fun isFullySynced(progressUpdateListener: ProgressCallback? = null): Boolean {
        // Images are added first, then videos. Every one of them is passed to syncItems, which
        // also writes to the database.
        val mFeaturedVideoItems = mediaDao.getImages()
        val mFeaturedGifItems = mediaDao.getVideos()
        val mFeaturedMediaItems = mutableListOf<MediaItem>().apply {
            addAll(mFeaturedVideoItems)
            addAll(mFeaturedGifItems)
        }
        val mInternalSavedMediaItems = syncItems(mFeaturedMediaItems, progressUpdateListener)
        // True only if syncCache succeeded for every item. An empty database gives 0 == 0 and
        // returns true.
        return mInternalSavedMediaItems.size == mFeaturedMediaItems.size
    }

    /**
     * Synchronizes the list of updated media items with the database.
     *
     * @param mUpdatedMediaItems The list of media items to be synced.
     * @param progressUpdateListener The listener to get progress updates during syncing process.
     * @return List of successfully synced media items.
     */
    fun syncItems(
        mUpdatedMediaItems: List<MediaItem>, progressUpdateListener: ProgressCallback? = null
    ): List<MediaItem> {
        val mSyncedMediaItems: MutableList<MediaItem> = mutableListOf()
        // Checks stays enabled for the loop unless ConfigUtils.isDisabled(). It is set to false at
        // the end whatever value is set here.
        Checks.setEnabled(!ConfigUtils.isDisabled())
        progressUpdateListener?.onSizeKnown(mUpdatedMediaItems.size)
        for (i in mUpdatedMediaItems.indices) {
            val mediaItem: MediaItem = mUpdatedMediaItems[i]
            var featuredMediaItem: MediaItem? = null

            // Only plain images and videos get a featured lookup. Any other item only runs
            // syncCache.
            when (mediaItem) {
                is ImageItem -> {
                    featuredMediaItem = mediaDao.getFeaturedImage(mediaItem.getMediaId())
                }

                is VideoItem -> {
                    featuredMediaItem = mediaDao.getFeaturedVideo(mediaItem.getMediaId())
                }
            }

            // If the featured entry's id differs, replace the entry; otherwise copy the cache state onto it
            if (mediaItem.syncCache(contentResolver, mediaDao)) {
                mSyncedMediaItems.add(mediaItem)
                if (featuredMediaItem != null) {
                    if (featuredMediaItem.getMediaId() != mediaItem.getMediaId()) {
                        when (featuredMediaItem) {
                            is FeaturedImageItem -> {
                                val featuredImage = featuredMediaItem
                                // The label is read before the old entry is deleted, so it carries
                                // over to the replacement.
                                val isFeatured = featuredImage.getFeaturedLabel()
                                // A FeaturedImageItem here can only come from getFeaturedImage in
                                // the ImageItem branch above, which is what this cast relies on.
                                val updatedItem = FeaturedImageItem(mediaItem as ImageItem)
                                updatedItem.setFeaturedLabel(isFeatured)
                                // The old entry is removed before its replacement is inserted.
                                mediaDao.deleteFeaturedImage(featuredMediaItem)
                                mediaDao.insertFeaturedImage(updatedItem)
                            }

                            is FeaturedVideoItem -> {
                                val featuredVideo = featuredMediaItem
                                val isFeatured = featuredVideo.getFeaturedLabel()
                                val updatedItem = FeaturedVideoItem(mediaItem as VideoItem)
                                updatedItem.setFeaturedLabel(isFeatured)
                                mediaDao.deleteFeaturedVideo(featuredMediaItem)
                                mediaDao.insertFeaturedVideo(updatedItem)
                            }
                        }
                    } else {
                        // Sync with the database
                        featuredMediaItem.setCached(mediaItem.isCached())
                        featuredMediaItem.setCachePath(mediaItem.getCachePath())
                        if (featuredMediaItem is FeaturedImageItem) {
                            mediaDao.updateFeaturedImage(featuredMediaItem)
                        } else if (featuredMediaItem is FeaturedVideoItem) {
                            mediaDao.updateFeaturedVideo(featuredMediaItem)
                        }
                    }
                }
            }
            progressUpdateListener?.onProgress(i)
        }
        progressUpdateListener?.onComplete()
        Checks.setEnabled(false)
        return mSyncedMediaItems
    }

}
