/*
 * Moves media items into a destination folder and keeps the app's own media records in step with
 * MediaStore. Each public entry point clears the shared oldList and newList, runs one helper per
 * item that picks a free destination file, and hands that file to moveFile. moveFile finds the
 * plain album record and any featured record for the item. Under scoped storage it inserts a new
 * MediaStore row and streams the bytes; otherwise it copies on the file system and inserts or
 * updates a collection row. Because the result lists are instance fields, the lists one call
 * returns are the same objects the next call clears.
 */
package app.media.move

import android.content.ContentResolver
import android.content.ContentValues
import android.content.ContentUris
import android.database.sqlite.SQLiteConstraintException
import android.os.Build
import android.provider.MediaStore
import app.media.Checks
import gallery.data.ProgressCallback
import app.gallery.data.dao.MediaDao
import app.media.util.AlbumPaths
import app.media.util.MediaSaver
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import u.a.a.b.i
import u.a.a.b.j
import java.io.File
import java.io.IOException
import java.nio.file.Files

/**
 * mAppMediaDao holds the app's album and featured records, and mContentResolver reaches
 * MediaStore; every move writes through both.
 */
class MediaMover(private val mAppMediaDao: MediaDao, private val mContentResolver: ContentResolver) {
    /**
     * oldList and newList are filled in pairs, so index k of each refers to the same move: the
     * source item and the item it became.
     */
    private val oldList: MutableList<MediaItem> = mutableListOf()
    private val newList: MutableList<MediaItem> = mutableListOf()

    // 移动文件
    private fun moveFile(dstFile: File?, mediaItem: MediaItem, movePath: String) {
        // An item without a path is skipped with nothing recorded. srcFile is only read by the
        // legacy branch further down.
        val path = mediaItem.getPath() ?: return
        val srcFile = File(path)
        if (dstFile == null) return
        // Both cases end with the plain album record in oldMediaItem and the featured record, if
        // any, in fileMediaItem. A featured input looks up its album record by id; a plain input
        // looks up a featured record with the same id.
        val fileMediaItem: MediaItem? // for featured media
        val oldMediaItem: MediaItem? // the original media item in the album
        when (mediaItem) {
            is FeaturedImageItem -> {
                fileMediaItem = mediaItem
                oldMediaItem = mAppMediaDao.findImageById(fileMediaItem.getId())
            }

            is FeaturedVideoItem -> {
                fileMediaItem = mediaItem
                oldMediaItem = mAppMediaDao.findVideo(fileMediaItem.getId())
            }

            else -> {
                // Only ImageItem and VideoItem can have a featured counterpart; other subtypes
                // move without one.
                fileMediaItem = when (mediaItem) {
                    is ImageItem -> {
                        mAppMediaDao.findFeaturedImage(mediaItem.getId())
                    }

                    is VideoItem -> {
                        mAppMediaDao.findFeaturedVideo(mediaItem.getId())
                    }

                    else -> {
                        null
                    }
                }
                oldMediaItem = mediaItem
            }
        }

        // If a featured item's album record can't be found, nothing is moved or recorded.
        if (oldMediaItem == null) return


        // oldMediaItem stays untouched for the DAO and oldList, while the copy takes the new
        // names. For dstFile "/x/Trip/a(1).jpg" the bucket name becomes "Trip" and the display
        // name "a(1).jpg"; the relative path gets the full movePath built by the caller.
        val dstMediaItem = oldMediaItem.duplicate().apply {
            this.setBucketName(dstFile.parentFile?.name)
            this.setDisplayName(dstFile.name)
            this.setRelativePath(movePath)
        }

        val values = dstMediaItem.toContentValues()
        // The provider assigns _ID and BUCKET_ID on insert, and both are read back afterwards.
        // values is only used by the legacy branch; the scoped branch builds saveValues instead.
        values.remove(MediaStore.MediaColumns._ID)
        values.remove(MediaStore.MediaColumns.BUCKET_ID)
        // Scoped storage: the new file is created as a MediaStore row and filled through resolver
        // streams instead of file paths.
        if (AlbumPaths.isScopedStorage()) {
            val saveValues = ContentValues()
            val mediaSaver = MediaSaver
            // When relativeDirFor returns null, the item is left as it is and nothing is added to
            // either list.
            val relativePath = mediaSaver.relativeDirFor(dstFile)
            if (dstMediaItem is ImageItem) {
                // Only date taken, display name, title and relative path go into the insert. The
                // rest of the metadata is copied onto the row read back below.
                saveValues.put(MediaStore.Images.Media.DATE_TAKEN, dstMediaItem.getDateTaken())
                saveValues.put(
                    MediaStore.Images.Media.DISPLAY_NAME, dstMediaItem.getDisplayName()
                )
                saveValues.put(MediaStore.Images.Media.TITLE, dstMediaItem.getTitle())
                if (relativePath != null) {
                    saveValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)

                    val outputUri = mContentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        saveValues
                    )
                    if (outputUri != null) {
                        // If the copy reports failure, the row inserted just above is deleted, so
                        // no empty entry remains and nothing is recorded.
                        mContentResolver.openInputStream(dstMediaItem.getFileUri()).use {
                            val result = mediaSaver.copyStreamToUri(mContentResolver, outputUri, it)
                            if (!result) mContentResolver.delete(outputUri, null, null)
                            if (result) {
                                // The new row is queried back with the item projection to get the
                                // values the provider assigned, such as its id.
                                mContentResolver.query(
                                    outputUri,
                                    ImageItem.CREATOR.getProjection(),
                                    null,
                                    null,
                                    null
                                )?.use { cursor ->
                                    if (cursor.moveToFirst()) {
                                        // The old record is written first and then replaceImage
                                        // gets the row read back from MediaStore. The legacy
                                        // branch uses the same insert-then-replace pair when the
                                        // id changes.
                                        mAppMediaDao.insertImage(oldMediaItem as ImageItem)
                                        // A row read from the cursor only carries what MediaStore
                                        // knows, so mime type, location, size, date added and
                                        // address are copied over from dstMediaItem.
                                        ImageItem.CREATOR.fromCursor(cursor)?.also { imageItem ->
                                            imageItem.setMimeType(dstMediaItem.getMimeType())
                                            imageItem.setLatitude(dstMediaItem.getLatitude())
                                            imageItem.setLongitude(dstMediaItem.getLongitude())
                                            imageItem.setSize(dstMediaItem.getSize())
                                            imageItem.setDateAdded(dstMediaItem.getDateAdded())
                                            imageItem.setAddress(dstMediaItem.getAddress())

                                            mAppMediaDao.replaceImage(imageItem)
                                            // The original MediaStore entry is removed only after
                                            // both DAO writes. The pair is then recorded in the
                                            // result lists.
                                            mContentResolver.delete(
                                                oldMediaItem.getFileUri(), null
                                            )

                                            newList.add(imageItem)
                                            oldList.add(oldMediaItem)

                                            // The featured name is written onto a new featured
                                            // record only when it equals the new item's key.
                                            // Otherwise only insertFeaturedImage runs with the old
                                            // featured record.
                                            if (fileMediaItem != null) {
                                                if (fileMediaItem is FeaturedImageItem) {
                                                    mAppMediaDao.insertFeaturedImage(fileMediaItem)
                                                    val featuredName = fileMediaItem.getFeaturedName()
                                                    if (featuredName == imageItem.getKey()) {
                                                        val featuredImageItem =
                                                            FeaturedImageItem(imageItem).apply {
                                                                setFeaturedName(featuredName)
                                                            }
                                                        mAppMediaDao.replaceFeaturedImage(featuredImageItem)
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            } else if (dstMediaItem is VideoItem) {
                // Mirrors the image branch with the video columns, collection and DAO calls.
                saveValues.put(MediaStore.Video.Media.DATE_TAKEN, dstMediaItem.getDateTaken())
                saveValues.put(
                    MediaStore.Video.Media.DISPLAY_NAME, dstMediaItem.getDisplayName()
                )
                saveValues.put(MediaStore.Video.Media.TITLE, dstMediaItem.getTitle())
                if (relativePath != null) {
                    saveValues.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)

                    val outputUri = mContentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        saveValues
                    )
                    if (outputUri != null) {
                        mContentResolver.openInputStream(dstMediaItem.getFileUri()).use {
                            val result = mediaSaver.copyStreamToUri(mContentResolver, outputUri, it)
                            if (!result) mContentResolver.delete(outputUri, null, null)
                            if (result) {
                                mContentResolver.query(
                                    outputUri,
                                    VideoItem.CREATOR.getProjection(),
                                    null,
                                    null,
                                    null
                                )?.use { cursor ->
                                    if (cursor.moveToNext()) {
                                        // Same metadata carry-over as for images, because the
                                        // inserted row only received the four saveValues columns.
                                        VideoItem.CREATOR.fromCursor(cursor)?.also { videoItem ->
                                            videoItem.setMimeType(dstMediaItem.getMimeType())
                                            videoItem.setLatitude(dstMediaItem.getLatitude())
                                            videoItem.setLongitude(dstMediaItem.getLongitude())
                                            videoItem.setSize(dstMediaItem.getSize())
                                            videoItem.setDateAdded(dstMediaItem.getDateAdded())
                                            videoItem.setAddress(dstMediaItem.getAddress())

                                            // Insert of the old record, then replace with the new
                                            // one, before the original entry is deleted and the
                                            // pair is recorded.
                                            mAppMediaDao.insertVideo(oldMediaItem as VideoItem)
                                            mAppMediaDao.replaceVideo(videoItem)
                                            mContentResolver.delete(
                                                oldMediaItem.getFileUri(), null
                                            )

                                            newList.add(videoItem)
                                            oldList.add(oldMediaItem)

                                            // The featured record follows the same key check as
                                            // the image branch.
                                            if (fileMediaItem != null) {
                                                if (fileMediaItem is FeaturedVideoItem) {
                                                    mAppMediaDao.insertFeaturedVideo(fileMediaItem)
                                                    val featuredName = fileMediaItem.getFeaturedName()
                                                    if (featuredName == videoItem.getKey()) {
                                                        val featuredVideoItem =
                                                            FeaturedVideoItem(videoItem).apply {
                                                                setFeaturedName(featuredName)
                                                            }
                                                        mAppMediaDao.replaceFeaturedVideo(featuredVideoItem)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Legacy storage: the file is copied on disk and the MediaStore row is made from the
            // full values. An IOException from the copy or the resolver ends in the catch below.
            try {
                // Files.copy without options fails with FileAlreadyExistsException, an
                // IOException, if dstFile exists. The callers pick a name that didn't exist when
                // they checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        Files.copy(srcFile.toPath(), dstFile.toPath())
                    } catch (e: IOException) {
                        // fall back to the library copy when Files.copy fails
                        i.r(srcFile, dstFile)
                    }
                } else {
                    i.r(srcFile, dstFile)
                }
                // A non-null uri means a new row exists for the destination; null leads to the
                // update path below.
                val uri = mContentResolver.insert(dstMediaItem.getCollectionUri(), values)
                if (uri != null) {
                    // update id in album
                    val newId = ContentUris.parseId(uri).toInt()
                    dstMediaItem.setId(newId)
                    // getUri is built from the id just set. BUCKET_ID is read back because the
                    // provider fills it in and it was removed from values.
                    mContentResolver.query(
                        dstMediaItem.getUri()!!,
                        arrayOf(MediaStore.MediaColumns.BUCKET_ID),
                        null,
                        null,
                        null
                    )?.also { cursor ->
                        if (cursor.moveToFirst()) {
                            dstMediaItem.setBucketId(
                                cursor.getInt(
                                    cursor.getColumnIndex(
                                        MediaStore.MediaColumns.BUCKET_ID
                                    )
                                )
                            )
                            cursor.close()
                        }
                    }

                    // A new id keeps the old record through insert and stores the new item through
                    // replace. The same id means the record is saved over in place.
                    if (newId != oldMediaItem.getId()) {
                        if (oldMediaItem is ImageItem) {
                            mAppMediaDao.insertImage(oldMediaItem)
                            mAppMediaDao.replaceImage(dstMediaItem as ImageItem)
                        } else if (oldMediaItem is VideoItem) {
                            mAppMediaDao.insertVideo(oldMediaItem)
                            mAppMediaDao.replaceVideo(dstMediaItem as VideoItem)
                        }
                    } else {
                        if (oldMediaItem is ImageItem) mAppMediaDao.saveImage(dstMediaItem as ImageItem)
                        else if (oldMediaItem is VideoItem) mAppMediaDao.saveVideo(dstMediaItem as VideoItem)
                    }

                    newList.add(dstMediaItem)
                    oldList.add(oldMediaItem)
                    // delete src db
                    mContentResolver.delete(oldMediaItem.getUri()!!, null, null)
                    if (srcFile.exists()) {
                        i.E(srcFile)
                    }
                } else {
                    // Without a new row, dstMediaItem still carries the duplicated source id. The
                    // source's own row is updated with the destination values, so the item keeps
                    // its id.
                    try {
                        mContentResolver.update(dstMediaItem.getUri()!!, values, null, null)
                        mContentResolver.query(
                            dstMediaItem.getUri()!!,
                            arrayOf(MediaStore.MediaColumns.BUCKET_ID),
                            null,
                            null,
                            null
                        )?.also { cursor ->
                            if (cursor.moveToFirst()) {
                                dstMediaItem.setBucketId(
                                    cursor.getInt(
                                        cursor.getColumnIndex(
                                            MediaStore.MediaColumns.BUCKET_ID
                                        )
                                    )
                                )
                                cursor.close()
                            }
                        }
                        // saveImage or saveVideo stores the updated item under its unchanged id.
                        if (oldMediaItem is ImageItem) mAppMediaDao.saveImage(dstMediaItem as ImageItem)
                        else if (oldMediaItem is VideoItem) mAppMediaDao.saveVideo(dstMediaItem as VideoItem)

                        newList.add(dstMediaItem)
                        oldList.add(oldMediaItem)
                    } catch (e: SQLiteConstraintException) {
                        // Only a constraint failure from the update or query is caught here; the
                        // item is then left out of both lists.
                        e.printStackTrace()
                    }
                }

                // Both legacy outcomes rebuild the featured record from dstMediaItem and keep its
                // featured name. Unlike the scoped branch, this step has no key comparison.
                if (fileMediaItem != null) {
                    if (fileMediaItem is FeaturedImageItem) {
                        val featuredName = fileMediaItem.getFeaturedName()
                        val newMediaItem = FeaturedImageItem(dstMediaItem as ImageItem).apply {
                            setFeaturedName(featuredName)
                        }
                        mAppMediaDao.insertFeaturedImage(fileMediaItem)
                        mAppMediaDao.replaceFeaturedImage(newMediaItem)
                    } else if (fileMediaItem is FeaturedVideoItem) {
                        val featuredName = fileMediaItem.getFeaturedName()
                        val newMediaItem = FeaturedVideoItem(dstMediaItem as VideoItem).apply {
                            setFeaturedName(featuredName)
                        }
                        mAppMediaDao.insertFeaturedVideo(fileMediaItem)
                        mAppMediaDao.replaceFeaturedVideo(newMediaItem)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                if (dstFile.exists()) {
                    i.E(dstFile)
                }
            }
        }
    }

    /**
     * Tries "albumPath/displayName" first. If that file exists, it tries "baseName(1).extension",
     * then "(2)" and so on, using the parts from j.l and j.m, until File.exists is false.
     */
    private fun moveToDirectory(mediaItem: MediaItem, albumPath: String) {
        var movePath = "$albumPath${File.separator}${mediaItem.getDisplayName()}"
        var newFile = File(movePath)

        if (newFile.exists()) {
            val fileName = mediaItem.getDisplayName()
            val baseName = j.l(fileName)
            val extension = j.m(fileName)
            var i = 1
            do {
                movePath =
                    "$albumPath${File.separator}$baseName($i).${extension}"
                newFile = File(movePath)
                i++
            } while (newFile.exists())
        }
        // movePath goes on with the file because moveFile stores it as the duplicate's relative
        // path.
        moveFile(newFile, mediaItem, movePath)
    }

    private fun moveToAlbum(mediaItem: MediaItem, albumItem: AlbumItem) {
        // Same bucket means no file work. The same object goes into both lists, so callers get a
        // pair whose old and new items are identical.
        if (albumItem.getBucketId() == mediaItem.getBucketId()) {
            // If the selected album's BucketId is the same as the BucketId of the media to be moved, add it to the list directly
            newList.add(mediaItem)
            oldList.add(mediaItem)
            return
        }
        // Same collision naming as moveToDirectory, under the album's bucket path.
        var movePath = "${albumItem.getBucketPath()}${File.separator}${mediaItem.getDisplayName()}"
        var file = File(movePath)
        if (file.exists()) {
            val fileName = mediaItem.getDisplayName()
            val baseName = j.l(fileName)
            val extension = j.m(fileName)
            var i = 1
            do {
                movePath =
                    "${albumItem.getBucketPath()}${File.separator}$baseName($i).${extension}"
                file = File(movePath)
                i++
            } while (file.exists())
        }
        moveFile(file, mediaItem, movePath)
    }

    private fun moveToAlbumName(mediaItem: MediaItem, albumName: String) {

        // The destination is rootPath/albumName/displayName, with the same numbered fallback when
        // that file exists.
        var movePath = "${AlbumPaths.rootPath()}${File.separator}${albumName}${File.separator}${
            mediaItem.getDisplayName()
        }"
        var file = File(movePath)
        if (file.exists()) {
            val fileName = mediaItem.getDisplayName()
            val baseName = j.l(fileName)
            val extension = j.m(fileName)
            var i = 1
            do {
                movePath =
                    "${AlbumPaths.rootPath()}${File.separator}${albumName}${File.separator}$baseName($i).${extension}"
                file = File(movePath)
                i++
            } while (file.exists())
        }
        moveFile(file, mediaItem, movePath)
    }

    /**
     * Returns the newList field itself, not a copy. On empty input it returns the cleared list
     * without calling the listener.
     */
    fun moveAllToPath(
        mUpdatedMediaItems: MutableList<MediaItem>,
        mAlbumPath: String,
        mProgressUpdateListener: ProgressCallback?,
    ): List<MediaItem> {
        oldList.clear()
        newList.clear()
        if (mUpdatedMediaItems.isEmpty()) return newList
        // Checks receives true when scoped storage is not in use.
        Checks.setLegacyStorage(!AlbumPaths.isScopedStorage())

        // Reverse the order of the selected items
        if (AlbumPaths.isScopedStorage()) mUpdatedMediaItems.reverse()

        // The reverse above changes the caller's list in place. Index i here and in onProgress
        // refer to that reversed order.
        val size = mUpdatedMediaItems.size
        mProgressUpdateListener?.onSizeKnown(size)
        try {
            // onProgress gets the zero-based index after each item, so three items give 0, 1 and
            // 2.
            for (i in 0 until size) {
                moveToDirectory(mUpdatedMediaItems[i], mAlbumPath)
                mProgressUpdateListener?.onProgress(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mProgressUpdateListener?.onComplete()
        }
        return newList
    }

    /**
     * Returns [oldList, newList]: index 0 holds the sources and index 1 the results, paired by
     * position.
     */
    fun moveAllToAlbum(
        mUpdatedMediaItems: MutableList<MediaItem>,
        mAlbumItem: AlbumItem,
        mProgressUpdateListener: ProgressCallback?,
    ): MutableList<MutableList<MediaItem>> {
        newList.clear()
        oldList.clear()
        // Empty input returns both cleared lists with no listener calls.
        if (mUpdatedMediaItems.isEmpty()) return mutableListOf(oldList, newList)
        Checks.setLegacyStorage(!AlbumPaths.isScopedStorage())

        // Reverse the order of the selected items
        if (AlbumPaths.isScopedStorage()) mUpdatedMediaItems.reverse()

        val size = mUpdatedMediaItems.size
        mProgressUpdateListener?.onSizeKnown(size)
        try {
            for (i in 0 until size) {
                moveToAlbum(mUpdatedMediaItems[i], mAlbumItem)
                mProgressUpdateListener?.onProgress(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mProgressUpdateListener?.onComplete()
        }
        return mutableListOf(oldList, newList)
    }

    /**
     * Same flow as moveAllToAlbum, with each destination built under AlbumPaths.rootPath() and the
     * album name.
     */
    fun moveAllToAlbumName(
        mUpdatedMediaItems: MutableList<MediaItem>,
        mAlbumName: String,
        mProgressUpdateListener: ProgressCallback?,
    ): MutableList<MutableList<MediaItem>> {
        newList.clear()
        oldList.clear()
        if (mUpdatedMediaItems.isEmpty()) return mutableListOf(oldList, newList)
        Checks.setLegacyStorage(!AlbumPaths.isScopedStorage())

        // Reverse the order of the selected items
        if (AlbumPaths.isScopedStorage()) mUpdatedMediaItems.reverse()

        val size = mUpdatedMediaItems.size
        mProgressUpdateListener?.onSizeKnown(size)
        try {
            for (i in 0 until size) {
                // Each item is moved on its own; one that is skipped inside moveFile doesn't stop
                // the loop.
                moveToAlbumName(mUpdatedMediaItems[i], mAlbumName)
                mProgressUpdateListener?.onProgress(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mProgressUpdateListener?.onComplete()
        }
        return mutableListOf(oldList, newList)
    }


}
