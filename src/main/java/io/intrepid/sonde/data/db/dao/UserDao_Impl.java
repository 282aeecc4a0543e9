/*
 * Reads and writes rows of the SQLite `users` table through Room for the UserDao interface. The
 * constructor builds three reusable statement objects over the shared RoomDatabase: an insert
 * adapter, an update adapter and a delete-all statement. insertUser, updateUser and deleteUser run
 * one of these inside an explicit transaction on the calling thread. getUser and getUserCount only
 * prepare a query and hand a Callable to RxRoom.createSingle, so the SQL runs later, when that
 * wrapper invokes the Callable. Each read either returns a value or throws
 * EmptyResultSetException.
 */
package io.intrepid.sonde.data.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import f.b.u;

import io.intrepid.sonde.data.db.Converters;
import io.intrepid.sonde.data.db.entity.UserEntity;
import io.intrepid.sonde.models.TokenDetails;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps UserEntity fields one-to-one onto the 14 columns of `users`. languages and tokenDetails are
 * stored as text through Converters. The field order must be the same in the insert bind, the
 * update bind and the cursor read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
    // The database that every statement and query in this class runs against. It also opens and
    // closes each write transaction.
    private final RoomDatabase __db;

    // Built once and reused by every insertUser call. Because of OR REPLACE, a row that breaks a
    // unique or primary-key constraint replaces the conflicting row instead of failing the insert.
    private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    // Built once and reused by every updateUser call. It matches the target row by the entity's
    // own userId.
    private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

    // Pooled statement shared by every deleteUser call. Each call must acquire it and release it
    // again, otherwise the pooled statement is not returned.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

    // Only builds the statement holders. No SQL is compiled or run until insertUser, updateUser or
    // deleteUser first uses one of them.
    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Lists 14 columns and 14 placeholders. Adding or moving a column means changing
                // both this list and the matching bind index below.
                return "INSERT OR REPLACE INTO `users` (`userId`,`name`,`gender`,`yearOfBirth`,`studyId`,`languages`,`role`,`profilePictureBucketName`,`profilePicturePath`,`cognitoUserId`,`authToken`,`tokenDetails`,`userMode`,`userIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Android's bindString does not accept null, so each nullable field is checked and
            // bound with bindNull instead. Each field writes exactly one slot, so indexes 1
            // through 14 are all bound.
            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                // Bind indexes are 1-based and must match the column list in createQuery(): userId
                // is 1 and userIdentifier is 14. userId is a primitive int, so it is always bound
                // as a number and never as NULL.
                stmt.bindLong(1, value.getUserId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGender());
                }
                if (value.getYearOfBirth() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getYearOfBirth());
                }
                if (value.getStudyId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStudyId());
                }
                // The String[] is turned into one text value by Converters. Whatever that call
                // returns is stored, and a null result becomes SQL NULL.
                final String _tmp = Converters.fromLanguagesArrayToString(value.getLanguages());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                if (value.getRole() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRole());
                }
                if (value.getProfilePictureBucketName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProfilePictureBucketName());
                }
                if (value.getProfilePicturePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProfilePicturePath());
                }
                if (value.getCognitoUserId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCognitoUserId());
                }
                if (value.getAuthToken() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAuthToken());
                }
                // TokenDetails is stored as text produced by Converters, and a null result becomes
                // SQL NULL. The read path turns it back through
                // Converters.fromStringToTokenDetails.
                final String _tmp_1 = Converters.fromTokenDetailsToString(value.getTokenDetails());
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }
                if (value.getUserMode() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserMode());
                }
                if (value.getUserIdentifier() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUserIdentifier());
                }
            }
        };
        // Works like the insert adapter but writes through UPDATE, so it never adds a row.
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // SET rewrites all 14 columns, userId included, and WHERE selects the row whose
                // userId equals the entity's. If no row matches, nothing changes and no error is
                // raised. OR ABORT makes a constraint violation fail this statement and undo its
                // own changes.
                return "UPDATE OR ABORT `users` SET `userId` = ?,`name` = ?,`gender` = ?,`yearOfBirth` = ?,`studyId` = ?,`languages` = ?,`role` = ?,`profilePictureBucketName` = ?,`profilePicturePath` = ?,`cognitoUserId` = ?,`authToken` = ?,`tokenDetails` = ?,`userMode` = ?,`userIdentifier` = ? WHERE `userId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                // Indexes 1–14 follow the same order as the insert bind, because the SET list
                // names the columns in the same sequence.
                stmt.bindLong(1, value.getUserId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGender());
                }
                if (value.getYearOfBirth() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getYearOfBirth());
                }
                if (value.getStudyId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStudyId());
                }
                final String _tmp = Converters.fromLanguagesArrayToString(value.getLanguages());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                if (value.getRole() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRole());
                }
                if (value.getProfilePictureBucketName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProfilePictureBucketName());
                }
                if (value.getProfilePicturePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProfilePicturePath());
                }
                if (value.getCognitoUserId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCognitoUserId());
                }
                if (value.getAuthToken() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAuthToken());
                }
                final String _tmp_1 = Converters.fromTokenDetailsToString(value.getTokenDetails());
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }
                if (value.getUserMode() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserMode());
                }
                if (value.getUserIdentifier() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUserIdentifier());
                }
                // The 15th placeholder is the WHERE key and takes the same value as index 1. For
                // example, an entity with userId 7 runs SET `userId` = 7, … WHERE `userId` = 7, so
                // an update never moves a row to a new id.
                stmt.bindLong(15, value.getUserId());
            }
        };
        // The DELETE has no WHERE clause, so deleteUser removes every row in `users`, not just one
        // user.
        this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from users";
                return _query;
            }
        };
    }

    // Returns an empty list, so no converter instances have to be supplied from outside.
    // Converters is only called through its static methods here.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertUser(final UserEntity user) {
        // Room's guard is run before a blocking transaction is opened on this thread.
        __db.assertNotSuspendingTransaction();
        // If insert(user) throws, setTransactionSuccessful is skipped and endTransaction in finally
        // discards the write.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserEntity.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The affected-row count from handle is not passed back. A caller cannot tell from this method
    // whether any row matched the entity's userId.
    @Override
    public void updateUser(final UserEntity user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the entity through the update adapter and executes the UPDATE inside the
            // transaction opened above.
            __updateAdapterOfUserEntity.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUser() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts. The finally block releases it
        // after endTransaction, so it goes back to the pool even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUser.release(_stmt);
        }
    }

    // LIMIT 1 with no ORDER BY does not fix which row comes back when the table holds more than
    // one. On an empty table the Callable throws instead of returning null.
    @Override
    public u<UserEntity> getUser() {
        final String _sql = "SELECT * FROM users LIMIT 1";
        // The statement takes 0 bind arguments. This single _statement is reused by every run of
        // the Callable below, and it is only released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                // Runs the SELECT each time call() runs. The cursor is closed in the finally block
                // whether the method returns or throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run. getColumnIndexOrThrow
                    // throws if a column is absent, so a schema that lacks any of these names
                    // fails here instead of filling the wrong fields.
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfYearOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfBirth");
                    final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "studyId");
                    final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
                    final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
                    final int _cursorIndexOfProfilePictureBucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictureBucketName");
                    final int _cursorIndexOfProfilePicturePath = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicturePath");
                    final int _cursorIndexOfCognitoUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "cognitoUserId");
                    final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
                    final int _cursorIndexOfTokenDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenDetails");
                    final int _cursorIndexOfUserMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userMode");
                    final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
                    final UserEntity _result;
                    // moveToFirst is false on an empty table. _result then stays null, and the
                    // EmptyResultSetException below is thrown, so call() never returns null.
                    if (_cursor.moveToFirst()) {
                        // Only the first row is read. Each column is copied into a new UserEntity
                        // through its setter.
                        _result = new UserEntity();
                        final int _tmpUserId;
                        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        _result.setUserId(_tmpUserId);
                        final String _tmpName;
                        // Each String column checks isNull first, so SQL NULL becomes Java null
                        // instead of going through getString.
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
                        final String _tmpStudyId;
                        if (_cursor.isNull(_cursorIndexOfStudyId)) {
                            _tmpStudyId = null;
                        } else {
                            _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
                        }
                        _result.setStudyId(_tmpStudyId);
                        final String[] _tmpLanguages;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfLanguages)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfLanguages);
                        }
                        // The stored text, or null for SQL NULL, goes through
                        // Converters.fromStringToLanguages. Whatever that returns is set on the
                        // entity unchanged.
                        _tmpLanguages = Converters.fromStringToLanguages(_tmp_1);
                        _result.setLanguages(_tmpLanguages);
                        final String _tmpRole;
                        if (_cursor.isNull(_cursorIndexOfRole)) {
                            _tmpRole = null;
                        } else {
                            _tmpRole = _cursor.getString(_cursorIndexOfRole);
                        }
                        _result.setRole(_tmpRole);
                        final String _tmpProfilePictureBucketName;
                        if (_cursor.isNull(_cursorIndexOfProfilePictureBucketName)) {
                            _tmpProfilePictureBucketName = null;
                        } else {
                            _tmpProfilePictureBucketName = _cursor.getString(_cursorIndexOfProfilePictureBucketName);
                        }
                        _result.setProfilePictureBucketName(_tmpProfilePictureBucketName);
                        final String _tmpProfilePicturePath;
                        if (_cursor.isNull(_cursorIndexOfProfilePicturePath)) {
                            _tmpProfilePicturePath = null;
                        } else {
                            _tmpProfilePicturePath = _cursor.getString(_cursorIndexOfProfilePicturePath);
                        }
                        _result.setProfilePicturePath(_tmpProfilePicturePath);
                        final String _tmpCognitoUserId;
                        if (_cursor.isNull(_cursorIndexOfCognitoUserId)) {
                            _tmpCognitoUserId = null;
                        } else {
                            _tmpCognitoUserId = _cursor.getString(_cursorIndexOfCognitoUserId);
                        }
                        _result.setCognitoUserId(_tmpCognitoUserId);
                        final String _tmpAuthToken;
                        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
                            _tmpAuthToken = null;
                        } else {
                            _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
                        }
                        _result.setAuthToken(_tmpAuthToken);
                        final TokenDetails _tmpTokenDetails;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTokenDetails)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfTokenDetails);
                        }
                        // Same pattern as languages: the nullable text column is turned back into
                        // a TokenDetails by Converters.
                        _tmpTokenDetails = Converters.fromStringToTokenDetails(_tmp_2);
                        _result.setTokenDetails(_tmpTokenDetails);
                        final String _tmpUserMode;
                        if (_cursor.isNull(_cursorIndexOfUserMode)) {
                            _tmpUserMode = null;
                        } else {
                            _tmpUserMode = _cursor.getString(_cursorIndexOfUserMode);
                        }
                        _result.setUserMode(_tmpUserMode);
                        final String _tmpUserIdentifier;
                        if (_cursor.isNull(_cursorIndexOfUserIdentifier)) {
                            _tmpUserIdentifier = null;
                        } else {
                            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
                        }
                        _result.setUserIdentifier(_tmpUserIdentifier);
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closing here also covers the path where EmptyResultSetException is thrown.
                    _cursor.close();
                }
            }

            // Returns the pooled statement only when the Callable itself is garbage collected.
            // This is why _statement can be shared across repeated calls.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // COUNT(userId) counts rows whose userId is not NULL. An aggregate with no GROUP BY always
    // yields exactly one non-NULL row. For example, an empty table gives 0 and a table with two
    // users gives 2, so this read returns a number instead of throwing.
    @Override
    public u<Integer> getUserCount() {
        final String _sql = "SELECT COUNT(userId) from users";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The count comes back in column 0 of the first and only row.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // The int from column 0 is boxed into an Integer so the shared null
                            // check below can test it.
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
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
}
