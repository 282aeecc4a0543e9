/*
 * Stores and reads patient sync conflicts, each row holding a pid and an integer conflictType,
 * through the Room library on the caller's thread. The constructor prepares one insert adapter
 * that ignores conflicting rows, plus two reusable statements: one deletes the conflict of a pid
 * and one changes its type. Each write runs in its own transaction, which commits only if the
 * statement does not throw. Reads map each row into a new PatientSyncConflictEntity through its
 * two-argument constructor.
 */
package io.intrepid.sonde.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.intrepid.sonde.data.db.entity.PatientSyncConflictEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method blocks the calling thread and first asserts that no suspending transaction is open.
 */
public final class PatientSyncConflictDao_Impl implements PatientSyncConflictDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter whose OR IGNORE clause turns a constraint-breaking row into a silent no-op.
   */
  private final EntityInsertionAdapter<PatientSyncConflictEntity> __insertionAdapterOfPatientSyncConflictEntity;

  /**
   * Reusable DELETE by pid; borrowed with acquire and always handed back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePatientSyncConflict;

  /**
   * Reusable UPDATE of conflictType by pid, shared the same way as the delete statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateConflictType;

  public PatientSyncConflictDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientSyncConflictEntity = new EntityInsertionAdapter<PatientSyncConflictEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a row that would break a constraint is skipped instead of raising an error,
        // so an existing row keeps its conflictType, and updateConflictType is the way to change
        // it.
        return "INSERT OR IGNORE INTO `patient_sync_conflict` (`pid`,`conflictType`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientSyncConflictEntity value) {
        if (value.getPid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPid());
        }
        // conflictType is a primitive int, so it is never bound as NULL.
        stmt.bindLong(2, value.getConflictType());
      }
    };
    this.__preparedStmtOfDeletePatientSyncConflict = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from patient_sync_conflict WHERE pid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConflictType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE patient_sync_conflict SET conflictType=? WHERE pid=?";
        return _query;
      }
    };
  }

  @Override
  public long insertPatientSyncConflict(PatientSyncConflictEntity patientSyncConflictEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new row id, or -1 when OR IGNORE skipped the row, so callers
      // can tell a fresh insert from an existing one.
      long _result = __insertionAdapterOfPatientSyncConflictEntity.insertAndReturnId(patientSyncConflictEntity);
      __db.setTransactionSuccessful();
      // Returned inside try; the finally block still runs endTransaction, which commits because
      // the success flag was set first.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePatientSyncConflict(long pid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePatientSyncConflict.acquire();
    int _argIndex = 1;
    // pid is a primitive long here, so this statement never binds NULL and cannot remove a row
    // whose pid is NULL.
    _stmt.bindLong(_argIndex, pid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePatientSyncConflict.release(_stmt);
    }
  }

  @Override
  public void updateConflictType(long pid, int conflictType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConflictType.acquire();
    int _argIndex = 1;
    // conflictType goes to the first placeholder (the SET) and pid to the second (the WHERE),
    // matching their order in the SQL.
    _stmt.bindLong(_argIndex, conflictType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, pid);
    __db.beginTransaction();
    try {
      // A pid with no row changes nothing; the affected-row count is discarded, so the caller
      // cannot tell whether anything changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction even if the update threw, so the shared statement is always
      // returned.
      __preparedStmtOfUpdateConflictType.release(_stmt);
    }
  }

  @Override
  public List<PatientSyncConflictEntity> getAllSyncConflicts() {
    final String _sql = "SELECT * FROM patient_sync_conflict";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both column indexes are found by name before the loop; a missing column throws before any
      // row is read.
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfConflictType = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictType");
      final List<PatientSyncConflictEntity> _result = new ArrayList<PatientSyncConflictEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PatientSyncConflictEntity _item;
        final Long _tmpPid;
        // pid stays null for a NULL column, while conflictType is read without a null test.
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        }
        final int _tmpConflictType;
        _tmpConflictType = _cursor.getInt(_cursorIndexOfConflictType);
        // The entity is built through its constructor with both values, not filled through
        // setters.
        _item = new PatientSyncConflictEntity(_tmpPid,_tmpConflictType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllSyncConflictsCount() {
    final String _sql = "SELECT COUNT(*) FROM patient_sync_conflict";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) always returns one row, so an empty table already reads as 0 here; the 0
        // fallback covers only a cursor with no rows.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientSyncConflictEntity> getSyncConflictsByType(int conflictType) {
    // Exact match on a single type; the list is empty, never null, when no row has that type.
    final String _sql = "SELECT * FROM patient_sync_conflict WHERE conflictType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, conflictType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfConflictType = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictType");
      final List<PatientSyncConflictEntity> _result = new ArrayList<PatientSyncConflictEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PatientSyncConflictEntity _item;
        final Long _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        }
        final int _tmpConflictType;
        _tmpConflictType = _cursor.getInt(_cursorIndexOfConflictType);
        _item = new PatientSyncConflictEntity(_tmpPid,_tmpConflictType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientSyncConflictEntity> getSyncConflictsByTypes(int localConflict,
      int remoteConflict) {
    // Matches either value in one query; with localConflict 1 and remoteConflict 2, rows of type 1
    // and of type 2 come back, each row once. Passing the same value twice gives the same rows as
    // getSyncConflictsByType.
    final String _sql = "SELECT * FROM patient_sync_conflict WHERE conflictType=? OR conflictType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localConflict);
    _argIndex = 2;
    _statement.bindLong(_argIndex, remoteConflict);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfConflictType = CursorUtil.getColumnIndexOrThrow(_cursor, "conflictType");
      final List<PatientSyncConflictEntity> _result = new ArrayList<PatientSyncConflictEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PatientSyncConflictEntity _item;
        final Long _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        }
        final int _tmpConflictType;
        _tmpConflictType = _cursor.getInt(_cursorIndexOfConflictType);
        _item = new PatientSyncConflictEntity(_tmpPid,_tmpConflictType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because both columns map to SQLite integers without converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
