package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;

/**
 * A image picked for the featured (memories) groups of a year, table FeaturedImageItem.
 */
@Entity(tableName = "FeaturedImageItem")
public final class FeaturedImageItem extends ImageItem {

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

    protected String featuredYear;

    public FeaturedImageItem(int id) {
        super(id);
    }

    public FeaturedImageItem(ImageItem other, String featuredYear) {
        super(other);
        this.featuredYear = featuredYear;
    }

    protected FeaturedImageItem(Parcel in) {
        super(in);
        featuredYear = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(featuredYear);
    }

    public String getFeaturedYear() { return featuredYear; }

    public void setFeaturedYear(String featuredYear) { this.featuredYear = featuredYear; }
}
