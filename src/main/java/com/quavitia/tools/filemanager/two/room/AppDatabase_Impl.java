/*
 * Implements AppDatabase for Room. createOpenHelper supplies the SQL for the three tables, which
 * share the eleven media columns in COLUMNS and differ only in their id, path and time columns,
 * plus Room's master table holding the identity hash. The DAO getters create each implementation
 * once. clearAllTables empties every table in one transaction, then checkpoints the log and
 * vacuums.
 */
package com.quavitia.tools.filemanager.two.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.convert.FavoriteDao;
import app.convert.FavoriteDaoImpl;
import app.convert.RecentDao;
import app.convert.RecentDaoImpl;
import app.convert.RecycleDao;
import app.convert.RecycleDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * What Room's compiler makes of {@link AppDatabase}: the three tables at schema version 1 and
 * their hand-written access objects.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private static final String COLUMNS = "`mediaId` INTEGER NOT NULL, `size` INTEGER NOT NULL, `data` TEXT NOT NULL, `title` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `mediaType` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `dateModified` INTEGER NOT NULL, `folderName` TEXT NOT NULL, `relativePath` TEXT NOT NULL, `uri` TEXT NOT NULL";

  /**
   * Used by dropAllTables, clearAllTables and the invalidation tracker; a new table must be added
   * here as well as to the CREATE statements.
   */
  private static final String[] TABLES = {"favorite_fm_2", "recent_fm_2", "recycle_fm_2"};

  /**
   * Written into room_master_table at creation and passed to RoomOpenHelper as both expected
   * hashes, which it compares with the stored one on open.
   */
  private static final String IDENTITY = "6f1d2c5e0a3b4e8f9c7d1a2b3c4d5e6f";

  private volatile FavoriteDao _favoriteDao;

  private volatile RecentDao _recentDao;

  private volatile RecycleDao _recycleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) carries the schema version; RoomOpenHelper calls createAllTables on a new file
    // and dropAllTables on a destructive migration.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_fm_2` (`favorite_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromType` TEXT NOT NULL, `thumbnailIcon` TEXT, " + COLUMNS + ")");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_fm_2` (`recent_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromType` TEXT NOT NULL, `thumbnailIcon` TEXT, `lastUseTime` INTEGER NOT NULL, " + COLUMNS + ")");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recycle_fm_2` (`recycle_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromType` TEXT NOT NULL, `thumbnailIcon` TEXT, `now_path` TEXT NOT NULL, `lastUseTime` INTEGER NOT NULL, " + COLUMNS + ")");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so running this again overwrites the hash
        // instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored for the base class before the invalidation tracker is set up
        // on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Every existing schema is accepted; no columns are checked on open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY, IDENTITY);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views; only the three tables are tracked for
    // change notifications.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!super.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    // Double-checked: the volatile read avoids locking once the field is set, and the second check
    // inside the lock stops two threads from building two instances.
    if (_favoriteDao == null) {
      synchronized (this) {
        if (_favoriteDao == null) {
          _favoriteDao = new FavoriteDaoImpl(this);
        }
      }
    }
    return _favoriteDao;
  }

  @Override
  public RecentDao recentDao() {
    if (_recentDao == null) {
      synchronized (this) {
        if (_recentDao == null) {
          _recentDao = new RecentDaoImpl(this);
        }
      }
    }
    return _recentDao;
  }

  @Override
  public RecycleDao recycleDao() {
    if (_recycleDao == null) {
      synchronized (this) {
        if (_recycleDao == null) {
          _recycleDao = new RecycleDaoImpl(this);
        }
      }
    }
    return _recycleDao;
  }
}
