package app.gallery.data.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import n.c0.h3.c;
import n.c0.h3.g;
import n.c0.m1;
import n.c0.n1;
import n.c0.r2;
import n.f0.a.h;

/**
 * Reads and writes the VideoItem and ImageItem tables. Every read builds new beans from a Cursor,
 * and the column-to-field mapping is repeated in each read method. Adding or renaming a column
 * means updating the lookup list and the row loop in all five readers.
 */
public final class MediaDaoImpl implements MediaDao {
    private final RoomDatabase database;

    private final n1<VideoItem> videoInsertAdapter;

    private final n1<FeaturedVideoItem> featuredVideoInsertAdapter;

    private final m1<FeaturedImageItem> featuredImageDeleteAdapter;

    private final m1<ImageItem> imageDeletionAdapter;

    private final m1<FeaturedImageItem> featuredImageUpdateAdapter;

    @Override
    public List<VideoItem> getVisibleVideos() {
        // Private and recycled rows are both excluded. The list is ordered by _id, not by any date
        // column, so an older capture with a higher _id sorts first.
        final String _sql = "SELECT * FROM VideoItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC";
        final r2 _statement = r2.d(_sql, 0);
        database.b();
        final Cursor _cursor = c.d(database, _statement, false, null);
        try {
            // Column positions are resolved once, from column names, before the row loop, and
            // every row reuses them. A column added to the table needs an entry here and a
            // matching read in the loop, in every mapper of this class.
            final int _cursorIndexOfDuration = n.c0.h3.b.e(_cursor, "duration");
            final int _cursorIndexOfResolution = n.c0.h3.b.e(_cursor, "resolution");
            final int _cursorIndexOfId = n.c0.h3.b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = n.c0.h3.b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = n.c0.h3.b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = n.c0.h3.b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = n.c0.h3.b.e(_cursor, "width");
            final int _cursorIndexOfHeight = n.c0.h3.b.e(_cursor, "height");
            final int _cursorIndexOfSize = n.c0.h3.b.e(_cursor, "_size");
            final int _cursorIndexOfPath = n.c0.h3.b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = n.c0.h3.b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = n.c0.h3.b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = n.c0.h3.b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = n.c0.h3.b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = n.c0.h3.b.e(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = n.c0.h3.b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = n.c0.h3.b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = n.c0.h3.b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = n.c0.h3.b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = n.c0.h3.b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = n.c0.h3.b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = n.c0.h3.b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = n.c0.h3.b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = n.c0.h3.b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = n.c0.h3.b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = n.c0.h3.b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = n.c0.h3.b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = n.c0.h3.b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = n.c0.h3.b.e(_cursor, "date_modified");
            // The list is sized to the row count up front, so the loop adds without regrowing. A
            // query with no rows returns an empty list, never null.
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                // The id is read first because it is the constructor argument. All other columns
                // are assigned through setters afterwards.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final VideoItem _item = new VideoItem(_tmpId);
                // Duration and resolution are read only for videos. The rest of the row layout is
                // shared with the image mappers.
                _item.E1(_cursor.getLong(_cursorIndexOfDuration));
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item.J1(_tmpResolution);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfTitle);
                _item.x1(_tmpName);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.g1(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.o1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.j1(_tmpHeight);
                final int _tmpSize;
                // The size is carried as an int. Values above 2,147,483,647 bytes, about 2 GiB,
                // cannot be represented in this field.
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.i1(_tmpSize);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.a1(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.b1(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.l1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.n1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                // Any non-zero integer becomes true, not just 1. This keeps the bean flags
                // consistent with the `!= 0` and `== 0` tests in the queries.
                _tmpFavorite = _tmp != 0;
                _item.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
                // The same non-zero rule applies to private. A row is excluded from the visible
                // lists exactly when this field would be true.
                _tmpIsPrivate = _tmp_1 != 0;
                _item.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.s1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                // Recycled follows the same non-zero rule. A row shows up in getRecycledVideos
                // exactly when this flag would be true.
                _tmpRecycled = _tmp_2 != 0;
                _item.u1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.Y0(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item.Z0(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item.m1(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.d1(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.H(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.F(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.G(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    @Override
    public List<VideoItem> getRecycledVideos() {
        // Recycled means any non-zero value, which mirrors the `recycled == 0` test used by the
        // visible list. Rows are newest by datetaken first. Equal dates fall back to _id, so the
        // order is stable. For example, ids 5 and 9 with the same datetaken come out as 9, then 5.
        final String _sql = "SELECT * FROM VideoItem WHERE recycled != 0 ORDER BY datetaken DESC, _id DESC";
        final r2 _statement = r2.d(_sql, 0);
        database.b();
        final Cursor _cursor = c.d(database, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = n.c0.h3.b.e(_cursor, "duration");
            final int _cursorIndexOfResolution = n.c0.h3.b.e(_cursor, "resolution");
            final int _cursorIndexOfId = n.c0.h3.b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = n.c0.h3.b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = n.c0.h3.b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = n.c0.h3.b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = n.c0.h3.b.e(_cursor, "width");
            final int _cursorIndexOfHeight = n.c0.h3.b.e(_cursor, "height");
            final int _cursorIndexOfSize = n.c0.h3.b.e(_cursor, "_size");
            final int _cursorIndexOfPath = n.c0.h3.b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = n.c0.h3.b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = n.c0.h3.b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = n.c0.h3.b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = n.c0.h3.b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = n.c0.h3.b.e(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = n.c0.h3.b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = n.c0.h3.b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = n.c0.h3.b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = n.c0.h3.b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = n.c0.h3.b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = n.c0.h3.b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = n.c0.h3.b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = n.c0.h3.b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = n.c0.h3.b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = n.c0.h3.b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = n.c0.h3.b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = n.c0.h3.b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = n.c0.h3.b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = n.c0.h3.b.e(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final VideoItem _item = new VideoItem(_tmpId);
                _item.E1(_cursor.getLong(_cursorIndexOfDuration));
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item.J1(_tmpResolution);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfTitle);
                _item.x1(_tmpName);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.g1(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.o1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.i1(_tmpSize);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.a1(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.b1(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.l1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.n1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.s1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.u1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.Y0(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item.Z0(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item.m1(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.d1(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.H(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.F(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.G(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    @Override
    public void saveFeaturedImages(final List<FeaturedImageItem> newList) {
        database.b();
        database.c();
        try {
            // I() follows the adapter call, so an exception skips it, while i() in finally runs on
            // both paths. Nothing returns before the finally block.
            featuredImageUpdateAdapter.i(newList);
            database.I();
        } finally {
            database.i();
        }
    }

    /**
     * Clears the favorite flag on every VideoItem row whose _id is in ids. IN matches each row
     * once however often its id repeats. For example, ids [3, 3, 7] with both rows present touch 2
     * rows, not 3. A null list fails at ids.size() before any SQL is built.
     */
    @Override
    public int unmarkVideosFavorite(final List<Integer> ids) {
        database.b();
        final StringBuilder _stringBuilder = g.c();
        _stringBuilder.append("UPDATE VideoItem SET favorite = 0 WHERE _id IN (");
        final int _inputSize = ids.size();
        // The placeholder count must equal the number of values bound in the loop below. Both come
        // from _inputSize, and ids must not change in between.
        g.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final h _stmt = database.f(_sql);
        int _argIndex = 1;
        // Binding starts at slot 1, because SQLite parameters are 1-based, and moves one slot per
        // element. A null entry keeps its slot, so later ids stay aligned.
        for (Integer _item : ids) {
            // Null entries are routed away from the numeric binding path. A NULL inside IN never
            // equals an _id, so such an entry changes no row.
            if (_item == null) {
                _stmt.O1(_argIndex);
            } else {
                _stmt.u1(_argIndex, _item);
            }
            _argIndex++;
        }
        database.c();
        // The call before this try and the one inside it come in a fixed order. i() in finally
        // runs whether the update returns or throws, while I() is reached only after the update
        // returned.
        try {
            final int _result = _stmt.w();
            database.I();
            return _result;
        } finally {
            database.i();
        }
    }

    @Override
    public List<ImageItem> getFavoriteImages() {
        // Favorite uses `!= 0` while private and recycled use `== 0`. Any non-zero flag value
        // counts as set, which matches how the mapper turns the integers into booleans. The two
        // literals join with a doubled space, which SQL ignores.
        final String _sql = "SELECT * FROM ImageItem WHERE favorite != 0 "
                + " AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
        final r2 _statement = r2.d(_sql, 0);
        database.b();
        final Cursor _cursor = c.d(database, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = n.c0.h3.b.e(_cursor, "orientation");
            final int _cursorIndexOfId = n.c0.h3.b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = n.c0.h3.b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = n.c0.h3.b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = n.c0.h3.b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = n.c0.h3.b.e(_cursor, "width");
            final int _cursorIndexOfHeight = n.c0.h3.b.e(_cursor, "height");
            final int _cursorIndexOfSize = n.c0.h3.b.e(_cursor, "_size");
            final int _cursorIndexOfPath = n.c0.h3.b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = n.c0.h3.b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = n.c0.h3.b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = n.c0.h3.b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = n.c0.h3.b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = n.c0.h3.b.e(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = n.c0.h3.b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = n.c0.h3.b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = n.c0.h3.b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = n.c0.h3.b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = n.c0.h3.b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = n.c0.h3.b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = n.c0.h3.b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = n.c0.h3.b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = n.c0.h3.b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = n.c0.h3.b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = n.c0.h3.b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = n.c0.h3.b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = n.c0.h3.b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = n.c0.h3.b.e(_cursor, "date_modified");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final ImageItem _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                // Orientation is read only for images. The remaining columns match the video
                // mappers one to one.
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item.C1(_tmpOrientation);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfTitle);
                _item.x1(_tmpName);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.g1(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.o1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.i1(_tmpSize);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.a1(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item.b1(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.l1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.n1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item.s1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.u1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.Y0(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item.Z0(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item.m1(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.d1(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item.H(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.F(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.G(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    @Override
    public ImageItem findImageByName(final String name) {
        final String _sql = "SELECT * FROM ImageItem WHERE _display_name = ?"
                + " ORDER BY datetaken DESC, _id DESC";
        final r2 _statement = r2.d(_sql, 1);
        // A null name goes to the other branch. A comparison with = and NULL is never true in SQL,
        // so a NULL parameter would match no row and the method would return null.
        if (name == null) {
            _statement.O1(1);
        } else {
            _statement.f1(1, name);
        }
        database.b();
        final Cursor _cursor = c.d(database, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = n.c0.h3.b.e(_cursor, "orientation");
            final int _cursorIndexOfId = n.c0.h3.b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = n.c0.h3.b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = n.c0.h3.b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = n.c0.h3.b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = n.c0.h3.b.e(_cursor, "width");
            final int _cursorIndexOfHeight = n.c0.h3.b.e(_cursor, "height");
            final int _cursorIndexOfSize = n.c0.h3.b.e(_cursor, "_size");
            final int _cursorIndexOfPath = n.c0.h3.b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = n.c0.h3.b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = n.c0.h3.b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = n.c0.h3.b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = n.c0.h3.b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = n.c0.h3.b.e(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = n.c0.h3.b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = n.c0.h3.b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = n.c0.h3.b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = n.c0.h3.b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = n.c0.h3.b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = n.c0.h3.b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = n.c0.h3.b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = n.c0.h3.b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = n.c0.h3.b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = n.c0.h3.b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = n.c0.h3.b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = n.c0.h3.b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = n.c0.h3.b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = n.c0.h3.b.e(_cursor, "date_modified");
            final ImageItem _result;
            // Only the first row is read, and it is the most recent one because of the ORDER BY.
            // Any further matches are ignored.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _result.C1(_tmpOrientation);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfTitle);
                _result.x1(_tmpName);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.g1(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.o1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _result.i1(_tmpSize);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _result.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _result.a1(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _result.b1(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.l1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.n1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _result.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _result.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _result.s1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _result.u1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _result.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _result.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.Y0(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _result.Z0(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _result.m1(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _result.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _result.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _result.d1(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _result.H(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.F(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.G(_tmpDateModified);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }

    @Override
    public void replaceVideos(final List<? extends VideoItem> newList) {
        database.b();
        database.c();
        try {
            // Same shape as the other writes. I() is reached only when the adapter call returns
            // normally, and i() always runs afterwards.
            videoInsertAdapter.h(newList);
            database.I();
        } finally {
            database.i();
        }
    }

    @Override
    public void saveImages(final List<? extends ImageItem> newList) {
        database.b();
        database.c();
        try {
            // The adapter call and I() share one try. A failure in the adapter call skips I(), and
            // i() still runs in finally.
            imageDeletionAdapter.i(newList);
            database.I();
        } finally {
            database.i();
        }
    }

    /**
     * Returns only the rows whose _id is in the list. There is no ORDER BY, so the result does not
     * follow the order of ids. Duplicate ids give one row, and ids with no row are skipped. For
     * example, ids [4, 4, 10] where only 4 exists give a one-element list.
     */
    @Override
    public List<VideoItem> getVideosByIds(final List<Integer> ids) {
        final StringBuilder _stringBuilder = g.c();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM VideoItem WHERE _id IN (");
        final int _inputSize = ids.size();
        // The placeholders and the binding loop both work from the same list. If the list changed
        // between this line and the loop, the slots and values would fall out of step. SQLite also
        // limits how many host parameters one statement may carry, so a very long list can fail.
        g.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Only the list values are parameters here, so the count is exactly ids.size(). The loop
        // below must bind that many slots, no more and no fewer.
        final int _argCount = 0 + _inputSize;
        final r2 _statement = r2.d(_sql, _argCount);
        int _argIndex = 1;
        // Parameter slots are 1-based in SQLite, so _argIndex starts at 1 and advances once per
        // element, null or not. This keeps element k in slot k + 1.
        for (Integer _item : ids) {
            // A null element takes the other branch instead of the numeric one. Under SQL rules,
            // `_id IN (NULL)` never matches, so such an entry selects nothing.
            if (_item == null) {
                _statement.O1(_argIndex);
            } else {
                _statement.u1(_argIndex, _item);
            }
            _argIndex++;
        }
        database.b();
        final Cursor _cursor = c.d(database, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = n.c0.h3.b.e(_cursor, "duration");
            final int _cursorIndexOfResolution = n.c0.h3.b.e(_cursor, "resolution");
            final int _cursorIndexOfId = n.c0.h3.b.e(_cursor, "_id");
            final int _cursorIndexOfTitle = n.c0.h3.b.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = n.c0.h3.b.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = n.c0.h3.b.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = n.c0.h3.b.e(_cursor, "width");
            final int _cursorIndexOfHeight = n.c0.h3.b.e(_cursor, "height");
            final int _cursorIndexOfSize = n.c0.h3.b.e(_cursor, "_size");
            final int _cursorIndexOfPath = n.c0.h3.b.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = n.c0.h3.b.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = n.c0.h3.b.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = n.c0.h3.b.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = n.c0.h3.b.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = n.c0.h3.b.e(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = n.c0.h3.b.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = n.c0.h3.b.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = n.c0.h3.b.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = n.c0.h3.b.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = n.c0.h3.b.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = n.c0.h3.b.e(_cursor, "address");
            final int _cursorIndexOfAdmin = n.c0.h3.b.e(_cursor, "admin");
            final int _cursorIndexOfLocality = n.c0.h3.b.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = n.c0.h3.b.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = n.c0.h3.b.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = n.c0.h3.b.e(_cursor, "clickTimes");
            final int _cursorIndexOfDateTaken = n.c0.h3.b.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = n.c0.h3.b.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = n.c0.h3.b.e(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final VideoItem _item_1 = new VideoItem(_tmpId);
                _item_1.E1(_cursor.getLong(_cursorIndexOfDuration));
                final String _tmpResolution;
                _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                _item_1.J1(_tmpResolution);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfTitle);
                _item_1.x1(_tmpName);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item_1.g1(_tmpDisplayName);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item_1.o1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item_1.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item_1.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item_1.i1(_tmpSize);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _item_1.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item_1.a1(_tmpBucketId);
                final String _tmpBucketDisplayName;
                _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                _item_1.b1(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item_1.l1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item_1.n1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item_1.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item_1.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                _item_1.s1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item_1.u1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item_1.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                _item_1.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item_1.Y0(_tmpAddress);
                final String _tmpAdmin;
                _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                _item_1.Z0(_tmpAdmin);
                final String _tmpLocality;
                _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                _item_1.m1(_tmpLocality);
                final String _tmpThoroughfare;
                _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                _item_1.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item_1.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item_1.d1(_tmpClickTimes);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item_1.H(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item_1.F(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item_1.G(_tmpDateModified);
                _result.add(_item_1);
            }
            // An empty ids list still runs the statement. The loop binds nothing and the result
            // may simply be empty.
            return _result;
        } finally {
            _cursor.close();
            _statement.q();
        }
    }
}
