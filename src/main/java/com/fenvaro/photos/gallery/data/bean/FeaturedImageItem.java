/*
 * Wraps an ImageItem with the year it is featured under, so a picked image can be stored and
 * passed around apart from the main image rows. The copy constructor takes every ImageItem value,
 * orientation included, and adds the year. The parcel form writes the ImageItem fields first and
 * the year last, and the parcel constructor reads them back in that same order.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;

/**
 * A image picked for the featured (memories) groups of a year, table FeaturedImageItem.
 */
@Entity(tableName = "FeaturedImageItem")
public final class FeaturedImageItem extends ImageItem {

    /**
     * Hides ImageItem.CREATOR, so unparcelling a FeaturedImageItem builds this class and also
     * reads the year.
     */
    public static final Parcelable.Creator<FeaturedImageItem> CREATOR = new Parcelable.Creator<FeaturedImageItem>() {
        @Override
        public FeaturedImageItem createFromParcel(Parcel in) {
            return new FeaturedImageItem(in);
        }

        @Override
        public FeaturedImageItem[] newArray(int size) {
            return new FeaturedImageItem[size];
        }
    };

    /** The year this item is featured in, which also names its featured group. */
    public String mFolderName;

    /**
     * The year stays null until setFeaturedYear is called.
     */
    public FeaturedImageItem(int id) {
        super(id);
    }

    public FeaturedImageItem(ImageItem other, String featuredYear) {
        super(other);
        this.mFolderName = featuredYear;
    }

    protected FeaturedImageItem(Parcel in) {
        super(in);
        mFolderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mFolderName);
    }

    @Override
    public FeaturedImageItem copy() {
        // Keeps the same year; isSelected is not carried over, so the copy starts unselected.
        return new FeaturedImageItem(this, mFolderName);
    }

    public String getFeaturedYear() { return mFolderName; }

    public void setFeaturedYear(String featuredYear) { this.mFolderName = featuredYear; }
}
