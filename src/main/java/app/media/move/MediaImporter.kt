/*
 * Copies gallery media items into a target album folder, then permanently deletes the originals
 * through the repository. Each public import method finds a free destination path for every item
 * (through moveToAlbum or moveToAlbumName) and passes it to copyMediaItem. Under scoped storage,
 * copyMediaItem inserts the item through MediaSaver. Otherwise it copies the file, registers it
 * with the ContentResolver and stores it in the DAO. Each copied original is queued in
 * pendingUpdates, which every import call clears first and deletes in one batch after its loop, so
 * import calls on one instance must not overlap.
 */
package app.media.move

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore.MediaColumns
import app.gallery.data.dao.MediaDao
import app.media.util.ConfigUtils
import app.media.util.MediaSaver
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.data.Checks
import gallery.data.GalleryRepository2
import gallery.data.ProgressCallback
import q.b2.a0
import u.a.a.b.i
import u.a.a.b.j
import java.io.File
import java.io.IOException
import java.nio.file.Files

class MediaImporter(
    private val mAppMediaDao: MediaDao,
    private val mContentResolver: ContentResolver,
    private val mDataSourceContract: GalleryRepository2
) {
    /**
     * Originals copied during the current import call; the list is read only after the loop ends,
     * when it goes to deleteMediaPermanently as one batch.
     */
    private val pendingUpdates = mutableListOf<MediaItem>()

    /**
     * Copies one item's file to destinationFile and records the copy. sourceItem is left as it is,
     * while newItem is a duplicate carrying the new path, name and bucket. An IOException from the
     * copy is caught here; other exceptions escape to the import loop.
     */
    private fun copyMediaItem(sourceItem: MediaItem, destinationFile: File, sourceFile: File, destinationPath: String?) {
        try {
            val newItem = sourceItem.duplicate()
            newItem.setBucketDisplayName(destinationFile.parentFile?.name)
            newItem.setPath(destinationPath)
            newItem.setDisplayName(destinationFile.name)

            val values = newItem.toContentValues()
            // _ID is dropped so the provider assigns a new row id, which is parsed from the
            // returned Uri below. The bucket columns are removed here and read back from the
            // provider after the insert.
            values.remove(MediaColumns._ID)
            values.remove(MediaColumns.BUCKET_ID)
            values.remove(MediaColumns.BUCKET_DISPLAY_NAME)
            values.remove(MediaColumns.TITLE)

            // Under scoped storage the item goes through MediaSaver and the method returns early,
            // so the source is never queued in pendingUpdates or written to the DAO. If
            // relativeDir is null, nothing is inserted at all.
            if (ConfigUtils.isScopedStorage()) {
                val contentValues = ContentValues()
                val mediaSaver = MediaSaver
                val relativeDir = mediaSaver.relativeDirFor(destinationFile)

                if (newItem is ImageItem) {
                    contentValues.put(MediaColumns.DATE_TAKEN, newItem.getDateTaken())
                    contentValues.put(MediaColumns.DISPLAY_NAME, newItem.getDisplayName())
                    contentValues.put(MediaColumns.TITLE, newItem.getTitle())
                    if (relativeDir != null) {
                        mediaSaver.insertImage(mContentResolver, sourceItem.getPath()!!, relativeDir, contentValues)
                    }
                } else if (newItem is VideoItem) {
                    contentValues.put(MediaColumns.DATE_TAKEN, newItem.getDateTaken())
                    contentValues.put(MediaColumns.DISPLAY_NAME, newItem.getDisplayName())
                    contentValues.put(MediaColumns.TITLE, newItem.getTitle())
                    if (relativeDir != null) {
                        mediaSaver.insertVideo(mContentResolver, sourceItem.getPath()!!, relativeDir, contentValues)
                    }
                }
                return
            }

            // Files.copy without options throws if the target already exists or the copy fails,
            // and any such IOException falls back to i.r.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    Files.copy(sourceFile.toPath(), destinationFile.toPath())
                } catch (nfse: IOException) {
                    i.r(sourceFile, destinationFile)
                }
            } else {
                i.r(sourceFile, destinationFile)
            }

            // If insert returns null, newItem keeps the id copied from the source but is still
            // stored, and the source is still queued.
            val insertUri = mContentResolver.insert(sourceItem.getContentUri(), values)
            if (insertUri != null) {
                val newId = ContentUris.parseId(insertUri).toInt()
                newItem.setId(newId)

                var cursor: Cursor? = null
                try {
                    val imageUri = newItem.getItemUri()
                    if (imageUri != null) {
                        cursor = mContentResolver.query(imageUri, arrayOf(MediaColumns.BUCKET_ID, MediaColumns.BUCKET_DISPLAY_NAME), null, null, null)
                    }
                    // Only the first row is read. If the query fails or finds nothing, newItem
                    // keeps the parent folder name set above and the bucket id carried over by the
                    // duplicate.
                    if (cursor != null && cursor.moveToFirst()) {
                        val bucketId = cursor.getInt(cursor.getColumnIndex(MediaColumns.BUCKET_ID))
                        val bucketName = cursor.getString(cursor.getColumnIndex(MediaColumns.BUCKET_DISPLAY_NAME))
                        newItem.setBucketId(bucketId)
                        newItem.setBucketDisplayName(bucketName)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
            }

            // The source is queued only after a copy that threw no IOException, and the DAO
            // replace then stores the copy by its type. Items that are neither ImageItem nor
            // VideoItem are queued but not stored.
            pendingUpdates.add(sourceItem)
            if (newItem is ImageItem) {
                mAppMediaDao.replaceImage(newItem)
            } else if (newItem is VideoItem) {
                mAppMediaDao.replaceVideo(newItem)
            }
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            // A failed copy can leave a destination file behind, which is passed to i.E; neither
            // the queue nor the DAO is touched in this case.
            if (destinationFile.exists()) {
                i.E(destinationFile)
            }
        }
    }

    /**
     * Builds the destination inside targetAlbum.path; an item with a null path is skipped without
     * any copy or progress error.
     */
    private fun moveToAlbum(sourceItem: MediaItem, targetAlbum: AlbumItem) {
        val originalPath = sourceItem.getPath()
        if (originalPath != null) {
            val originalFile = File(originalPath)
            var destinationPath = targetAlbum.path + File.separator + sourceItem.getDisplayName()
            var destinationFile = File(destinationPath)
            // Name clash: append "(n)" before the extension until the name is free
            if (destinationFile.exists()) {
                val originalName = sourceItem.getDisplayName()
                var counter = 1
                // The counter starts at 1 and rises until a name is free. For example, if the (1)
                // and (2) variants both exist, the third pass builds the (3) variant, and that one
                // is used.
                do {
                    destinationPath = targetAlbum.path + File.separator +
                            j.l(originalName) + "(" + counter + ")." + j.m(originalName)
                    destinationFile = File(destinationPath)
                    counter++
                } while (destinationFile.exists())
            }
            copyMediaItem(sourceItem, destinationFile, originalFile, destinationPath)
        }
    }

    private fun moveToAlbumName(sourceItem: MediaItem, targetAlbumName: String) {
        val originalPath = sourceItem.getPath()
        if (originalPath != null) {
            val originalFile = File(originalPath)
            // The target folder is rootPath/targetAlbumName, so this variant needs only a folder
            // name; its clash loop follows the same counter rule as moveToAlbum.
            var destinationPath = ConfigUtils.rootPath() + File.separator + targetAlbumName + File.separator + sourceItem.getDisplayName()
            var destinationFile = File(destinationPath)
            // Name clash: append "(n)" before the extension until the name is free
            if (destinationFile.exists()) {
                val originalName = sourceItem.getDisplayName()
                var counter = 1
                do {
                    destinationPath = ConfigUtils.rootPath() + File.separator + targetAlbumName + File.separator +
                            j.l(originalName) + "(" + counter + ")." + j.m(originalName)
                    destinationFile = File(destinationPath)
                    counter++
                } while (destinationFile.exists())
            }
            copyMediaItem(sourceItem, destinationFile, originalFile, destinationPath)
        }
    }

    fun importToAlbum(mUpdatedMediaItems: MutableList<MediaItem>, mAlbumItem: AlbumItem, mProgressUpdateListener: ProgressCallback?) {
        // An empty list returns before any listener call, so onComplete is not sent in that case.
        if (mUpdatedMediaItems.isEmpty()) return

        Checks.setDirectFileAccess(!ConfigUtils.isScopedStorage())
        if (ConfigUtils.isScopedStorage()) {
            a0.e1(mUpdatedMediaItems)
        }

        val count = mUpdatedMediaItems.size
        mProgressUpdateListener?.onSizeKnown(count)
        // Cleared before the loop so only originals copied in this call are passed on below.
        pendingUpdates.clear()

        try {
            // onProgress receives the zero-based index after each item, so for three items the
            // listener sees 0, 1 and 2 after onSizeKnown(3).
            for (i in 0 until count) {
                moveToAlbum(mUpdatedMediaItems[i], mAlbumItem)
                mProgressUpdateListener?.onProgress(i)
            }

            // An exception other than IOException from a copy skips this batch delete, so none of
            // the originals copied so far are deleted; onComplete still fires in finally.
            if (pendingUpdates.size > 0) {
                mDataSourceContract.deleteMediaPermanently(pendingUpdates)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mProgressUpdateListener?.onComplete()
        }
    }

    /**
     * Same flow as importToAlbum, except that each destination is built by moveToAlbumName from
     * the album name.
     */
    fun importToAlbumName(mUpdatedMediaItems: MutableList<MediaItem>, mAlbumName: String, mProgressUpdateListener: ProgressCallback?) {
        if (mUpdatedMediaItems.isEmpty()) return

        Checks.setDirectFileAccess(!ConfigUtils.isScopedStorage())
        if (ConfigUtils.isScopedStorage()) {
            a0.e1(mUpdatedMediaItems)
        }

        val count = mUpdatedMediaItems.size
        mProgressUpdateListener?.onSizeKnown(count)
        pendingUpdates.clear()

        try {
            for (i in 0 until count) {
                moveToAlbumName(mUpdatedMediaItems[i], mAlbumName)
                mProgressUpdateListener?.onProgress(i)
            }

            if (pendingUpdates.size > 0) {
                mDataSourceContract.deleteMediaPermanently(pendingUpdates)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mProgressUpdateListener?.onComplete()
        }
    }
}
