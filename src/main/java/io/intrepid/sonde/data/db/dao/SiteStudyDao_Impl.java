/*
 * Reads and writes the sites, studies and site_study_join tables through the RoomDatabase held in
 * __db, which every method shares. Inserts go through three insertion adapters, and fixed updates
 * and deletes go through shared statements that are acquired and released on each call. The two
 * cleanUp methods build their SQL fresh on each call. Every write runs in its own
 * begin/setTransactionSuccessful/end transaction. Reads either query at once on the calling thread
 * and return plain values, or put the query in a Callable given to RxRoom.createSingle, so the
 * cursor opens only when that Callable runs.
 */
package io.intrepid.sonde.data.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import f.b.u;

import io.intrepid.sonde.data.db.Converters;
import io.intrepid.sonde.data.db.entity.SiteEntity;
import io.intrepid.sonde.data.db.entity.StudyEntity;
import io.intrepid.sonde.data.model.StudyVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SiteStudyDao_Impl implements SiteStudyDao {
  // Every method first calls assertNotSuspendingTransaction on this database, and every write
  // wraps its statement in a transaction on it, so a failed write rolls back.
  private final RoomDatabase __db;

  // Binds a SiteEntity into a fixed INSERT statement and runs it. It is used only by the
  // insertSiteStudyJoin overload that takes a SiteEntity.
  private final EntityInsertionAdapter<SiteEntity> __insertionAdapterOfSiteEntity;

  private final EntityInsertionAdapter<StudyEntity> __insertionAdapterOfStudyEntity;

  // Writes one row of site_study_join, which links a siteId to a studyId. getStudiesForSite reads
  // these links back.
  private final EntityInsertionAdapter<SiteEntity.StudyJoin> __insertionAdapterOfStudyJoin;

  // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again. Each
  // caller must release what it acquires, or the next acquire has to compile a new one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStudy;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStudyVersion;

  // The three delete statements each clear one table and leave the other two alone, so clearing
  // all data needs all three calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSites;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStudies;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSiteStudyJoin;

  public SiteStudyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR IGNORE, a row that breaks a constraint, such as a repeated key, is dropped
    // silently. Inserting a site again therefore never changes the name already stored.
    this.__insertionAdapterOfSiteEntity = new EntityInsertionAdapter<SiteEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `sites` (`siteId`,`siteName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SiteEntity value) {
        // A null Long binds SQL NULL. Otherwise bindLong gets the unboxed value.
        if (value.getSiteId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSiteId());
        }
        if (value.getSiteName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSiteName());
        }
      }
    };
    // Studies are also inserted with OR IGNORE. Changing a study that already exists has to go
    // through one of the updateStudy methods, which write only version, backendStudyId and
    // studyVersionId.
    this.__insertionAdapterOfStudyEntity = new EntityInsertionAdapter<StudyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `studies` (`studyId`,`backendStudyId`,`studyName`,`studyVersionId`,`version`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyEntity value) {
        if (value.getStudyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStudyId());
        }
        if (value.getBackendStudyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBackendStudyId());
        }
        if (value.getStudyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStudyName());
        }
        if (value.getStudyVersionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStudyVersionId());
        }
        final String _tmp;
        // The StudyVersion is stored as text produced by Converters.fromVersionToString. If that
        // returns null, the column gets NULL.
        _tmp = Converters.fromVersionToString(value.getVersion());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    // Unlike the other two adapters, this uses OR REPLACE. On a conflict SQLite deletes the old
    // row and inserts the new one, so re-inserting a link does not fail and does not leave
    // duplicates of a conflicting key.
    this.__insertionAdapterOfStudyJoin = new EntityInsertionAdapter<SiteEntity.StudyJoin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `site_study_join` (`siteId`,`studyId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SiteEntity.StudyJoin value) {
        // StudyJoin is read through its public fields siteId and studyId rather than through
        // getters.
        if (value.siteId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.siteId);
        }
        if (value.studyId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.studyId);
        }
      }
    };
    this.__preparedStmtOfUpdateStudy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column is written backEndStudyId here but backendStudyId elsewhere. SQLite matches
        // column names without regard to case, so both name the same column.
        final String _query = "UPDATE studies SET version =?,backEndStudyId=?,studyVersionId=?  WHERE studyId =?";
        return _query;
      }
    };
    // Changes only the version column. The backend id and version id stay as they are.
    this.__preparedStmtOfUpdateStudyVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE studies SET version =?  WHERE studyId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sites";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllStudies = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM studies";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSiteStudyJoin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM site_study_join";
        return _query;
      }
    };
  }

  // Returns an empty list, so no extra converter classes have to be supplied for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSiteStudyJoin(final SiteEntity entity) {
    // Room's check that a blocking call is not being made from inside a suspending transaction. It
    // comes before beginTransaction so the error is raised before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSiteEntity.insert(entity);
      // Without setTransactionSuccessful, endTransaction in the finally block would roll the
      // insert back. An exception from insert skips this line, which is how failures are undone.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSiteStudyJoin(final SiteEntity.StudyJoin join) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudyJoin.insert(join);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStudy(final StudyEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudyEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every site whose id is not in the list and returns how many rows went. For example,
  // [3, 7] builds "DELETE FROM sites WHERE siteId NOT IN (?,?)", binds 3 and 7, and removes all
  // other sites. A null element binds NULL, and under SQL rules NOT IN with a NULL in its list is
  // never true, so no site is deleted at all.
  @Override
  public int cleanUpSites(List<Long> sites) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sites WHERE siteId NOT IN (");
    final int _inputSize = sites.size();
    // Adds one "?" per list element, separated by commas. The SQL text depends on the list size,
    // so it cannot use a shared statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call and not kept for reuse. Binding happens before the transaction
    // opens.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order, so _argIndex advances once for each element,
    // including nulls.
    for (Long _item : sites) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int cleanUpStudies(List<String> studies) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM studies WHERE studyId NOT IN (");
    final int _inputSize = studies.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : studies) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStudy(final StudyVersion version, final int backEndStudyId,
      final String studyVersionId, final String studyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStudy.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.fromVersionToString(version);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The int is widened to long and bound directly. There is no null path, unlike the other three
    // arguments.
    _stmt.bindLong(_argIndex, backEndStudyId);
    _argIndex = 3;
    if (studyVersionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, studyVersionId);
    }
    _argIndex = 4;
    if (studyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, studyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release is in finally after endTransaction, so the shared statement goes back for
      // reuse even when executeUpdateDelete throws.
      __preparedStmtOfUpdateStudy.release(_stmt);
    }
  }

  @Override
  public void updateStudy(final StudyVersion studyVersion, final String studyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStudyVersion.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.fromVersionToString(studyVersion);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (studyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, studyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStudyVersion.release(_stmt);
    }
  }

  @Override
  public int deleteAllSites() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSites.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSites.release(_stmt);
    }
  }

  @Override
  public int deleteAllStudies() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStudies.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllStudies.release(_stmt);
    }
  }

  @Override
  public int deleteAllSiteStudyJoin() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSiteStudyJoin.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSiteStudyJoin.release(_stmt);
    }
  }

  @Override
  public u<List<SiteEntity>> getAllSites() {
    final String _sql = "Select * from sites";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SiteEntity>>() {
      @Override
      public List<SiteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, not by position, and getColumnIndexOrThrow fails if the
          // column is missing from the result.
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          // The list is sized from the row count up front. An empty table gives an empty list, not
          // an error.
          final List<SiteEntity> _result = new ArrayList<SiteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SiteEntity _item;
            _item = new SiteEntity();
            final Long _tmpSiteId;
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _tmpSiteId = null;
            } else {
              _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
            }
            _item.setSiteId(_tmpSiteId);
            final String _tmpSiteName;
            if (_cursor.isNull(_cursorIndexOfSiteName)) {
              _tmpSiteName = null;
            } else {
              _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
            }
            _item.setSiteName(_tmpSiteName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is finalized, because the query may run
        // again before then.
        _statement.release();
      }
    });
  }

  // Throws EmptyResultSetException both when no study has this id and when its studyName is
  // NULL, and callers cannot tell the two apart. A null studyId always ends in
  // EmptyResultSetException, because = NULL matches no row.
  @Override
  public u<String> getStudyName(final String studyId) {
    final String _sql = "SELECT studyName FROM studies WHERE studyId =?";
    // The id is bound once, now. Every later run of the Callable reuses the same argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (studyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studyId);
    }
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first row is read, so if several rows share a studyId the rest are ignored.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Only the first matching row is read. No matching row throws EmptyResultSetException.
  @Override
  public u<StudyEntity> getStudyVersion(final String studyId) {
    final String _sql = "SELECT *FROM studies WHERE studyId =?";
    // Same deferred pattern as getStudyName, but this maps every column of the row into a
    // StudyEntity.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (studyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studyId);
    }
    return RxRoom.createSingle(new Callable<StudyEntity>() {
      @Override
      public StudyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
          final int _cursorIndexOfBackendStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "backendStudyId");
          final int _cursorIndexOfStudyName = CursorUtil.getColumnIndexOrThrow(_cursor, "studyName");
          final int _cursorIndexOfStudyVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyVersionId");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final StudyEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new StudyEntity();
            final String _tmpStudyId;
            if (_cursor.isNull(_cursorIndexOfStudyId)) {
              _tmpStudyId = null;
            } else {
              _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
            }
            _result.setStudyId(_tmpStudyId);
            final Integer _tmpBackendStudyId;
            if (_cursor.isNull(_cursorIndexOfBackendStudyId)) {
              _tmpBackendStudyId = null;
            } else {
              _tmpBackendStudyId = _cursor.getInt(_cursorIndexOfBackendStudyId);
            }
            _result.setBackendStudyId(_tmpBackendStudyId);
            final String _tmpStudyName;
            if (_cursor.isNull(_cursorIndexOfStudyName)) {
              _tmpStudyName = null;
            } else {
              _tmpStudyName = _cursor.getString(_cursorIndexOfStudyName);
            }
            _result.setStudyName(_tmpStudyName);
            final String _tmpStudyVersionId;
            if (_cursor.isNull(_cursorIndexOfStudyVersionId)) {
              _tmpStudyVersionId = null;
            } else {
              _tmpStudyVersionId = _cursor.getString(_cursorIndexOfStudyVersionId);
            }
            _result.setStudyVersionId(_tmpStudyVersionId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfVersion);
            }
            // The stored text goes back through Converters.fromStringToVersion, and a NULL column
            // passes null to it.
            _result.setVersion(Converters.fromStringToVersion(_tmp));
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<StudyEntity> getStudiesForSite(final long siteId) {
    // Select * returns the columns of both studies and site_study_join, so studyId appears twice
    // in the result. The join table's siteId column is read into nothing.
    final String _sql = "Select * from studies INNER JOIN site_study_join ON studies.studyId=site_study_join.studyId WHERE site_study_join.siteId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, siteId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
      final int _cursorIndexOfBackendStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "backendStudyId");
      final int _cursorIndexOfStudyName = CursorUtil.getColumnIndexOrThrow(_cursor, "studyName");
      final int _cursorIndexOfStudyVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyVersionId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // The second studyId lookup is written to the entity after the first and overwrites it.
      // Because the ON clause makes studies.studyId equal to site_study_join.studyId, both writes
      // carry the same value.
      final int _cursorIndexOfStudyId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
      final List<StudyEntity> _result = new ArrayList<StudyEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StudyEntity _item;
        _item = new StudyEntity();
        final String _tmpStudyId;
        if (_cursor.isNull(_cursorIndexOfStudyId)) {
          _tmpStudyId = null;
        } else {
          _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
        }
        _item.setStudyId(_tmpStudyId);
        final Integer _tmpBackendStudyId;
        if (_cursor.isNull(_cursorIndexOfBackendStudyId)) {
          _tmpBackendStudyId = null;
        } else {
          _tmpBackendStudyId = _cursor.getInt(_cursorIndexOfBackendStudyId);
        }
        _item.setBackendStudyId(_tmpBackendStudyId);
        final String _tmpStudyName;
        if (_cursor.isNull(_cursorIndexOfStudyName)) {
          _tmpStudyName = null;
        } else {
          _tmpStudyName = _cursor.getString(_cursorIndexOfStudyName);
        }
        _item.setStudyName(_tmpStudyName);
        final String _tmpStudyVersionId;
        if (_cursor.isNull(_cursorIndexOfStudyVersionId)) {
          _tmpStudyVersionId = null;
        } else {
          _tmpStudyVersionId = _cursor.getString(_cursorIndexOfStudyVersionId);
        }
        _item.setStudyVersionId(_tmpStudyVersionId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfVersion);
        }
        _item.setVersion(Converters.fromStringToVersion(_tmp));
        final String _tmpStudyId_1;
        if (_cursor.isNull(_cursorIndexOfStudyId_1)) {
          _tmpStudyId_1 = null;
        } else {
          _tmpStudyId_1 = _cursor.getString(_cursorIndexOfStudyId_1);
        }
        _item.setStudyId(_tmpStudyId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the statement released in finally, so neither is left open when a
      // column lookup throws.
      _statement.release();
    }
  }

  // A NULL backendStudyId is treated like a missing row and throws EmptyResultSetException.
  @Override
  public u<Integer> getBackendStudyId(final String studyId) {
    final String _sql = "SELECT backendStudyId from studies WHERE studyId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (studyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studyId);
    }
    // Same deferred single-value pattern as getStudyName, reading column 0 as an int.
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getLocalStudyVersionByStudyBackId(final String backStudyId) {
    final String _sql = "SELECT studyVersionId FROM studies WHERE backendStudyId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (backStudyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The argument is bound as text even though the study adapter stores backendStudyId with
      // bindLong.
      _statement.bindString(_argIndex, backStudyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
