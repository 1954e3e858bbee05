/*
 * Stores favorite entries as rows of the SQLite table favorite_fm_2 through a Room database and
 * maps each row back to a FavoriteInfo. The constructor builds one insertion adapter and several
 * reusable shared statements. Each statement-based write binds its arguments by position, runs
 * inside a transaction and releases the statement in a finally block so it can be reused. Reads
 * build a one-off query and walk its cursor, while observeTotalSize returns LiveData that reruns
 * its query whenever the table is invalidated. The remaining interface methods hand off to
 * FavoriteDao.DefaultImpls and pass this DAO, so those helpers call back into the primitives here.
 */
package app.convert;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.filesystem.local.FileNode;

import com.quavitia.tools.filemanager.two.room.FromType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements FavoriteDao {
  // Database that every statement and query is bound to; its transaction calls wrap each write
  // below.
  private final RoomDatabase __db;

  // Writes a whole FavoriteInfo, including its id, in one statement; used only by insertInfo.
  private final EntityInsertionAdapter<FavoriteInfo> __insertionAdapterOfFavoriteInfo;

  // One converter instance shared by writes (fromTypeToName, uriToString) and reads
  // (parseFromType, parseUri), so the text stored for FromType and Uri must parse back to the same
  // values.
  private final DataConverters __converters = new DataConverters();

  // Reusable statements built once in the constructor; each is taken with acquire and returned
  // with release around a single execution.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNameById;

  private final SharedSQLiteStatement __preparedStmtOfRenameByPath;

  private final SharedSQLiteStatement __preparedStmtOfInsertFavorite;

  public FavoriteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteInfo = new EntityInsertionAdapter<FavoriteInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of a favorite_id of 0, and any other id is written as
        // given; OR ABORT makes a constraint conflict fail this insert.
        return "INSERT OR ABORT INTO `favorite_fm_2` (`favorite_id`,`fromType`,`thumbnailIcon`,`mediaId`,`size`,`data`,`title`,`mimeType`,`mediaType`,`displayName`,`dateModified`,`folderName`,`relativePath`,`uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteInfo value) {
        // Bind indexes 1 to 14 must follow the column order in createQuery, from favorite_id
        // through uri.
        stmt.bindLong(1, value.getFavoriteId());
        final String _tmp;
        // The converter may return null, which is stored as SQL NULL rather than as text.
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
        // Primitive fields are bound directly and can never be NULL.
        stmt.bindLong(4, value.getMediaId());
        stmt.bindLong(5, value.getSize());
        if (value.getData() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMimeType());
        }
        stmt.bindLong(9, value.getMediaType());
        if (value.getDisplayName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDisplayName());
        }
        stmt.bindLong(11, value.getDateModified());
        if (value.getFolderName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFolderName());
        }
        if (value.getRelativePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRelativePath());
        }
        final String _tmp_1;
        // The Uri is stored as the text the converter produces, and getAllFavorites reads it back
        // with parseUri.
        _tmp_1 = __converters.uriToString(value.getUri());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The update count returned by deleteById is the number of rows removed, 0 when no row has
        // this id.
        final String _query = "DELETE from favorite_fm_2 WHERE favorite_id = ?";
        return _query;
      }
    };
    // ?1 is the new prefix, ?2 the substr start and ?3 the old directory. When the old directory
    // already ends in '/', the last OR branch matches every path that starts with it, so "/a/"
    // matches "/a/c". With a NULL directory, every comparison is NULL and no row is changed.
    this.__preparedStmtOfUpdatePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite substr is 1-based, so to keep the tail after oldDir the caller passes its length
        // plus one. For example, oldDir "/a/b" (4 chars) with oldSize 5 and newPrefix "/x/yy"
        // turns "/a/b/c.txt" into "/x/yy/c.txt". Only oldDir itself and paths under it match,
        // not a sibling such as "/a/bc".
        final String _query = "UPDATE favorite_fm_2 SET data = ?1 || substr(data,?2) where substr(data,1,length(?3)) = ?3 and (length(data) = length(?3) or substr(data,length(?3)+1,1) = '/' or substr(?3,-1) = '/')";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNameById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets both the name and the path of the single row selected by favorite_id.
        final String _query = "UPDATE favorite_fm_2 SET displayName = ? , data = ? where favorite_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRenameByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only rows whose path equals the old path exactly; entries below a renamed folder
        // keep their paths, and replaceDataPrefix rewrites those.
        final String _query = "UPDATE favorite_fm_2 SET displayName = ? , data = ? where data = ?";
        return _query;
      }
    };
    this.__preparedStmtOfInsertFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves out favorite_id, so the id comes from the table itself, and the bind positions
        // here run 1 to 13, one lower than in the adapter's query.
        final String _query = "INSERT OR ABORT INTO  favorite_fm_2 (fromType,thumbnailIcon,mediaId,size,data,title,mimeType,mediaType,displayName,dateModified,folderName,relativePath,uri) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?) ";
        return _query;
      }
    };
  }

  @Override
  public long insertInfo(final FavoriteInfo info) {
    // Room's guard before blocking work; it throws when the thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; if the insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the write back.
      long _result = __insertionAdapterOfFavoriteInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long favoriteId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, so it goes
    // back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favoriteId);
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

  @Override
  public int replaceDataPrefix(final String oldDir, final String newPrefix,
      final int oldSize) {
    __db.assertNotSuspendingTransaction();
    // Signature order differs from SQL order: newPrefix goes to ?1, oldSize to ?2 and oldDir to
    // ?3. oldSize is not checked against oldDir here, so the caller must supply the matching start
    // index. The result is the number of rewritten rows.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePath.acquire();
    int _argIndex = 1;
    if (newPrefix == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPrefix);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldSize);
    _argIndex = 3;
    if (oldDir == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldDir);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePath.release(_stmt);
    }
  }

  @Override
  public int renameById(final long favoriteId, final String displayName,
      final String newPath) {
    __db.assertNotSuspendingTransaction();
    // Returns the number of updated rows, 0 when the id is absent.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameById.acquire();
    int _argIndex = 1;
    if (displayName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayName);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, favoriteId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNameById.release(_stmt);
    }
  }

  @Override
  public int renameByPath(final String displayName, final String newPath,
      final String oldPath) {
    __db.assertNotSuspendingTransaction();
    // Binds the new name to ?1, the new path to ?2 and the old path to ?3 of the exact-match
    // update.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRenameByPath.acquire();
    int _argIndex = 1;
    if (displayName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayName);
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
      __preparedStmtOfRenameByPath.release(_stmt);
    }
  }

  @Override
  public long insertFavorite(final FromType fromType, final String thumbnailIcon,
      final long mediaId, final long size, final String data, final String title,
      final String mimeType, final int mediaType, final String displayName,
      final long dateModified, final String folderName, final String relativePath,
      final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // Same columns as the adapter but without favorite_id. fromType and uri go through the same
    // converters, so both insert paths store identical text. The result is the row id from
    // executeInsert.
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertFavorite.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.fromTypeToName(fromType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (thumbnailIcon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumbnailIcon);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, mediaId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, size);
    _argIndex = 5;
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    _argIndex = 6;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 7;
    if (mimeType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mimeType);
    }
    _argIndex = 8;
    _stmt.bindLong(_argIndex, mediaType);
    _argIndex = 9;
    if (displayName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayName);
    }
    _argIndex = 10;
    _stmt.bindLong(_argIndex, dateModified);
    _argIndex = 11;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    _argIndex = 12;
    if (relativePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, relativePath);
    }
    _argIndex = 13;
    final String _tmp_1;
    _tmp_1 = __converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      final long _result = _stmt.executeInsert();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertFavorite.release(_stmt);
    }
  }

  @Override
  public Long addFile(final FileNode node) {
    // The logic lives in FavoriteDao.DefaultImpls, which receives this DAO so it can use the
    // insert, rename and delete primitives above; the other hand-offs below follow the same
    // pattern.
    return FavoriteDao.DefaultImpls.addFile(this, node);
  }

  @Override
  public int removeFavorite(final long favoriteId) {
    return FavoriteDao.DefaultImpls.removeFavorite(this, favoriteId);
  }

  @Override
  public int renameFavoriteByPath(final String first, final String second, final String third) {
    return FavoriteDao.DefaultImpls.renameFavoriteByPath(this, first, second, third);
  }

  @Override
  public void deleteFileList(final Collection<? extends FileNode> nodes) {
    FavoriteDao.DefaultImpls.deleteFileList(this, nodes);
  }

  @Override
  public Long addAppInfo(final AppInfo entry) {
    return FavoriteDao.DefaultImpls.addAppInfo(this, entry);
  }

  @Override
  public int renameFavoriteById(final long favoriteId, final String newName, final String newPath) {
    return FavoriteDao.DefaultImpls.renameFavoriteById(this, favoriteId, newName, newPath);
  }

  @Override
  public void deleteAppInfoList(final Collection<AppInfo> entries) {
    FavoriteDao.DefaultImpls.deleteAppInfoList(this, entries);
  }

  @Override
  public void deleteMediaList(final Collection<? extends MediaItem2> items) {
    FavoriteDao.DefaultImpls.deleteMediaList(this, items);
  }

  @Override
  public Long addMedia(final MediaItem2 item) {
    return FavoriteDao.DefaultImpls.addMedia(this, item);
  }

  @Override
  public LiveData<Long> observeTotalSize() {
    // SUM over an empty table yields one row whose value is NULL.
    final String _sql = "SELECT SUM(size) from favorite_fm_2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns the callable whenever favorite_fm_2 is invalidated; false means the
    // query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"favorite_fm_2"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // A NULL sum, as for an empty table, is reported as null rather than 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The LiveData may run the query many times, so the pooled statement is returned only when
        // the callable is finalized rather than after each call.
        _statement.release();
      }
    });
  }

  @Override
  public List<FavoriteInfo> getAllFavorites() {
    // SQLite sorts NULL as the smallest value, so rows without a mimeType come last under DESC.
    final String _sql = "SELECT * from favorite_fm_2 order by mimeType desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the table's column order does not matter;
      // a missing column throws before any row is read.
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_id");
      final int _cursorIndexOfFromType = CursorUtil.getColumnIndexOrThrow(_cursor, "fromType");
      final int _cursorIndexOfThumbnailIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailIcon");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "relativePath");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      // Presized to the row count, so the list does not grow while rows are added.
      final List<FavoriteInfo> _result = new ArrayList<FavoriteInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteInfo _item;
        final long _tmpFavoriteId;
        _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
        final FromType _tmpFromType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFromType);
        _tmpFromType = __converters.parseFromType(_tmp);
        final String _tmpThumbnailIcon;
        _tmpThumbnailIcon = _cursor.getString(_cursorIndexOfThumbnailIcon);
        final long _tmpMediaId;
        _tmpMediaId = _cursor.getLong(_cursorIndexOfMediaId);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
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
        // Argument order must match the FavoriteInfo constructor, which here follows the table's
        // column order.
        _item = new FavoriteInfo(_tmpFavoriteId,_tmpFromType,_tmpThumbnailIcon,_tmpMediaId,_tmpSize,_tmpData,_tmpTitle,_tmpMimeType,_tmpMediaType,_tmpDisplayName,_tmpDateModified,_tmpFolderName,_tmpRelativePath,_tmpUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getTotalSize() {
    final String _sql = "SELECT SUM(size) from favorite_fm_2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike observeTotalSize, the first column is read with getLong and no NULL check; 0 is
    // returned only when the cursor has no row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
