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

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the gallery media tables. Every query takes a pooled RoomSQLiteQuery, and each finite
 * query releases it in a finally block. Every cursor is closed in a finally block, so a mapping
 * exception leaks neither.
 */
public final class MediaDaoImpl implements MediaDao {
  /**
   * Shared database handle. All blocking queries and the insert transaction run on it.
   */
  private final RoomDatabase __db;

  /**
   * Used by replaceFeaturedImages for its batch insert.
   */
  private final EntityInsertionAdapter<FeaturedImageItem> __insertionAdapterOfFeaturedImageItem;

  private final EntityInsertionAdapter<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

  private final EntityDeletionOrUpdateAdapter<ImageItem> __deletionOrUpdateAdapterOfImageItem;

  private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionOrUpdateAdapterOfFeaturedImageItem;

  private final SharedSQLiteStatement __preparedStmtOfClearRecycledItems;

  @Override
  public List<FeaturedVideoItem> getVisibleFeaturedVideos() {
    // Only rows with both private and recycled equal to 0 are returned. There is no ORDER BY, so
    // callers must not rely on the order of the list.
    final String _sql = "SELECT * FROM FeaturedVideoItem  WHERE private == 0 AND recycled == 0";
    // The 0 is the number of bind arguments. It must match the count of ? in _sql, and this query
    // has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when the current thread holds a suspending transaction. This blocking read must be
    // called outside such transactions.
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly, not copied into memory (false), and the query cannot be
    // cancelled (null signal).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once, before the row loop. getColumnIndexOrThrow throws if a column
      // is absent, so a renamed or dropped column fails here before any item is built.
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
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
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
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
      // getCount sizes the list up front. An empty result gives an empty list, never null.
      final List<FeaturedVideoItem> _result = new ArrayList<FeaturedVideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FeaturedVideoItem _item;
        // Only _id goes through the constructor; every other column is applied with a setter.
        _item = new FeaturedVideoItem(_cursor.getInt(_cursorIndexOfId));
        final String _tmpFeaturedYear;
        // getString returns null for a SQL NULL, so nullable text columns reach the setters as
        // null. The numeric getters below read NULL as 0.
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _item.setFeaturedYear(_tmpFeaturedYear);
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
        _item.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        // The _data column feeds the path property; the names differ.
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        // bucket_display_name is stored as the bucket name.
        _item.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        // Flags are stored as integers, and any nonzero value reads as true. For example, 2 and 1
        // both give true and 0 gives false. The same rule applies to private and recycled.
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _item.setRecycled(_tmpIsRecycled);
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
      // The cursor is closed before the statement is released. After release the statement returns
      // to the shared pool and must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The returned LiveData runs the query lazily, only while it is observed. It emits a fresh list
   * after each change to ImageItem.
   */
  @Override
  public LiveData<List<ImageItem>> observeAllImages() {
    // Newest first by datetaken. _id DESC breaks ties, so items with equal timestamps keep a
    // stable order between refreshes. There is no WHERE clause, so private and recycled images are
    // included.
    final String _sql = "SELECT * FROM ImageItem ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever the ImageItem table is invalidated while the LiveData has an
    // active observer. Writes to any other table do not trigger a refresh, so add a table name
    // here if the query ever joins one. The false argument means each run is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ImageItem"}, false, new Callable<List<ImageItem>>() {
      @Override
      public List<ImageItem> call() throws Exception {
        // The query runs inside the callable, off the caller's thread, so each refresh reads the
        // current rows. The assertNotSuspendingTransaction check the blocking methods make is not
        // done on this path.
        final Cursor _cursor = DBUtil.query(MediaDaoImpl.getDatabase(MediaDaoImpl.this), _statement, false, null);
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
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
          final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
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
          // Sized from getCount. An empty table produces an empty list, which is emitted to
          // observers rather than null.
          final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ImageItem _item;
            // The image id goes through the constructor, as in the other mappers. The orientation
            // column is specific to images.
            _item = new ImageItem(_cursor.getInt(_cursorIndexOfId));
            final int _tmpOrientation;
            // A NULL orientation reads as 0.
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
            _item.setBucketName(_tmpBucketDisplayName);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final boolean _tmpIsFavorite;
            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
            _item.setFavorite(_tmpIsFavorite);
            final boolean _tmpIsPrivate;
            _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
            _item.setPrivate(_tmpIsPrivate);
            final String _tmpPrivatePath;
            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpIsRecycled;
            _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
            _item.setRecycled(_tmpIsRecycled);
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
          // Only the cursor is closed here. _statement must stay bound and unreleased because the
          // same object serves every later refresh of this LiveData.
          _cursor.close();
        }
      }

      // The query is reused on every refresh, so it is released only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts recycled images whose recycledDate is later than the given time. Returns 0 when none
   * match.
   */
  @Override
  public int countRecycledImagesSince(long currentTime) {
    // Any nonzero recycled flag counts. The date test is strict: with currentTime 1000, a row with
    // recycledDate 1000 is not counted and one with 1001 is.
    final String _sql = "SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ?";
    // Sized for the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indices are 1-based and must match the ? positions in _sql.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    // Same rule as the other blocking reads: this throws inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row. The else branch is a fallback that returns 0 if
      // the cursor is empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All items are inserted inside one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row from this call, so a partial list is never
   * stored. An empty list commits nothing.
   */
  @Override
  public void replaceFeaturedImages(List<FeaturedImageItem> items) {
    // Checked before beginTransaction, so a call from a suspending transaction fails before any
    // write starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflict handling is decided by the insertion adapter, not by this method.
      __insertionAdapterOfFeaturedImageItem.insert(items);
      // This must stay the last statement in the try block. Anything that throws after it would
      // still let endTransaction commit.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path, so the transaction is never left open. It commits only
      // when marked successful above, otherwise it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Looks up one video by _id and returns null when no row matches. The id is widened to long for
   * binding, so this behaves like the long overload.
   */
  @Override
  public VideoItem findVideo(int id) {
    // Only the first row is read. The ORDER BY decides which row wins if more than one matches the
    // id.
    final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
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
      final VideoItem _result;
      // moveToFirst is false on an empty result, and the method then returns null. Callers must
      // handle a missing video.
      if (_cursor.moveToFirst()) {
        _result = new VideoItem(_cursor.getInt(_cursorIndexOfId));
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one featured image by _id and returns null when no row matches.
   */
  @Override
  public FeaturedImageItem findFeaturedImage(long id) {
    // No ORDER BY is given, so if several rows share an _id, which one is returned is unspecified.
    final String _sql = "SELECT * FROM FeaturedImageItem WHERE _id = ?";
    // Sized for the single ? in the query. The id is bound as a long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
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
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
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
      final FeaturedImageItem _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new FeaturedImageItem(_cursor.getInt(_cursorIndexOfId));
        final String _tmpFeaturedYear;
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _result.setFeaturedYear(_tmpFeaturedYear);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overload of the int lookup with the same query and mapping. A call with an int argument binds
   * to the int version, and a long argument binds here.
   */
  @Override
  public VideoItem findVideo(long id) {
    final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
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
      final VideoItem _result;
      if (_cursor.moveToFirst()) {
        // The item is built only when a row exists, otherwise the method returns null.
        _result = new VideoItem(_cursor.getInt(_cursorIndexOfId));
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        _tmpIsRecycled = _cursor.getInt(_cursorIndexOfIsRecycled) != 0;
        _result.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final long _tmpDatetaken;
        _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
        _result.setDateTaken(_tmpDatetaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
