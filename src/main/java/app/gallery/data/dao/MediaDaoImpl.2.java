package app.gallery.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Room data access for the media tables: featured images, favorite videos, recycled and
// geotagged images, videos of a bucket, and the statement that marks videos as favorite.
public final class MediaDaoImpl implements MediaDao {
    /**
     * The single database used for every query, shared statement and transaction in this class.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FeaturedImageItem> __insertionAdapterOfFeaturedImageItem_1;

    private final EntityInsertionAdapter<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem_1;

    private final EntityDeletionOrUpdateAdapter<ImageItem> __deletionOrUpdateAdapterOfImageItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __updateAdapterOfFeaturedImageItem_2;

    private final SharedSQLiteStatement __preparedStmtOfResetVideoClickTimes;

    private final SharedSQLiteStatement __preparedStmtOfClearRecycled;

    /**
     * Looks up one featured image by _id and returns it with every column copied into the item.
     * Returns null when no row has that id.
     */
    @Override
    public FeaturedImageItem findFeaturedImage(int id) {
        final java.lang.String _sql = "SELECT * FROM FeaturedImageItem WHERE _id = ?";
        // The statement comes from Room's pool. The argument count of 1 must match the single ? in
        // the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind positions are 1-based, matching SQLite's parameter numbering.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Room throws if this blocking query is called from inside a suspending transaction. The
        // check runs before the query is issued.
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied into memory, so it stays tied to the database until it is
        // closed in the finally block.
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every column index is looked up once, before any row is read. getColumnIndexOrThrow
            // throws if the table lacks a column, so a mismatch between table and entity fails
            // here rather than partway through mapping.
            final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(cursor, "featuredYear");
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            final FeaturedImageItem _result;
            // Only the first row is used. _id is unique per item, so at most one row can match.
            if (cursor.moveToFirst()) {
                final int _tmpId;
                // _id is read first because it is the constructor argument. The remaining columns
                // are applied through setters.
                _tmpId = cursor.getInt(_cursorIndexOfId);
                _result = new FeaturedImageItem(_tmpId);
                final String _tmpFeaturedYear;
                _tmpFeaturedYear = cursor.getString(_cursorIndexOfFeaturedYear);
                _result.setFeaturedYear(_tmpFeaturedYear);
                final int _tmpOrientation;
                _tmpOrientation = cursor.getInt(_cursorIndexOfOrientation);
                _result.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
                _result.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                _result.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                _result.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = cursor.getString(_cursorIndexOfData);
                // The _data column is what the item exposes as its path.
                _result.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
                _result.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
                _result.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                // SQLite stores booleans as integers. Any non-zero value reads as true, and 0
                // reads as false.
                _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpPrivateT;
                _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
                _result.setPrivate(_tmpPrivateT);
                final String _tmpPrivatePath;
                _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
                _result.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
                _result.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
                _result.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
                _result.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = cursor.getString(_cursorIndexOfAddress);
                _result.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
                _result.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = cursor.getString(_cursorIndexOfLocality);
                _result.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
                _result.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
                _result.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
                _result.setClickTimes(_tmpClickTimes);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
                _result.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDateModified);
            } else {
                // No matching row means null, not an empty item. Callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is returned to the pool. Both happen even
            // if mapping a column throws, so neither leaks.
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Observable list of favorite videos that are neither private nor recycled, newest datetaken
     * first.
     */
    @Override
    public LiveData<List<VideoItem>> observeFavoriteVideos() {
        // Any non-zero favorite value counts as a favorite, matching the != 0 boolean mapping
        // below. Private and recycled videos are excluded. _id DESC breaks ties between equal
        // datetaken values, so two videos taken at the same instant always come out in the same
        // order.
        final java.lang.String _sql = "SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Returns a LiveData that re-runs the query every time the VideoItem table is invalidated
        // while it has active observers. Only writes to VideoItem trigger a refresh. The false
        // flag means the query is not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"VideoItem"}, false, new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() throws Exception {
                // Each refresh opens its own cursor and closes it in the finally block below. The
                // statement is deliberately left unreleased here.
                final Cursor cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
                    // The list is presized to the row count, so adding rows in the loop does not
                    // resize it.
                    final List<VideoItem> _result = new ArrayList<VideoItem>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row. With
                    // no rows, the loop is skipped and an empty list is returned.
                    while (cursor.moveToNext()) {
                        final VideoItem _item;
                        final int _tmpId;
                        _tmpId = cursor.getInt(_cursorIndexOfId);
                        // Each item is created from its _id, and all other fields come from
                        // setters, the same as for single lookups.
                        _item = new VideoItem(_tmpId);
                        final long _tmpDuration;
                        _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpResolution;
                        _tmpResolution = cursor.getString(_cursorIndexOfResolution);
                        _item.setResolution(_tmpResolution);
                        final String _tmpTitle;
                        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpDisplayName;
                        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpMimeType;
                        _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
                        _item.setMimeType(_tmpMimeType);
                        final int _tmpWidth;
                        _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpSize;
                        _tmpSize = cursor.getInt(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);
                        final String _tmpData;
                        _tmpData = cursor.getString(_cursorIndexOfData);
                        _item.setPath(_tmpData);
                        final int _tmpBucketId;
                        _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
                        _item.setBucketId(_tmpBucketId);
                        final String _tmpBucketDisplayName;
                        _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
                        _item.setBucketDisplayName(_tmpBucketDisplayName);
                        final double _tmpLatitude;
                        _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpFavorite;
                        // The non-zero test mirrors the WHERE clause, so every video in this list
                        // reads back as favorite.
                        _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                        _item.setFavorite(_tmpFavorite);
                        final boolean _tmpPrivateT;
                        _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
                        _item.setPrivate(_tmpPrivateT);
                        final String _tmpPrivatePath;
                        _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
                        _item.setPrivatePath(_tmpPrivatePath);
                        final boolean _tmpRecycled;
                        _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
                        _item.setRecycled(_tmpRecycled);
                        final long _tmpRecycledDate;
                        _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setRecycledDate(_tmpRecycledDate);
                        final String _tmpRecycleBinPath;
                        _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
                        _item.setRecycleBinPath(_tmpRecycleBinPath);
                        final String _tmpAddress;
                        _tmpAddress = cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpAdmin;
                        _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
                        _item.setAdmin(_tmpAdmin);
                        final String _tmpLocality;
                        _tmpLocality = cursor.getString(_cursorIndexOfLocality);
                        _item.setLocality(_tmpLocality);
                        final String _tmpThoroughfare;
                        _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
                        _item.setThoroughfare(_tmpThoroughfare);
                        final String _tmpCountryName;
                        _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
                        _item.setCountryName(_tmpCountryName);
                        final int _tmpClickTimes;
                        _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
                        _item.setClickTimes(_tmpClickTimes);
                        final long _tmpDatetaken;
                        _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDatetaken);
                        final long _tmpDateAdded;
                        _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                        _item.setDateAdded(_tmpDateAdded);
                        final long _tmpDateModified;
                        _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
                        _item.setDateModified(_tmpDateModified);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // The pooled statement is shared by every re-run of call(), so it can only be released
            // when this callable is collected. Releasing it inside call() would return it to the
            // pool while later refreshes still bind and read it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Lists recycled images whose recycledDate is at or before the given date, newest datetaken
     * first with _id as the tie-break. Returns an empty list, never null, when nothing matches.
     */
    @Override
    public List<ImageItem> getRecycledImagesBefore(long date) {
        // The date bound is inclusive: with date = 1000, an image whose recycledDate is exactly
        // 1000 is returned. Private images are not filtered out here, unlike the video queries.
        final java.lang.String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied, and it is closed together with the pooled statement in the
        // finally block.
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            // The list is sized from the row count before mapping. An empty result yields an empty
            // list.
            final List<ImageItem> _result = new ArrayList<ImageItem>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = cursor.getInt(_cursorIndexOfId);
                // The _id goes to the constructor. Every other column, including the recycled flag
                // and date, is set afterward.
                _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = cursor.getInt(_cursorIndexOfOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivateT;
                _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
                _item.setPrivate(_tmpPrivateT);
                final String _tmpPrivatePath;
                _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
                // The recycled flag is always true for rows in this result, because the WHERE
                // clause requires recycled != 0.
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = cursor.getString(_cursorIndexOfLocality);
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing in finally returns the pooled statement even when a column
            // read throws.
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the shared reset statement for video click counts inside its own transaction and
     * returns nothing.
     */
    @Override
    public void resetVideoClickTimes() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after
        // endTransaction. That way it is not handed to another caller while this update is still
        // open.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetVideoClickTimes.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Reached only if the update did not throw. Without it, endTransaction rolls the
            // update back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfResetVideoClickTimes.release(_stmt);
        }
    }

    /**
     * Lists every ImageItem carrying a location, as defined by the WHERE clause below.
     */
    @Override
    public List<ImageItem> getGeotaggedImages() {
        // Both coordinates must be non-zero. An image whose latitude or longitude is exactly 0.0
        // is treated as untagged and left out, even if the other coordinate is set. There is no
        // filter on private or recycled, and no ORDER BY, so the row order is whatever SQLite
        // returns.
        final java.lang.String _sql = "SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This blocking query must not run inside a suspending transaction. Room throws before any
        // query if it does.
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            final List<ImageItem> _result = new ArrayList<ImageItem>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = cursor.getInt(_cursorIndexOfId);
                _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = cursor.getInt(_cursorIndexOfOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                // Coordinates are read as doubles. Because of the WHERE clause, neither value is
                // ever exactly 0.0 here.
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivateT;
                _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
                _item.setPrivate(_tmpPrivateT);
                final String _tmpPrivatePath;
                _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = cursor.getString(_cursorIndexOfLocality);
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the visible videos of one bucket. An unknown bucketId gives an empty list, not null.
     */
    @Override
    public List<VideoItem> getVideosByBucket(int bucketId) {
        // Private and recycled videos are excluded. Without an ORDER BY, callers cannot rely on
        // any particular order.
        final java.lang.String _sql = "SELECT * FROM VideoItem WHERE bucket_id = ? AND private == 0 AND recycled == 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // bucketId is bound as a long. An int widens without loss.
        _statement.bindLong(_argIndex, bucketId);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            // The row count gives the initial capacity. No rows means an empty list.
            final List<VideoItem> _result = new ArrayList<VideoItem>(cursor.getCount());
            while (cursor.moveToNext()) {
                final VideoItem _item;
                final int _tmpId;
                _tmpId = cursor.getInt(_cursorIndexOfId);
                _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpResolution;
                _tmpResolution = cursor.getString(_cursorIndexOfResolution);
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivateT;
                _tmpPrivateT = cursor.getInt(_cursorIndexOfPrivate) != 0;
                _item.setPrivate(_tmpPrivateT);
                final String _tmpPrivatePath;
                _tmpPrivatePath = cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = cursor.getInt(_cursorIndexOfRecycled) != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = cursor.getString(_cursorIndexOfAdmin);
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = cursor.getString(_cursorIndexOfLocality);
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = cursor.getString(_cursorIndexOfThoroughfare);
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is returned to the pool, whether mapping
            // succeeded or not.
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets favorite to 1 on every VideoItem whose _id is in ids and returns the number of rows
     * matched. ids must not be null, because its size is read before anything else.
     */
    @Override
    public int markVideosFavorite(List<Integer> ids) {
        // Checked before the SQL is built, so a call from inside a suspending transaction fails
        // without compiling anything.
        __db.assertNotSuspendingTransaction();
        // The SQL is built on every call because the number of placeholders depends on the list
        // size. For example, three ids produce "UPDATE VideoItem SET favorite = 1 WHERE _id IN
        // (?,?,?)". An empty list produces "IN ()", which SQLite accepts and which matches no row,
        // so 0 is returned.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        final String _table = "VideoItem";
        _stringBuilder.append("UPDATE ");
        _stringBuilder.append(_table);
        _stringBuilder.append(" SET favorite = 1");
        _stringBuilder.append(" WHERE _id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh for each call rather than taken from a shared pool,
        // since its text changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Positions start at 1 and advance once per element, null or not, so each value lands on
        // its own placeholder.
        for (Integer _item : ids) {
            // A null entry is bound as SQL NULL. "_id IN (NULL)" never matches, so null entries
            // change nothing but still occupy a placeholder.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction starts. If the update throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
            // The count is of rows, not list entries. Duplicate ids match the same row once, so
            // [5, 5, 7] yields at most 2. Rows that were already favorite still count as updated.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on every path. If the update threw or setTransactionSuccessful was never
            // reached, the favorite change is discarded.
            __db.endTransaction();
        }
    }
}
