/*
 * Holds the fields of one MediaStore image or video as mirrored in the app's tables, and converts
 * them to and from cursors, parcels and MediaStore URIs. Subclasses read the id first, then call
 * readCursor for the shared columns. Parcels write and read the same fields in one fixed order,
 * with subclass fields after them. setDateTaken derives mTimestamp and the day, week, month and
 * year keys inherited from GroupItem2, so every path that fills dates sets dateModified before
 * dateTaken. Equality and hash use only the class and _id.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.media.query.GroupItem2;

/**
 * A row of MediaStore mirrored in the media database: the columns shared by ImageItem, VideoItem
 * and their featured copies. Booleans are stored as 0 or 1; the address parts come from reverse
 * geocoding (address, admin = province, locality = city, thoroughfare = district, countryName).
 */
public abstract class MediaItem extends GroupItem2 implements Parcelable, Comparable<MediaItem> {

    /** Newest taken first, then the higher _id. */
    public static final Comparator<MediaItem> comparator = (a, b) -> {
        // Reversed arguments give descending order, so taken 2000 sorts before taken 1000. An item
        // with no taken date (0) sorts after all dated ones, since mTimestamp is not used here.
        int c = Long.compare(b.dateTaken, a.dateTaken);
        // Equal taken times fall back to the larger _id first, so distinct ids never tie.
        return c != 0 ? c : Integer.compare(b.id, a.id);
    };

    /**
     * Same instance as comparator, so both sort alike.
     */
    public static final Comparator<MediaItem> defaultComparator = comparator;

    /** Most recently modified first. */
    public static final Comparator<MediaItem> sortComparator = (a, b) -> {
        // Sorts by dateModified, descending; equal times defer to comparator, newest taken first
        // and then higher _id.
        int c = Long.compare(b.dateModified, a.dateModified);
        return c != 0 ? c : comparator.compare(a, b);
    };

    public static Comparator<MediaItem> comparator() {
        return comparator;
    }

    public static Comparator<MediaItem> defaultComparator() {
        return defaultComparator;
    }

    public static Comparator<MediaItem> getSortComparator() {
        return sortComparator;
    }

    public static Comparator<MediaItem> groupComparator() {
        // Grouping uses the same order as comparator.
        return comparator;
    }

    /**
     * MediaStore's _id, also the primary key of each table; equals and hashCode look only at this.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    protected int id;
    protected String title;
    @ColumnInfo(name = "_display_name")
    protected String displayName;
    @ColumnInfo(name = "mime_type")
    protected String mimeType;
    protected int width;
    protected int height;
    @ColumnInfo(name = "_size")
    protected long size;
    @ColumnInfo(name = "_data")
    protected String path;
    @ColumnInfo(name = "bucket_id")
    protected int bucketId;
    @ColumnInfo(name = "bucket_display_name")
    protected String bucketName;
    protected double latitude;
    protected double longitude;
    protected boolean favorite;
    @ColumnInfo(name = "private")
    protected boolean isPrivate;
    protected String privatePath;
    protected boolean recycled;
    /**
     * Milliseconds since the epoch, stamped when readCursor marks a row trashed.
     */
    protected long recycledDate;
    protected String recycleBinPath;
    @ColumnInfo(name = "address")
    public String mAddress;
    @ColumnInfo(name = "admin")
    public String mProvince;
    @ColumnInfo(name = "locality")
    public String mCity;
    @ColumnInfo(name = "thoroughfare")
    public String mDistrict;
    @ColumnInfo(name = "countryName")
    public String mCountry;
    protected int clickTimes;
    /**
     * Milliseconds, as MediaStore's datetaken; 0 when the row has none.
     */
    @ColumnInfo(name = "datetaken")
    protected long dateTaken;
    @ColumnInfo(name = "date_added")
    protected long dateAdded;
    /**
     * Seconds, as MediaStore reports it; setDateTaken multiplies it by 1000 when it has to fall
     * back on it.
     */
    @ColumnInfo(name = "date_modified")
    protected long dateModified;

    /** The time the item is sorted and grouped by: taken, else modified (ms). */
    @Ignore
    public long mTimestamp;
    /**
     * Not stored, parcelled or copied, so every new or copied item starts unselected.
     */
    @Ignore
    public boolean isSelected;

    public MediaItem(int id) {
        this.id = id;
    }

    /**
     * dateModified is set before setDateTaken, so a zero taken date falls back on the copied
     * modified time. mTimestamp and the group keys are recomputed rather than copied.
     */
    public MediaItem(MediaItem other) {
        id = other.id;
        title = other.title;
        displayName = other.displayName;
        mimeType = other.mimeType;
        width = other.width;
        height = other.height;
        size = other.size;
        path = other.path;
        bucketId = other.bucketId;
        bucketName = other.bucketName;
        latitude = other.latitude;
        longitude = other.longitude;
        favorite = other.favorite;
        isPrivate = other.isPrivate;
        privatePath = other.privatePath;
        recycled = other.recycled;
        recycledDate = other.recycledDate;
        recycleBinPath = other.recycleBinPath;
        mAddress = other.mAddress;
        mProvince = other.mProvince;
        mCity = other.mCity;
        mDistrict = other.mDistrict;
        mCountry = other.mCountry;
        clickTimes = other.clickTimes;
        dateAdded = other.dateAdded;
        dateModified = other.dateModified;
        setDateTaken(other.dateTaken);
    }

    protected MediaItem(Parcel in) {
        // Reads in exactly the order of writeToParcel; id comes first because this(int) needs it.
        this(in.readInt());
        title = in.readString();
        displayName = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        path = in.readString();
        bucketId = in.readInt();
        bucketName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Booleans travel as ints, since writeToParcel writes 1 for true and 0 for false.
        favorite = in.readInt() != 0;
        isPrivate = in.readInt() != 0;
        privatePath = in.readString();
        recycled = in.readInt() != 0;
        recycledDate = in.readLong();
        recycleBinPath = in.readString();
        mAddress = in.readString();
        mProvince = in.readString();
        mCity = in.readString();
        mDistrict = in.readString();
        mCountry = in.readString();
        clickTimes = in.readInt();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        // dateTaken is last in the parcel, so dateModified is already known when setDateTaken
        // derives the timestamp.
        setDateTaken(in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: a new field must be written and read at the same
        // position, and subclass fields follow dateTaken.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(isPrivate ? 1 : 0);
        dest.writeString(privatePath);
        dest.writeInt(recycled ? 1 : 0);
        dest.writeLong(recycledDate);
        dest.writeString(recycleBinPath);
        dest.writeString(mAddress);
        dest.writeString(mProvince);
        dest.writeString(mCity);
        dest.writeString(mDistrict);
        dest.writeString(mCountry);
        dest.writeInt(clickTimes);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeLong(dateTaken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Reads the columns MediaStore's images and videos share; absent columns keep their default. */
    protected void readCursor(Cursor c, boolean trashed) {
        title = string(c, MediaStore.MediaColumns.TITLE);
        displayName = string(c, MediaStore.MediaColumns.DISPLAY_NAME);
        mimeType = string(c, MediaStore.MediaColumns.MIME_TYPE);
        width = (int) number(c, MediaStore.MediaColumns.WIDTH);
        height = (int) number(c, MediaStore.MediaColumns.HEIGHT);
        size = number(c, MediaStore.MediaColumns.SIZE);
        path = string(c, MediaStore.MediaColumns.DATA);
        bucketId = (int) number(c, "bucket_id");
        bucketName = string(c, "bucket_display_name");
        int lat = c.getColumnIndex("latitude");
        int lon = c.getColumnIndex("longitude");
        // Coordinates are taken only as a pair; if either column is missing, both keep 0.
        if (lat >= 0 && lon >= 0) {
            latitude = c.getDouble(lat);
            longitude = c.getDouble(lon);
        }
        dateAdded = number(c, MediaStore.MediaColumns.DATE_ADDED);
        dateModified = number(c, MediaStore.MediaColumns.DATE_MODIFIED);
        // Set after dateModified, so the fallback to the modified time has a value to use.
        setDateTaken(number(c, "datetaken"));
        // trashed marks the item recycled and stamps recycledDate with the current time in
        // milliseconds.
        if (trashed) {
            recycled = true;
            recycledDate = System.currentTimeMillis();
        }
    }

    protected static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // getColumnIndex returns -1 for a column outside the projection, which maps to null
        // instead of a cursor error.
        return i < 0 ? null : c.getString(i);
    }

    protected static long number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // Absent and null columns both map to 0, so they cannot be told apart from a stored 0.
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    /** A copy of the item with the same values. */
    public abstract MediaItem copy();

    /** MediaStore's table of this kind of media. */
    public abstract Uri getContentUri();

    public boolean isVideo() {
        // Also true for FeaturedVideoItem, since it extends VideoItem.
        return this instanceof VideoItem;
    }

    public Uri getUri() {
        // Appends _id to the subclass's MediaStore table; for example, id 57 on the images table
        // gives a URI ending in /57.
        return ContentUris.withAppendedId(getContentUri(), id);
    }

    public Uri getMediaUri() {
        return getUri();
    }

    public String getFilePath() {
        return path;
    }

    public Uri getFileUri() {
        // Null when there is no path; otherwise a file URI built from the raw path.
        return path == null ? null : Uri.fromFile(new File(path));
    }

    public Uri getProviderUri(Context context) {
        return getUri();
    }

    /** Deletes the MediaStore row (and so the file); true when a row went. */
    public boolean delete(ContentResolver resolver) {
        // resolver.delete returns the number of rows removed, so 0 gives false.
        return resolver.delete(getUri(), null, null) > 0;
    }

    public String fileUrl() {
        return path;
    }

    /** Identifies the same picture across the media and featured tables. */
    public String getKey() {
        return path;
    }

    @Override
    public int compareTo(MediaItem o) {
        // Ascending, the reverse of comparator: the older taken item is the smaller, and ties go
        // to the lower _id.
        int c = Long.compare(dateTaken, o.dateTaken);
        return c != 0 ? c : Integer.compare(id, o.id);
    }

    public int getId() { return id; }

    public int getMediaId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public void setData(String data) { this.path = data; }

    public String getData() { return path; }

    public int getBucketId() { return bucketId; }

    public void setBucketId(int bucketId) { this.bucketId = bucketId; }

    public String getBucketName() { return bucketName; }

    public void setBucketName(String bucketName) { this.bucketName = bucketName; }

    public void setBucketDisplayName(String bucketName) { this.bucketName = bucketName; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public boolean isFavorite() { return favorite; }

    public void setFavorite(boolean favorite) { this.favorite = favorite; }

    public boolean isPrivate() { return isPrivate; }

    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }

    public String getPrivatePath() { return privatePath; }

    public void setPrivatePath(String privatePath) { this.privatePath = privatePath; }

    public boolean isRecycled() { return recycled; }

    public void setRecycled(boolean recycled) { this.recycled = recycled; }

    public long getRecycledDate() { return recycledDate; }

    public void setRecycledDate(long recycledDate) { this.recycledDate = recycledDate; }

    public String getRecycleBinPath() { return recycleBinPath; }

    public void setRecycleBinPath(String recycleBinPath) { this.recycleBinPath = recycleBinPath; }

    public String getAddress() { return mAddress; }

    public void setAddress(String address) { mAddress = address; }

    public String getAdmin() { return mProvince; }

    public void setAdmin(String admin) { mProvince = admin; }

    public String getLocality() { return mCity; }

    public void setLocality(String locality) { mCity = locality; }

    public String getThoroughfare() { return mDistrict; }

    public void setThoroughfare(String thoroughfare) { mDistrict = thoroughfare; }

    public String getCountryName() { return mCountry; }

    public void setCountryName(String countryName) { mCountry = countryName; }

    public int getClickTimes() { return clickTimes; }

    public void setClickTimes(int clickTimes) { this.clickTimes = clickTimes; }

    public long getDateTaken() { return dateTaken; }

    /** Also sets the timestamp and the day, week, month and year keys the groupings use. */
    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
        // Falls back on dateModified in seconds, times 1000 for milliseconds. For example,
        // dateTaken 0 and dateModified 1700000000 give 1700000000000.
        mTimestamp = dateTaken > 0 ? dateTaken : dateModified * 1000L;
        // With neither time set, mTimestamp is 0 and the day, week, month and year keys keep
        // whatever they held.
        if (mTimestamp > 0) {
            Date date = new Date(mTimestamp);
            // Formatted in the device's default time zone with Locale.US digits.
            mDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            mWeek = new SimpleDateFormat("yyyy-ww", Locale.US).format(date);
            // Month and year are prefixes of the day key: yyyy-MM-dd gives its first 7 characters
            // (yyyy-MM) and its first 4 (yyyy).
            mMonth = mDay.substring(0, 7);
            mYear = mDay.substring(0, 4);
        }
    }

    public long getDateAdded() { return dateAdded; }

    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }

    public long getDateModified() { return dateModified; }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
        // Re-running setDateTaken with the unchanged 0 re-derives mTimestamp and the keys from the
        // new modified time; a real taken date is left alone.
        if (dateTaken <= 0) setDateTaken(dateTaken);
    }

    @Override
    public boolean equals(Object o) {
        // Also requires the same runtime class, so an ImageItem and a FeaturedImageItem with one
        // _id are not equal, nor are an image and a video.
        return o instanceof MediaItem && o.getClass() == getClass() && ((MediaItem) o).id == id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal items share an id; items of different classes may
        // share a hash without being equal.
        return id;
    }
}
