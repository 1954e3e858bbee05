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
import n.c0.h3.g;
import n.c0.m1;
import n.c0.n1;
import n.c0.r2;
import n.c0.w2;
import n.f0.a.h;

/**
 * Room-style DAO over one database handle held in __db. Every method calls __db.b() before any
 * statement or cursor work. Every write method follows the same order: __db.c(), then the work
 * inside try, then __db.I() only after the work returns normally, and __db.i() in finally. Keep
 * that order in any new write method. If the work throws, __db.I() is skipped but __db.i() still
 * runs.
 */
public final class MediaDaoImpl implements MediaDao {
  /**
   * Shared by every method here and by the Callable built in observePrivateVideos, which reaches
   * it through getDatabase(MediaDaoImpl.this).
   */
  private final RoomDatabase __db;

  private final n1<ImageItem> __insertAdapterOfImageItem;

  private final n1<FeaturedImageItem> __insertAdapterOfFeaturedImageItem;

  private final n1<FeaturedVideoItem> __insertAdapterOfFeaturedVideoItem;

  private final m1<ImageItem> __updateAdapterOfImageItem;

  private final m1<VideoItem> __deletionAdapterOfVideoItem;

  private final m1<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;

  private final m1<FeaturedVideoItem> __deletionAdapterOfFeaturedVideoItem;

  private final m1<ImageItem> __deletionAdapterOfImageItem;

  private final m1<VideoItem> __updateAdapterOfVideoItem;

  private final m1<FeaturedImageItem> __updateAdapterOfFeaturedImageItem;

  private final m1<FeaturedVideoItem> __updateAdapterOfFeaturedVideoItem;

  private final w2 __preparedStmtOfClearRecycled;

  /**
   * Passes one VideoItem to the video deletion adapter inside the write bracket. A throw from the
   * adapter skips __db.I() and still reaches __db.i().
   */
  @Override
  public void deleteVideo(final VideoItem item) {
    __db.b();
    __db.c();
    try {
      // Only the call inside the try is covered by the finally. Anything moved above __db.c() runs
      // outside the bracket.
      __deletionAdapterOfVideoItem.h(item);
      __db.I();
    } finally {
      __db.i();
    }
  }

  /**
   * Sets favorite = 1 on every ImageItem whose _id is in ids and returns the int produced by
   * executing the statement. The SQL text depends on ids.size(), so it is rebuilt and compiled on
   * every call rather than kept as a prepared field. A null list throws at ids.size(), before any
   * SQL is built.
   */
  @Override
  public int markImagesFavorite(final List<Integer> ids) {
    __db.b();
    final StringBuilder _stringBuilder = g.c();
    // Rows already marked favorite are rewritten with the same value, and duplicate ids still
    // touch a row once. For example, ids [5, 5, 9] updates the rows with _id 5 and 9 once each.
    _stringBuilder.append("UPDATE ImageItem SET favorite = 1 WHERE _id IN (");
    final int _inputSize = ids.size();
    // one "?" placeholder per id
    g.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final h _stmt = __db.f(_sql);
    // SQLite bind positions start at 1, not 0. Two ids bind at positions 1 and 2.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id is bound as SQL NULL. Since NULL never compares equal in an IN list, that entry
      // matches no row; it does not cause a failure.
      if (_item == null) {
        _stmt.O1(_argIndex);
      } else {
        _stmt.u1(_argIndex, _item.intValue());
      }
      _argIndex++;
    }
    // Compiling and binding happen before __db.c(), so a failure there leaves no bracket open and
    // needs no __db.i().
    __db.c();
    try {
      final int _result = _stmt.w();
      __db.I();
      return _result;
    } finally {
      __db.i();
    }
  }

  /**
   * Returns recycled images whose recycledDate is strictly greater than time, newest datetaken
   * first. The comparison is strict: with time = 1000, a row at recycledDate 1000 is left out and
   * one at 1001 is returned.
   */
  @Override
  public List<ImageItem> getRecycledImagesAfter(final long time) {
    // _id DESC breaks ties between equal datetaken values, so rows with the same datetaken come
    // back in a fixed order.
    final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
    // The 1 matches the single ? placeholder in _sql.
    final r2 _statement = r2.d(_sql, 1);
    int _argIndex = 1;
    _statement.u1(_argIndex, time);
    __db.b();
    // The cursor and statement are both released in finally, so an exception while mapping rows
    // does not leave them open.
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, before the loop, rather than per row. A column
      // reordering in the table does not affect the mapping.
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
      final int _cursorIndexOfBucketDisplayName = b.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
      final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
      final int _cursorIndexOfPrivate = b.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = b.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = b.e(_cursor, "address");
      final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
      final int _cursorIndexOfLocality = b.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = b.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = b.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = b.e(_cursor, "date_modified");
      // Sized to the row count so the list does not grow during the loop.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        // _id is read first because the ImageItem constructor takes it. Every other column is
        // applied through setters afterwards.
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
        // The _data column feeds setPath. The field and column names differ here, so renaming one
        // side must keep this pairing.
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
        // Any nonzero stored value counts as true, not only 1. The same rule applies to private
        // and recycled below.
        _tmpFavorite = _tmp != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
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
      _statement.q();
    }
  }

  /**
   * Passes the whole list to the video update adapter in one call inside a single bracket. If the
   * call throws partway, __db.I() is not reached for any of the list.
   */
  @Override
  public void saveVideos(final List<? extends VideoItem> videoItems) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfVideoItem.i(videoItems);
      __db.I();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertFeaturedVideos(final List<FeaturedVideoItem> videoItems) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfFeaturedVideoItem.i(videoItems);
      __db.I();
    } finally {
      __db.i();
    }
  }

  /**
   * Counts recycled videos with recycledDate strictly greater than value. Same filter as
   * getRecycledVideosAfter, so for a given value the count equals that list's size.
   */
  @Override
  public int countRecycledVideosSince(final long value) {
    final String _sql = "SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ?";
    final r2 _statement = r2.d(_sql, 1);
    int _argIndex = 1;
    _statement.u1(_argIndex, value);
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even when nothing matches, and then the count is 0. The else
      // branch only covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.q();
    }
  }

  /**
   * Video counterpart of getRecycledImagesAfter: same strict recycledDate filter and the same
   * datetaken DESC, _id DESC ordering.
   */
  @Override
  public List<VideoItem> getRecycledVideosAfter(final long time) {
    final String _sql = "SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
    final r2 _statement = r2.d(_sql, 1);
    int _argIndex = 1;
    _statement.u1(_argIndex, time);
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      // duration and resolution are the only columns here that the image mapping does not read.
      // The rest mirror it name for name.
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
      final int _cursorIndexOfBucketDisplayName = b.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
      final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
      final int _cursorIndexOfPrivate = b.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = b.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = b.e(_cursor, "address");
      final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
      final int _cursorIndexOfLocality = b.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = b.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = b.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = b.e(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // _id must be read before any setter because it is the constructor argument.
        _item = new VideoItem(_tmpId);
        final long _tmpDuration;
        // duration is read as a long while width, height and _size are read as int.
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
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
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
      _statement.q();
    }
  }

  /**
   * Same single-bracket pattern as saveVideos, using the image update adapter for the whole list.
   */
  @Override
  public void saveImages(final List<? extends ImageItem> imageItems) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfImageItem.i(imageItems);
      __db.I();
    } finally {
      __db.i();
    }
  }

  /**
   * Builds the statement once, outside the Callable, and every run of call() reuses it. That is
   * why call() closes only its cursor and leaves the statement open.
   */
  @Override
  public LiveData<List<VideoItem>> observePrivateVideos() {
    // Any nonzero private value is included. Ordering matches the recycled queries: datetaken
    // DESC, then _id DESC as tie-breaker.
    final String _sql = "SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
    final r2 _statement = r2.d(_sql, 0);
    // VideoItem is the only table named here, and it is the only one the query reads.
    return __db.l().f(new String[] {"VideoItem"}, false, new Callable<List<VideoItem>>() {
      @Override
      public List<VideoItem> call() throws Exception {
        // Uses getDatabase(MediaDaoImpl.this) rather than the __db field directly. call() does not
        // call __db.b() first, unlike the synchronous methods.
        final Cursor _cursor = c.d(getDatabase(MediaDaoImpl.this), _statement, false, null);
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
          final int _cursorIndexOfBucketDisplayName = b.e(_cursor, "bucket_display_name");
          final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
          final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
          final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
          final int _cursorIndexOfPrivate = b.e(_cursor, "private");
          final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
          final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
          final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
          final int _cursorIndexOfRecycleBinPath = b.e(_cursor, "recycleBinPath");
          final int _cursorIndexOfAddress = b.e(_cursor, "address");
          final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
          final int _cursorIndexOfLocality = b.e(_cursor, "locality");
          final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
          final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
          final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
          final int _cursorIndexOfDatetaken = b.e(_cursor, "datetaken");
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
            final boolean _tmpIsPrivate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
            _tmpIsPrivate = _tmp_1 != 0;
            _item.setPrivate(_tmpIsPrivate);
            final String _tmpPrivatePath;
            _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
            _item.setPrivatePath(_tmpPrivatePath);
            final boolean _tmpIsRecycled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
            _tmpIsRecycled = _tmp_2 != 0;
            _item.setRecycled(_tmpIsRecycled);
            final long _tmpRecycledDate;
            _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
            _item.setRecycledDate(_tmpRecycledDate);
            final String _tmpRecyclePath;
            _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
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
          // Closing the cursor each run matters because call() may run many times against the same
          // statement.
          _cursor.close();
        }
      }

      // the query is released only when the LiveData's callable is collected
      @Override
      public void finalize() {
        _statement.q();
      }
    });
  }

  /**
   * Returns videos that have a nonzero latitude and a nonzero longitude, a non-null address, and
   * are neither private nor recycled. No ORDER BY, so the row order is not fixed.
   */
  @Override
  public List<VideoItem> getGeotaggedVideosWithAddress() {
    // Both coordinates must be nonzero. A point with latitude 0.0 and longitude 12.5 is excluded
    // just as one at (0.0, 0.0) is. Address must only be non-null, so an empty address string
    // still passes.
    final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NOT NULL AND private == 0 AND recycled == 0";
    // No ? in this SQL, matching the 0 passed here.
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
      final int _cursorIndexOfBucketDisplayName = b.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = b.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = b.e(_cursor, "longitude");
      final int _cursorIndexOfFavorite = b.e(_cursor, "favorite");
      final int _cursorIndexOfPrivate = b.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = b.e(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = b.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = b.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = b.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = b.e(_cursor, "address");
      final int _cursorIndexOfAdmin = b.e(_cursor, "admin");
      final int _cursorIndexOfLocality = b.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = b.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = b.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = b.e(_cursor, "clickTimes");
      final int _cursorIndexOfDatetaken = b.e(_cursor, "datetaken");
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
        final boolean _tmpIsPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpIsPrivate = _tmp_1 != 0;
        _item.setPrivate(_tmpIsPrivate);
        final String _tmpPrivatePath;
        _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        _item.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpIsRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpIsRecycled = _tmp_2 != 0;
        _item.setRecycled(_tmpIsRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecyclePath;
        _tmpRecyclePath = _cursor.getString(_cursorIndexOfRecycleBinPath);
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
      _statement.q();
    }
  }

  /**
   * Counts videos with any nonzero private value, the same filter used by observePrivateVideos.
   */
  @Override
  public int countPrivateVideos() {
    // SQLite matches table names without regard to case, so videoitem names the same table as
    // VideoItem elsewhere in this class.
    final String _sql = "SELECT  COUNT(*) FROM videoitem WHERE private != 0";
    final r2 _statement = r2.d(_sql, 0);
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces one row, so the 0 fallback is only reached if the cursor has no
      // rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.q();
    }
  }

  /**
   * Passes a single ImageItem to the image insert adapter inside the write bracket. The method
   * name and the adapter field are the only places that tie this call to ImageItem.
   */
  @Override
  public void replaceImage(final ImageItem i) {
    __db.b();
    __db.c();
    try {
      __insertAdapterOfImageItem.i(i);
      __db.I();
    } finally {
      __db.i();
    }
  }

  /**
   * Counts recycled videos with recycledDate strictly greater than value, with the same filter
   * text as countRecycledVideosSince.
   */
  @Override
  public int countRecycledVideosAfter(final long value) {
    final String _sql = "SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC";
    final r2 _statement = r2.d(_sql, 1);
    int _argIndex = 1;
    _statement.u1(_argIndex, value);
    __db.b();
    final Cursor _cursor = c.d(__db, _statement, false, null);
    try {
      final int _result;
      // One row is expected from COUNT(*). Only column 0 is read, so the result depends on the
      // count being the first selected column.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.q();
    }
  }
}
