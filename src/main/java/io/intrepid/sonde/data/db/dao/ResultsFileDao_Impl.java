/*
 * Persists, finds, counts and deletes rows of `result_files` through the RoomDatabase given to the
 * constructor. The constructor builds two adapters: an insert adapter that writes all fourteen
 * columns with INSERT OR REPLACE, and a delete adapter that matches only on `id`.
 * insertResultsFile and deleteFile run these adapters inside a transaction. The read methods bind
 * arguments to pooled queries and either map rows field by field onto ResultsFileEntity or return
 * a single COUNT(*) value. Each read closes its cursor and releases its query in finally.
 */
package io.intrepid.sonde.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.intrepid.sonde.data.db.entity.ResultsFileEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultsFileDao_Impl implements ResultsFileDao {
  // The database shared by both adapters and every transaction and query in this class.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ResultsFileEntity> __insertionAdapterOfResultsFileEntity;

  // Deletes by matching on `id` alone; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<ResultsFileEntity> __deletionAdapterOfResultsFileEntity;

  public ResultsFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultsFileEntity = new EntityInsertionAdapter<ResultsFileEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that conflicts with a unique or primary key overwrites the
        // old row instead of failing.
        return "INSERT OR REPLACE INTO `result_files` (`id`,`pId`,`siteId`,`sessionId`,`fileName`,`filePath`,`fileType`,`fileState`,`studyId`,`activityId`,`taskId`,`userRole`,`ownerId`,`fileKind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultsFileEntity value) {
        // Bind positions 1 to 14 must stay in the same order as the column list above; adding or
        // moving a column means renumbering every later position. Each nullable field is bound as
        // SQL NULL when absent.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPId());
        }
        if (value.getSiteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSiteId());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSessionId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileType());
        }
        if (value.getFileState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileState());
        }
        if (value.getStudyId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStudyId());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActivityId());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTaskId());
        }
        if (value.getUserRole() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserRole());
        }
        // ownerId and fileKind are bound directly with no null branch, unlike the columns above.
        stmt.bindLong(13, value.getOwnerId());
        stmt.bindLong(14, value.getFileKind());
      }
    };
    this.__deletionAdapterOfResultsFileEntity = new EntityDeletionOrUpdateAdapter<ResultsFileEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `result_files` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultsFileEntity value) {
        // A null id binds NULL, and `id = NULL` matches no row, so such an entity deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  // Empty, because no type converters are needed; every column maps to a string or a number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertResultsFile(final ResultsFileEntity resultsFileEntity) {
    // Fails fast if this blocking call is made while a suspending transaction is open on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction ends without being marked successful and the insert
      // is rolled back.
      __insertionAdapterOfResultsFileEntity.insert(resultsFileEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFile(final ResultsFileEntity resultsFileEntity) {
    // Accumulates the affected-row count reported by the adapter; the count is 0 when no row
    // carries the entity's id.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfResultsFileEntity.handle(resultsFileEntity);
      __db.setTransactionSuccessful();
      // The count is returned only after setTransactionSuccessful, so endTransaction in finally
      // commits the delete rather than rolling it back.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ResultsFileEntity> getAllFilesBySessionId(final String sessionId) {
    // There is no ORDER BY, so the list order is not fixed. A null sessionId matches no row
    // because `sessionId=NULL` is never true, so it yields an empty list.
    final String _sql = "SELECT * FROM result_files WHERE sessionId=?";
    // Pooled query object with one argument slot; released in finally together with the cursor.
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
      // Column indices are resolved once, before the loop, and reused for every row. A missing
      // column throws IllegalArgumentException before any entity is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfFileState = CursorUtil.getColumnIndexOrThrow(_cursor, "fileState");
      final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfFileKind = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKind");
      // Presized to the row count. A session with no files returns an empty list, never null.
      final List<ResultsFileEntity> _result = new ArrayList<ResultsFileEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0; the loop
      // stops after the last row.
      while(_cursor.moveToNext()) {
        final ResultsFileEntity _item;
        _item = new ResultsFileEntity();
        final Long _tmpId;
        // The isNull check keeps a NULL column as a null Long instead of whatever getLong yields
        // for NULL. The same pattern repeats for each nullable column.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpPId;
        if (_cursor.isNull(_cursorIndexOfPId)) {
          _tmpPId = null;
        } else {
          _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        }
        _item.setPId(_tmpPId);
        final Long _tmpSiteId;
        if (_cursor.isNull(_cursorIndexOfSiteId)) {
          _tmpSiteId = null;
        } else {
          _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
        }
        _item.setSiteId(_tmpSiteId);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileState;
        if (_cursor.isNull(_cursorIndexOfFileState)) {
          _tmpFileState = null;
        } else {
          _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        }
        _item.setFileState(_tmpFileState);
        final String _tmpStudyId;
        if (_cursor.isNull(_cursorIndexOfStudyId)) {
          _tmpStudyId = null;
        } else {
          _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
        }
        _item.setStudyId(_tmpStudyId);
        final String _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        _item.setActivityId(_tmpActivityId);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpUserRole;
        if (_cursor.isNull(_cursorIndexOfUserRole)) {
          _tmpUserRole = null;
        } else {
          _tmpUserRole = _cursor.getString(_cursorIndexOfUserRole);
        }
        _item.setUserRole(_tmpUserRole);
        final int _tmpOwnerId;
        // ownerId and fileKind are read with getInt and no null check, so they are set as plain
        // ints.
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmpOwnerId);
        final int _tmpFileKind;
        _tmpFileKind = _cursor.getInt(_cursorIndexOfFileKind);
        _item.setFileKind(_tmpFileKind);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllTechnicianFilesCount(final String userId) {
    // Counts rows whose userRole column equals the argument; the parameter named userId is
    // compared against userRole, not against any id column.
    final String _sql = "SELECT COUNT(*) FROM result_files WHERE userRole=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row, so the 0 branch only covers an empty
      // cursor. A null argument counts 0 because `userRole=NULL` matches nothing.
      if(_cursor.moveToFirst()) {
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
  public ResultsFileEntity getFile(final Long pId, final long siteId, final String studyId,
      final String fileType) {
    // Placeholders follow the SQL text, not the parameter order: siteId goes to slot 1, studyId to
    // 2, fileType to 3, and pId to 4. For example, getFile(7L, 3, "s", "t") binds 3, "s", "t", 7
    // in that order.
    final String _sql = "SELECT * FROM result_files WHERE siteId=? AND studyId=? AND fileType=? AND pId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // siteId is a primitive long, so it is always bound as a value and can never be NULL.
    _statement.bindLong(_argIndex, siteId);
    _argIndex = 2;
    if (studyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studyId);
    }
    _argIndex = 3;
    if (fileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileType);
    }
    _argIndex = 4;
    // A null pId binds NULL, which `pId=?` never matches, so the method then returns null.
    if (pId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, pId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name column lookup as the list query; a missing column throws before the row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfFileState = CursorUtil.getColumnIndexOrThrow(_cursor, "fileState");
      final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfFileKind = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKind");
      final ResultsFileEntity _result;
      // Only the first matching row is mapped. With several matches and no ORDER BY, which row
      // comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new ResultsFileEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpPId;
        if (_cursor.isNull(_cursorIndexOfPId)) {
          _tmpPId = null;
        } else {
          _tmpPId = _cursor.getLong(_cursorIndexOfPId);
        }
        _result.setPId(_tmpPId);
        final Long _tmpSiteId;
        if (_cursor.isNull(_cursorIndexOfSiteId)) {
          _tmpSiteId = null;
        } else {
          _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
        }
        _result.setSiteId(_tmpSiteId);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _result.setFileType(_tmpFileType);
        final String _tmpFileState;
        if (_cursor.isNull(_cursorIndexOfFileState)) {
          _tmpFileState = null;
        } else {
          _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        }
        _result.setFileState(_tmpFileState);
        final String _tmpStudyId;
        if (_cursor.isNull(_cursorIndexOfStudyId)) {
          _tmpStudyId = null;
        } else {
          _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
        }
        _result.setStudyId(_tmpStudyId);
        final String _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        _result.setActivityId(_tmpActivityId);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _result.setTaskId(_tmpTaskId);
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
        final int _tmpFileKind;
        _tmpFileKind = _cursor.getInt(_cursorIndexOfFileKind);
        _result.setFileKind(_tmpFileKind);
      } else {
        // No row matched all four conditions, so the caller gets null rather than an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFileCountBySessionIdTaskId(final String sessionId, final String taskId) {
    // Both conditions must hold. A null sessionId or taskId makes its comparison never true, so
    // the count is 0.
    final String _sql = "SELECT COUNT(*) FROM result_files WHERE sessionId=? AND taskId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row; the 0 fallback only guards against an empty cursor.
      if(_cursor.moveToFirst()) {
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
  public int getTotalFilesCountBySession(final String sessionId) {
    // Counts every file in the session regardless of task, so it is at least the count
    // getFileCountBySessionIdTaskId gives for any task of that session.
    final String _sql = "SELECT COUNT(*) FROM result_files WHERE sessionId=?";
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
      final int _result;
      // Reads the single COUNT(*) column by position 0 rather than by name, since the column has
      // no alias.
      if(_cursor.moveToFirst()) {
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
}
