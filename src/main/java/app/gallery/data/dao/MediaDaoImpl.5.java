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

/**
 * Reads and writes ImageItem and VideoItem rows through Room. Every read acquires a pooled query,
 * runs it, and then closes the cursor and releases the query in a finally block, so a mapping
 * failure part-way through still frees both.
 */
public final class MediaDaoImpl implements MediaDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<FeaturedImageItem> featuredImageInsertAdapter;

    private final EntityInsertionAdapter<FeaturedVideoItem> featuredVideoInsertAdapter;

    private final EntityDeletionOrUpdateAdapter<ImageItem> imageItemUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> featuredImageDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter<ImageItem> imageDeletionAdapter;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> featuredImageUpdateAdapter;

    private final SharedSQLiteStatement clearPrivateStatement;

    private final SharedSQLiteStatement clearRecycledStatement;

    /**
     * Returns the images in one bucket that are neither private nor recycled. There is no ORDER
     * BY, so callers must not rely on row order. An unknown bucket id gives an empty list.
     */
    @Override
    public List<ImageItem> getImagesByBucketId(final int aId) {
        final String sql = "SELECT * FROM ImageItem WHERE bucket_id = ? AND private == 0 AND recycled == 0";
        // The second argument is the number of ? placeholders and must match the binds that
        // follow.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // Bind positions start at 1, not 0.
        int _argIndex = 1;
        statement.bindLong(_argIndex, aId);
        // Fails fast when called from within a suspending Room transaction, where a blocking read
        // on this thread is not allowed.
        database.assertNotSuspendingTransaction();
        // The false argument asks for no in-memory copy. The cursor stays backed by the database
        // and must be closed in the finally block.
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the physical column
            // order does not matter. A renamed or dropped column throws here instead of silently
            // filling the wrong field.
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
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
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            // The list is sized to the row count up front, so it does not need to grow while it
            // fills.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The id is the only constructor argument. Every other field is filled through
                // setters afterward.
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
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                // The _data column fills the item's path.
                _item.setPath(_tmpData);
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
                // Flags are stored as integers, and any non-zero value reads as true. So 1 and 2
                // both become true, and only 0 becomes false.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpPrivate);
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
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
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
            // Close the cursor before releasing the query. Release returns the query to a shared
            // pool, where another call can pick it up and rebind it.
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Counts recycled images whose recycledDate is strictly later than aTime. For example, with
     * aTime 1000 a row recycled at 1000 is not counted but one recycled at 1001 is. The private
     * flag is not checked, so private images in the recycle bin are counted too.
     */
    @Override
    public int countRecycledImagesAfter(final long aTime) {
        final String sql = "SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, aTime);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row, so the zero branch only covers a cursor that comes
            // back empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Deletes the item through the delete adapter inside its own transaction. The number of
     * affected rows is not returned, so the caller cannot tell whether a row was actually removed.
     */
    @Override
    public void deleteImage(final ImageItem aItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            imageDeletionAdapter.handle(aItem);
            // The transaction is marked successful only after handle returns. If handle throws,
            // endTransaction rolls the change back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds aId as the only argument of the shared statement and runs it as a single write in its
     * own transaction.
     */
    @Override
    public void clearPrivate(final int aId) {
        database.assertNotSuspendingTransaction();
        // The compiled statement is shared between calls. It is released in the finally block,
        // after the transaction ends, so the next call can reuse it.
        final SupportSQLiteStatement _stmt = clearPrivateStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, aId);
        database.beginTransaction();
        try {
            // The affected row count is ignored, so an id that matches no row passes silently.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearPrivateStatement.release(_stmt);
        }
    }

    /**
     * Returns every image that is neither private nor recycled, with the highest _id first.
     */
    @Override
    public List<ImageItem> getAllImages() {
        final String sql = "SELECT * FROM ImageItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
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
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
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
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setPath(_tmpData);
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
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpPrivate);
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
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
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
            statement.release();
        }
    }

    /**
     * Returns an observable list of private images, sorted by datetaken from newest to oldest,
     * with the higher _id first when two dates are equal. Unlike the other image reads, this one
     * does not filter on recycled, so private images in the recycle bin are included. The query
     * runs only while the LiveData is observed, and it runs again each time the ImageItem table is
     * invalidated.
     */
    @Override
    public LiveData<List<ImageItem>> getPrivateImages() {
        final String sql = "SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
        // This query is acquired once and shared by every re-run of the callable below, so call()
        // must not release it. Releasing it there would hand a pooled query back while later runs
        // still use it.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // Only the ImageItem table is watched, so changes to other tables do not refresh this
        // list. The false argument makes the callable run outside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"ImageItem"}, false, new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
                    final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
                    final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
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
                    final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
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
                        _item.setHeight(_tmpHeight);
                        final int _tmpSize;
                        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);
                        final String _tmpData;
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                        _item.setPath(_tmpData);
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
                        final boolean _tmpPrivate;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                        _tmpPrivate = _tmp_1 != 0;
                        _item.setPrivate(_tmpPrivate);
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
                        final long _tmpDatetaken;
                        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                        _item.setDateTaken(_tmpDatetaken);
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
                    // Each run closes only its own cursor. The query stays alive for the next time
                    // ImageItem changes.
                    _cursor.close();
                }
            }

            // The query is shared by every run of this callable, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Returns the recycled videos whose _id appears in aIds. Ids with no matching recycled row are
     * left out without error. A repeated id does not repeat its row, and the result order is not
     * defined. An empty list gives an empty result, and aIds itself must not be null.
     */
    @Override
    public List<VideoItem> getRecycledVideosByIds(final List<Integer> aIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM VideoItem WHERE recycled != 0 AND _id IN (");
        final int _inputSize = aIds.size();
        // The query gets one placeholder per id. For example, three ids give "_id IN (?,?,?)". A
        // very long list can exceed SQLite's limit on bound parameters, and then the query fails.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String sql = _stringBuilder.toString();
        // The argument count must equal the placeholder count. The loop below fills indexes 1
        // through the list size in list order.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : aIds) {
            // A null id binds SQL NULL, which never equals any _id. A null entry therefore matches
            // nothing instead of failing.
            if (_item == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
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
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VideoItem _item_1;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // VideoItem takes only the id in its constructor. All other fields, including
                // duration and resolution, are set afterward.
                _item_1 = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                // Duration is read as a long, while width, height and size are read as ints.
                _item_1.setDuration(_tmpDuration);
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item_1.setResolution(_tmpResolution);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item_1.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item_1.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item_1.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item_1.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item_1.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item_1.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item_1.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item_1.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item_1.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item_1.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item_1.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item_1.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item_1.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item_1.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item_1.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item_1.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item_1.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item_1.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item_1.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item_1.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item_1.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item_1.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item_1.setClickTimes(_tmpClickTimes);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item_1.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item_1.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item_1.setDateModified(_tmpDateModified);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Applies the update adapter inside its own transaction. If the adapter throws, nothing is
     * committed, because setTransactionSuccessful is never reached.
     */
    @Override
    public void updateImage(final ImageItem aItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            imageItemUpdateAdapter.handle(aItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the same binding rules as getRecycledVideosByIds. Unlike the bucket and all-images
     * reads, it applies no private or recycled filter, so any image whose id is listed is
     * returned, including private and recycled ones.
     */
    @Override
    public List<ImageItem> getImagesByIds(final List<Integer> aIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM ImageItem WHERE _id IN (");
        final int _inputSize = aIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : aIds) {
            if (_item == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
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
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageItem _item_1;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1 = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item_1.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item_1.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item_1.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item_1.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item_1.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item_1.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item_1.setSize(_tmpSize);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item_1.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item_1.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item_1.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item_1.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item_1.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item_1.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item_1.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item_1.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item_1.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item_1.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item_1.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item_1.setAddress(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item_1.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item_1.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item_1.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item_1.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item_1.setClickTimes(_tmpClickTimes);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item_1.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item_1.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item_1.setDateModified(_tmpDateModified);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

}
