/*
 * Wraps a VideoItem with the year it is featured under, so a picked video can be stored and passed
 * around apart from the main video rows. The copy constructor takes every VideoItem value,
 * duration and resolution included, and adds the year. The parcel form writes the VideoItem fields
 * first and the year last, and the parcel constructor reads them back in that same order.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;

/**
 * A video picked for the featured (memories) groups of a year, table FeaturedVideoItem.
 */
@Entity(tableName = "FeaturedVideoItem")
public final class FeaturedVideoItem extends VideoItem {

    /**
     * Hides VideoItem.CREATOR, so unparcelling a FeaturedVideoItem builds this class and also
     * reads the year.
     */
    public static final Parcelable.Creator<FeaturedVideoItem> CREATOR = new Parcelable.Creator<FeaturedVideoItem>() {
        @Override
        public FeaturedVideoItem createFromParcel(Parcel in) {
            return new FeaturedVideoItem(in);
        }

        @Override
        public FeaturedVideoItem[] newArray(int size) {
            return new FeaturedVideoItem[size];
        }
    };

    /** The year this item is featured in, which also names its featured group. */
    public String mFolderName;

    /**
     * The year stays null until setFeaturedYear is called.
     */
    public FeaturedVideoItem(int id) {
        super(id);
    }

    public FeaturedVideoItem(VideoItem other, String featuredYear) {
        super(other);
        this.mFolderName = featuredYear;
    }

    protected FeaturedVideoItem(Parcel in) {
        super(in);
        mFolderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mFolderName);
    }

    @Override
    public FeaturedVideoItem copy() {
        // Keeps the same year; isSelected is not carried over, so the copy starts unselected.
        return new FeaturedVideoItem(this, mFolderName);
    }

    public String getFeaturedYear() { return mFolderName; }

    public void setFeaturedYear(String featuredYear) { this.mFolderName = featuredYear; }
}
