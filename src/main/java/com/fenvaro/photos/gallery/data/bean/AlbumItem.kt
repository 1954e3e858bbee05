/*
 * AlbumItem describes one media bucket (album), built from explicit values, a cover MediaItem, a
 * copy or a Parcel, with separate image and video counters whose sum is the album's count. The
 * counters are null unless a constructor that sets them ran, so count, imageCount, videoCount, the
 * increment and decrement methods and writeToParcel need such a constructor first. Parcel data
 * holds the superclass fields, then bucket id, name, path, image count and video count, in that
 * order for both writing and reading. getLocalizedName turns the reserved bucket ids and the
 * screenshot or camera paths into resource strings.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.media.query.Deletable
import app.media.gallery.data.core.query.GalleryItem
import app.media.util.AlbumPaths
import com.fenvaro.photos.gallery.data.R
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * 相册数据结构
 */
open class AlbumItem : GroupItem, Deletable {

    /**
     * Stays 0 unless a constructor sets it; the companion's ids 1 to 9 mark special albums that
     * getLocalizedName names from resources.
     */
    var mBucketId =0

    var mName: String? =null

    var mPath: String? =null

    val bucketId: Int get() = mBucketId

    val name: String? get() = mName

    val path: String? get() = mPath

    /**
     * AtomicInteger lets increments and decrements from several threads change the count without
     * losing updates.
     */
    private var mImageCount: AtomicInteger? = null

    private var mVideoCount: AtomicInteger? = null

    constructor()

    /** An album with no media yet, of these counts. */
    constructor(imageCount: Int, videoCount: Int) : this() {
        mImageCount = AtomicInteger(imageCount)
        mVideoCount = AtomicInteger(videoCount)
    }

    constructor(
        id: Int,
        name: String?,
        path: String?,
        imageCount: AtomicInteger,
        videoCount: AtomicInteger
    ) : this() {
        this.mBucketId = id
        this.mName = name
        this.mPath = path
        mImageCount = imageCount
        mVideoCount = videoCount
    }

    /**
     * The counter values go into new AtomicIntegers, so the copy's counts change apart from the
     * original's; other must have non-null counters.
     */
    constructor(other: AlbumItem) : super(other) {
        mBucketId = other.mBucketId
        mName = other.mName
        mPath = other.mPath

        val v: Int = other.mImageCount!!.toInt()

        mImageCount = AtomicInteger(v)

        val v2: Int = other.mVideoCount!!.toInt()

        mVideoCount = AtomicInteger(v2)
    }

    /**
     * The album path is the parent folder of the cover file, e.g. "/sdcard/DCIM/Camera/a.jpg"
     * gives "/sdcard/DCIM/Camera"; counts start at zero.
     */
    constructor(cover: MediaItem) : super(cover) {
        mBucketId = cover.bucketId
        mName = cover.bucketName
        mPath = if(cover.filePath!=null)
            File(cover.filePath!!).parent
        else
            null
        mImageCount = AtomicInteger(0)
        mVideoCount = AtomicInteger(0)

    }

    /**
     * this(cover) already sets these fields; the assignments below then replace its zero counters
     * with the given counts.
     */
    constructor(
        cover: MediaItem, imageCount: Int, videoCount: Int
    ) : this(cover) {
        mBucketId = cover.bucketId
        mName = cover.bucketName
        mPath = if(cover.filePath!=null)
            File(cover.filePath!!).parent
        else
            null
        mImageCount = AtomicInteger(imageCount)
        mVideoCount = AtomicInteger(videoCount)

    }

    /**
     * Reads must follow the exact order of writeToParcel, or fields get each other's values.
     */
    constructor(parcel: Parcel) : super(parcel) {
        mBucketId = parcel.readInt()
        mName = parcel.readString()
        mPath = parcel.readString()
        mImageCount = AtomicInteger(parcel.readInt())
        mVideoCount = AtomicInteger(parcel.readInt())
    }

    override val title: String?

        get() = mName

    /**
     * The sum of both counters, e.g. 3 images and 2 videos give 5.
     */
    override val count: Int

        get() = mImageCount!!.get() + mVideoCount!!.get()


    override fun clone(): AlbumItem {
        return AlbumItem(this)
    }

    val imageCount: Int

        get() = mImageCount!!.get()

    val bucketPath: String?

        get() = mPath

    val videoCount: Int

        get() = mVideoCount!!.get()


    /**
     * Checks run top to bottom, so an id of 1, 2, 4 or 5 wins over a screenshot or camera path,
     * while the paths win over ids 3, 6 and 8; any other album falls back to mName.
     */
    fun getLocalizedName(context: Context): String? = when {
        mBucketId == ALL_ALBUM_BUCKET_ID -> context.resources.getString(
            R.string.cgallery_album_top_all_images
        )

        mBucketId == ALL_VIDEO_ALBUM_BUCKET_ID -> context.resources.getString(
            R.string.cgallery_album_top_video
        )

        mBucketId == RECYCLER_ALBUM_BUCKET_ID -> context.resources.getString(
            R.string.cgallery_action_recyclebin
        )

        mBucketId == OTHER_ALBUM_BUCKET_ID -> context.resources.getString(R.string.cgallery_album_more_album)

        mPath == AlbumPaths.screenshotPath() -> context.resources.getString(
            R.string.cgallery_album_top_screenshot
        )

        mPath == AlbumPaths.cameraPath() -> context.resources.getString(R.string.cgallery_album_top_camera)

        mBucketId == FAVORITE_ALBUM_BUCKET_ID -> context.resources.getString(
            R.string.cgallery_action_favorites
        )

        mBucketId == RECENT_BUCKET_ID -> context.resources.getString(
            R.string.fenvaro_recent
        )

        mBucketId == GALLERY3_PRIVATE_ALBUM_ID -> context.resources.getString(
            R.string.cloud_share_private
        )

        else -> mName

    }

    /**
     * Equal when bucket id and total count match, e.g. bucket 10 with 3+2 equals bucket 10 with
     * 4+1; an item of OTHER_ALBUM_BUCKET_ID is never equal to anything.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AlbumItem) return false
        val item = other
        return if (item.mBucketId == OTHER_ALBUM_BUCKET_ID) {
            false
        } else item.mBucketId == mBucketId && item.count == count
    }

    /**
     * 31 * id plus both counts depends only on the id and the total, so items that equals()
     * matches share a hash.
     */
    override fun hashCode(): Int {
        var result = mBucketId
        result = 31 * result + (mImageCount?.get() ?: 0) + (mVideoCount?.get() ?: 0)
        return result
    }

    fun decrementImageCount() {
        mImageCount!!.decrementAndGet()
    }

    fun incrementImageCount() {
        mImageCount!!.incrementAndGet()
    }

    /**
     * Asks the resolver to delete rows at the cover's media Uri whose bucket_id equals this
     * album's id; with no cover or no Uri nothing is deleted.
     */
    override fun deleteMedia(resolver: ContentResolver) {
        val item = cover
        if (item != null) {
            val uri: Uri? = item.mediaUri
            if (uri != null) resolver.delete(
                uri, "bucket_id=?", arrayOf(
                    "$mBucketId"
                )
            )
        }
    }

    /**
     * Ties in the superclass order are broken by bucket id; a tie with an item that is not an
     * album sorts this album after it.
     */
    override fun compareTo(other: GalleryItem): Int {
        var res = super.compareTo(other)
        if (res == 0) {
            if (other is AlbumItem) res =
                mBucketId.compareTo(other.mBucketId)
            else res = 1
        }
        return res
    }

    fun decrementVideoCount() {
        mVideoCount!!.decrementAndGet()
    }

    fun incrementVideoCount() {
        mVideoCount!!.incrementAndGet()
    }

    override fun writeToParcel(
        parcel: Parcel, flags: Int
    ) {
        // Superclass fields go first, matching the super(parcel) call that runs first when
        // reading.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(mBucketId)
        parcel.writeString(mName)
        parcel.writeString(mPath)
        parcel.writeInt(mImageCount!!.toInt())
        parcel.writeInt(mVideoCount!!.toInt())
    }

    /**
     * Always false.
     */
    override fun isEditable(): Boolean {
        return false
    }

    /**
     * Android uses this CREATOR to rebuild AlbumItem objects through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AlbumItem> {

        const val ALL_ALBUM_BUCKET_ID = 1

        const val ALL_VIDEO_ALBUM_BUCKET_ID = 2

        const val FAVORITE_ALBUM_BUCKET_ID = 3

        const val RECYCLER_ALBUM_BUCKET_ID = 4

        const val OTHER_ALBUM_BUCKET_ID = 5

        const val RECENT_BUCKET_ID = 6

        const val GALLERY3_CREATE_ALBUM_ID = 7

        const val GALLERY3_PRIVATE_ALBUM_ID = 8

        const val GALLERY1_PRIVATE_ALBUM_ID = 9

        override fun createFromParcel(parcel: Parcel): AlbumItem {

            return AlbumItem(parcel)

        }

        override fun newArray(size: Int): Array<AlbumItem?> {

            return arrayOfNulls(size)

        }

    }
}
