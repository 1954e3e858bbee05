/*
 * Runs the saved-server queries on Room. An insertion adapter and a deletion adapter are prepared
 * when the object is built. insert and delete each run them inside a transaction. getAll returns a
 * Flow that runs the select and maps each row to a LanEntity. The writes block, so they belong off
 * the main thread.
 */
package com.quavitia.tools.locallan.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quavitia.tools.locallan.models.LanEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access to lan_connect_info, written in the form of the project's other DaoImpl classes.
 */
public final class ConnectInfoDaoImpl implements ConnectInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LanEntity> __insertionAdapterOfLanEntity;

  private final EntityDeletionOrUpdateAdapter<LanEntity> __deletionAdapterOfLanEntity;

  public ConnectInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanEntity = new EntityInsertionAdapter<LanEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with a clashing key overwrite the old one instead of failing; the
        // id is bound too, so it is written as given.
        return "INSERT OR REPLACE INTO `lan_connect_info` (`device_name`,`device_ip`,`user_name`,`password`,`connect_date`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanEntity value) {
        // The indexes are the ? positions in the query above, in column order.
        stmt.bindString(1, value.getName());
        stmt.bindString(2, value.getIp());
        stmt.bindString(3, value.getUsername());
        stmt.bindString(4, value.getPassword());
        stmt.bindLong(5, value.getConnectDate());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfLanEntity = new EntityDeletionOrUpdateAdapter<LanEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on device_ip only, whatever the id or the other fields hold.
        return "DELETE FROM `lan_connect_info` WHERE `device_ip` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanEntity value) {
        stmt.bindString(1, value.getIp());
      }
    };
  }

  @Override
  public void insert(final LanEntity entity) {
    // Room rejects a call made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanEntity.insert(entity);
      // Only a call that reaches this line commits; an exception leaves the transaction unmarked,
      // and endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LanEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the entities are deleted in one transaction, so either every delete commits or none
      // does.
      __deletionAdapterOfLanEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<LanEntity>> getAll() {
    final String _sql = "SELECT * FROM lan_connect_info ORDER BY connect_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches lan_connect_info and reruns the query after each write to it; false means
    // the query runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lan_connect_info"}, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are found by name, so the mapping holds whatever column order SELECT * returns.
        final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
        final int _ip = CursorUtil.getColumnIndexOrThrow(_cursor, "device_ip");
        final int _user = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _password = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
        final int _date = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_date");
        final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final List<LanEntity> _result = new ArrayList<LanEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new LanEntity(_cursor.getString(_name), _cursor.getString(_ip),
              _cursor.getString(_user), _cursor.getString(_password), _cursor.getLong(_date),
              _cursor.getInt(_id)));
        }
        return _result;
      } finally {
        // The cursor is closed even when a column lookup throws.
        _cursor.close();
      }
    });
  }
}
