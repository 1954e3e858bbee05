package app.sync.scan

import android.content.ContentResolver
import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.data.dao.MediaDao
import gallery.data.GalleryRepository2

/**
 * Class responsible for scanning videos from a content URI and inserting or updating them
 * in the media database.
 *
 * @property mediaDao The data access object for media items.
 * @property contentResolver The content resolver to query the videos.
 * @property dataSource The data source for media items.
 */
class VideoScanner(
    private val mediaDao: MediaDao,
    private val contentResolver: ContentResolver,
    private val dataSource: GalleryRepository2
) {

    /**
     * Scans videos from the given URI and updates the media database accordingly.
     *
     * @param videoUri The URI of the videos to be scanned.
     */
    fun scanVideos(videoUri: Uri) {
        // Ties on datetaken are ordered by _id, so the order is stable. query may return null,
        // which the loop treats as no rows.
        val videoCursor = contentResolver.query(
            videoUri,
            VideoItem.CREATOR.getProjection(),
            null,
            null,
            "datetaken DESC, _id DESC"
        )
        val mInsertedMediaItems: MutableList<MediaItem> = mutableListOf()
        val mUpdatedMediaItems: MutableList<MediaItem> = mutableListOf()
        while (videoCursor != null && videoCursor.moveToNext()) {
            val videoItem = VideoItem.CREATOR.fromCursor(videoCursor)
            // Rows that fromCursor cannot turn into an item are skipped.
            if (videoItem != null) {
                val featuredVideoItem = mediaDao.getVideo(videoItem.getMediaId())
                if (featuredVideoItem == null) {
                    mInsertedMediaItems.add(videoItem)
                } else {
                    // Set before the comparison, so a stored favorite alone is not a change and is
                    // not lost when the row is updated.
                    if (featuredVideoItem.isFavorite()) videoItem.setFavorite(true)
                    // Only rows that differ from the stored item are updated.
                    if (featuredVideoItem != videoItem) {
                        // Update the database while retaining favorite status
                        mUpdatedMediaItems.add(videoItem)
                    }
                }
            }
        }
        videoCursor?.close()
        // Insert new videos into the database
        if (mInsertedMediaItems.isNotEmpty()) {
            // Listeners are notified only after the database write, and empty lists send no
            // notification.
            mediaDao.insertVideos(mInsertedMediaItems)
            dataSource.notifyInserted(mInsertedMediaItems)
        }
        // Update existing videos in the database
        if (mUpdatedMediaItems.isNotEmpty()) {
            mediaDao.updateVideos(mUpdatedMediaItems)
            dataSource.notifyUpdated(mUpdatedMediaItems)
        }
    }
}
