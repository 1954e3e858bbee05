/*
 * Gives Room access to four media tables: videos, images, and their featured counterparts. The
 * video and image sections mirror each other. Each section filters rows by the private, recycled
 * and favorite integer flags, where any nonzero value counts as set and "visible" means private
 * and recycled are both 0. Reads come either as LiveData, which Room re-queries whenever the table
 * changes, or as one-shot lists. Writes go through REPLACE inserts, primary-key updates and
 * deletes, or targeted UPDATE statements on single columns.
 */
package app.gallery.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Room generates the implementation. Methods returning plain values run on the caller's thread,
 * and Room rejects main-thread queries unless the database was built to allow them. LiveData
 * methods query on a background executor instead.
 */
@Dao
interface MediaDao {

    // ---------------------------------------------------------------------------------
    // 视频
    // ---------------------------------------------------------------------------------

    @Query("SELECT * FROM VideoItem ORDER BY datetaken DESC, _id DESC")
    fun observeAllVideos(): LiveData<List<VideoItem>>?

    @Query("SELECT * FROM VideoItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC")
    fun getVisibleVideos(): List<VideoItem>

    /**
     * There is no private filter here, so a recycled item that is also private is returned too.
     */
    @Query("SELECT * FROM VideoItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC")
    fun getRecycledVideos(): List<VideoItem>

    /**
     * Before and After split recycled rows at someDay with <= versus >. With someDay = 1000,
     * recycledDate 1000 falls here and 1001 goes to After. A NULL recycledDate matches neither,
     * since comparisons with NULL are never true. Room returns an empty list rather than null when
     * nothing matches.
     */
    @Query("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate <= :someDay ORDER BY datetaken DESC, _id DESC")
    fun getRecycledVideosBefore(someDay: Long): List<VideoItem>?

    @Query("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > :someDay ORDER BY datetaken DESC, _id DESC")
    fun getRecycledVideosAfter(someDay: Long): List<VideoItem>

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite produces.
     */
    @Query("SELECT * FROM VideoItem WHERE bucket_id = :bucketId AND private == 0 AND recycled == 0")
    fun getVideosByBucket(bucketId: Int): List<VideoItem>

    /**
     * COUNT folds the rows into one, so the ORDER BY clause cannot change the returned number.
     */
    @Query("SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > :someDay ORDER BY datetaken DESC, _id DESC")
    fun countRecycledVideosAfter(someDay: Long): Int

    @Query("SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > :someDay")
    fun countRecycledVideosSince(someDay: Long): Int

    /**
     * This sets the flag to exactly 1. An id that matches no row changes nothing and raises no
     * error.
     */
    @Query("UPDATE VideoItem SET favorite = 1 WHERE _id =:id")
    fun markVideoFavorite(id: Int)

    @Query("UPDATE VideoItem SET favorite = 0 WHERE _id=:id")
    fun unmarkVideoFavorite(id: Int)

    /**
     * This returns the number of rows changed. Ids absent from the table add nothing, and a
     * duplicated id changes its row once: [3, 3, 9] with only 3 present returns 1. An empty list
     * becomes IN (), matches no row and returns 0.
     */
    @Query("UPDATE VideoItem SET favorite = 1 WHERE _id IN (:itemIds)")
    fun markVideosFavorite(itemIds: List<Int>): Int

    @Query("UPDATE VideoItem SET favorite = 0 WHERE _id IN (:itemIds)")
    fun unmarkVideosFavorite(itemIds: List<Int>): Int

    /**
     * Hiding or recycling a favorite drops it from this view but leaves its favorite flag set.
     */
    @Query("SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC")
    fun observeFavoriteVideos(): LiveData<List<VideoItem>>?

    @Query("SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC")
    fun observePrivateVideos(): LiveData<List<VideoItem>>?

    @Query("SELECT * FROM VideoItem WHERE _id = :id ORDER BY datetaken DESC, _id DESC")
    fun findVideo(id: Long): VideoItem?

    @Query("SELECT * FROM VideoItem WHERE _id = :id ORDER BY datetaken DESC, _id DESC")
    fun findVideo(id: Int): VideoItem?

    @Query("SELECT * FROM VideoItem WHERE _display_name = :name ORDER BY datetaken DESC, _id DESC")
    fun findVideoByName(name: String?): VideoItem?

    @Query("SELECT * FROM VideoItem WHERE _id IN (:itemIds)")
    fun getVideosByIds(itemIds: List<Int>): List<VideoItem>

    /**
     * Ids of items that are not recycled are dropped without notice.
     */
    @Query("SELECT * FROM VideoItem WHERE recycled != 0 AND _id IN (:itemIds)")
    fun getRecycledVideosByIds(itemIds: List<Int>): List<VideoItem>

    @Query("SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC")
    fun getFavoriteVideos(): List<VideoItem>

    /**
     * Private rows are returned whether or not they are also recycled.
     */
    @Query("SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC")
    fun getPrivateVideos(): List<VideoItem>

    /**
     * Each object is matched by its primary key only; its other fields play no part in the delete.
     */
    @Delete
    fun deleteVideos(videos: List<VideoItem>?)

    /**
     * On a key conflict SQLite deletes the stored row and inserts the new one. Every column
     * therefore comes from the passed object, so stale favorite or clickTimes values on it
     * overwrite the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceVideos(videos: List<VideoItem>?)

    /**
     * This writes by primary key. Objects whose key is not in the table are skipped, not inserted.
     */
    @Update
    fun saveVideos(videos: List<VideoItem>?)

    /**
     * Resetting every counter empties getFrequentlyClickedVideos until some item reaches 5 clicks
     * again.
     */
    @Query("UPDATE VideoItem SET clickTimes = 0")
    fun resetVideoClickTimes()

    @Query("SELECT  COUNT(*) FROM videoitem WHERE private != 0")
    fun countPrivateVideos(): Int

    @Delete
    fun deleteVideo(video: VideoItem?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceVideo(video: VideoItem?)

    /**
     * With this threshold, a clickTimes of 4 is excluded and 5 is included.
     */
    @Query("SELECT * FROM VideoItem WHERE clickTimes >= 5 AND private == 0 AND recycled == 0")
    fun getFrequentlyClickedVideos(): List<VideoItem>

    /**
     * Both coordinates must be nonzero, so a video at latitude 0.0 and longitude 30.0 is left out.
     * Private and recycled rows are not filtered.
     */
    @Query("SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0")
    fun getGeotaggedVideos(): List<VideoItem>

    /**
     * This adds an address requirement and the visible filter to the coordinate check.
     */
    @Query("SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NOT NULL AND private == 0 AND recycled == 0")
    fun getGeotaggedVideosWithAddress() : List<VideoItem>

    /**
     * This returns geotagged rows that still have no address, including private and recycled ones.
     */
    @Query("SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL")
    fun getGeotaggedVideosWithoutAddress(): List<VideoItem>

    @Update
    fun saveVideo(video: VideoItem?)

    // ---------------------------------------------------------------------------------
    // 图片
    // ---------------------------------------------------------------------------------

    @Query("SELECT * FROM ImageItem ORDER BY datetaken DESC, _id DESC")
    fun observeAllImages(): LiveData<List<ImageItem>>?

    @Query("SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC")
    fun observePrivateImages(): LiveData<List<ImageItem>>?

    @Query("SELECT * FROM ImageItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC")
    fun observeFavoriteImages(): LiveData<List<ImageItem>>?

    @Query("SELECT * FROM ImageItem WHERE _id = :id ORDER BY datetaken DESC, _id DESC")
    fun findImage(id: Long): ImageItem?

    @Query("SELECT * FROM ImageItem WHERE _id = :id ORDER BY datetaken DESC, _id DESC")
    fun findImageById(id: Int): ImageItem?

    @Query("SELECT * FROM ImageItem WHERE _display_name = :name ORDER BY datetaken DESC, _id DESC")
    fun findImageByName(name: String?): ImageItem?

    @Query("SELECT * FROM ImageItem WHERE _id IN (:itemIds)")
    fun getImagesByIds(itemIds: List<Int>): List<ImageItem>

    /**
     * Ids of images that are not recycled are dropped without notice.
     */
    @Query("SELECT * FROM ImageItem WHERE recycled != 0 AND _id IN (:itemIds)")
    fun getRecycledImagesByIds(itemIds: List<Int>): List<ImageItem>

    @Query("SELECT * FROM ImageItem WHERE favorite != 0  AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC")
    fun getFavoriteImages(): List<ImageItem>

    /**
     * This orders by _id alone, not by datetaken like most image lists, so newer-inserted rows
     * come first.
     */
    @Query("SELECT * FROM ImageItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC")
    fun getVisibleImages(): List<ImageItem>

    @Query("SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC")
    fun getPrivateImages(): List<ImageItem>

    /**
     * There is no ORDER BY, so callers needing a stable order must sort the result themselves.
     */
    @Query("SELECT * FROM ImageItem WHERE bucket_id = :bucketId AND private == 0 AND recycled == 0")
    fun getImagesByBucket(bucketId: Int): List<ImageItem>

    @Delete
    fun deleteImages(images: List<ImageItem>?)

    /**
     * REPLACE overwrites every column of a conflicting row with the passed object's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceImages(images: List<ImageItem>?)

    @Update
    fun saveImages(images: List<ImageItem>?)

    /**
     * This clears every image's counter, which empties getFrequentlyClickedImages.
     */
    @Query("UPDATE ImageItem SET clickTimes = 0")
    fun resetImageClickTimes()

    @Query("SELECT  COUNT(*) FROM ImageItem WHERE private != 0")
    fun countPrivateImages(): Int

    @Delete
    fun deleteImage(image: ImageItem?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceImage(image: ImageItem?)

    @Query("UPDATE ImageItem SET favorite = 0 WHERE _id=:id ")
    fun unmarkImageFavorite(id: Int)

    @Query("UPDATE ImageItem SET favorite = 1 WHERE _id =:id")
    fun markImageFavorite(id: Int)

    /**
     * An empty list matches no row and returns 0. Missing ids are not counted in the result.
     */
    @Query("UPDATE ImageItem SET favorite = 0 WHERE _id IN (:itemIds)")
    fun unmarkImagesFavorite(itemIds: List<Int>): Int

    @Query("UPDATE ImageItem SET favorite = 1 WHERE _id IN (:itemIds)")
    fun markImagesFavorite(itemIds: List<Int>): Int

    @Query("SELECT * FROM ImageItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC")
    fun getRecycledImages(): List<ImageItem>

    /**
     * Split as in the video pair: recycledDate <= someDay lands here, > someDay in After, and NULL
     * dates in neither.
     */
    @Query("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate <= :someDay ORDER BY datetaken DESC, _id DESC")
    fun getRecycledImagesBefore(someDay: Long): List<ImageItem>?

    @Query("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > :someDay ORDER BY datetaken DESC, _id DESC")
    fun getRecycledImagesAfter(someDay: Long): List<ImageItem>

    /**
     * The ORDER BY has no effect on a single COUNT row.
     */
    @Query("SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > :someDay ORDER BY datetaken DESC, _id DESC")
    fun countRecycledImagesAfter(someDay: Long): Int

    @Query("SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > :someDay")
    fun countRecycledImagesSince(someDay: Long): Int

    /**
     * Only private == 0 and recycled == 0 rows with at least 5 clicks qualify.
     */
    @Query("SELECT * FROM ImageItem WHERE clickTimes >= 5 AND private == 0 AND recycled == 0")
    fun getFrequentlyClickedImages(): List<ImageItem>

    /**
     * An image with either coordinate exactly 0.0 is excluded.
     */
    @Query("SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0")
    fun getGeotaggedImages(): List<ImageItem>

    /**
     * Unlike the video counterpart, coordinates are not checked. An image with an address but zero
     * latitude is still returned.
     */
    @Query("SELECT * FROM ImageItem WHERE address IS NOT NULL AND private == 0 AND recycled == 0")
    fun getImagesWithAddress() : List<ImageItem>

    /**
     * This returns geotagged images without an address, regardless of the private or recycled
     * flags.
     */
    @Query("SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL")
    fun getGeotaggedImagesWithoutAddress(): List<ImageItem>

    @Update
    fun saveImage(image: ImageItem?)


    // ---------------------------------------------------------------------------------
    // featuredImage
    // ---------------------------------------------------------------------------------

    @Query("SELECT * FROM FeaturedImageItem WHERE _id = :id")
    fun findFeaturedImage(id: Long): FeaturedImageItem?

    @Query("SELECT * FROM FeaturedImageItem WHERE _id = :id")
    fun findFeaturedImage(id: Int): FeaturedImageItem?

    @Query("SELECT * FROM FeaturedImageItem WHERE private == 0 AND recycled == 0")
    fun getVisibleFeaturedImages(): List<FeaturedImageItem>

    /**
     * Featured writes take non-null parameters, unlike the nullable image and video writes.
     */
    @Delete
    fun deleteFeaturedImages(images: List<FeaturedImageItem>)

    /**
     * A conflicting featured row is deleted and re-inserted from the passed object.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceFeaturedImages(images: List<FeaturedImageItem>)

    /**
     * Featured images whose key is absent are skipped, not inserted.
     */
    @Update
    fun saveFeaturedImages(images: List<FeaturedImageItem>)

    @Delete
    fun deleteFeaturedImage(image: FeaturedImageItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceFeaturedImage(image: FeaturedImageItem)

    @Update
    fun saveFeaturedImage(image: FeaturedImageItem)


    // ---------------------------------------------------------------------------------
    // featuredVideo
    // ---------------------------------------------------------------------------------

    @Query("SELECT * FROM FeaturedVideoItem WHERE _id = :id")
    fun findFeaturedVideo(id: Long): FeaturedVideoItem?

    @Query("SELECT * FROM FeaturedVideoItem WHERE _id = :id")
    fun findFeaturedVideo(id: Int): FeaturedVideoItem?

    @Query("SELECT * FROM FeaturedVideoItem  WHERE private == 0 AND recycled == 0")
    fun getVisibleFeaturedVideos(): List<FeaturedVideoItem>

    /**
     * Rows are matched by primary key only.
     */
    @Delete
    fun deleteFeaturedVideos(videos: List<FeaturedVideoItem>)

    /**
     * REPLACE means the passed object fully overwrites any featured video with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceFeaturedVideos(videos: List<FeaturedVideoItem>)

    /**
     * Featured videos missing from the table are ignored.
     */
    @Update
    fun saveFeaturedVideos(videos: List<FeaturedVideoItem>)

    @Delete
    fun deleteFeaturedVideo(video: FeaturedVideoItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceFeaturedVideo(video: FeaturedVideoItem)

    /**
     * This updates one row by primary key and does nothing if the key is absent.
     */
    @Update
    fun saveFeaturedVideo(video: FeaturedVideoItem)


}
