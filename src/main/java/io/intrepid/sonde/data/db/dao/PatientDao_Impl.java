/*
 * Carries out each PatientDao operation against the patients table through the shared
 * RoomDatabase. The constructor prepares insert, delete and full-update adapters, plus one
 * reusable token-only UPDATE. The write methods run these inside a transaction that commits only
 * if the statement finishes without throwing. The three full-row reads run a query, map each
 * column by name onto a PatientEntity, and close the cursor and release the query in finally.
 * Languages is the only column that passes through Converters, as JSON text, on both the write and
 * the read path.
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

import io.intrepid.sonde.data.db.Converters;
import io.intrepid.sonde.data.db.entity.PatientEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientDao_Impl implements PatientDao {
    // Each method first runs this database's assertNotSuspendingTransaction check, then runs its
    // query or transaction here.
    private final RoomDatabase __db;

    // Holds the INSERT text and the binder that copies a PatientEntity into its 14 parameters;
    // insertPatient is its only user.
    private final EntityInsertionAdapter<PatientEntity> __insertionAdapterOfPatientEntity;

    // Used only by deletePatient, and it binds just the entity's id.
    private final EntityDeletionOrUpdateAdapter<PatientEntity> __deletionAdapterOfPatientEntity;

    // Used only by the entity form of updatePatient; it binds all 14 columns plus the id for the
    // WHERE clause.
    private final EntityDeletionOrUpdateAdapter<PatientEntity> __updateAdapterOfPatientEntity;

    // The reusable statement behind updatePatient(tokenId, pid). It must be released after each
    // acquire so later calls can reuse the compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfUpdatePatient;

    // Only builds the adapters. The SQL each one returns from createQuery is compiled when its
    // statement is first acquired, not here.
    public PatientDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Built once per DAO instance and reused by every insertPatient call.
        this.__insertionAdapterOfPatientEntity = new EntityInsertionAdapter<PatientEntity>(__db) {
            @Override
            public String createQuery() {
                // Parameter positions 1 to 14 follow the column list, and bind below must fill
                // them in the same order. OR ABORT makes a constraint violation, such as a row
                // with an id that already exists, throw. insertPatient's transaction is then never
                // marked successful and rolls back.
                return "INSERT OR ABORT INTO `patients` (`id`,`patientId`,`siteId`,`originalPatientId`,`identifier`,`name`,`gender`,`yearOfBirth`,`languages`,`cognitoUserId`,`studyId`,`participationId`,`tokenId`,`onBoardedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PatientEntity value) {
                // Each nullable field is checked first because the typed bind calls do not take
                // null, so a null field is stored as SQL NULL instead. For example, an entity with
                // a null id, patientId "P1", siteId 3 and languages {"en"} binds NULL, "P1" and 3
                // at positions 1 to 3, and ["en"] at position 9.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getPatientId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPatientId());
                }
                // siteId is bound as a plain long with no null check, so each inserted row gets a
                // numeric site id.
                stmt.bindLong(3, value.getSiteId());
                if (value.getOriginalPatientId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOriginalPatientId());
                }
                if (value.getIdentifier() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIdentifier());
                }
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGender());
                }
                if (value.getYearOfBirth() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getYearOfBirth());
                }
                final String _tmp;
                // Languages are stored as Gson JSON text, so {"en","fr"} becomes ["en","fr"]. Gson
                // writes a null array as the text null, so this position gets that text rather
                // than SQL NULL.
                _tmp = Converters.fromLanguagesArrayToString(value.getLanguages());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                if (value.getCognitoUserId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCognitoUserId());
                }
                if (value.getStudyId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStudyId());
                }
                if (value.getParticipationId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getParticipationId());
                }
                if (value.getTokenId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTokenId());
                }
                if (value.getOnBoardedAt() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOnBoardedAt());
                }
            }
        };
        this.__deletionAdapterOfPatientEntity = new EntityDeletionOrUpdateAdapter<PatientEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on id alone, so the entity's other fields are ignored. A null id binds
                // NULL, and id = NULL is never true in SQL, so nothing is deleted.
                return "DELETE FROM `patients` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PatientEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfPatientEntity = new EntityDeletionOrUpdateAdapter<PatientEntity>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose id equals the entity's id. That includes
                // id itself, which is bound to the same value and so does not change. Fields that
                // are null become NULL columns, so pass a fully loaded entity even to change one
                // field.
                return "UPDATE OR ABORT `patients` SET `id` = ?,`patientId` = ?,`siteId` = ?,`originalPatientId` = ?,`identifier` = ?,`name` = ?,`gender` = ?,`yearOfBirth` = ?,`languages` = ?,`cognitoUserId` = ?,`studyId` = ?,`participationId` = ?,`tokenId` = ?,`onBoardedAt` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PatientEntity value) {
                // Positions 1 to 14 repeat the insert binder's order, so a column added to one
                // binder must be added to the other at the same position.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getPatientId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPatientId());
                }
                stmt.bindLong(3, value.getSiteId());
                if (value.getOriginalPatientId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOriginalPatientId());
                }
                if (value.getIdentifier() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIdentifier());
                }
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGender());
                }
                if (value.getYearOfBirth() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getYearOfBirth());
                }
                final String _tmp;
                _tmp = Converters.fromLanguagesArrayToString(value.getLanguages());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                if (value.getCognitoUserId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCognitoUserId());
                }
                if (value.getStudyId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStudyId());
                }
                if (value.getParticipationId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getParticipationId());
                }
                if (value.getTokenId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTokenId());
                }
                if (value.getOnBoardedAt() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getOnBoardedAt());
                }
                // Position 15 fills the WHERE id. With a null id no row matches and the update
                // changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getId());
                }
            }
        };
        this.__preparedStmtOfUpdatePatient = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches only tokenId, so the row's other columns keep their values.
                return "UPDATE patients SET tokenId= ? WHERE id = ?";
            }
        };
    }

    // Deletes the row by id in its own transaction. If handle throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the transaction back.
    @Override
    public void deletePatient(final PatientEntity patient) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, but that count is discarded, so deleting
            // a patient that is not stored ends quietly.
            __deletionAdapterOfPatientEntity.handle(patient);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the first patients row whose patientId and siteId match the arguments, mapped to a
    // PatientEntity, or null when none match. A null argument binds NULL, which matches no row, so
    // the result is null.
    @Override
    public PatientEntity getPatient(final String patientId, final String siteId) {
        final String _sql = "SELECT * FROM patients WHERE patientId = ? AND siteId=?";
        // Takes a pooled query object sized for two arguments. The release in finally returns it
        // to the pool, so it must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (patientId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, patientId);
        }
        _argIndex = 2;
        if (siteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, siteId);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag leaves the cursor uncopied and the null passes no cancellation signal;
        // the cursor is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once per query, so SELECT * works whatever the
            // column order is, including onBoardedAt, which migration 2 to 3 adds at the end of
            // existing tables. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfOriginalPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPatientId");
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
            final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            final int _cursorIndexOfCognitoUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "cognitoUserId");
            final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
            final int _cursorIndexOfParticipationId = CursorUtil.getColumnIndexOrThrow(_cursor, "participationId");
            final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
            final int _cursorIndexOfOnBoardedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "onBoardedAt");
            final PatientEntity _result;
            // Only the first row is read. With no ORDER BY, SQLite decides which of several rows
            // with the same patientId and siteId comes first.
            if (_cursor.moveToFirst()) {
                _result = new PatientEntity();
                final Long _tmpId;
                // The isNull check keeps a NULL id as null, since getLong returns a primitive and
                // cannot give null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpPatientId;
                if (_cursor.isNull(_cursorIndexOfPatientId)) {
                    _tmpPatientId = null;
                } else {
                    _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                }
                _result.setPatientId(_tmpPatientId);
                final long _tmpSiteId;
                // siteId is read into a primitive long with no isNull check, matching the numeric
                // value the insert binds.
                _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                _result.setSiteId(_tmpSiteId);
                final String _tmpOriginalPatientId;
                if (_cursor.isNull(_cursorIndexOfOriginalPatientId)) {
                    _tmpOriginalPatientId = null;
                } else {
                    _tmpOriginalPatientId = _cursor.getString(_cursorIndexOfOriginalPatientId);
                }
                _result.setOriginalPatientId(_tmpOriginalPatientId);
                final String _tmpIdentifier;
                if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                    _tmpIdentifier = null;
                } else {
                    _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                }
                _result.setIdentifier(_tmpIdentifier);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getString(_cursorIndexOfGender);
                }
                _result.setGender(_tmpGender);
                final String _tmpYearOfBirth;
                if (_cursor.isNull(_cursorIndexOfYearOfBirth)) {
                    _tmpYearOfBirth = null;
                } else {
                    _tmpYearOfBirth = _cursor.getString(_cursorIndexOfYearOfBirth);
                }
                _result.setYearOfBirth(_tmpYearOfBirth);
                final String[] _tmpLanguages;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguages)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfLanguages);
                }
                // The stored JSON goes back through Gson. A NULL column and the text null both
                // give a null languages array, and ["en","fr"] gives a two-element array.
                _tmpLanguages = Converters.fromStringToLanguages(_tmp);
                _result.setLanguages(_tmpLanguages);
                final String _tmpCognitoUserId;
                if (_cursor.isNull(_cursorIndexOfCognitoUserId)) {
                    _tmpCognitoUserId = null;
                } else {
                    _tmpCognitoUserId = _cursor.getString(_cursorIndexOfCognitoUserId);
                }
                _result.setCognitoUserId(_tmpCognitoUserId);
                final String _tmpStudyId;
                if (_cursor.isNull(_cursorIndexOfStudyId)) {
                    _tmpStudyId = null;
                } else {
                    _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
                }
                _result.setStudyId(_tmpStudyId);
                final String _tmpParticipationId;
                if (_cursor.isNull(_cursorIndexOfParticipationId)) {
                    _tmpParticipationId = null;
                } else {
                    _tmpParticipationId = _cursor.getString(_cursorIndexOfParticipationId);
                }
                _result.setParticipationId(_tmpParticipationId);
                final String _tmpTokenId;
                if (_cursor.isNull(_cursorIndexOfTokenId)) {
                    _tmpTokenId = null;
                } else {
                    _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
                }
                _result.setTokenId(_tmpTokenId);
                final String _tmpOnBoardedAt;
                if (_cursor.isNull(_cursorIndexOfOnBoardedAt)) {
                    _tmpOnBoardedAt = null;
                } else {
                    _tmpOnBoardedAt = _cursor.getString(_cursorIndexOfOnBoardedAt);
                }
                _result.setOnBoardedAt(_tmpOnBoardedAt);
            } else {
                // No matching row gives null, so callers must check before use.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws; release
            // returns the query to the shared pool.
            _cursor.close();
            _statement.release();
        }
    }

    // Looks a patient up by row id and maps it the same way as getPatient. A null id binds NULL,
    // which matches no row, so null is returned.
    @Override
    public PatientEntity getPatientByPid(final Long id) {
        final String _sql = "SELECT * FROM patients WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // The query, the mapping and the cleanup follow the same steps as getPatient.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfOriginalPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPatientId");
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
            final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            final int _cursorIndexOfCognitoUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "cognitoUserId");
            final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
            final int _cursorIndexOfParticipationId = CursorUtil.getColumnIndexOrThrow(_cursor, "participationId");
            final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
            final int _cursorIndexOfOnBoardedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "onBoardedAt");
            final PatientEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new PatientEntity();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpPatientId;
                if (_cursor.isNull(_cursorIndexOfPatientId)) {
                    _tmpPatientId = null;
                } else {
                    _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                }
                _result.setPatientId(_tmpPatientId);
                final long _tmpSiteId;
                _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                _result.setSiteId(_tmpSiteId);
                final String _tmpOriginalPatientId;
                if (_cursor.isNull(_cursorIndexOfOriginalPatientId)) {
                    _tmpOriginalPatientId = null;
                } else {
                    _tmpOriginalPatientId = _cursor.getString(_cursorIndexOfOriginalPatientId);
                }
                _result.setOriginalPatientId(_tmpOriginalPatientId);
                final String _tmpIdentifier;
                if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                    _tmpIdentifier = null;
                } else {
                    _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                }
                _result.setIdentifier(_tmpIdentifier);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getString(_cursorIndexOfGender);
                }
                _result.setGender(_tmpGender);
                final String _tmpYearOfBirth;
                if (_cursor.isNull(_cursorIndexOfYearOfBirth)) {
                    _tmpYearOfBirth = null;
                } else {
                    _tmpYearOfBirth = _cursor.getString(_cursorIndexOfYearOfBirth);
                }
                _result.setYearOfBirth(_tmpYearOfBirth);
                final String[] _tmpLanguages;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguages)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfLanguages);
                }
                _tmpLanguages = Converters.fromStringToLanguages(_tmp);
                _result.setLanguages(_tmpLanguages);
                final String _tmpCognitoUserId;
                if (_cursor.isNull(_cursorIndexOfCognitoUserId)) {
                    _tmpCognitoUserId = null;
                } else {
                    _tmpCognitoUserId = _cursor.getString(_cursorIndexOfCognitoUserId);
                }
                _result.setCognitoUserId(_tmpCognitoUserId);
                final String _tmpStudyId;
                if (_cursor.isNull(_cursorIndexOfStudyId)) {
                    _tmpStudyId = null;
                } else {
                    _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
                }
                _result.setStudyId(_tmpStudyId);
                final String _tmpParticipationId;
                if (_cursor.isNull(_cursorIndexOfParticipationId)) {
                    _tmpParticipationId = null;
                } else {
                    _tmpParticipationId = _cursor.getString(_cursorIndexOfParticipationId);
                }
                _result.setParticipationId(_tmpParticipationId);
                final String _tmpTokenId;
                if (_cursor.isNull(_cursorIndexOfTokenId)) {
                    _tmpTokenId = null;
                } else {
                    _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
                }
                _result.setTokenId(_tmpTokenId);
                final String _tmpOnBoardedAt;
                if (_cursor.isNull(_cursorIndexOfOnBoardedAt)) {
                    _tmpOnBoardedAt = null;
                } else {
                    _tmpOnBoardedAt = _cursor.getString(_cursorIndexOfOnBoardedAt);
                }
                _result.setOnBoardedAt(_tmpOnBoardedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Fetches only the id column of the row matching patientId and siteId, so the value is read
    // from column 0 without a name lookup.
    @Override
    public Long getPid(final String patientId, final String siteId) {
        final String _sql = "SELECT id FROM patients WHERE patientId=? AND siteId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (patientId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, patientId);
        }
        _argIndex = 2;
        if (siteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, siteId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                // A stored NULL id also gives null, as does a missing row, so a null result alone
                // does not show whether the patient exists.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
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

    // Inserts in its own transaction and returns the rowid that insertAndReturnId reports for the
    // new row. On a constraint failure the exception propagates and setTransactionSuccessful is
    // skipped. The insert is then rolled back and nothing is returned.
    @Override
    public Long insertPatient(final PatientEntity patients) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Long _result = __insertionAdapterOfPatientEntity.insertAndReturnId(patients);
            // Success is marked before the return, so the endTransaction in finally commits the
            // row that the returned id refers to.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Maps each row of patients to an entity in cursor order, which is not guaranteed with no
    // ORDER BY. An empty table gives an empty list, never null.
    @Override
    public List<PatientEntity> getAllPatients() {
        final String _sql = "SELECT * FROM patients";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfOriginalPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPatientId");
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
            final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            final int _cursorIndexOfCognitoUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "cognitoUserId");
            final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
            final int _cursorIndexOfParticipationId = CursorUtil.getColumnIndexOrThrow(_cursor, "participationId");
            final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
            final int _cursorIndexOfOnBoardedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "onBoardedAt");
            // Sized to the row count so the list does not grow while rows are added.
            final List<PatientEntity> _result = new ArrayList<PatientEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and stops after
            // the last row, visiting each row once.
            while (_cursor.moveToNext()) {
                final PatientEntity _item;
                _item = new PatientEntity();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpPatientId;
                if (_cursor.isNull(_cursorIndexOfPatientId)) {
                    _tmpPatientId = null;
                } else {
                    _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                }
                _item.setPatientId(_tmpPatientId);
                final long _tmpSiteId;
                _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                _item.setSiteId(_tmpSiteId);
                final String _tmpOriginalPatientId;
                if (_cursor.isNull(_cursorIndexOfOriginalPatientId)) {
                    _tmpOriginalPatientId = null;
                } else {
                    _tmpOriginalPatientId = _cursor.getString(_cursorIndexOfOriginalPatientId);
                }
                _item.setOriginalPatientId(_tmpOriginalPatientId);
                final String _tmpIdentifier;
                if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                    _tmpIdentifier = null;
                } else {
                    _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                }
                _item.setIdentifier(_tmpIdentifier);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getString(_cursorIndexOfGender);
                }
                _item.setGender(_tmpGender);
                final String _tmpYearOfBirth;
                if (_cursor.isNull(_cursorIndexOfYearOfBirth)) {
                    _tmpYearOfBirth = null;
                } else {
                    _tmpYearOfBirth = _cursor.getString(_cursorIndexOfYearOfBirth);
                }
                _item.setYearOfBirth(_tmpYearOfBirth);
                final String[] _tmpLanguages;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguages)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfLanguages);
                }
                // Uses the same JSON conversion as the single-row reads, and each row gets its own
                // parsed array.
                _tmpLanguages = Converters.fromStringToLanguages(_tmp);
                _item.setLanguages(_tmpLanguages);
                final String _tmpCognitoUserId;
                if (_cursor.isNull(_cursorIndexOfCognitoUserId)) {
                    _tmpCognitoUserId = null;
                } else {
                    _tmpCognitoUserId = _cursor.getString(_cursorIndexOfCognitoUserId);
                }
                _item.setCognitoUserId(_tmpCognitoUserId);
                final String _tmpStudyId;
                if (_cursor.isNull(_cursorIndexOfStudyId)) {
                    _tmpStudyId = null;
                } else {
                    _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
                }
                _item.setStudyId(_tmpStudyId);
                final String _tmpParticipationId;
                if (_cursor.isNull(_cursorIndexOfParticipationId)) {
                    _tmpParticipationId = null;
                } else {
                    _tmpParticipationId = _cursor.getString(_cursorIndexOfParticipationId);
                }
                _item.setParticipationId(_tmpParticipationId);
                final String _tmpTokenId;
                if (_cursor.isNull(_cursorIndexOfTokenId)) {
                    _tmpTokenId = null;
                } else {
                    _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
                }
                _item.setTokenId(_tmpTokenId);
                final String _tmpOnBoardedAt;
                if (_cursor.isNull(_cursorIndexOfOnBoardedAt)) {
                    _tmpOnBoardedAt = null;
                } else {
                    _tmpOnBoardedAt = _cursor.getString(_cursorIndexOfOnBoardedAt);
                }
                _item.setOnBoardedAt(_tmpOnBoardedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Overwrites the full row in a transaction that commits only if the UPDATE does not throw. The
    // changed-row count is dropped, so an entity whose id is not stored changes nothing and
    // reports nothing.
    @Override
    public void updatePatient(final PatientEntity patient) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPatientEntity.handle(patient);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Sets only tokenId on the row whose id is pid. A null tokenId stores NULL and clears the
    // token; a null pid binds NULL and matches no row.
    @Override
    public void updatePatient(final String tokenId, final Long pid) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement when no other caller holds it, or
        // otherwise a fresh one. Its bindings are set before the transaction begins.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePatient.acquire();
        int _argIndex = 1;
        if (tokenId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tokenId);
        }
        _argIndex = 2;
        if (pid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, pid);
        }
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so a pid with no row is not reported.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released after endTransaction, even on failure, so the shared
            // statement is free for the next caller.
            __preparedStmtOfUpdatePatient.release(_stmt);
        }
    }

    // Returns an immutable empty list; the converters above are plain static calls on Converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
