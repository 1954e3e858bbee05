package app.convert;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.filesystem.local.FileNode;

import com.quavitia.tools.filemanager.two.room.FromType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import n.c0.h3.b;
import n.c0.h3.c;
import n.c0.m1;
import n.c0.r2;
import n.c0.w2;
import n.f0.a.h;
import r.b.b4.f;

/**
 * Room access object for the recent_fm_2 table. Each write statement is built once in the
 * constructor and reused by every call of its method, so its SQL text is fixed for the life of
 * this object.
 */
public final class RecentDaoImpl implements RecentDao {
  private final RoomDatabase __db;

  private final TypeConverter __converters = new TypeConverter();

  private final m1<RecentItem> __deletionAdapterOfRecentItem;

  private final w2 __preparedStmtOfDeleteOlderThan;

  private final w2 __preparedStmtOfUpdateNameAndPath;

  private final w2 __preparedStmtOfReplacePathPrefix;

  private final w2 __preparedStmtOfDeleteByMediaId;

  private final w2 __preparedStmtOfUpdateLastUseTime;

  private final w2 __preparedStmtOfInsertRecent;

  /**
   * The bind positions used in each method follow the order of the ? marks in these SQL strings,
   * not the order of the Java parameters.
   */
  public RecentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfRecentItem = new m1<RecentItem>(__db) {
      @Override
      public String d() {
        // Only recent_id is bound, so the delete matches on the id alone and ignores every other
        // field of the item.
        return "DELETE FROM `recent_fm_2` WHERE `recent_id` = ?";
      }

      @Override
      public void g(h stmt,
                       RecentItem value) {
        stmt.u1(1, value.getRecentId());
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new w2(__db) {
      @Override
      public String d() {
        // The comparison is strict: a row whose lastUseTime equals the cutoff is kept.
        final String _query = "DELETE from recent_fm_2 where lastUseTime < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNameAndPath = new w2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE recent_fm_2 SET displayName = ? , data = ? where data = ?";
        return _query;
      }
    };
    this.__preparedStmtOfReplacePathPrefix = new w2(__db) {
      @Override
      public String d() {
        // SQLite substr is 1-based, so the second ? is where the kept tail starts. It must be the
        // old prefix length plus one. For example, with oldPrefix "/a/b", newPrefix "/x" and len
        // 5, "/a/b/c.txt" becomes "/x" + "/c.txt", which gives "/x/c.txt".
        final String _query = "UPDATE recent_fm_2 SET data = ? || substr(data,?) where data like ?||'%'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMediaId = new w2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE from recent_fm_2 where mediaId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastUseTime = new w2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE recent_fm_2 SET lastUseTime = ? where data = ?";
        return _query;
      }
    };
    this.__preparedStmtOfInsertRecent = new w2(__db) {
      @Override
      public String d() {
        // recent_id is left out of the column list, so the table supplies it. The placeholders
        // follow this column list, which puts lastUseTime second.
        final String _query = "\n        INSERT OR ABORT INTO recent_fm_2 \n            (fromType,lastUseTime,thumbnailIcon,mediaId,size,data,title,mimeType,mediaType,displayName,dateModified,folderName,relativePath,uri)\n        VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
        return _query;
      }
    };
  }

  /**
   * Binding order is newPrefix, then len, then oldPrefix. A null oldPrefix makes the LIKE pattern
   * NULL, so no row matches. A null newPrefix makes the concatenation NULL, so every matched row
   * gets a NULL data.
   */
  @Override
  public int replacePathPrefix(String oldPrefix, String newPrefix, int len) {
    __db.b();
    final h _stmt = __preparedStmtOfReplacePathPrefix.a();
    int _argIndex = 1;
    if (newPrefix == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, newPrefix);
    }
    _argIndex = 2;
    _stmt.u1(_argIndex, len);
    _argIndex = 3;
    if (oldPrefix == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, oldPrefix);
    }
    // I() is reached only when w() returns without throwing. i() and the hand-back of _stmt sit in
    // finally, so they run on both paths.
    __db.c();
    try {
      final int _result = _stmt.w();
      __db.I();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfReplacePathPrefix.f(_stmt);
    }
  }

  @Override
  public void insert(FileNode node) {
    __db.c();
    try {
      // Delegates to the interface's default implementation inside a transaction
      RecentDao.DefaultImpls.insert(this, node);
      __db.I();
    } finally {
      __db.i();
    }
  }

  @Override
  public LiveData<List<RecentItem>> observeAll() {
    return RecentDao.DefaultImpls.observeAll(this);
  }

  /**
   * Rows come back newest first, and only rows with lastUseTime strictly greater than after are
   * included. after is bound once, here, so every re-run of the query keeps the same cutoff. A
   * different cutoff needs a new call.
   */
  @Override
  public f<List<RecentItem>> flowRecentAfter(long after) {
    final String _sql = "SELECT * from recent_fm_2 where lastUseTime > ? order by lastUseTime desc";
    final r2 _statement = r2.d(_sql, 1);
    int _argIndex = 1;
    _statement.u1(_argIndex, after);
    return CoroutinesRoom.a(__db, false, new String[] {"recent_fm_2"}, new Callable<List<RecentItem>>() {
      @Override
      public List<RecentItem> call() throws Exception {
        // call() may run many times against the same _statement, so it releases only its own
        // cursor.
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecentId = b.e(_cursor, "recent_id");
          final int _cursorIndexOfFromType = b.e(_cursor, "fromType");
          final int _cursorIndexOfThumbnailIcon = b.e(_cursor, "thumbnailIcon");
          final int _cursorIndexOfLastUseTime = b.e(_cursor, "lastUseTime");
          final int _cursorIndexOfMediaId = b.e(_cursor, "mediaId");
          final int _cursorIndexOfSizeBytes = b.e(_cursor, "size");
          final int _cursorIndexOfData = b.e(_cursor, "data");
          final int _cursorIndexOfTitle = b.e(_cursor, "title");
          final int _cursorIndexOfMimeType = b.e(_cursor, "mimeType");
          final int _cursorIndexOfMediaType = b.e(_cursor, "mediaType");
          final int _cursorIndexOfDisplayName = b.e(_cursor, "displayName");
          final int _cursorIndexOfDateModified = b.e(_cursor, "dateModified");
          final int _cursorIndexOfFolderName = b.e(_cursor, "folderName");
          final int _cursorIndexOfRelativePath = b.e(_cursor, "relativePath");
          final int _cursorIndexOfUri = b.e(_cursor, "uri");
          // The list is sized to the row count, so it does not grow while rows are added.
          final List<RecentItem> _result = new ArrayList<RecentItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfRecentId);
            final FromType _tmpFromType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFromType);
            _tmpFromType = __converters.stringToFromType(_tmp);
            final String _tmpThumbnailIcon;
            _tmpThumbnailIcon = _cursor.getString(_cursorIndexOfThumbnailIcon);
            final long _tmpLastUseTime;
            _tmpLastUseTime = _cursor.getLong(_cursorIndexOfLastUseTime);
            final long _tmpMediaId;
            _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
            final long _tmpSizeBytes;
            _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final String _tmpFolderName;
            _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            final String _tmpRelativePath;
            _tmpRelativePath = _cursor.getString(_cursorIndexOfRelativePath);
            final Uri _tmpUri;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUri);
            _tmpUri = __converters.stringToUri(_tmp_1);
            // The constructor is positional, and it has neighbouring String and long fields. A
            // swapped pair would still compile, so keep this order in step with RecentItem.
            _item = new RecentItem(_tmpId,_tmpFromType,_tmpThumbnailIcon,_tmpLastUseTime,_tmpMediaId,_tmpSizeBytes,_tmpData,_tmpTitle,_tmpMimeType,_tmpMediaType,_tmpDisplayName,_tmpDateModified,_tmpFolderName,_tmpRelativePath,_tmpUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement outlives any single run of call(), so it is released here rather than in
      // call()'s finally.
      @Override
      public void finalize() {
        _statement.q();
      }
    });
  }

  /**
   * This runs the same query and row mapping as flowRecentAfter. Only the returned type differs,
   * so keep the two mappings in step.
   */
  @Override
  public LiveData<List<RecentItem>> liveRecentAfter(long after) {
    final String _sql = "SELECT * from recent_fm_2 where lastUseTime > ? order by lastUseTime desc";
    final r2 _statement = r2.d(_sql, 1);
    int _argIndex = 1;
    _statement.u1(_argIndex, after);
    return __db.l().f(new String[] {"recent_fm_2"}, false, new Callable<List<RecentItem>>() {
      @Override
      public List<RecentItem> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecentId = b.e(_cursor, "recent_id");
          final int _cursorIndexOfFromType = b.e(_cursor, "fromType");
          final int _cursorIndexOfThumbnailIcon = b.e(_cursor, "thumbnailIcon");
          final int _cursorIndexOfLastUseTime = b.e(_cursor, "lastUseTime");
          final int _cursorIndexOfMediaId = b.e(_cursor, "mediaId");
          final int _cursorIndexOfSizeBytes = b.e(_cursor, "size");
          final int _cursorIndexOfData = b.e(_cursor, "data");
          final int _cursorIndexOfTitle = b.e(_cursor, "title");
          final int _cursorIndexOfMimeType = b.e(_cursor, "mimeType");
          final int _cursorIndexOfMediaType = b.e(_cursor, "mediaType");
          final int _cursorIndexOfDisplayName = b.e(_cursor, "displayName");
          final int _cursorIndexOfDateModified = b.e(_cursor, "dateModified");
          final int _cursorIndexOfFolderName = b.e(_cursor, "folderName");
          final int _cursorIndexOfRelativePath = b.e(_cursor, "relativePath");
          final int _cursorIndexOfUri = b.e(_cursor, "uri");
          final List<RecentItem> _result = new ArrayList<RecentItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfRecentId);
            final FromType _tmpFromType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFromType);
            _tmpFromType = __converters.stringToFromType(_tmp);
            final String _tmpThumbnailIcon;
            _tmpThumbnailIcon = _cursor.getString(_cursorIndexOfThumbnailIcon);
            final long _tmpLastUseTime;
            _tmpLastUseTime = _cursor.getLong(_cursorIndexOfLastUseTime);
            final long _tmpMediaId;
            _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
            final long _tmpSizeBytes;
            _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final String _tmpFolderName;
            _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            final String _tmpRelativePath;
            _tmpRelativePath = _cursor.getString(_cursorIndexOfRelativePath);
            final Uri _tmpUri;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUri);
            _tmpUri = __converters.stringToUri(_tmp_1);
            _item = new RecentItem(_tmpId,_tmpFromType,_tmpThumbnailIcon,_tmpLastUseTime,_tmpMediaId,_tmpSizeBytes,_tmpData,_tmpTitle,_tmpMimeType,_tmpMediaType,_tmpDisplayName,_tmpDateModified,_tmpFolderName,_tmpRelativePath,_tmpUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.q();
      }
    });
  }

  @Override
  public void delete(MediaItem2 item) {
    __db.c();
    try {
      RecentDao.DefaultImpls.delete(this, item);
      __db.I();
    } finally {
      __db.i();
    }
  }

  /**
   * Binding order is newName, newPath, then oldPath. Every row whose data equals oldPath exactly
   * is changed, which may be several rows or none. A null oldPath matches no row, because = NULL
   * is never true.
   */
  @Override
  public int updateNameAndPath(String oldPath, String newName, String newPath) {
    __db.b();
    final h _stmt = __preparedStmtOfUpdateNameAndPath.a();
    int _argIndex = 1;
    if (newName == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, newName);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, newPath);
    }
    _argIndex = 3;
    if (oldPath == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, oldPath);
    }
    __db.c();
    try {
      final int _result = _stmt.w();
      __db.I();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfUpdateNameAndPath.f(_stmt);
    }
  }

  /**
   * The count of deleted rows from w() is not returned.
   */
  @Override
  public void deleteOlderThan(long cutoffExclusive) {
    __db.b();
    final h _stmt = __preparedStmtOfDeleteOlderThan.a();
    int _argIndex = 1;
    _stmt.u1(_argIndex, cutoffExclusive);
    __db.c();
    try {
      _stmt.w();
      __db.I();
    } finally {
      __db.i();
      __preparedStmtOfDeleteOlderThan.f(_stmt);
    }
  }

  /**
   * Every row sharing this mediaId is deleted, not just one.
   */
  @Override
  public int deleteByMediaId(long mediaId) {
    __db.b();
    final h _stmt = __preparedStmtOfDeleteByMediaId.a();
    int _argIndex = 1;
    _stmt.u1(_argIndex, mediaId);
    __db.c();
    try {
      final int _result = _stmt.w();
      __db.I();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfDeleteByMediaId.f(_stmt);
    }
  }

  /**
   * now, not a field of the item, is what goes into lastUseTime. Under INSERT OR ABORT a
   * constraint failure aborts this statement and the exception propagates, after the finally block
   * has run.
   */
  @Override
  public long insertRecent(FromType fromType, String thumbnailIcon, long mediaId, long sizeBytes,
      String data, String title, String mimeType, int mediaType, String displayName,
      long dateModified, String folderName, String relativePath, Uri uri, long now) {
    __db.b();
    final h _stmt = __preparedStmtOfInsertRecent.a();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.fromTypeToString(fromType);
    if (_tmp == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Position 2 is lastUseTime in the column list.
    _stmt.u1(_argIndex, now);
    _argIndex = 3;
    if (thumbnailIcon == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, thumbnailIcon);
    }
    _argIndex = 4;
    _stmt.u1(_argIndex, mediaId);
    _argIndex = 5;
    _stmt.u1(_argIndex, sizeBytes);
    _argIndex = 6;
    if (data == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, data);
    }
    _argIndex = 7;
    if (title == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, title);
    }
    _argIndex = 8;
    if (mimeType == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, mimeType);
    }
    _argIndex = 9;
    _stmt.u1(_argIndex, mediaType);
    _argIndex = 10;
    if (displayName == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, displayName);
    }
    _argIndex = 11;
    _stmt.u1(_argIndex, dateModified);
    _argIndex = 12;
    if (folderName == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, folderName);
    }
    _argIndex = 13;
    if (relativePath == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, relativePath);
    }
    _argIndex = 14;
    final String _tmp_1;
    _tmp_1 = __converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, _tmp_1);
    }
    __db.c();
    try {
      final long _result = _stmt.U0();
      __db.I();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfInsertRecent.f(_stmt);
    }
  }

  /**
   * Matches on data exactly. Zero, one or many rows may change. A null data changes none.
   */
  @Override
  public int updateLastUseTime(String data, long lastUseTime) {
    __db.b();
    final h _stmt = __preparedStmtOfUpdateLastUseTime.a();
    int _argIndex = 1;
    _stmt.u1(_argIndex, lastUseTime);
    _argIndex = 2;
    if (data == null) {
      _stmt.O1(_argIndex);
    } else {
      _stmt.f1(_argIndex, data);
    }
    __db.c();
    try {
      final int _result = _stmt.w();
      __db.I();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfUpdateLastUseTime.f(_stmt);
    }
  }

  /**
   * Each item is matched by its recent_id only. _total is the sum the deletion adapter reports for
   * the array.
   */
  @Override
  public int deleteItems(RecentItem... items) {
    __db.b();
    __db.c();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfRecentItem.j(items);
      __db.I();
      return _total;
    } finally {
      __db.i();
    }
  }

}
