/*
 * Opens and checks the SQLite file behind the media tables through Room. A version 2 open helper
 * creates the four tables, drops them on destructive migration, and validates each existing table
 * against the TABLES spec. The identity hash written at creation lets Room reject a file made for
 * another schema. Writes to the four tables reach observers through the invalidation tracker,
 * clearAllTables empties them in one transaction, and getMediaDao hands out one shared
 * MediaDaoImpl bound to this database.
 */
package com.fenvaro.photos.gallery.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.gallery.data.dao.MediaDao;
import app.gallery.data.dao.MediaDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room database of the gallery's media at schema version 2: ImageItem, VideoItem and their
 * featured copies, with the columns MediaDaoImpl reads and writes and MIGRATION_1_2 adds.
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
  /**
   * Stored in room_master_table on creation and passed to RoomOpenHelper as both identity hashes,
   * which it compares with the stored value on open. It must change whenever the schema does.
   */
  private static final String IDENTITY_HASH = "6c7f0a4e2d9b1f3a8e5c7d2b4a6f8e01";

  /** Table name, then each column as "name affinity notNull primaryKeyPosition". */
  private static final String[][] TABLES = {
    {"ImageItem", "_id INTEGER 1 1", "datetaken INTEGER 1 0", "date_added INTEGER 1 0", "date_modified INTEGER 1 0", "title TEXT 0 0", "_display_name TEXT 0 0", "mime_type TEXT 0 0", "width INTEGER 1 0", "height INTEGER 1 0", "_size INTEGER 1 0", "_data TEXT 0 0", "bucket_id INTEGER 1 0", "bucket_display_name TEXT 0 0", "latitude REAL 1 0", "longitude REAL 1 0", "favorite INTEGER 1 0", "private INTEGER 1 0", "privatePath TEXT 0 0", "recycled INTEGER 1 0", "recycledDate INTEGER 1 0", "recycleBinPath TEXT 0 0", "address TEXT 0 0", "admin TEXT 0 0", "locality TEXT 0 0", "thoroughfare TEXT 0 0", "countryName TEXT 0 0", "clickTimes INTEGER 1 0", "orientation INTEGER 1 0"},
    {"VideoItem", "_id INTEGER 1 1", "datetaken INTEGER 1 0", "date_added INTEGER 1 0", "date_modified INTEGER 1 0", "title TEXT 0 0", "_display_name TEXT 0 0", "mime_type TEXT 0 0", "width INTEGER 1 0", "height INTEGER 1 0", "_size INTEGER 1 0", "_data TEXT 0 0", "bucket_id INTEGER 1 0", "bucket_display_name TEXT 0 0", "latitude REAL 1 0", "longitude REAL 1 0", "favorite INTEGER 1 0", "private INTEGER 1 0", "privatePath TEXT 0 0", "recycled INTEGER 1 0", "recycledDate INTEGER 1 0", "recycleBinPath TEXT 0 0", "address TEXT 0 0", "admin TEXT 0 0", "locality TEXT 0 0", "thoroughfare TEXT 0 0", "countryName TEXT 0 0", "clickTimes INTEGER 1 0", "duration INTEGER 1 0", "resolution TEXT 0 0"},
    {"FeaturedImageItem", "_id INTEGER 1 1", "datetaken INTEGER 1 0", "date_added INTEGER 1 0", "date_modified INTEGER 1 0", "title TEXT 0 0", "_display_name TEXT 0 0", "mime_type TEXT 0 0", "width INTEGER 1 0", "height INTEGER 1 0", "_size INTEGER 1 0", "_data TEXT 0 0", "bucket_id INTEGER 1 0", "bucket_display_name TEXT 0 0", "latitude REAL 1 0", "longitude REAL 1 0", "favorite INTEGER 1 0", "private INTEGER 1 0", "privatePath TEXT 0 0", "recycled INTEGER 1 0", "recycledDate INTEGER 1 0", "recycleBinPath TEXT 0 0", "address TEXT 0 0", "admin TEXT 0 0", "locality TEXT 0 0", "thoroughfare TEXT 0 0", "countryName TEXT 0 0", "clickTimes INTEGER 1 0", "orientation INTEGER 1 0", "featuredYear TEXT 0 0"},
    {"FeaturedVideoItem", "_id INTEGER 1 1", "datetaken INTEGER 1 0", "date_added INTEGER 1 0", "date_modified INTEGER 1 0", "title TEXT 0 0", "_display_name TEXT 0 0", "mime_type TEXT 0 0", "width INTEGER 1 0", "height INTEGER 1 0", "_size INTEGER 1 0", "_data TEXT 0 0", "bucket_id INTEGER 1 0", "bucket_display_name TEXT 0 0", "latitude REAL 1 0", "longitude REAL 1 0", "favorite INTEGER 1 0", "private INTEGER 1 0", "privatePath TEXT 0 0", "recycled INTEGER 1 0", "recycledDate INTEGER 1 0", "recycleBinPath TEXT 0 0", "address TEXT 0 0", "admin TEXT 0 0", "locality TEXT 0 0", "thoroughfare TEXT 0 0", "countryName TEXT 0 0", "clickTimes INTEGER 1 0", "duration INTEGER 1 0", "resolution TEXT 0 0", "featuredYear TEXT 0 0"},
  };

  /**
   * Created at most once by getMediaDao; volatile, so a thread that sees it non-null also sees it
   * fully built.
   */
  private volatile MediaDao mediaDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 2 is the schema version; Room runs migrations or the destructive path when the file's stored
    // version differs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Runs in order, with the master table and its hash row last, after the entity tables
        // exist. Each CREATE must agree with the TABLES row for its table, or onValidateSchema
        // rejects the file.
        for (String sql : new String[] {
                "CREATE TABLE IF NOT EXISTS `ImageItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `orientation` INTEGER NOT NULL)",
                "CREATE TABLE IF NOT EXISTS `VideoItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT)",
                "CREATE TABLE IF NOT EXISTS `FeaturedImageItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `featuredYear` TEXT)",
                "CREATE TABLE IF NOT EXISTS `FeaturedVideoItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT, `featuredYear` TEXT)",
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')"}) {
          _db.execSQL(sql);
        }
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Drops only the four entity tables; room_master_table stays, and its row is replaced when
        // createAllTables runs again.
        for (String[] table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
        // Registered callbacks, if any, learn that all their data was dropped.
        if (AppMediaDatabase_Impl.this.mCallbacks != null) {
          for (Callback callback : AppMediaDatabase_Impl.this.mCallbacks) {
            callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (AppMediaDatabase_Impl.this.mCallbacks != null) {
          for (Callback callback : AppMediaDatabase_Impl.this.mCallbacks) {
            callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The database is kept and invalidation tracking set up before user callbacks run, so work
        // they do on open is tracked.
        AppMediaDatabase_Impl.this.mDatabase = _db;
        AppMediaDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppMediaDatabase_Impl.this.mCallbacks != null) {
          for (Callback callback : AppMediaDatabase_Impl.this.mCallbacks) {
            callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Each table must hold exactly the columns its entity maps, with the same affinity,
        // nullability and primary key.
        for (String[] table : TABLES) {
          final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
          // Index 0 is the table name, so columns start at 1. For example, "_id INTEGER 1 1"
          // splits into name _id, type INTEGER, notNull true and primary key position 1, while
          // "title TEXT 0 0" is a nullable non-key column.
          for (int i = 1; i < table.length; i++) {
            final String[] c = table[i].split(" ");
            _columns.put(c[0], new TableInfo.Column(c[0], c[1], c[2].equals("1"), Integer.parseInt(c[3]), null, TableInfo.CREATED_FROM_ENTITY));
          }
          final TableInfo _info = new TableInfo(table[0], _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
          // Reads the table as it stands in the file, for comparison with the spec built above.
          final TableInfo _existing = TableInfo.Companion.read(_db, table[0]);
          // Any extra or missing column, or a column differing in type affinity, nullability or
          // key position, fails here. Only the first mismatching table is reported.
          if (!_info.equals(_existing)) {
            // Room turns a false result into an error carrying this expected-versus-found text.
            return new RoomOpenHelper.ValidationResult(false, table[0] + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name and callback come from the configuration; the factory supplies the SQLite
    // implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views; observers of queries on these four tables are told when a write
    // touches them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction, so either all four tables are emptied or, on failure, none is.
      super.beginTransaction();
      for (String[] table : TABLES) {
        _db.execSQL("DELETE FROM `" + table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failed delete; the full checkpoint moves the write-ahead log
      // into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MediaDao getMediaDao() {
    // The unlocked check skips the lock once the DAO exists, and the locked check stops two
    // threads from both creating one.
    if (mediaDao == null) {
      synchronized (this) {
        if (mediaDao == null) {
          mediaDao = new MediaDaoImpl(this);
        }
      }
    }
    return mediaDao;
  }
}
