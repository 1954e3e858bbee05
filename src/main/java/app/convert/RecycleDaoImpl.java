/*
 * Reads and writes the recycle_fm_2 table, whose rows carry a now_path column next to the data
 * path and the other file fields. Rows go in either through an insertion adapter that binds a
 * whole RecycleItem or through insertData, which binds loose values. Both run in a transaction and
 * return the new row id. Reads come back newest first by lastUseTime, either once from queryAll or
 * as LiveData that queries again on each table change. Each cursor row becomes a RecycleItem, with
 * fromType and uri converted through DataConverters. insertFile and insertMediaItem hand off to
 * the interface's default implementations.
 */
package app.convert;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.filesystem.local.FileNode;

import com.quavitia.tools.filemanager.two.room.FromType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RecycleDaoImpl implements RecycleDao {
  private final RoomDatabase __db;

  /**
   * Converts FromType and Uri to and from stored text for both insert paths and both reads.
   */
  private final DataConverters __converters = new DataConverters();

  /**
   * Binds all sixteen columns of a RecycleItem, including its id.
   */
  private final EntityInsertionAdapter<RecycleItem> __insertionAdapterOfRecycleItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfInsertData;

  public RecycleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecycleItem = new EntityInsertionAdapter<RecycleItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a recycle id of 0 into NULL so SQLite can assign the key. Any other
        // id is inserted as given, and a clash on it makes OR ABORT throw.
        return "INSERT OR ABORT INTO `recycle_fm_2` (`recycle_id`,`fromType`,`thumbnailIcon`,`now_path`,`lastUseTime`,`mediaId`,`size`,`data`,`title`,`mimeType`,`mediaType`,`displayName`,`dateModified`,`folderName`,`relativePath`,`uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecycleItem value) {
        // Placeholder numbers follow the column list, from 1 for recycle_id to 16 for uri.
        stmt.bindLong(1, value.getRecycleId());
        final String _tmp;
        _tmp = __converters.fromTypeToName(value.getFromType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getThumbnailIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnailIcon());
        }
        if (value.getNowPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNowPath());
        }
        // Primitive fields are bound directly; only string fields need the null check.
        stmt.bindLong(5, value.getLastUseTime());
        stmt.bindLong(6, value.getMediaId());
        stmt.bindLong(7, value.getSize());
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        stmt.bindLong(11, value.getMediaType());
        if (value.getDisplayName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDisplayName());
        }
        stmt.bindLong(13, value.getDateModified());
        if (value.getFolderName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFolderName());
        }
        if (value.getRelativePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRelativePath());
        }
        final String _tmp_1;
        _tmp_1 = __converters.uriToString(value.getUri());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on recycle_id only, so at most the rows with that id are removed.
        final String _query = "DELETE from recycle_fm_2 where recycle_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfInsertData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves out recycle_id so SQLite assigns it. lastUseTime comes first and now_path last,
        // and insertData's binding order follows this list.
        final String _query = "INSERT OR ABORT INTO  recycle_fm_2 (lastUseTime,fromType,thumbnailIcon,mediaId,size,data,title,mimeType,mediaType,displayName,dateModified,folderName,relativePath,uri,now_path) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
        return _query;
      }
    };
  }

  /**
   * Inserts one RecycleItem in a transaction and returns the row id of the new row. An exception
   * leaves the table unchanged because the transaction is never marked successful.
   */
  @Override
  public long insertItem(RecycleItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecycleItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No transaction is opened here, unlike RecentDaoImpl.insert; the default implementation
   * receives this DAO and the arguments unchanged.
   */
  @Override
  public long insertFile(FileNode node, String title, String nowPath) {
    // Delegates to the interface's default implementation
    return RecycleDao.DefaultImpls.insertFile(this, node, title, nowPath);
  }

  /**
   * One-shot read on the calling thread, newest lastUseTime first; an empty table gives an empty
   * list.
   */
  @Override
  public List<RecycleItem> queryAll() {
    final String _sql = "SELECT * from recycle_fm_2 order by lastUseTime desc";
    // Zero bind arguments, as the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false: the read is not wrapped in a transaction; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_id");
      final int _cursorIndexOfFromType = CursorUtil.getColumnIndexOrThrow(_cursor, "fromType");
      final int _cursorIndexOfThumbnailIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailIcon");
      final int _cursorIndexOfNowPath = CursorUtil.getColumnIndexOrThrow(_cursor, "now_path");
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
      // Sized to the row count so the list never grows while rows are added.
      final List<RecycleItem> _result = new ArrayList<RecycleItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecycleItem _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final FromType _tmpFromType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFromType);
        // Stored text turns back into a FromType through the converter used when inserting.
        _tmpFromType = __converters.parseFromType(_tmp);
        final String _tmpThumbnailIcon;
        _tmpThumbnailIcon = _cursor.getString(_cursorIndexOfThumbnailIcon);
        final String _tmpNowPath;
        _tmpNowPath = _cursor.getString(_cursorIndexOfNowPath);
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
        // Values follow RecycleItem's constructor order, with now_path fourth, not the column
        // order of insertData.
        _item = new RecycleItem(_tmpId,_tmpFromType,_tmpThumbnailIcon,_tmpNowPath,_tmpLastUseTime,_tmpMediaId,_tmpSizeBytes,_tmpData,_tmpTitle,_tmpMimeType,_tmpMediaType,_tmpDisplayName,_tmpDateModified,_tmpFolderName,_tmpRelativePath,_tmpUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away, unlike in observeAll, because this statement is run only once.
      _statement.release();
    }
  }

  /**
   * Removes the row with this recycle id and returns the number of rows removed, zero when the id
   * is absent.
   */
  @Override
  public int deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Inserts loose values with a caller-supplied lastUseTime and returns the new row id. Binding
   * follows the SQL column list, not the argument list: lastUseTime is ?1 and nowPath ?15.
   */
  @Override
  public long insertData(FromType fromType, String thumbnailIcon, long mediaId, long sizeBytes,
      String data, String title, String mimeType, int mediaType, String displayName,
      long dateModified, String folderName, String relativePath, Uri uri, String nowPath,
      long lastUseTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastUseTime);
    _argIndex = 2;
    final String _tmp;
    // fromType text from the converter, bound as NULL if the converter returns null.
    _tmp = __converters.fromTypeToName(fromType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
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
    // The Uri is stored as its converted text, or NULL.
    _tmp_1 = __converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 15;
    if (nowPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nowPath);
    }
    __db.beginTransaction();
    try {
      // On a constraint failure OR ABORT throws here, and endTransaction then rolls the insert
      // back before the statement is released.
      final long _result = _stmt.executeInsert();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertData.release(_stmt);
    }
  }

  /**
   * LiveData of all rows, newest first; the InvalidationTracker runs the query again each time
   * recycle_fm_2 changes while the LiveData is observed.
   */
  @Override
  public LiveData<List<RecycleItem>> observeAll() {
    final String _sql = "SELECT * from recycle_fm_2 order by lastUseTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"recycle_fm_2"}, false, new Callable<List<RecycleItem>>() {
      @Override
      public List<RecycleItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_id");
          final int _cursorIndexOfFromType = CursorUtil.getColumnIndexOrThrow(_cursor, "fromType");
          final int _cursorIndexOfThumbnailIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailIcon");
          final int _cursorIndexOfNowPath = CursorUtil.getColumnIndexOrThrow(_cursor, "now_path");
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
          final List<RecycleItem> _result = new ArrayList<RecycleItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecycleItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfRecycleId);
            final FromType _tmpFromType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFromType);
            _tmpFromType = __converters.parseFromType(_tmp);
            final String _tmpThumbnailIcon;
            _tmpThumbnailIcon = _cursor.getString(_cursorIndexOfThumbnailIcon);
            final String _tmpNowPath;
            _tmpNowPath = _cursor.getString(_cursorIndexOfNowPath);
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
            _item = new RecycleItem(_tmpId,_tmpFromType,_tmpThumbnailIcon,_tmpNowPath,_tmpLastUseTime,_tmpMediaId,_tmpSizeBytes,_tmpData,_tmpTitle,_tmpMimeType,_tmpMediaType,_tmpDisplayName,_tmpDateModified,_tmpFolderName,_tmpRelativePath,_tmpUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed on every run; the statement is kept for later runs.
          _cursor.close();
        }
      }

      // The statement is released only when the Callable is collected, since the LiveData may
      // query again until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Delegates to the default implementation with no transaction of its own.
   */
  @Override
  public void insertMediaItem(MediaItem2 item, String path) {
    RecycleDao.DefaultImpls.insertMediaItem(this, item, path);
  }
}
