package app.sync.scan

import android.content.ContentResolver
import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.gallery.data.dao.MediaDao
import gallery.data.GalleryRepository2

/**
 * Class responsible for scanning images from a content URI and inserting or updating them
 * in the media database.
 *
 * @property mediaDao The data access object for media items.
 * @property contentResolver The content resolver to query the images.
 * @property dataSource The data source for media items.
 */
class ImageScanner(
    private val mediaDao: MediaDao,
    private val contentResolver: ContentResolver,
    private val dataSource: GalleryRepository2
) {

    /**
     * Scans images from the given URI and updates the media database accordingly.
     *
     * @param imageUri The URI of the images to be scanned.
     */
    fun scanImages(imageUri: Uri) {
        // Ties on datetaken are ordered by _id, so the order is stable. query may return null,
        // which the loop treats as no rows.
        val imageCursor = contentResolver.query(
            imageUri,
            ImageItem.CREATOR.getProjection(),
            null,
            null,
            "datetaken DESC, _id DESC"
        )
        val mInsertedMediaItems: MutableList<MediaItem> = mutableListOf()
        val mUpdatedMediaItems: MutableList<MediaItem> = mutableListOf()
        while (imageCursor != null && imageCursor.moveToNext()) {
            val imageItem = ImageItem.CREATOR.fromCursor(imageCursor)
            // Rows that fromCursor cannot turn into an item are skipped.
            if (imageItem != null) {
                val featuredImageItem = mediaDao.getImage(imageItem.getMediaId())
                if (featuredImageItem == null) {
                    mInsertedMediaItems.add(imageItem)
                } else {
                    // Set before the comparison, so a stored favorite alone is not a change and is
                    // not lost when the row is updated.
                    if (featuredImageItem.isFavorite()) imageItem.setFavorite(true)
                    // Only rows that differ from the stored item are updated.
                    if (featuredImageItem != imageItem) {
                        // Update the database while retaining favorite status
                        mUpdatedMediaItems.add(imageItem)
                    }
                }
            }
        }
        imageCursor?.close()

        // Insert new images into the database
        if (mInsertedMediaItems.isNotEmpty()) {
            // Listeners are notified only after the database write, and empty lists send no
            // notification.
            mediaDao.insertImages(mInsertedMediaItems)
            dataSource.notifyInserted(mInsertedMediaItems)
        }

        // Update existing images in the database
        if (mUpdatedMediaItems.isNotEmpty()) {
            mediaDao.updateImages(mUpdatedMediaItems)
            dataSource.notifyUpdated(mUpdatedMediaItems)
        }
    }
}
