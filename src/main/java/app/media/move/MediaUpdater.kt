/*
 * Runs batch recycle-bin operations over media items against a media DAO and a content resolver:
 * restoring, moving into the bin, permanently removing, restoring everything the DAO lists as
 * recycled, and handling recycled files. Every batch method walks its input in index order and
 * reports to an optional ProgressCallback in a fixed sequence: onSizeKnown with the input size,
 * then onProgress after each item, then onComplete. Item-level work is delegated to each item's
 * own restoreFromRecycleBin, moveToRecycleBin or deletePermanently call. This class then brings
 * the matching featured image or video record in line with the result. The list-returning methods
 * collect only items whose item-level call returned true.
 */
package app.media.move

import android.content.ContentResolver
import app.gallery.data.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.data.ProgressCallback
import gallery.data.check.Checks
import gallery.data.util.config.ConfigUtils
import java.io.File

/**
 * Holds the DAO and resolver shared by every method; no other state is kept between calls.
 */
class MediaUpdater(private val mAppMediaDao: MediaDao, private val mContentResolver: ContentResolver) {
  /**
   * Restores each item and returns the ones restored. Items that are neither ImageItem nor
   * VideoItem get no featured lookup, but they are still restored and returned on success.
   */
  fun insertOrUpdateItems(mUpdatedMediaItems: List<MediaItem>, mProgressUpdateListener: ProgressCallback? = null): MutableList<MediaItem> {
    val updatedImageItems: MutableList<MediaItem> = ArrayList()
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onSizeKnown(mUpdatedMediaItems.size)
    }
    for (i in mUpdatedMediaItems.indices) {
      // This per-item call, using the inverse of ConfigUtils.isEnabled(), is the only line where
      // refreshItems differs from this method; refreshItems passes false.
      Checks.setEnabled(!ConfigUtils.isEnabled())
      val mediaItem = mUpdatedMediaItems[i]
      // The featured record is looked up by the id the item has before restoreFromRecycleBin runs,
      // so it can still be matched when the restore gives the item a different id.
      var featuredMediaItem: MediaItem? = null
      if (mediaItem is ImageItem) {
        featuredMediaItem = mAppMediaDao.findFeaturedImage(mediaItem.getId())
      } else if (mediaItem is VideoItem) {
        featuredMediaItem = mAppMediaDao.findFeaturedVideo(mediaItem.getId())
      }
      if (mediaItem.restoreFromRecycleBin(mContentResolver, mAppMediaDao)) {
        updatedImageItems.add(mediaItem)
        if (featuredMediaItem != null) {
          // the item got a new id, so its featured record is replaced
          if (featuredMediaItem.getId() != mediaItem.getId()) {
            // Example: a record with id 10 and a restored item with id 25 lead to record 10 being
            // deleted. A FeaturedImageItem built from item 25 is written, carrying record 10's
            // label. The cast to ImageItem holds because findFeaturedImage is only called for an
            // ImageItem.
            if (featuredMediaItem is FeaturedImageItem) {
              val featuredImageItem = featuredMediaItem
              val addToAnimIfRequired = featuredImageItem.getFeaturedLabel()
              val newFeaturedItem: FeaturedImageItem = FeaturedImageItem(mediaItem as ImageItem)
              newFeaturedItem.setFeaturedLabel(addToAnimIfRequired)
              // The old record is deleted before the new one is written through
              // replaceFeaturedImage.
              mAppMediaDao.deleteFeaturedImage(featuredImageItem)
              mAppMediaDao.replaceFeaturedImage(newFeaturedItem)
            } else if (featuredMediaItem is FeaturedVideoItem) {
              val featuredVideoItem = featuredMediaItem
              val addToAnimIfRequired = featuredVideoItem.getFeaturedLabel()
              val newFeaturedItem = FeaturedVideoItem(mediaItem as VideoItem)
              newFeaturedItem.setFeaturedLabel(addToAnimIfRequired)
              mAppMediaDao.deleteFeaturedVideo(featuredVideoItem)
              mAppMediaDao.replaceFeaturedVideo(newFeaturedItem)
            }
          } else {
            // When the ids match, the four recycle fields are copied from the restored item onto
            // the existing record, which is then saved in place.
            featuredMediaItem.setRecycledDate(mediaItem.getRecycledDate())
            featuredMediaItem.setRecycled(mediaItem.isRecycled())
            featuredMediaItem.setOriginalPath(mediaItem.getOriginalPath())
            featuredMediaItem.setRecycledPath(mediaItem.getRecycledPath())
            if (featuredMediaItem is FeaturedImageItem) {
              mAppMediaDao.saveFeaturedImage(featuredMediaItem)
            } else if (featuredMediaItem is FeaturedVideoItem) {
              mAppMediaDao.saveFeaturedVideo(featuredMediaItem)
            }
          }
        }
      }
      // onProgress receives the zero-based index, so three items report 0, 1 and 2. Items whose
      // restore returned false are reported too.
      if (mProgressUpdateListener != null) {
        mProgressUpdateListener.onProgress(i)
      }
    }
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onComplete()
    }
    return updatedImageItems
  }

  fun refreshItems(mUpdatedMediaItems: List<MediaItem>, mProgressUpdateListener: ProgressCallback? = null): MutableList<MediaItem> {

    val updatedImageItems: MutableList<MediaItem> = ArrayList()
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onSizeKnown(mUpdatedMediaItems.size)
    }
    for (i in mUpdatedMediaItems.indices) {
      // Passes false for every item, where insertOrUpdateItems passes a value that depends on
      // ConfigUtils.
      Checks.setEnabled(false)
      val mediaItem = mUpdatedMediaItems[i]
      var featuredMediaItem: MediaItem? = null
      if (mediaItem is ImageItem) {
        featuredMediaItem = mAppMediaDao.findFeaturedImage(mediaItem.getId())
      } else if (mediaItem is VideoItem) {
        featuredMediaItem = mAppMediaDao.findFeaturedVideo(mediaItem.getId())
      }
      if (mediaItem.restoreFromRecycleBin(mContentResolver, mAppMediaDao)) {
        updatedImageItems.add(mediaItem)
        if (featuredMediaItem != null) {
          // the item got a new id, so its featured record is replaced
          if (featuredMediaItem.getId() != mediaItem.getId()) {
            if (featuredMediaItem is FeaturedImageItem) {
              val featuredImageItem = featuredMediaItem
              val addToAnimIfRequired = featuredImageItem.getFeaturedLabel()
              val newFeaturedItem: FeaturedImageItem = FeaturedImageItem(mediaItem as ImageItem)
              newFeaturedItem.setFeaturedLabel(addToAnimIfRequired)
              mAppMediaDao.deleteFeaturedImage(featuredImageItem)
              mAppMediaDao.replaceFeaturedImage(newFeaturedItem)
            } else if (featuredMediaItem is FeaturedVideoItem) {
              val featuredVideoItem = featuredMediaItem
              val addToAnimIfRequired = featuredVideoItem.getFeaturedLabel()
              val newFeaturedItem: FeaturedVideoItem = FeaturedVideoItem(mediaItem as VideoItem)
              newFeaturedItem.setFeaturedLabel(addToAnimIfRequired)
              mAppMediaDao.deleteFeaturedVideo(featuredVideoItem)
              mAppMediaDao.replaceFeaturedVideo(newFeaturedItem)
            }
          } else {
            featuredMediaItem.setRecycledDate(mediaItem.getRecycledDate())
            featuredMediaItem.setRecycled(mediaItem.isRecycled())
            featuredMediaItem.setOriginalPath(mediaItem.getOriginalPath())
            featuredMediaItem.setRecycledPath(mediaItem.getRecycledPath())
            if (featuredMediaItem is FeaturedImageItem) {
              mAppMediaDao.saveFeaturedImage(featuredMediaItem)
            } else if (featuredMediaItem is FeaturedVideoItem) {
              mAppMediaDao.saveFeaturedVideo(featuredMediaItem)
            }
          }
        }
      }
      if (mProgressUpdateListener != null) {
        mProgressUpdateListener.onProgress(i)
      }
    }
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onComplete()
    }
    return updatedImageItems
  }

  /**
   * Permanently deletes each item and, where that succeeds, deletes its row and its featured record
   *
   * @param mUpdatedMediaItems items to delete
   * @return the items that were deleted
   */
  fun removeItems(mUpdatedMediaItems: List<MediaItem>, mProgressUpdateListener: ProgressCallback? = null): MutableList<MediaItem> {
    val insertedMediaItems: MutableList<MediaItem> = ArrayList()
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onSizeKnown(mUpdatedMediaItems.size)
    }
    for (i in mUpdatedMediaItems.indices) {
      val mediaItem = mUpdatedMediaItems[i]
      // The featured record is fetched before deletePermanently runs, using the item's current id.
      var mediaItemFeatured: MediaItem? = null
      if (mediaItem is ImageItem) {
        mediaItemFeatured = mAppMediaDao.findFeaturedImage(mediaItem.getId())
      } else if (mediaItem is VideoItem) {
        mediaItemFeatured = mAppMediaDao.findFeaturedVideo(mediaItem.getId())
      }
      if (mediaItem.deletePermanently()) {
        // The DAO row removed matches the item's type. Other MediaItem types lose no row or
        // featured record, but they are still added to the result if deletePermanently returns
        // true.
        if (mediaItem is ImageItem) mAppMediaDao.deleteImage(mediaItem as ImageItem) else if (mediaItem is VideoItem) mAppMediaDao.deleteVideo(mediaItem as VideoItem)
        if (mediaItemFeatured != null) {
          if (mediaItemFeatured is FeaturedImageItem) mAppMediaDao.deleteFeaturedImage(mediaItemFeatured as FeaturedImageItem) else if (mediaItemFeatured is FeaturedVideoItem) mAppMediaDao.deleteFeaturedVideo(mediaItemFeatured as FeaturedVideoItem)
        }
        // A failed permanent delete leaves the item's row and featured record untouched and keeps
        // it out of the returned list.
        insertedMediaItems.add(mediaItem)
      }
      if (mProgressUpdateListener != null) {
        mProgressUpdateListener.onProgress(i)
      }
    }
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onComplete()
    }
    return insertedMediaItems
  }

  /**
   * Moves each item to the recycle bin and returns the plain image or video rows that were moved.
   * The input may mix plain items with featured records.
   */
  fun updateItems(mUpdatedMediaItems: List<MediaItem>, mProgressUpdateListener: ProgressCallback? = null): MutableList<MediaItem> {
    val updatedMediaItems: MutableList<MediaItem> = ArrayList()
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onSizeKnown(mUpdatedMediaItems.size)
    }
    for (i in mUpdatedMediaItems.indices) {
      // Passes true for every item, unlike the restore methods.
      Checks.setEnabled(true)
      var featuredMediaItem: MediaItem? = null
      var mediaItem: MediaItem? = mUpdatedMediaItems[i]
      // Featured types are tested before plain ones. A featured record passed in becomes the
      // record to update, and its id fetches the plain row that is actually moved. If the DAO
      // returns null, the entry is skipped but still counted in progress.
      if (mediaItem is FeaturedImageItem) {
        featuredMediaItem = mediaItem
        mediaItem = mAppMediaDao.findImageById(mediaItem.getId())
      } else if (mediaItem is FeaturedVideoItem) {
        featuredMediaItem = mediaItem
        mediaItem = mAppMediaDao.findVideo(mediaItem.getId())
      } else if (mediaItem is ImageItem) {
        featuredMediaItem = mAppMediaDao.findFeaturedImage(mediaItem.getId())
      } else if (mediaItem is VideoItem) {
        featuredMediaItem = mAppMediaDao.findFeaturedVideo(mediaItem.getId())
      }
      // moveToRecycleBin runs on the plain row, never on a featured record.
      if (mediaItem != null && mediaItem.moveToRecycleBin(mContentResolver, mAppMediaDao)) {
        updatedMediaItems.add(mediaItem)
        if (featuredMediaItem != null) {
          // Unlike the restore path, ids are never compared here. The four recycle fields are
          // copied onto the existing record, and it is saved by its type.
          featuredMediaItem.setRecycledDate(mediaItem.getRecycledDate())
          featuredMediaItem.setRecycled(mediaItem.isRecycled())
          featuredMediaItem.setOriginalPath(mediaItem.getOriginalPath())
          featuredMediaItem.setRecycledPath(mediaItem.getRecycledPath())
          if (featuredMediaItem is FeaturedImageItem) mAppMediaDao.saveFeaturedImage(featuredMediaItem) else if (featuredMediaItem is FeaturedVideoItem) mAppMediaDao.saveFeaturedVideo(featuredMediaItem)
        }
      }
      if (mProgressUpdateListener != null) {
        mProgressUpdateListener.onProgress(i)
      }
    }
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onComplete()
    }
    return updatedMediaItems
  }

  /**
   * Restores every image and video returned by the DAO's recycled lists
   *
   * @return true if this succeeded for all of them
   */
  fun verifyAllItems(mProgressUpdateListener: ProgressCallback? = null): Boolean {
    // Images come before videos in the combined list. Example: 2 recycled images and 1 recycled
    // video give a size of 3, with the images at indices 0 and 1 and the video at index 2.
    val mediaItems: MutableList<MediaItem> = ArrayList()
    val imageItems = mAppMediaDao.getRecycledImages()
    val videoItems = mAppMediaDao.getRecycledVideos()
    mediaItems.addAll(imageItems)
    mediaItems.addAll(videoItems)
    val verifiedMediaItems: MutableList<MediaItem> = ArrayList()
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onSizeKnown(mediaItems.size)
    }
    for (i in mediaItems.indices) {
      val mediaItem = mediaItems[i]
      // No featured records are touched here, unlike in insertOrUpdateItems.
      if (mediaItem.restoreFromRecycleBin(mContentResolver, mAppMediaDao)) verifiedMediaItems.add(mediaItem)
      if (mProgressUpdateListener != null) {
        mProgressUpdateListener.onProgress(i)
      }
    }
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onComplete()
    }
    // Success is judged by count alone. Three recycled items with two restored returns false, and
    // an empty recycle list gives 0 == 0, so it returns true.
    return verifiedMediaItems.size == mediaItems.size
  }

  /**
   * Deletes from disk the recycled file of each given item that is recycled and has one
   *
   * @param mProgressUpdateListener receives the progress
   */
  fun deleteFiles(mUpdatedMediaItems: List<MediaItem>, mProgressUpdateListener: ProgressCallback? = null) {
    // Nothing is returned, so callers learn only the progress.
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onSizeKnown(mUpdatedMediaItems.size)
    }
    for (i in mUpdatedMediaItems.indices) {
      val mediaItem = mUpdatedMediaItems[i]
      // Both the recycled flag and a non-null recycled path are required before a File built from
      // that path is passed to u.a.a.b.i.E. Any other item is skipped, though it is still reported
      // through onProgress.
      if (mediaItem.isRecycled() && mediaItem.getRecycledPath() != null) u.a.a.b.i.E(File(mediaItem.getRecycledPath()!!))
      if (mProgressUpdateListener != null) {
        mProgressUpdateListener.onProgress(i)
      }
    }
    if (mProgressUpdateListener != null) {
      mProgressUpdateListener.onComplete()
    }
  }
}
