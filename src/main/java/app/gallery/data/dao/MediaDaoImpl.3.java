package app.gallery.data.dao;

import android.database.Cursor;
import android.provider.MediaStore;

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

// Room data access for image and video items.
public final class MediaDaoImpl implements MediaDao {
    /**
     * All queries, compiled statements and transactions in this class go through this database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FeaturedImageItem> __insertionAdapterOfFeaturedImageItem;
    private final EntityInsertionAdapter<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;
    private final EntityDeletionOrUpdateAdapter<ImageItem> __deletionOrUpdateAdapterOfImageItem;
    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionOrUpdateAdapterOfFeaturedImageItem;
    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionOrUpdateAdapterOfFeaturedImageItem_1;
    /**
     * One compiled statement reused across unmarkImageFavorite calls. Each caller acquires it and
     * releases it there.
     */
    private final SharedSQLiteStatement __preparedStmtOfUnmarkImageFavorite;

    @Override
    public LiveData<List<VideoItem>> observeAllVideos() {
        // Sorting by _id DESC breaks ties between equal datetaken values, so the order stays
        // stable between refreshes.
        final String _sql = "SELECT * FROM VideoItem ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query runs again whenever Room's invalidation tracker sees a write to the VideoItem
        // table. Writes to any other table, ImageItem included, never refresh this LiveData. The
        // false flag means each run is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"VideoItem"}, false, new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() throws Exception {
                // call() runs on Room's background executor, not on the observing thread, so it
                // may block on the query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, not once per row. If a
                    // column is missing, getColumnIndexOrThrow throws before any row is read.
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    // These column names come from the platform's image column constants even
                    // though this is the video table. The table's columns must keep matching those
                    // constants, or the lookup throws.
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
                    final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
                    final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
                    final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
                    final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
                    final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
                    final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
                    final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
                    final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
                    // The list is presized to the row count. An empty table gives an empty list,
                    // never null.
                    final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VideoItem _item;
                        final int _tmpId;
                        // The id is read first because the constructor takes it. Every other field
                        // is set through setters afterwards, so their order does not matter.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new VideoItem(_tmpId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpResolution;
                        // getString returns null for a NULL column, so nullable text fields such
                        // as resolution and the address parts stay null and are not turned into
                        // text.
                        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                        _item.setResolution(_tmpResolution);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpDisplay_name;
                        _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                        _item.setDisplayName(_tmpDisplay_name);
                        final String _tmpMime_type;
                        _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
                        _item.setMimeType(_tmpMime_type);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item.setHeight(_tmpHeight);
                        final int _tmpSize;
                        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);
                        final String _tmpData;
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                        _item.setData(_tmpData);
                        final int _tmpBucketId;
                        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                        _item.setBucketId(_tmpBucketId);
                        final String _tmpBucketDisplayName;
                        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                        _item.setBucketDisplayName(_tmpBucketDisplayName);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmpLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmpLongitude);
                        final boolean _tmpFavorite;
                        final int _tmp;
                        // SQLite has no boolean type, so any nonzero integer maps to true. A NULL
                        // reads as 0 and therefore as false.
                        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                        _tmpFavorite = _tmp != 0;
                        _item.setFavorite(_tmpFavorite);
                        final boolean _tmpIs_private;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpIs_private = _tmp_1 != 0;
                        _item.setPrivate(_tmpIs_private);
                        final String _tmpPrivatePath;
                        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                        _item.setPrivatePath(_tmpPrivatePath);
                        final boolean _tmpRecycled;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                        _tmpRecycled = _tmp_2 != 0;
                        _item.setRecycled(_tmpRecycled);
                        final long _tmpRecycledDate;
                        // A NULL recycledDate reads as 0, the same as an explicit 0, so a row
                        // whose recycledDate is NULL cannot be told apart from one that stores 0.
                        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                        _item.setRecycledDate(_tmpRecycledDate);
                        final String _tmpRecycleBinPath;
                        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                        _item.setRecycleBinPath(_tmpRecycleBinPath);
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
                        // The date columns are read as long. A NULL reads as 0 and then sorts
                        // after every positive datetaken under the DESC order above.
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
                    // Each run closes its own cursor. The statement outlives every cursor and is
                    // released separately.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query is handed back only when this callable is finalized, not at the
                // end of each run. The LiveData calls call() again on every invalidation of
                // VideoItem and needs the same statement each time, so releasing it inside call()
                // would leave later runs using a recycled query.
                _statement.release();
            }
        });
    }

    @Override
    public List<VideoItem> getPrivateVideos() {
        // Any nonzero private value selects the row. This matches the != 0 test that maps the flag
        // to a boolean below, so every returned item reports isPrivate as true.
        final String _sql = "SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This is Room's guard against running a blocking call from the context of a suspending
        // transaction that this thread is not part of; in that case it throws instead of touching
        // the database.
        __db.assertNotSuspendingTransaction();
        // false means the cursor is used as returned, without being copied into memory first. null
        // means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpDisplay_name;
                _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplay_name);
                final String _tmpMime_type;
                _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMime_type);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIs_private;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIs_private = _tmp_1 != 0;
                _item.setPrivate(_tmpIs_private);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.setRecycleBinPath(_tmpRecycleBinPath);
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
            // The cursor is closed before the pooled query is released. After release, the query
            // object may be handed to another caller and must not be touched.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ImageItem> getPrivateImages() {
        // Any nonzero private value selects the row, and the same != 0 test maps it to true below.
        final String _sql = "SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Orientation is read as a plain int. Any value stored in the table is passed through
            // without being checked.
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpDisplay_name;
                _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplay_name);
                final String _tmpMime_type;
                _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMime_type);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIs_private;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIs_private = _tmp_1 != 0;
                _item.setPrivate(_tmpIs_private);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.setRecycleBinPath(_tmpRecycleBinPath);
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
            // The returned list belongs to the caller. The cursor it came from is already closed,
            // and the list is not linked to the database.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int unmarkImagesFavorite(final List<Integer> imageIds) {
        // Room's guard against calling this blocking write from the context of a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE ImageItem SET favorite = 0 WHERE _id IN (");
        final int _inputSize = imageIds.size();
        // One "?" is appended per id, separated by commas, so three ids give "... WHERE _id IN
        // (?,?,?)". An empty list gives "IN ()", which SQLite accepts and which matches no rows,
        // so the call then returns 0.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The SQL text changes with the list size, so this statement is compiled on every call
        // instead of being shared like the single-id variant. The list length is bounded by
        // SQLite's host-parameter limit, and a longer list makes compilation fail before anything
        // is written.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // SQLite parameters are numbered from 1, in the same order as the placeholders, so the
        // list order decides which "?" each id fills.
        int _argIndex = 1;
        for (Integer _item : imageIds) {
            // A null id is bound as NULL. Because "_id IN (NULL)" is never true, a null entry
            // matches nothing instead of failing the call.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The update commits only if setTransactionSuccessful is reached. If executeUpdateDelete
        // throws, endTransaction rolls back and the exception propagates to the caller.
        __db.beginTransaction();
        try {
            // The count covers every row whose _id matched, including rows whose favorite was
            // already 0. A row named more than once in the list is counted once.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction always runs, so the connection is never left inside an open
            // transaction, even when the update fails.
            __db.endTransaction();
        }
    }

    @Override
    public List<ImageItem> getRecycledImages() {
        // Sorting by _id DESC breaks ties between equal datetaken values, so repeated calls return
        // the same order.
        final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpDisplay_name;
                _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplay_name);
                final String _tmpMime_type;
                _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMime_type);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIs_private;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIs_private = _tmp_1 != 0;
                _item.setPrivate(_tmpIs_private);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.setRecycleBinPath(_tmpRecycleBinPath);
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
            // Items are fully built before being added, so a failure partway through a row leaves
            // no half-filled item in the list; the exception then propagates.
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released only after the cursor is closed, and on every path,
            // including when mapping a row throws.
            _statement.release();
        }
    }

    @Override
    public void unmarkImageFavorite(final int imageId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is returned in the finally block on every path, after the
        // transaction has ended. While one caller holds it, Room gives a concurrent caller a
        // separately compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUnmarkImageFavorite.acquire();
        int _argIndex = 1;
        // The id fills the statement's only parameter, at index 1.
        _stmt.bindLong(_argIndex, imageId);
        // The single UPDATE runs in its own transaction. A failure rolls back in endTransaction
        // and propagates after the statement has been released.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUnmarkImageFavorite.release(_stmt);
        }
    }

    @Override
    public List<ImageItem> getGeotaggedImagesWithoutAddress() {
        // A zero in either coordinate counts as "no location", so an image lying exactly on the
        // equator or on the prime meridian is not returned. A NULL coordinate makes the comparison
        // NULL, which also excludes the row. Only a NULL address qualifies; any stored address
        // string excludes the row.
        final String _sql = "SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL";
        // There is no ORDER BY, so callers must not rely on the row order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DISPLAY_NAME);
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.MIME_TYPE);
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.WIDTH);
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.HEIGHT);
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.SIZE);
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.DATA);
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LATITUDE);
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, MediaStore.Images.ImageColumns.LONGITUDE);
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            // An empty result gives an empty list, so callers can iterate without a null check.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final String _tmpDisplay_name;
                _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplay_name);
                final String _tmpMime_type;
                _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
                _item.setMimeType(_tmpMime_type);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIs_private;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIs_private = _tmp_1 != 0;
                _item.setPrivate(_tmpIs_private);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.setRecycleBinPath(_tmpRecycleBinPath);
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
            // Each call builds a new list; nothing is cached between calls.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
