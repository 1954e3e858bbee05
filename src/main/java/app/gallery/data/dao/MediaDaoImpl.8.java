package app.gallery.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import n.c0.h3.b;
import n.c0.h3.c;
import n.c0.m1;
import n.c0.n1;
import n.c0.r2;
import n.c0.w2;
import n.f0.a.h;

/**
 * Data access for ImageItem and VideoItem rows and their featured variants. Every read builds new
 * item objects from the rows it selects, so changes made to a returned item stay in memory and do
 * not touch the table. The list queries share one column-to-setter mapping per item type, so a
 * column added to one type has to be added to each query method that reads that type.
 */
public final class MediaDaoImpl implements MediaDao {
    private final RoomDatabase __db;

    private final n1<FeaturedVideoItem> featuredVideoInsertAdapter;

    private final n1<FeaturedImageItem> featuredImageInsertAdapter;

    private final m1<ImageItem> imageItemUpdateAdapter;

    private final m1<VideoItem> videoItemUpdateAdapter;

    private final m1<FeaturedImageItem> featuredImageUpdateAdapter;

    private final m1<FeaturedVideoItem> featuredVideoDeleteAdapter;

    private final m1<VideoItem> videoDeleteAdapter;

    private final m1<FeaturedImageItem> featuredImageDeleteAdapter;

    private final w2 deleteImageStatement;

    private final w2 clearPrivateStatement;

    private final w2 setRecycledStatement;

    private final w2 clearRecycledStatement;

    /**
     * Lists videos opened at least five times, leaving out private and recycled ones. The SQL has
     * no ORDER BY, so callers get no defined order and must sort the list themselves if they need
     * one.
     */
    @Override
    public List<VideoItem> getFrequentlyClickedVideos() {
        // The threshold is inclusive: a video with clickTimes 5 is returned and one with 4 is not.
        // Both flags are tested with == 0, so a row is dropped whenever either flag holds any
        // nonzero value.
        final String _sql = "SELECT * FROM VideoItem WHERE clickTimes >= 5 AND private == 0 AND recycled == 0";
        final r2 _statement = r2.d(_sql, 0);
        __db.b();
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
            // Each column position is looked up by name once, before the loop, and then reused for
            // every row. That lookup relies on SELECT * returning columns under exactly these
            // names, so renaming a column means changing these strings too.
            final int _cursorIndexOfDuration = b.e(_cursor, "duration");
            final int _cursorIndexOfResolution = b.e(_cursor, "resolution");
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b.e(_cursor, "width");
            final int _cursorIndexOfHeight = b.e(_cursor, "height");
            final int _cursorIndexOfSize = b.e(_cursor, "_size");
            final int _cursorIndexOfData = b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketName = b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecyclePath = b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b.e(_cursor, "date_modified");
            // The list is sized from the row count before the loop runs. A query that matches
            // nothing returns an empty list, never null.
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VideoItem _item;
                final int _tmpId;
                // The id is read first because the VideoItem constructor takes it. Every other
                // field is set on the object afterwards.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);;
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);;
                // The column _data is stored through setPath. The column and property names differ
                // here, so a search by property name will not find this column.
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketName;
                // bucket_display_name fills bucketName, and datetaken, date_added and
                // date_modified fill the camel-case date setters below. These pairs must stay
                // matched if either side is renamed.
                _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
                _item.setBucketName(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                // Only a stored 0 reads as false. Any other integer, such as 1 or 2, reads as
                // true, which is the same rule the SQL filters use with != 0 and == 0.
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_1 != 0;
                _item.setRecycled(_tmpIsRecycled);
                final long _tmpRecycledDate;
                // Dates are read as long, so values kept in SQLite's 64-bit integers come through
                // without narrowing.
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecyclePath;
                _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
                _item.setRecycleBinPath(_tmpRecyclePath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    /**
     * Lists images that have an address stored, leaving out private and recycled ones. As with the
     * other list queries, the SQL has no ORDER BY, so the row order is not defined.
     */
    @Override
    public List<ImageItem> getImagesWithAddress() {
        // IS NOT NULL is the only test applied to address. Rows whose address is NULL are
        // excluded, and any other stored value passes.
        final String _sql = "SELECT * FROM ImageItem WHERE address IS NOT NULL AND private == 0 AND recycled == 0";
        final r2 _statement = r2.d(_sql, 0);
        __db.b();
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = b.e(_cursor, "orientation");
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b.e(_cursor, "width");
            final int _cursorIndexOfHeight = b.e(_cursor, "height");
            final int _cursorIndexOfSize = b.e(_cursor, "_size");
            final int _cursorIndexOfData = b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketName = b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecyclePath = b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b.e(_cursor, "date_modified");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // ImageItem is also built from its id first. Orientation takes the place that
                // duration and resolution fill for videos, and the remaining columns map the same
                // way as in the video queries.
                _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);;
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);;
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketName;
                _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
                _item.setBucketName(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                // The favorite flag follows the same rule as the others: any nonzero value becomes
                // true.
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_1 != 0;
                _item.setRecycled(_tmpIsRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecyclePath;
                _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
                _item.setRecycleBinPath(_tmpRecyclePath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    /**
     * Returns the number of images with the private flag set. Unlike the list queries, this count
     * does not test recycled, so private images that are also recycled are included in the total.
     */
    @Override
    public int countPrivateImages() {
        // COUNT(*) with no GROUP BY always yields exactly one row. When no image matches, that row
        // holds 0.
        final String _sql = "SELECT  COUNT(*) FROM ImageItem WHERE private != 0";
        final r2 _statement = r2.d(_sql, 0);
        __db.b();
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
            final int _result;
            // Only column 0 is read, because the query selects that single count value.
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                // This fallback gives 0 if the cursor has no row at all. The result then matches
                // what an empty table would return through the count row.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    /**
     * Lists videos that have coordinates but no address. There is no private or recycled filter,
     * so private and recycled videos are returned as well.
     */
    @Override
    public List<VideoItem> getGeotaggedVideosWithoutAddress() {
        // Both coordinates must be nonzero for a video to match. For example, a video at (0.0,
        // 12.5) is treated as having no location and is skipped. A NULL latitude or longitude
        // makes the != test NULL, so that row is skipped too.
        final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL";
        final r2 _statement = r2.d(_sql, 0);
        __db.b();
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = b.e(_cursor, "duration");
            final int _cursorIndexOfResolution = b.e(_cursor, "resolution");
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b.e(_cursor, "width");
            final int _cursorIndexOfHeight = b.e(_cursor, "height");
            final int _cursorIndexOfSize = b.e(_cursor, "_size");
            final int _cursorIndexOfData = b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketName = b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecyclePath = b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b.e(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VideoItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);;
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);;
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketName;
                _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
                _item.setBucketName(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_1 != 0;
                _item.setRecycled(_tmpIsRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecyclePath;
                _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
                _item.setRecycleBinPath(_tmpRecyclePath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    /**
     * Lists every video with both coordinates nonzero, whether or not it has an address. Private
     * and recycled rows are not filtered out here.
     */
    @Override
    public List<VideoItem> getGeotaggedVideos() {
        // This uses the same coordinate test as the query above but drops the address IS NULL
        // condition. Its result is therefore always a superset of that query's result.
        final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0";
        final r2 _statement = r2.d(_sql, 0);
        __db.b();
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = b.e(_cursor, "duration");
            final int _cursorIndexOfResolution = b.e(_cursor, "resolution");
            final int _cursorIndexOfId = b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b.e(_cursor, "width");
            final int _cursorIndexOfHeight = b.e(_cursor, "height");
            final int _cursorIndexOfSize = b.e(_cursor, "_size");
            final int _cursorIndexOfData = b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketName = b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecyclePath = b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b.e(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VideoItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);;
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);;
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketName;
                _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
                _item.setBucketName(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_1 != 0;
                _item.setRecycled(_tmpIsRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecyclePath;
                _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
                _item.setRecycleBinPath(_tmpRecyclePath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    @Override
    public void markVideoFavorite(final int id) {
        __db.b();
        final h _stmt = setRecycledStatement.a();
        int _argIndex = 1;
        _stmt.u1(_argIndex, id);
        __db.c();
        try {
            _stmt.w();
            __db.I();
        } finally {
            __db.i();
            setRecycledStatement.f(_stmt);
        }
    }

    /**
     * Returns favorite images as LiveData, leaving out private and recycled ones. The returned
     * value is built by the callable below, which runs the query again each time it is invoked.
     */
    @Override
    public LiveData<List<ImageItem>> observeFavoriteImages() {
        // The order is newest datetaken first. Rows with equal datetaken are sorted by the higher
        // _id first, so the order is fully determined. For example, ids 12 and 7 with the same
        // datetaken come back as 12 first, then 7.
        final String _sql = "SELECT * FROM ImageItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
        final r2 _statement = r2.d(_sql, 0);
        // Only the table name ImageItem is passed with the callable. Changes to other tables
        // therefore have no link to this query through that array.
        return __db.l().f(new String[] {"ImageItem"}, false, new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() throws Exception {
                // Each run opens a new cursor over the same statement object. That is why the
                // statement has to outlive any single call.
                final Cursor _cursor = c.d(MediaDaoImpl.getDatabase(MediaDaoImpl.this), _statement, false, null);
                try {
                    final int _cursorIndexOfOrientation = b.e(_cursor, "orientation");
                    final int _cursorIndexOfId = b.e(_cursor, "_id");
                    final int _cursorIndexOfTitle = b.e(_cursor, "title");
                    final int _cursorIndexOfDisplayName = b.e(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = b.e(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = b.e(_cursor, "width");
                    final int _cursorIndexOfHeight = b.e(_cursor, "height");
                    final int _cursorIndexOfSize = b.e(_cursor, "_size");
                    final int _cursorIndexOfData = b.e(_cursor, "_data");
                    final int _cursorIndexOfBucketId = b.e(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketName = b.e(_cursor, "bucket_display_name");
                    final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
                    final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = b.e(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
                    final int _cursorIndexOfRecyclePath = b.e(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = b.e(_cursor, "address");
                    final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
                    final int _cursorIndexOfLocality = b.e(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
                    final int _cursorIndexOfDateTaken = b.e(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdded = b.e(_cursor, "date_added");
                    final int _cursorIndexOfDateModified = b.e(_cursor, "date_modified");
                    final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ImageItem _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new ImageItem(_tmpId);
                        final int _tmpOrientation;
                        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                        _item.setOrientation(_tmpOrientation);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpDisplayName;
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpMimeType;
                        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        _item.setMimeType(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);;
                        final int _tmpSize;
                        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);;
                        final String _tmpData;
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                        _item.setPath(_tmpData);
                        final int _tmpBucketId;
                        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setBucketId(_tmpBucketId);
                        final String _tmpBucketName;
                        _tmpBucketName = _cursor.getString(_cursorIndexOfBucketName);
                        _item.setBucketName(_tmpBucketName);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpFavorite;
                        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                        _item.setFavorite(_tmpFavorite);
                        final boolean _tmpIsPrivate;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpIsPrivate = _tmp != 0;
                        _item.setPrivate(_tmpIsPrivate);
                        final String _tmpPrivatePath;
                        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                        _item.setPrivatePath(_tmpPrivatePath);
                        final boolean _tmpIsRecycled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpIsRecycled = _tmp_1 != 0;
                        _item.setRecycled(_tmpIsRecycled);
                        final long _tmpRecycledDate;
                        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setRecycledDate(_tmpRecycledDate);
                        final String _tmpRecyclePath;
                        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecyclePath);
                        _item.setRecycleBinPath(_tmpRecyclePath);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpAdmin;
                        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                        _item.setAdmin(_tmpAdmin);
                        final String _tmpLocality;
                        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                        _item.setLocality(_tmpLocality);
                        final String _tmpThoroughfare;
                        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                        _item.setThoroughfare(_tmpThoroughfare);
                        final String _tmpCountryName;
                        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                        _item.setCountryName(_tmpCountryName);
                        final int _tmpClickTimes;
                        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setClickTimes(_tmpClickTimes);
                        final long _tmpDateTaken;
                        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                        _item.setDateTaken(_tmpDateTaken);
                        final long _tmpDateAdded;
                        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        _item.setDateAdded(_tmpDateAdded);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        _item.setDateModified(_tmpDateModified);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed on each run. The statement stays open so that
                    // later runs of call() can reuse it.
                    _cursor.close();
                }
            }

            // The query is released only when the observing callable is collected.
            @Override
            public void finalize() {
                _statement.q();
            }
        });
    }

    @Override
    public void insertFeaturedVideo(final FeaturedVideoItem video) {
        __db.b();
        __db.c();
        try {
            featuredVideoDeleteAdapter.h(video);
            __db.I();
        } finally {
            __db.i();
        }
    }

    @Override
    public void saveVideo(final VideoItem item) {
        __db.b();
        __db.c();
        try {
            videoDeleteAdapter.h(item);
            __db.I();
        } finally {
            __db.i();
        }
    }

    @Override
    public void insertVideos(final List<? extends VideoItem> videos) {
        __db.b();
        __db.c();
        try {
            videoItemUpdateAdapter.i(videos);
            __db.I();
        } finally {
            __db.i();
        }
    }

    @Override
    public void saveFeaturedImage(final FeaturedImageItem item) {
        __db.b();
        __db.c();
        try {
            featuredImageDeleteAdapter.h(item);
            __db.I();
        } finally {
            __db.i();
        }
    }
}
