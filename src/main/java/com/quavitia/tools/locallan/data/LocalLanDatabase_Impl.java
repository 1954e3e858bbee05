/*
 * Room database implementation with a single table, lan_connect_info, holding one row of
 * connection details per device IP. createOpenHelper wires a schema-version-1 delegate into the
 * configured SQLite helper factory. The delegate creates the tables, validates the schema on open,
 * and forwards create, open and destructive-migration events to the registered callbacks. The
 * invalidation tracker watches lan_connect_info. getLanDao lazily creates one shared
 * ConnectInfoDaoImpl. clearAllTables empties the table off the main thread and then compacts the
 * file.
 */
package com.quavitia.tools.locallan.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class LocalLanDatabase_Impl extends LocalLanDatabase {
  /**
   * Volatile so the unlocked read in getLanDao sees a fully published DAO written by another
   * thread.
   */
  public volatile ConnectInfoDao connectInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version. The identity hash written to
    // room_master_table during creation equals the first hash string passed after the delegate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // device_ip is the primary key, so saving a second record with the same IP collides with
        // the existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lan_connect_info` (`device_name` TEXT NOT NULL, `device_ip` TEXT NOT NULL, `user_name` TEXT NOT NULL, `password` TEXT NOT NULL, `connect_date` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`device_ip`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_lan_connect_info_id_device_ip` ON `lan_connect_info` (`id`, `device_ip`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, however often this
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '98ef3e0ff6958def19e8e7846381e67b')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // After the table is dropped, each callback is told about the destructive migration with
        // the same database handle.
        _db.execSQL("DROP TABLE IF EXISTS `lan_connect_info`");
        if (LocalLanDatabase_Impl.this.mCallbacks != null) {
          final int _size = LocalLanDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LocalLanDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (LocalLanDatabase_Impl.this.mCallbacks != null) {
          final int _size = LocalLanDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LocalLanDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the user callbacks run, so those
        // callbacks already see an initialised database.
        LocalLanDatabase_Impl.this.mDatabase = _db;
        LocalLanDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List<?> _callbacks = LocalLanDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LocalLanDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        // The arguments are name, type, not-null, primary-key position, default value and origin.
        // Only device_ip has position 1, matching PRIMARY KEY(`device_ip`).
        final HashMap<String, TableInfo.Column> _columnsLanConnectInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsLanConnectInfo.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
        _columnsLanConnectInfo.put("device_ip", new TableInfo.Column("device_ip", "TEXT", true, 1, null, 1));
        _columnsLanConnectInfo.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
        _columnsLanConnectInfo.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
        _columnsLanConnectInfo.put("connect_date", new TableInfo.Column("connect_date", "INTEGER", true, 0, null, 1));
        _columnsLanConnectInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanConnectInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanConnectInfo = new HashSet<TableInfo.Index>(1);
        // The expected index must match the CREATE UNIQUE INDEX statement: same name, unique,
        // columns (id, device_ip), both ascending.
        _indicesLanConnectInfo.add(new TableInfo.Index("index_lan_connect_info_id_device_ip", true, Arrays.asList("id", "device_ip"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoLanConnectInfo = new TableInfo("lan_connect_info", _columnsLanConnectInfo, _foreignKeysLanConnectInfo, _indicesLanConnectInfo);
        final TableInfo _existingLanConnectInfo = TableInfo.Companion.read(_db, "lan_connect_info");
        // Any difference from the table actually read from the database returns an invalid result
        // with both descriptions. Any difference includes an extra column, a changed type or a
        // missing index. Room then refuses to open the database.
        if (!_infoLanConnectInfo.equals(_existingLanConnectInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "lan_connect_info(com.quavitia.tools.locallan.data.ConnectInfo).\n Expected:\n"
                  + _infoLanConnectInfo + "\n Found:\n" + _existingLanConnectInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "98ef3e0ff6958def19e8e7846381e67b", "f570d6975bdcb5bbd1472a3d834b1520");
    // The database file name comes from config.name, and the helper factory comes from the
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables, so writes to lan_connect_info are the only changes observers are
    // notified about.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lan_connect_info");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes all rows inside a transaction. endTransaction in the finally block runs whether or
      // not the delete succeeded.
      _db.execSQL("DELETE FROM `lan_connect_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs first. VACUUM follows only when no transaction is open, because
      // SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so moving past version 1 needs explicit migrations or a
    // destructive fallback.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty converter list, meaning it needs no type converters.
    _typeConvertersMap.put(ConnectInfoDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ConnectInfoDao getLanDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (connectInfoDao != null) {
      return connectInfoDao;
    } else {
      synchronized(this) {
        if(connectInfoDao == null) {
          connectInfoDao = new ConnectInfoDaoImpl(this);
        }
        return connectInfoDao;
      }
    }
  }
}
