package app.gallery.data.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import n.c0.n1;

// Room query methods that read image and video rows from the database
// and map each row onto its bean.
public final class MediaDaoImpl implements MediaDao {
  /**
   * Every query in this class runs against this database.
   */
  private final RoomDatabase __db;

  private final n1<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

  /**
   * Returns every image that has been clicked often enough and is neither hidden as private nor in
   * the recycle bin. Each row becomes one ImageItem.
   */
  @Override
  public List<ImageItem> getFrequentlyClickedImages() {
    // The threshold is inclusive, so an image clicked exactly 5 times is returned and one clicked
    // 4 times is not. The "== 0" tests leave out private and recycled rows. They also leave out
    // rows where either flag is NULL, because a NULL comparison is not true in SQL. The query has
    // no ORDER BY, so callers must not rely on the order of the list.
    final String _sql = "SELECT * FROM ImageItem WHERE clickTimes >= 5 AND private == 0 AND recycled == 0";
    // The second argument is the number of bound parameters. It must equal the count of "?"
    // placeholders in _sql, which is zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is looked up by name once, before the loop, rather than per row.
      // Because the query is SELECT *, this keeps the mapping correct even if the table's column
      // order changes, as long as each named column still exists.
      final int _cursorIndexOfOrientation = CursorUtil.e(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      // The list is sized from the row count, so filling it never regrows the array. When no row
      // matches, the loop does not run and an empty list is returned, never null.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // _id is read before anything else because the item's constructor takes it. All other
        // fields are set through setters afterwards, so their order does not matter.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final ImageItem _item = new ImageItem(_tmpId);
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
        _item.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _item.setBucketDisplayName(_tmpBucketDisplayName);
        // Coordinates are read as doubles, so no precision is lost on the way into the item.
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        // Flags are stored as integers and turned into booleans with "!= 0", so any nonzero value,
        // not just 1, reads as true. For example, a stored 2 maps to favorite = true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        // Time values are read as longs, not ints, so they keep their full stored width.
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
      // The finally block runs on every path, including when a read or setter throws. That way the
      // cursor is closed even if mapping fails halfway, and the statement call after it is reached
      // as well.
      _cursor.close();
      _statement.q();
    }
  }

  /**
   * Returns every featured image that is neither private nor recycled, one FeaturedImageItem per
   * row.
   */
  @Override
  public List<FeaturedImageItem> getVisibleFeaturedImages() {
    // This uses the same private and recycled filter as the frequently-clicked query, but with no
    // click threshold. The same NULL rule applies: a row whose flag is NULL is not returned. There
    // is no ORDER BY, so the order of the list is whatever SQLite yields.
    final String _sql = "SELECT * FROM FeaturedImageItem WHERE private == 0 AND recycled == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // featuredYear is the one column here that ImageItem rows do not carry. The rest of the
      // lookups match the image mapping column for column.
      final int _cursorIndexOfFeaturedYear = CursorUtil.e(_cursor, "featuredYear");
      final int _cursorIndexOfOrientation = CursorUtil.e(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      // The list is presized the same way; an empty table or no visible row gives an empty list.
      final List<FeaturedImageItem> _result = new ArrayList<FeaturedImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final FeaturedImageItem _item = new FeaturedImageItem(_tmpId);
        final String _tmpFeaturedYear;
        // featuredYear is read as text, not as a number, so whatever string was stored is passed
        // to the item unchanged.
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _item.setFeaturedYear(_tmpFeaturedYear);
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
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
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
   * Looks up one featured video by _id and returns null when no row has that id. The int id is
   * widened to long when bound.
   */
  @Override
  public FeaturedVideoItem findFeaturedVideo(final int id) {
    // _id is compared with "=", so at most the rows carrying that exact id are candidates.
    final String _sql = "SELECT * FROM FeaturedVideoItem WHERE _id = ?";
    // One "?" placeholder in the SQL means one argument here; adding a condition with another
    // placeholder means raising this count and binding it too.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite parameter positions start at 1, not 0, so the first placeholder is bound at index 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFeaturedYear = CursorUtil.e(_cursor, "featuredYear");
      final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.e(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      final FeaturedVideoItem _result;
      // Only the first row is mapped. Any further rows that match the same _id are ignored, and
      // when nothing matches the result is null rather than an exception, so callers must check
      // for null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new FeaturedVideoItem(_tmpId);
        final String _tmpFeaturedYear;
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _result.setFeaturedYear(_tmpFeaturedYear);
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
        _result.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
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
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        // No matching row gives null here; the caller has to handle the missing case.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.q();
    }
  }

  /**
   * Looks up one video by display name and returns the single best match described below, or null
   * when none matches.
   */
  @Override
  public VideoItem findVideoByName(final String name) {
    // When several videos share a display name, the ORDER BY picks which one is returned: the
    // latest datetaken wins, and on a tie the higher _id wins. For example, rows with datetaken
    // 100 and 200 return the 200 row; two rows both at 200 with _id 7 and 9 return row 9. Removing
    // the ORDER BY would leave the choice to SQLite.
    final String _sql = "SELECT * FROM VideoItem WHERE _display_name = ? ORDER BY datetaken DESC, _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL, and in SQLite "_display_name = NULL" is never true, so a
    // null name finds no row and the method returns null. Looking up rows with a null display name
    // would need "IS NULL" in the query instead.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A video row has duration and resolution in addition to the image columns, and has no
      // featuredYear, unlike FeaturedVideoItem.
      final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.e(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      final VideoItem _result;
      // As in the featured lookups, only the first row in the chosen order is mapped.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new VideoItem(_tmpId);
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
        _result.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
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
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
      } else {
        // An empty result, including the null-name case, ends here with null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.q();
    }
  }

  /**
   * This runs the same SQL as findFeaturedVideo and maps the same columns; it differs only in
   * taking a long id. Both bind the id with bindLong. A change to one query or mapping has to be
   * made in both to keep them returning the same item.
   */
  @Override
  public FeaturedVideoItem findFeaturedVideoById(final long id) {
    final String _sql = "SELECT * FROM FeaturedVideoItem WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFeaturedYear = CursorUtil.e(_cursor, "featuredYear");
      final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.e(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfIsFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfIsPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfIsRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfDateTaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      final FeaturedVideoItem _result;
      // Same single-row rule as above: the first row is used, and no row yields null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new FeaturedVideoItem(_tmpId);
        final String _tmpFeaturedYear;
        _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
        _result.setFeaturedYear(_tmpFeaturedYear);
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
        _result.setData(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        _result.setBucketDisplayName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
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
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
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
      _statement.q();
    }
  }
}
