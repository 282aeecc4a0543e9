/*
 * Stores, deletes and loads rows of the `questionnaire` table through the RoomDatabase passed to
 * the constructor. The constructor builds two reusable pieces: an insert adapter and a shared
 * delete statement. Insert and delete each wrap their work in a transaction. The lookup binds its
 * id to a pooled query, copies at most one row into a QuestionnaireEntity, and returns null when
 * nothing matches. The insert, delete and lookup methods first assert that no suspending
 * transaction is open before they touch the database.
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

import io.intrepid.sonde.data.db.entity.QuestionnaireEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionnaireDao_Impl implements QuestionnaireDao {
  // The database that the adapters, transactions and queries in this class all run against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QuestionnaireEntity> __insertionAdapterOfQuestionnaireEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllQuestionnaire;

  public QuestionnaireDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionnaireEntity = new EntityInsertionAdapter<QuestionnaireEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that conflicts with a unique or primary key replaces the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `questionnaire` (`questionnaireId`,`title`,`allQuestionnaireQuestionsJson`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionnaireEntity value) {
        // Positions are 1-based and must follow the column list in the query: 1 id, 2 title, 3
        // questions JSON. A null field is bound explicitly as SQL NULL.
        if (value.getQuestionnaireId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuestionnaireId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getAllQuestionnaireQuestionsJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAllQuestionnaireQuestionsJson());
        }
      }
    };
    // Compiled once and shared between calls, so deleteAllQuestionnaire must acquire it per call
    // and release it afterwards for the next caller to reuse.
    this.__preparedStmtOfDeleteAllQuestionnaire = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM questionnaire";
        return _query;
      }
    };
  }

  // Empty, because this DAO needs no type converters; every column is read and written as a plain
  // string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertQuestionnaire(final QuestionnaireEntity questionnaire) {
    // Fails fast if this blocking call is made while a suspending transaction is open on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    try {
      __insertionAdapterOfQuestionnaireEntity.insert(questionnaire);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllQuestionnaire() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally, so the shared statement is
    // handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQuestionnaire.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllQuestionnaire.release(_stmt);
    }
  }

  @Override
  public QuestionnaireEntity getQuestionnaire(final String questionnaireId) {
    // A null id binds NULL, and `questionnaireId=NULL` is never true in SQL, so a null argument
    // always returns null.
    final String _sql = "SELECT * FROM questionnaire WHERE questionnaireId=?";
    // Pooled query object with one argument slot; it goes back to the pool via release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionnaireId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionnaireId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the mapping does not depend on the column order of
      // SELECT *. A missing column throws here, before any row is read.
      final int _cursorIndexOfQuestionnaireId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionnaireId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAllQuestionnaireQuestionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "allQuestionnaireQuestionsJson");
      final QuestionnaireEntity _result;
      // Only the first row is read. An empty cursor leaves the result null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new QuestionnaireEntity();
        final String _tmpQuestionnaireId;
        if (_cursor.isNull(_cursorIndexOfQuestionnaireId)) {
          _tmpQuestionnaireId = null;
        } else {
          _tmpQuestionnaireId = _cursor.getString(_cursorIndexOfQuestionnaireId);
        }
        _result.setQuestionnaireId(_tmpQuestionnaireId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpAllQuestionnaireQuestionsJson;
        if (_cursor.isNull(_cursorIndexOfAllQuestionnaireQuestionsJson)) {
          _tmpAllQuestionnaireQuestionsJson = null;
        } else {
          _tmpAllQuestionnaireQuestionsJson = _cursor.getString(_cursorIndexOfAllQuestionnaireQuestionsJson);
        }
        _result.setAllQuestionnaireQuestionsJson(_tmpAllQuestionnaireQuestionsJson);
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
