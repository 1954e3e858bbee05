package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;

/**
 * A video picked for the featured (memories) groups of a year, table FeaturedVideoItem.
 */
@Entity(tableName = "FeaturedVideoItem")
public final class FeaturedVideoItem extends VideoItem {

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

    protected String featuredYear;

    public FeaturedVideoItem(int id) {
        super(id);
    }

    public FeaturedVideoItem(VideoItem other, String featuredYear) {
        super(other);
        this.featuredYear = featuredYear;
    }

    protected FeaturedVideoItem(Parcel in) {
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
