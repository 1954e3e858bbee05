/*
 * Builds video items from MediaStore rows and parcels, adding duration and resolution to the
 * columns MediaItem shares with images. The static fromCursor methods go through the shared
 * CREATOR. It looks up _id, lets MediaItem.readCursor fill the common columns, and then reads the
 * two video columns. Parcels append duration and then resolution after the MediaItem fields, and
 * getContentUri points id-based URIs at MediaStore's external video table.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.room.Entity;

/**
 * A video of MediaStore, table VideoItem.
 */
@Entity(tableName = "VideoItem")
public class VideoItem extends MediaItem {

    /**
     * One shared instance, and both static fromCursor methods delegate to it.
     */
    public static final Creator CREATOR = new Creator();

    /** Milliseconds. */
    protected long duration;
    /**
     * Text from the resolution column; null when that column is absent.
     */
    protected String resolution;

    public VideoItem(int id) {
        super(id);
    }

    public VideoItem(int id, int type) {
        super(id);
    }

    /**
     * Copies every shared field through MediaItem's copy constructor, then the two video fields.
     */
    public VideoItem(VideoItem other) {
        super(other);
        duration = other.duration;
        resolution = other.resolution;
    }

    protected VideoItem(Parcel in) {
        super(in);
        // Read after every MediaItem field, duration then resolution, matching writeToParcel.
        duration = in.readLong();
        resolution = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeString(resolution);
    }

    public static VideoItem fromCursor(Cursor cursor) {
        return CREATOR.fromCursor(cursor, false);
    }

    public static VideoItem fromCursor(Cursor cursor, boolean trashed) {
        return CREATOR.fromCursor(cursor, trashed);
    }

    @Override
    public VideoItem copy() {
        return new VideoItem(this);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public String getResolution() { return resolution; }

    public void setResolution(String resolution) { this.resolution = resolution; }

    /** Parcels videos and reads them from MediaStore rows of the given projection. */
    public static class Creator implements Parcelable.Creator<VideoItem> {
        /**
         * A query made with this list returns every column fromCursor reads; there is no
         * orientation column here, unlike the image list.
         */
        private final String[] projection = {
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name",
                "datetaken", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, "latitude", "longitude",
                "duration", "resolution"};

        public String[] getProjection() {
            return projection;
        }

        /** Null for a row without an id. */
        public VideoItem fromCursor(Cursor cursor, boolean trashed) {
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            // A missing or null _id gives null rather than an item, so callers must skip null
            // results.
            if (idIndex < 0 || cursor.isNull(idIndex)) return null;
            VideoItem item = new VideoItem(cursor.getInt(idIndex));
            item.readCursor(cursor, trashed);
            // duration reads 0 when the column is absent or null, and resolution reads null when
            // absent.
            item.duration = number(cursor, "duration");
            item.resolution = string(cursor, "resolution");
            return item;
        }

        public VideoItem fromCursor(Cursor cursor) {
            return fromCursor(cursor, false);
        }

        /**
         * Same as fromCursor(cursor), so the item is never marked as trashed.
         */
        public VideoItem createFromCursor(Cursor cursor) {
            return fromCursor(cursor, false);
        }

        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    }
}
