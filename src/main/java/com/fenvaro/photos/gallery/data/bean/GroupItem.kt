/*
 * Base type for a date-ranged group of media with an optional cover MediaItem, passable through a
 * Parcel. Subclasses supply title and count. The Parcel constructor must read start time, end
 * time, date added and cover in the same order that writeToParcel writes them.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable
import app.photo.gallery.data.core.model.DateRangeItem

abstract class GroupItem() : DateRangeItem(), Parcelable, Cloneable {

    var mCover: MediaItem? = null

    val cover: MediaItem? get() = mCover

    fun setCover(cover: MediaItem?) {
        mCover = cover
    }


    fun assignCover(cover: MediaItem?) {
        this.mCover = cover
    }

    abstract val title: String?
    abstract val count: Int

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone makes a shallow copy, so the clone shares the same cover instance.
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each optional value is preceded by a presence flag (1 = present).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Both time flags are written as 1, so the reader always takes the start and end values.
        dest.writeInt(1)
        dest.writeLong(startTime)
        dest.writeInt(1)
        dest.writeLong(endTime)
        dest.writeLong(dateAdded)
        dest.writeInt(if (mCover == null) 0 else 1)
        mCover?.let { dest.writeParcelable(it, flags) }
    }

    constructor(parcel: Parcel) : this() {
        if (parcel.readInt() > 0) {
            startTime = parcel.readLong()
        }
        if (parcel.readInt() > 0) {
            endTime = parcel.readLong()
        }
        dateAdded = parcel.readLong()
        if (parcel.readInt() > 0) {
            // MediaItem's class loader is passed so that the cover can be unmarshalled.
            mCover = parcel.readParcelable(MediaItem::class.java.classLoader)
        }
    }

    constructor(cover: MediaItem) : this() {
        mCover = cover
    }

    constructor(other: GroupItem) : this() {
        startTime = other.startTime
        endTime = other.endTime
        dateAdded = other.dateAdded
        mCover = other.mCover
    }

}
