/*
 * Maps rows of the patient_session table to PatientSessionEntity objects and back through the Room
 * library, blocking the calling thread. The constructor builds three entity adapters (insert,
 * delete, update) and one shared UPDATE statement; the public methods reuse them. Each write runs
 * in its own transaction, which commits only if the statement finishes without throwing. Reads
 * bind their one argument, open a cursor and look up every column index by name. They then copy
 * each column into a new entity through its setters. Deletes and single-row updates match on
 * sessionId, and the bulk state change matches on pId.
 */
package io.intrepid.sonde.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.intrepid.sonde.data.db.entity.PatientSessionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method first asserts that no suspending transaction is open, then works synchronously on
 * the caller's thread.
 */
public final class PatientSessionDao_Impl implements PatientSessionDao {
  /**
   * Database that owns the connection and the transactions; every adapter and statement below is
   * bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes all nine columns of a new row; built once and reused for every insert.
   */
  private final EntityInsertionAdapter<PatientSessionEntity> __insertionAdapterOfPatientSessionEntity;

  /**
   * Deletes the row whose sessionId matches the entity's; every other field of the entity is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PatientSessionEntity> __deletionAdapterOfPatientSessionEntity;

  /**
   * Rewrites every column of the row whose sessionId matches the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<PatientSessionEntity> __updateAdapterOfPatientSessionEntity;

  /**
   * Compiled UPDATE reused across calls; each acquire must be paired with a release so the next
   * caller can borrow it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllSessionsCompletedSyncState;

  /**
   * Builds all adapters and the shared statement once per DAO instance; no SQL is executed here.
   */
  public PatientSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientSessionEntity = new EntityInsertionAdapter<PatientSessionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: if the new row breaks a table constraint, SQLite aborts the statement and the
        // insert throws, so the surrounding transaction is rolled back instead of committed.
        return "INSERT OR ABORT INTO `patient_session` (`sessionId`,`pId`,`exerciseId`,`firstTaskId`,`lastTaskId`,`versionId`,`completedState`,`userRole`,`ownerId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientSessionEntity value) {
        // Placeholder positions 1 to 9 follow the column list in the SQL above, so a reordering on
        // one side must be mirrored on the other; a null object field is bound as SQL NULL.
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getPId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExerciseId());
        }
        if (value.getFirstTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstTaskId());
        }
        if (value.getLastTaskId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastTaskId());
        }
        if (value.getVersionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersionId());
        }
        // completedState is a primitive, so it is bound directly and an inserted row never gets
        // NULL in this column; the same holds for ownerId below.
        stmt.bindLong(7, value.getCompletedState());
        if (value.getUserRole() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserRole());
        }
        stmt.bindLong(9, value.getOwnerId());
      }
    };
    this.__deletionAdapterOfPatientSessionEntity = new EntityDeletionOrUpdateAdapter<PatientSessionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only sessionId is bound, so two entities that share a sessionId delete the same row.
        return "DELETE FROM `patient_session` WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientSessionEntity value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
      }
    };
    this.__updateAdapterOfPatientSessionEntity = new EntityDeletionOrUpdateAdapter<PatientSessionEntity>(__db) {
      @Override
      public String createQuery() {
        // The tenth placeholder, in the WHERE clause, is bound from the same getter as the first,
        // so the SET of sessionId writes back the value already there and an update cannot move a
        // row to a new sessionId.
        return "UPDATE OR ABORT `patient_session` SET `sessionId` = ?,`pId` = ?,`exerciseId` = ?,`firstTaskId` = ?,`lastTaskId` = ?,`versionId` = ?,`completedState` = ?,`userRole` = ?,`ownerId` = ? WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientSessionEntity value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getPId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExerciseId());
        }
        if (value.getFirstTaskId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstTaskId());
        }
        if (value.getLastTaskId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastTaskId());
        }
        if (value.getVersionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersionId());
        }
        stmt.bindLong(7, value.getCompletedState());
        if (value.getUserRole() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserRole());
        }
        stmt.bindLong(9, value.getOwnerId());
        // Position 10 feeds the WHERE clause; with a null sessionId the test sessionId = NULL is
        // never true in SQL, so nothing is updated.
        if (value.getSessionId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSessionId());
        }
      }
    };
    this.__preparedStmtOfUpdateAllSessionsCompletedSyncState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes completedState for every session of one patient in a single statement, however
        // many rows match.
        final String _query = "UPDATE patient_session SET completedState=? WHERE pId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertPatientSession(PatientSessionEntity patientSession) {
    // Throws if called from inside a suspending transaction, before any database work starts.
    __db.assertNotSuspendingTransaction();
    // Even a single insert runs in an explicit transaction: if it throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPatientSessionEntity.insert(patientSession);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, committing only when the success flag was set above.
      __db.endTransaction();
    }
  }

  @Override
  public void deletePatientSession(PatientSessionEntity patientSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the DELETE; an entity whose sessionId matches no row
      // changes nothing and raises no error.
      __deletionAdapterOfPatientSessionEntity.handle(patientSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePatientSession(PatientSessionEntity patientSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as delete; if no row matches, the UPDATE changes nothing and never inserts
      // one.
      __updateAdapterOfPatientSessionEntity.handle(patientSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAllSessionsCompletedSyncState(Long pid, int syncState) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it is bound before the transaction starts and handed
    // back in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllSessionsCompletedSyncState.acquire();
    int _argIndex = 1;
    // syncState fills the first placeholder (the SET) and pid the second (the WHERE), matching
    // their order in the SQL.
    _stmt.bindLong(_argIndex, syncState);
    _argIndex = 2;
    // A null pid binds NULL, and pId = NULL matches no row, so the call then changes nothing.
    if (pid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pid);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded; for example, if 3 sessions have pId 42, all 3 get
      // the new state and the caller learns nothing about how many changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even when the update threw, so the shared statement is
      // never left checked out.
      __preparedStmtOfUpdateAllSessionsCompletedSyncState.release(_stmt);
    }
  }

  @Override
  public List<PatientSessionEntity> getAllPatientSession(String userRole) {
    // Exact match on userRole; a null role binds NULL and so yields an empty list, not the rows
    // that have no role.
    final String _sql = "SELECT * FROM patient_session WHERE userRole=?";
    // Takes a pooled query object sized for one argument; it goes back to the pool in the finally
    // block and must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userRole == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userRole);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query now and returns an open cursor that this method owns and must close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; if a column is missing from the
      // result, this throws before any row is read.
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfExerciseId = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseId");
      final int _cursorIndexOfFirstTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTaskId");
      final int _cursorIndexOfLastTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaskId");
      final int _cursorIndexOfVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "versionId");
      final int _cursorIndexOfCompletedState = CursorUtil.getColumnIndexOrThrow(_cursor, "completedState");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      // Presized to the row count; an empty result yields an empty list, never null.
      final List<PatientSessionEntity> _result = new ArrayList<PatientSessionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PatientSessionEntity _item;
        // Each row gets a fresh entity filled through setters, so the entity needs a no-argument
        // constructor and one setter per column.
        _item = new PatientSessionEntity();
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final Long _tmpPId;
        // Nullable columns are tested with isNull first, so a NULL pId stays null instead of being
        // read as a number.
        if (_cursor.isNull(_cursorIndexOfPId)) {
          _tmpPId = null;
        } else {
          _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        }
        _item.setPId(_tmpPId);
        final String _tmpExerciseId;
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _tmpExerciseId = null;
        } else {
          _tmpExerciseId = _cursor.getString(_cursorIndexOfExerciseId);
        }
        _item.setExerciseId(_tmpExerciseId);
        final String _tmpFirstTaskId;
        if (_cursor.isNull(_cursorIndexOfFirstTaskId)) {
          _tmpFirstTaskId = null;
        } else {
          _tmpFirstTaskId = _cursor.getString(_cursorIndexOfFirstTaskId);
        }
        _item.setFirstTaskId(_tmpFirstTaskId);
        final String _tmpLastTaskId;
        if (_cursor.isNull(_cursorIndexOfLastTaskId)) {
          _tmpLastTaskId = null;
        } else {
          _tmpLastTaskId = _cursor.getString(_cursorIndexOfLastTaskId);
        }
        _item.setLastTaskId(_tmpLastTaskId);
        final String _tmpVersionId;
        if (_cursor.isNull(_cursorIndexOfVersionId)) {
          _tmpVersionId = null;
        } else {
          _tmpVersionId = _cursor.getString(_cursorIndexOfVersionId);
        }
        _item.setVersionId(_tmpVersionId);
        final int _tmpCompletedState;
        // completedState, and ownerId below, are read without an isNull test, so the mapping
        // treats both columns as always holding a number.
        _tmpCompletedState = _cursor.getInt(_cursorIndexOfCompletedState);
        _item.setCompletedState(_tmpCompletedState);
        final String _tmpUserRole;
        if (_cursor.isNull(_cursorIndexOfUserRole)) {
          _tmpUserRole = null;
        } else {
          _tmpUserRole = _cursor.getString(_cursorIndexOfUserRole);
        }
        _item.setUserRole(_tmpUserRole);
        final int _tmpOwnerId;
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmpOwnerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether the mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientSessionEntity> getAllPatientSessionByPid(Long pid) {
    // Rows whose pId equals the given value; a null pid gives an empty list because pId = NULL is
    // never true.
    final String _sql = "SELECT * FROM patient_session WHERE pId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, pid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfExerciseId = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseId");
      final int _cursorIndexOfFirstTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTaskId");
      final int _cursorIndexOfLastTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaskId");
      final int _cursorIndexOfVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "versionId");
      final int _cursorIndexOfCompletedState = CursorUtil.getColumnIndexOrThrow(_cursor, "completedState");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final List<PatientSessionEntity> _result = new ArrayList<PatientSessionEntity>(_cursor.getCount());
      // Same column-by-column mapping as getAllPatientSession; a change to the entity's columns
      // must be made in both list loops and in the two single-row readers below.
      while (_cursor.moveToNext()) {
        final PatientSessionEntity _item;
        _item = new PatientSessionEntity();
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final Long _tmpPId;
        if (_cursor.isNull(_cursorIndexOfPId)) {
          _tmpPId = null;
        } else {
          _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        }
        _item.setPId(_tmpPId);
        final String _tmpExerciseId;
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _tmpExerciseId = null;
        } else {
          _tmpExerciseId = _cursor.getString(_cursorIndexOfExerciseId);
        }
        _item.setExerciseId(_tmpExerciseId);
        final String _tmpFirstTaskId;
        if (_cursor.isNull(_cursorIndexOfFirstTaskId)) {
          _tmpFirstTaskId = null;
        } else {
          _tmpFirstTaskId = _cursor.getString(_cursorIndexOfFirstTaskId);
        }
        _item.setFirstTaskId(_tmpFirstTaskId);
        final String _tmpLastTaskId;
        if (_cursor.isNull(_cursorIndexOfLastTaskId)) {
          _tmpLastTaskId = null;
        } else {
          _tmpLastTaskId = _cursor.getString(_cursorIndexOfLastTaskId);
        }
        _item.setLastTaskId(_tmpLastTaskId);
        final String _tmpVersionId;
        if (_cursor.isNull(_cursorIndexOfVersionId)) {
          _tmpVersionId = null;
        } else {
          _tmpVersionId = _cursor.getString(_cursorIndexOfVersionId);
        }
        _item.setVersionId(_tmpVersionId);
        final int _tmpCompletedState;
        _tmpCompletedState = _cursor.getInt(_cursorIndexOfCompletedState);
        _item.setCompletedState(_tmpCompletedState);
        final String _tmpUserRole;
        if (_cursor.isNull(_cursorIndexOfUserRole)) {
          _tmpUserRole = null;
        } else {
          _tmpUserRole = _cursor.getString(_cursorIndexOfUserRole);
        }
        _item.setUserRole(_tmpUserRole);
        final int _tmpOwnerId;
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmpOwnerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PatientSessionEntity getPatientSession(String sessionId) {
    // Lookup by sessionId; at most the first matching row is mapped.
    final String _sql = "SELECT * FROM patient_session WHERE sessionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfExerciseId = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseId");
      final int _cursorIndexOfFirstTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTaskId");
      final int _cursorIndexOfLastTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaskId");
      final int _cursorIndexOfVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "versionId");
      final int _cursorIndexOfCompletedState = CursorUtil.getColumnIndexOrThrow(_cursor, "completedState");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final PatientSessionEntity _result;
      // moveToFirst is false on an empty result, so the method returns null rather than throwing;
      // rows after the first are never read.
      if (_cursor.moveToFirst()) {
        _result = new PatientSessionEntity();
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        final Long _tmpPId;
        if (_cursor.isNull(_cursorIndexOfPId)) {
          _tmpPId = null;
        } else {
          _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        }
        _result.setPId(_tmpPId);
        final String _tmpExerciseId;
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _tmpExerciseId = null;
        } else {
          _tmpExerciseId = _cursor.getString(_cursorIndexOfExerciseId);
        }
        _result.setExerciseId(_tmpExerciseId);
        final String _tmpFirstTaskId;
        if (_cursor.isNull(_cursorIndexOfFirstTaskId)) {
          _tmpFirstTaskId = null;
        } else {
          _tmpFirstTaskId = _cursor.getString(_cursorIndexOfFirstTaskId);
        }
        _result.setFirstTaskId(_tmpFirstTaskId);
        final String _tmpLastTaskId;
        if (_cursor.isNull(_cursorIndexOfLastTaskId)) {
          _tmpLastTaskId = null;
        } else {
          _tmpLastTaskId = _cursor.getString(_cursorIndexOfLastTaskId);
        }
        _result.setLastTaskId(_tmpLastTaskId);
        final String _tmpVersionId;
        if (_cursor.isNull(_cursorIndexOfVersionId)) {
          _tmpVersionId = null;
        } else {
          _tmpVersionId = _cursor.getString(_cursorIndexOfVersionId);
        }
        _result.setVersionId(_tmpVersionId);
        final int _tmpCompletedState;
        _tmpCompletedState = _cursor.getInt(_cursorIndexOfCompletedState);
        _result.setCompletedState(_tmpCompletedState);
        final String _tmpUserRole;
        if (_cursor.isNull(_cursorIndexOfUserRole)) {
          _tmpUserRole = null;
        } else {
          _tmpUserRole = _cursor.getString(_cursorIndexOfUserRole);
        }
        _result.setUserRole(_tmpUserRole);
        final int _tmpOwnerId;
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        _result.setOwnerId(_tmpOwnerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PatientSessionEntity getSinglePatientSession() {
    // LIMIT 1 with no ORDER BY, so when the table holds more than one row, SQLite chooses which
    // row comes back.
    final String _sql = "SELECT * FROM patient_session LIMIT 1";
    // No arguments to bind, hence a size of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfExerciseId = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseId");
      final int _cursorIndexOfFirstTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTaskId");
      final int _cursorIndexOfLastTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaskId");
      final int _cursorIndexOfVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "versionId");
      final int _cursorIndexOfCompletedState = CursorUtil.getColumnIndexOrThrow(_cursor, "completedState");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final PatientSessionEntity _result;
      // Returns null when the table is empty.
      if (_cursor.moveToFirst()) {
        _result = new PatientSessionEntity();
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        final Long _tmpPId;
        if (_cursor.isNull(_cursorIndexOfPId)) {
          _tmpPId = null;
        } else {
          _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        }
        _result.setPId(_tmpPId);
        final String _tmpExerciseId;
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _tmpExerciseId = null;
        } else {
          _tmpExerciseId = _cursor.getString(_cursorIndexOfExerciseId);
        }
        _result.setExerciseId(_tmpExerciseId);
        final String _tmpFirstTaskId;
        if (_cursor.isNull(_cursorIndexOfFirstTaskId)) {
          _tmpFirstTaskId = null;
        } else {
          _tmpFirstTaskId = _cursor.getString(_cursorIndexOfFirstTaskId);
        }
        _result.setFirstTaskId(_tmpFirstTaskId);
        final String _tmpLastTaskId;
        if (_cursor.isNull(_cursorIndexOfLastTaskId)) {
          _tmpLastTaskId = null;
        } else {
          _tmpLastTaskId = _cursor.getString(_cursorIndexOfLastTaskId);
        }
        _result.setLastTaskId(_tmpLastTaskId);
        final String _tmpVersionId;
        if (_cursor.isNull(_cursorIndexOfVersionId)) {
          _tmpVersionId = null;
        } else {
          _tmpVersionId = _cursor.getString(_cursorIndexOfVersionId);
        }
        _result.setVersionId(_tmpVersionId);
        final int _tmpCompletedState;
        _tmpCompletedState = _cursor.getInt(_cursorIndexOfCompletedState);
        _result.setCompletedState(_tmpCompletedState);
        final String _tmpUserRole;
        if (_cursor.isNull(_cursorIndexOfUserRole)) {
          _tmpUserRole = null;
        } else {
          _tmpUserRole = _cursor.getString(_cursorIndexOfUserRole);
        }
        _result.setUserRole(_tmpUserRole);
        final int _tmpOwnerId;
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        _result.setOwnerId(_tmpOwnerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getSessionCountByPid(Long pid) {
    // COUNT(*) always yields exactly one row, so for a pid with no sessions the result is 0, not
    // null; a null pid also gives 0, since pId = NULL matches nothing.
    final String _sql = "SELECT COUNT(*) FROM patient_session WHERE pId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, pid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is the only column of the COUNT result; it is read by position because it has
        // no entity field name.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every entity field maps straight to a SQLite integer or
   * text value.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
