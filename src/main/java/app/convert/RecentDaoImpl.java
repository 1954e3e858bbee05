/*
 * Reads and writes the recent_fm_2 table of a Room database, which records recently used files.
 * Each write binds its arguments onto a statement holder or adapter built once in the constructor.
 * It then runs the statement inside a database transaction and hands the statement back in a
 * finally block, so later calls can reuse it. The two queries for items used after a given time
 * map each cursor row into a RecentItem, converting the fromType and uri text through the shared
 * DataConverters. Both re-run whenever the table changes. insert, observeAll and delete of a
 * MediaItem2 hand off to the interface's default implementations.
 */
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

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

public final class RecentDaoImpl implements RecentDao {
  /**
   * Database that every statement below is built against; all transactions and invalidation
   * tracking go through it.
   */
  private final RoomDatabase __db;

  /**
   * Converts FromType and Uri values to and from the text stored in the fromType and uri columns.
   * Both read mappings and insertRecent use it.
   */
  private final DataConverters __converters = new DataConverters();

  /**
   * Deletes by primary key only: bind puts just the item's recent id into the single placeholder,
   * so the other fields of a RecentItem play no part.
   */
  private final EntityDeletionOrUpdateAdapter<RecentItem> __deletionAdapterOfRecentItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNameAndPath;

  private final SharedSQLiteStatement __preparedStmtOfReplacePathPrefix;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMediaId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastUseTime;

  /**
   * Inserts without recent_id, leaving SQLite to assign the key; insertRecent binds its fourteen
   * placeholders in this column order.
   */
  private final SharedSQLiteStatement __preparedStmtOfInsertRecent;

  /**
   * Each holder supplies its SQL through createQuery, and one statement per holder is shared by
   * every call to the matching method.
   */
  public RecentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfRecentItem = new EntityDeletionOrUpdateAdapter<RecentItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recent_fm_2` WHERE `recent_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
                       RecentItem value) {
        stmt.bindLong(1, value.getRecentId());
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: a row whose lastUseTime equals the cutoff survives.
        final String _query = "DELETE from recent_fm_2 where lastUseTime < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNameAndPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose data equals the old path exactly change. A child path such as the old
        // path plus '/x' is left alone; replacePathPrefix covers that case.
        final String _query = "UPDATE recent_fm_2 SET displayName = ? , data = ? where data = ?";
        return _query;
      }
    };
    this.__preparedStmtOfReplacePathPrefix = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // ?1 is the new prefix, ?2 the 1-based position where the kept tail of data starts, and ?3
        // the old prefix. A row matches when data starts with ?3 and the match ends on a path
        // boundary: data equals ?3, the next character is '/', or ?3 itself ends in '/'. With ?3
        // '/a/b', the paths '/a/b/c' and '/a/b' match but '/a/bc' does not.
        final String _query = "UPDATE recent_fm_2 SET data = ?1 || substr(data,?2) where substr(data,1,length(?3)) = ?3 and (length(data) = length(?3) or substr(data,length(?3)+1,1) = '/' or substr(?3,-1) = '/')";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMediaId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from recent_fm_2 where mediaId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastUseTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE recent_fm_2 SET lastUseTime = ? where data = ?";
        return _query;
      }
    };
    this.__preparedStmtOfInsertRecent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint failure undo this statement and throw; the newlines
        // and spaces around the SQL do not affect SQLite.
        final String _query = "\n        INSERT OR ABORT INTO recent_fm_2 \n            (fromType,lastUseTime,thumbnailIcon,mediaId,size,data,title,mimeType,mediaType,displayName,dateModified,folderName,relativePath,uri)\n        VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
        return _query;
      }
    };
  }

  /**
   * Rewrites the start of data for every row under oldPrefix and returns how many rows changed.
   * With oldPrefix '/a/b', newPrefix '/x', len 5 and data '/a/b/c.txt', substr from position 5
   * gives '/c.txt', so the row becomes '/x/c.txt'. For the tail to begin right after the prefix,
   * len must be the prefix length plus one.
   */
  @Override
  public int replacePathPrefix(String oldPrefix, String newPrefix, int len) {
    // Room check that rejects this blocking call when made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplacePathPrefix.acquire();
    // Parameters are bound by number, so newPrefix goes to ?1, len to ?2 and oldPrefix to ?3
    // whatever the argument order; a null string is bound as SQL NULL.
    int _argIndex = 1;
    if (newPrefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPrefix);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, len);
    _argIndex = 3;
    if (oldPrefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPrefix);
    }
    // Without setTransactionSuccessful, endTransaction rolls the update back, so an exception from
    // executeUpdateDelete leaves the table unchanged.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Returns the statement to its holder after the transaction ends, so the next call reuses it
      // instead of preparing a new one.
      __preparedStmtOfReplacePathPrefix.release(_stmt);
    }
  }

  /**
   * Runs the default implementation within one transaction, so every write it makes commits or
   * rolls back together.
   */
  @Override
  public void insert(FileNode node) {
    __db.beginTransaction();
    try {
      // Delegates to the interface's default implementation inside a transaction
      RecentDao.DefaultImpls.insert(this, node);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates with no transaction; the returned LiveData comes straight from the default
   * implementation.
   */
  @Override
  public LiveData<List<RecentItem>> observeAll() {
    return RecentDao.DefaultImpls.observeAll(this);
  }

  /**
   * Emits the rows used strictly after the given time, newest first, and queries again whenever
   * recent_fm_2 is invalidated. The bound statement lives as long as the Callable, because each
   * new query runs it again.
   */
  @Override
  public Flow<List<RecentItem>> flowRecentAfter(long after) {
    final String _sql = "SELECT * from recent_fm_2 where lastUseTime > ? order by lastUseTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, after);
    // false means the query is not wrapped in a transaction; the table array tells Room which
    // table's changes trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recent_fm_2"}, new Callable<List<RecentItem>>() {
      @Override
      public List<RecentItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfRecentId = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_id");
          final int _cursorIndexOfFromType = CursorUtil.getColumnIndexOrThrow(_cursor, "fromType");
          final int _cursorIndexOfThumbnailIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailIcon");
          final int _cursorIndexOfLastUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUseTime");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "relativePath");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          // Sized to the row count up front; no matching rows yields an empty list, not null.
          final List<RecentItem> _result = new ArrayList<RecentItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfRecentId);
            final FromType _tmpFromType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFromType);
            // Stored text becomes a FromType through the shared converter, the reverse of the
            // fromTypeToName call in insertRecent.
            _tmpFromType = __converters.parseFromType(_tmp);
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
            _tmpUri = __converters.parseUri(_tmp_1);
            // Values are passed in the order of RecentItem's constructor, which is not the column
            // order of the insert statement.
            _item = new RecentItem(_tmpId,_tmpFromType,_tmpThumbnailIcon,_tmpLastUseTime,_tmpMediaId,_tmpSizeBytes,_tmpData,_tmpTitle,_tmpMimeType,_tmpMediaType,_tmpDisplayName,_tmpDateModified,_tmpFolderName,_tmpRelativePath,_tmpUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every run, even when mapping throws, while the statement stays open for the
          // next run.
          _cursor.close();
        }
      }

      // The statement is released only when the Callable itself is collected, since the flow may
      // run the query again at any time before that.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same query and row mapping as flowRecentAfter, delivered as LiveData instead of a Flow. When a
   * column changes, both mappings must change together.
   */
  @Override
  public LiveData<List<RecentItem>> liveRecentAfter(long after) {
    final String _sql = "SELECT * from recent_fm_2 where lastUseTime > ? order by lastUseTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, after);
    // The InvalidationTracker runs call again whenever recent_fm_2 changes while the LiveData is
    // active.
    return __db.getInvalidationTracker().createLiveData(new String[] {"recent_fm_2"}, false, new Callable<List<RecentItem>>() {
      @Override
      public List<RecentItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecentId = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_id");
          final int _cursorIndexOfFromType = CursorUtil.getColumnIndexOrThrow(_cursor, "fromType");
          final int _cursorIndexOfThumbnailIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailIcon");
          final int _cursorIndexOfLastUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUseTime");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "relativePath");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final List<RecentItem> _result = new ArrayList<RecentItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfRecentId);
            final FromType _tmpFromType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFromType);
            _tmpFromType = __converters.parseFromType(_tmp);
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
            _tmpUri = __converters.parseUri(_tmp_1);
            _item = new RecentItem(_tmpId,_tmpFromType,_tmpThumbnailIcon,_tmpLastUseTime,_tmpMediaId,_tmpSizeBytes,_tmpData,_tmpTitle,_tmpMimeType,_tmpMediaType,_tmpDisplayName,_tmpDateModified,_tmpFolderName,_tmpRelativePath,_tmpUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released with the Callable, for the same reason as in flowRecentAfter.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the default implementation for the given item inside one transaction, so its writes
   * commit or roll back as one.
   */
  @Override
  public void delete(MediaItem2 item) {
    __db.beginTransaction();
    try {
      RecentDao.DefaultImpls.delete(this, item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Renames rows whose data equals oldPath and returns how many changed. A null oldPath binds
   * NULL, and data = NULL is never true in SQL, so nothing is updated.
   */
  @Override
  public int updateNameAndPath(String oldPath, String newName, String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameAndPath.acquire();
    int _argIndex = 1;
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    _argIndex = 3;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNameAndPath.release(_stmt);
    }
  }

  /**
   * Deletes rows with lastUseTime below the cutoff. The affected count is discarded, so callers
   * cannot tell whether anything was removed.
   */
  @Override
  public void deleteOlderThan(long cutoffExclusive) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, cutoffExclusive);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  /**
   * Removes every row with this mediaId and returns the count; zero means no row matched.
   */
  @Override
  public int deleteByMediaId(long mediaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMediaId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMediaId.release(_stmt);
    }
  }

  /**
   * Stores now as lastUseTime and returns SQLite's row id for the new row. The argument order
   * differs from the SQL column list, so each value is bound by the placeholder number of its
   * column.
   */
  @Override
  public long insertRecent(FromType fromType, String thumbnailIcon, long mediaId, long sizeBytes,
      String data, String title, String mimeType, int mediaType, String displayName,
      long dateModified, String folderName, String relativePath, Uri uri, long now) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertRecent.acquire();
    int _argIndex = 1;
    final String _tmp;
    // fromType goes through the converter first; a null result is bound as NULL.
    _tmp = __converters.fromTypeToName(fromType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The now argument fills lastUseTime, the second column in the insert list.
    _stmt.bindLong(_argIndex, now);
    _argIndex = 3;
    if (thumbnailIcon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumbnailIcon);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, mediaId);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, sizeBytes);
    _argIndex = 6;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 7;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 8;
    if (mimeType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mimeType);
    }
    _argIndex = 9;
    _stmt.bindLong(_argIndex, mediaType);
    _argIndex = 10;
    if (displayName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayName);
    }
    _argIndex = 11;
    _stmt.bindLong(_argIndex, dateModified);
    _argIndex = 12;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    _argIndex = 13;
    if (relativePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, relativePath);
    }
    _argIndex = 14;
    final String _tmp_1;
    // The Uri is stored as text; a null converter result is bound as NULL.
    _tmp_1 = __converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // On a constraint failure OR ABORT throws here, and endTransaction then rolls the insert
      // back.
      final long _result = _stmt.executeInsert();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertRecent.release(_stmt);
    }
  }

  /**
   * Sets lastUseTime on rows whose data equals the given path and returns the count; zero tells
   * the caller the path has no entry.
   */
  @Override
  public int updateLastUseTime(String data, long lastUseTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastUseTime.acquire();
    int _argIndex = 1;
    // lastUseTime binds to ?1 and data to ?2, the reverse of the parameter order.
    _stmt.bindLong(_argIndex, lastUseTime);
    _argIndex = 2;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastUseTime.release(_stmt);
    }
  }

  /**
   * Deletes each item by its recent id inside one transaction and returns how many rows went away.
   * Items with no matching row add nothing, and an empty array returns zero.
   */
  @Override
  public int deleteItems(RecentItem... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfRecentItem.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

}
