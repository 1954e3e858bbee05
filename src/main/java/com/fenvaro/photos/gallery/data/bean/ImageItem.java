/*
 * Builds image items from MediaStore rows and parcels, adding orientation to the columns MediaItem
 * shares with videos. The static fromCursor methods go through the shared CREATOR. It looks up
 * _id, lets MediaItem.readCursor fill the common columns, and then reads orientation. Parcels
 * append orientation after the MediaItem fields, and getContentUri points id-based URIs at
 * MediaStore's external images table.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.room.Entity;

/**
 * An image of MediaStore, table ImageItem.
 */
@Entity(tableName = "ImageItem")
public class ImageItem extends MediaItem {

    /**
     * One shared instance, and both static fromCursor methods delegate to it.
     */
    public static final Creator CREATOR = new Creator();

    /**
     * Read from the orientation column; it is 0 when that column is absent or null.
     */
    protected int orientation;

    public ImageItem(int id) {
        super(id);
    }

    public ImageItem(int id, int type) {
        super(id);
    }

    /**
     * Copies every shared field through MediaItem's copy constructor, then orientation.
     */
    public ImageItem(ImageItem other) {
        super(other);
        orientation = other.orientation;
    }

    protected ImageItem(Parcel in) {
        super(in);
        // Read after every MediaItem field, matching the order in writeToParcel.
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(orientation);
    }

    public static ImageItem fromCursor(Cursor cursor) {
        return CREATOR.fromCursor(cursor, false);
    }

    public static ImageItem fromCursor(Cursor cursor, boolean trashed) {
        return CREATOR.fromCursor(cursor, trashed);
    }

    @Override
    public ImageItem copy() {
        return new ImageItem(this);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public int getOrientation() { return orientation; }

    public void setOrientation(int orientation) { this.orientation = orientation; }

    /** Parcels images and reads them from MediaStore rows of the given projection. */
    public static class Creator implements Parcelable.Creator<ImageItem> {
        /**
         * A query made with this list returns every column fromCursor reads; any column left out
         * keeps its default, 0 or null.
         */
        private final String[] projection = {
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name",
                "datetaken", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, "latitude", "longitude", "orientation"};

        public String[] getProjection() {
            return projection;
        }

        /** Null for a row without an id. */
        public ImageItem fromCursor(Cursor cursor, boolean trashed) {
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            // A missing or null _id gives null rather than an item, so callers must skip null
            // results.
            if (idIndex < 0 || cursor.isNull(idIndex)) return null;
            ImageItem item = new ImageItem(cursor.getInt(idIndex));
            item.readCursor(cursor, trashed);
            // Only images read orientation; the video Creator reads duration and resolution at
            // this point instead.
            item.orientation = (int) number(cursor, "orientation");
            return item;
        }

        public ImageItem fromCursor(Cursor cursor) {
            return fromCursor(cursor, false);
        }

        /**
         * Same as fromCursor(cursor), so the item is never marked as trashed.
         */
        public ImageItem createFromCursor(Cursor cursor) {
            return fromCursor(cursor, false);
        }

        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    }
}
