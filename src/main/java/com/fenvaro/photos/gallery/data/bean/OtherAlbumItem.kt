/*
 * An AlbumItem that also carries thumbnail media items plus a count and a name buffer for further
 * albums; each constructor only forwards to AlbumItem's.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import java.util.concurrent.atomic.AtomicInteger

class OtherAlbumItem : AlbumItem {
    private val mThumbs: MutableList<MediaItem> = ArrayList()

    var moreAlbumCount = 0

    var moreAlbumName: StringBuffer = StringBuffer()

    /**
     * Returns the internal list itself, so a later setThumbs is visible through an earlier result.
     */
    fun getThumbs(): List<MediaItem> {
        return mThumbs
    }

    /**
     * Copies items into the internal list; passing the list from getThumbs() empties it, because
     * clear runs before addAll.
     */
    fun setThumbs(items: List<MediaItem>) {
        mThumbs.clear()
        mThumbs.addAll(items)
    }

    constructor(
        id: Int,
        displayName: String?,
        path: String?,
        imageCount: AtomicInteger,
        videoCount: AtomicInteger
    ) : super(id, displayName, path, imageCount, videoCount)

    constructor() : super(0, 0)
    /**
     * Only AlbumItem's part comes from the parcel; thumbnails start empty and the more-album
     * fields at their defaults.
     */
    constructor(parcel: Parcel) : super(parcel) {
    }

    constructor(other: AlbumItem) : super(other)

    constructor(cover: MediaItem) : super(cover)

    constructor(cover: MediaItem, imageCount: Int, videoCount: Int) : super(
        cover,
        imageCount,
        videoCount
    )

}
