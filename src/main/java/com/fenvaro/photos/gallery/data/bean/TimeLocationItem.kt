/*
 * Carries a title, image and video counts, a type code, an optional cover MediaItem, a media list
 * and a total file size. It is passed between components as a Parcelable.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

data class TimeLocationItem(
    var title: String? = null,
    var count: Int = 0,
    var imageCount: Int = 0,
    var videoCount: Int = 0,
    var type: Int = 0,
    var cover: MediaItem? = null,
    var mediaList: MutableList<MediaItem> = mutableListOf(),
    var fileSize: Long = 0,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TimeLocationItem> {
        override fun createFromParcel(parcel: Parcel): TimeLocationItem {
            return TimeLocationItem(parcel)
        }

        override fun newArray(size: Int): Array<TimeLocationItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields are read in the exact order writeToParcel writes them. mediaList is never written, so
     * it stays empty after restoring.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        count = parcel.readInt()
        imageCount = parcel.readInt()
        videoCount = parcel.readInt()
        type = parcel.readInt()
        // A leading 1 marks that a cover follows
        if (parcel.readInt() == 1) {
            cover = parcel.readParcelable(MediaItem::class.java.classLoader)
        }
        fileSize = parcel.readLong()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(count)
        dest.writeInt(imageCount)
        dest.writeInt(videoCount)
        dest.writeInt(type)
        // A 0 or 1 flag goes before the cover so that the reader knows whether a MediaItem
        // follows. Changing this alters the layout that the constructor expects.
        if (cover == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeParcelable(cover, flags)
        }
        dest.writeLong(fileSize)
    }

    override fun toString(): String {
        return "TimeLocationItem(title=$title, count=$count, imageCount=$imageCount, videoCount=$videoCount, type=$type, cover=$cover, mediaList=${mediaList.toString()}, fileSize=$fileSize)"
    }
}
