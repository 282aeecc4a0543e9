/*
 * Defines the app's SQLite schema of nine tables through Room, and serves one lazily built DAO per
 * table group. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and
 * validates the schema at version 4, then hands it to the configured SQLiteOpenHelper factory.
 * createInvalidationTracker lists the same nine tables so Room can notify observers after writes,
 * and clearAllTables empties those tables under a transaction. Each DAO getter caches its instance
 * in a volatile field behind double-checked locking, so every caller shares one DAO per database
 * object.
 */
package io.intrepid.sonde.data.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.intrepid.sonde.data.db.dao.PatientDao;
import io.intrepid.sonde.data.db.dao.PatientDao_Impl;
import io.intrepid.sonde.data.db.dao.PatientSessionDao;
import io.intrepid.sonde.data.db.dao.PatientSessionDao_Impl;
import io.intrepid.sonde.data.db.dao.PatientSyncConflictDao;
import io.intrepid.sonde.data.db.dao.PatientSyncConflictDao_Impl;
import io.intrepid.sonde.data.db.dao.QuestionnaireDao;
import io.intrepid.sonde.data.db.dao.QuestionnaireDao_Impl;
import io.intrepid.sonde.data.db.dao.ResultsFileDao;
import io.intrepid.sonde.data.db.dao.ResultsFileDao_Impl;
import io.intrepid.sonde.data.db.dao.SiteStudyDao;
import io.intrepid.sonde.data.db.dao.SiteStudyDao_Impl;
import io.intrepid.sonde.data.db.dao.UserDao;
import io.intrepid.sonde.data.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that the abstract SondeDatabase resolves to at runtime; the table names in its
 * create, drop, validate, track and clear steps must stay in step, or a table will be left
 * unobserved or uncleared.
 */
public final class SondeDatabase_Impl extends SondeDatabase {
  /**
   * Each volatile DAO field starts null and is set at most once inside synchronized(this);
   * volatile lets the unsynchronized fast-path read see a fully built instance.
   */
  private volatile UserDao _userDao;

  private volatile SiteStudyDao _siteStudyDao;

  private volatile PatientDao _patientDao;

  private volatile ResultsFileDao _resultsFileDao;

  private volatile PatientSessionDao _patientSessionDao;

  private volatile QuestionnaireDao _questionnaireDao;

  private volatile PatientSyncConflictDao _patientSyncConflictDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's 4 is the schema version, and the two strings after it are the identity hashes
    // that RoomOpenHelper checks against room_master_table when opening an existing file; they
    // must change together with the table definitions below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` INTEGER NOT NULL, `name` TEXT, `gender` TEXT, `yearOfBirth` TEXT, `studyId` TEXT, `languages` TEXT, `role` TEXT, `profilePictureBucketName` TEXT, `profilePicturePath` TEXT, `cognitoUserId` TEXT, `authToken` TEXT, `tokenDetails` TEXT, `userMode` TEXT, `userIdentifier` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sites` (`siteId` INTEGER, `siteName` TEXT, PRIMARY KEY(`siteId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `studies` (`studyId` TEXT NOT NULL, `backendStudyId` INTEGER, `studyName` TEXT, `studyVersionId` TEXT, `version` TEXT, PRIMARY KEY(`studyId`))");
        // Composite primary key means one row per site and study pair, and deleting a site or a
        // study removes its join rows through ON DELETE CASCADE once foreign keys are on (see
        // onOpen).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `site_study_join` (`siteId` INTEGER NOT NULL, `studyId` TEXT NOT NULL, PRIMARY KEY(`siteId`, `studyId`), FOREIGN KEY(`siteId`) REFERENCES `sites`(`siteId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`studyId`) REFERENCES `studies`(`studyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The two single-column indices let lookups and cascades by siteId or by studyId avoid a
        // full scan, since the composite key only serves queries that start with siteId.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_site_study_join_siteId` ON `site_study_join` (`siteId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_site_study_join_studyId` ON `site_study_join` (`studyId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `patientId` TEXT NOT NULL, `siteId` INTEGER NOT NULL, `originalPatientId` TEXT, `identifier` TEXT, `name` TEXT, `gender` TEXT, `yearOfBirth` TEXT, `languages` TEXT, `cognitoUserId` TEXT, `studyId` TEXT, `participationId` TEXT, `tokenId` TEXT, `onBoardedAt` TEXT)");
        // Unique over the pair, so inserting patientId "P1" with siteId 3 twice is rejected, while
        // "P1" at siteId 3 and "P1" at siteId 4 can both exist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_patients_patientId_siteId` ON `patients` (`patientId`, `siteId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `result_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pId` INTEGER, `siteId` INTEGER, `sessionId` TEXT, `fileName` TEXT, `filePath` TEXT, `fileType` TEXT, `fileState` TEXT, `studyId` TEXT, `activityId` TEXT, `taskId` TEXT, `userRole` TEXT, `ownerId` INTEGER NOT NULL, `fileKind` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient_session` (`sessionId` TEXT NOT NULL, `pId` INTEGER, `exerciseId` TEXT, `firstTaskId` TEXT, `lastTaskId` TEXT, `versionId` TEXT, `completedState` INTEGER NOT NULL, `userRole` TEXT, `ownerId` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questionnaire` (`questionnaireId` TEXT NOT NULL, `title` TEXT, `allQuestionnaireQuestionsJson` TEXT, PRIMARY KEY(`questionnaireId`))");
        // pid is both primary key and a reference to patients.id, so a patient has at most one
        // conflict row and loses it when the patient row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient_sync_conflict` (`pid` INTEGER NOT NULL, `conflictType` INTEGER NOT NULL, PRIMARY KEY(`pid`), FOREIGN KEY(`pid`) REFERENCES `patients`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row in room_master_table, so rerunning
        // creation overwrites the stored hash instead of adding rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ec6ccff021750997036a40cf2749d31')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `sites`");
        _db.execSQL("DROP TABLE IF EXISTS `studies`");
        _db.execSQL("DROP TABLE IF EXISTS `site_study_join`");
        _db.execSQL("DROP TABLE IF EXISTS `patients`");
        _db.execSQL("DROP TABLE IF EXISTS `result_files`");
        _db.execSQL("DROP TABLE IF EXISTS `patient_session`");
        _db.execSQL("DROP TABLE IF EXISTS `questionnaire`");
        _db.execSQL("DROP TABLE IF EXISTS `patient_sync_conflict`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker on this connection before user callbacks run, so any writes those
        // callbacks make can already be observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(14);
        // Column arguments are name, SQL type, not-null flag and position in the primary key,
        // where 0 means the column is not part of the key; userId is therefore required and the
        // single key column.
        _columnsUsers.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsUsers.put("yearOfBirth", new TableInfo.Column("yearOfBirth", "TEXT", false, 0, null, 1));
        _columnsUsers.put("studyId", new TableInfo.Column("studyId", "TEXT", false, 0, null, 1));
        _columnsUsers.put("languages", new TableInfo.Column("languages", "TEXT", false, 0, null, 1));
        _columnsUsers.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
        _columnsUsers.put("profilePictureBucketName", new TableInfo.Column("profilePictureBucketName", "TEXT", false, 0, null, 1));
        _columnsUsers.put("profilePicturePath", new TableInfo.Column("profilePicturePath", "TEXT", false, 0, null, 1));
        _columnsUsers.put("cognitoUserId", new TableInfo.Column("cognitoUserId", "TEXT", false, 0, null, 1));
        _columnsUsers.put("authToken", new TableInfo.Column("authToken", "TEXT", false, 0, null, 1));
        _columnsUsers.put("tokenDetails", new TableInfo.Column("tokenDetails", "TEXT", false, 0, null, 1));
        _columnsUsers.put("userMode", new TableInfo.Column("userMode", "TEXT", false, 0, null, 1));
        _columnsUsers.put("userIdentifier", new TableInfo.Column("userIdentifier", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // Equality covers columns, foreign keys and indices together, so an extra index or a
        // changed nullability on disk fails validation just as a missing column would.
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(io.intrepid.sonde.data.db.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsSites = new HashMap<String, TableInfo.Column>(2);
        // siteId is the key yet nullable here, matching the CREATE statement, which declares it
        // INTEGER without NOT NULL.
        _columnsSites.put("siteId", new TableInfo.Column("siteId", "INTEGER", false, 1, null, 1));
        _columnsSites.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSites = new TableInfo("sites", _columnsSites, _foreignKeysSites, _indicesSites);
        final TableInfo _existingSites = TableInfo.read(_db, "sites");
        if (! _infoSites.equals(_existingSites)) {
          return new RoomOpenHelper.ValidationResult(false, "sites(io.intrepid.sonde.data.db.entity.SiteEntity).\n"
                  + " Expected:\n" + _infoSites + "\n"
                  + " Found:\n" + _existingSites);
        }
        final HashMap<String, TableInfo.Column> _columnsStudies = new HashMap<String, TableInfo.Column>(5);
        _columnsStudies.put("studyId", new TableInfo.Column("studyId", "TEXT", true, 1, null, 1));
        _columnsStudies.put("backendStudyId", new TableInfo.Column("backendStudyId", "INTEGER", false, 0, null, 1));
        _columnsStudies.put("studyName", new TableInfo.Column("studyName", "TEXT", false, 0, null, 1));
        _columnsStudies.put("studyVersionId", new TableInfo.Column("studyVersionId", "TEXT", false, 0, null, 1));
        _columnsStudies.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudies = new TableInfo("studies", _columnsStudies, _foreignKeysStudies, _indicesStudies);
        final TableInfo _existingStudies = TableInfo.read(_db, "studies");
        if (! _infoStudies.equals(_existingStudies)) {
          return new RoomOpenHelper.ValidationResult(false, "studies(io.intrepid.sonde.data.db.entity.StudyEntity).\n"
                  + " Expected:\n" + _infoStudies + "\n"
                  + " Found:\n" + _existingStudies);
        }
        final HashMap<String, TableInfo.Column> _columnsSiteStudyJoin = new HashMap<String, TableInfo.Column>(2);
        // Key positions 1 and 2 mirror PRIMARY KEY(siteId, studyId); swapping them would no longer
        // match the on-disk key order and validation would fail.
        _columnsSiteStudyJoin.put("siteId", new TableInfo.Column("siteId", "INTEGER", true, 1, null, 1));
        _columnsSiteStudyJoin.put("studyId", new TableInfo.Column("studyId", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteStudyJoin = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns, matching the clauses in
        // createAllTables.
        _foreignKeysSiteStudyJoin.add(new TableInfo.ForeignKey("sites", "CASCADE", "NO ACTION",Arrays.asList("siteId"),Arrays.asList("siteId")));
        _foreignKeysSiteStudyJoin.add(new TableInfo.ForeignKey("studies", "CASCADE", "NO ACTION",Arrays.asList("studyId"),Arrays.asList("studyId")));
        final HashSet<TableInfo.Index> _indicesSiteStudyJoin = new HashSet<TableInfo.Index>(2);
        // The false flag marks these indices as non-unique, unlike the patients index below, which
        // is built with true.
        _indicesSiteStudyJoin.add(new TableInfo.Index("index_site_study_join_siteId", false, Arrays.asList("siteId")));
        _indicesSiteStudyJoin.add(new TableInfo.Index("index_site_study_join_studyId", false, Arrays.asList("studyId")));
        final TableInfo _infoSiteStudyJoin = new TableInfo("site_study_join", _columnsSiteStudyJoin, _foreignKeysSiteStudyJoin, _indicesSiteStudyJoin);
        final TableInfo _existingSiteStudyJoin = TableInfo.read(_db, "site_study_join");
        if (! _infoSiteStudyJoin.equals(_existingSiteStudyJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "site_study_join(io.intrepid.sonde.data.db.entity.SiteEntity.StudyJoin).\n"
                  + " Expected:\n" + _infoSiteStudyJoin + "\n"
                  + " Found:\n" + _existingSiteStudyJoin);
        }
        final HashMap<String, TableInfo.Column> _columnsPatients = new HashMap<String, TableInfo.Column>(14);
        // id is the autoincrement key but declared nullable, so an insert may leave it null and
        // SQLite assigns the next rowid.
        _columnsPatients.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPatients.put("patientId", new TableInfo.Column("patientId", "TEXT", true, 0, null, 1));
        _columnsPatients.put("siteId", new TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsPatients.put("originalPatientId", new TableInfo.Column("originalPatientId", "TEXT", false, 0, null, 1));
        _columnsPatients.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, 1));
        _columnsPatients.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPatients.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsPatients.put("yearOfBirth", new TableInfo.Column("yearOfBirth", "TEXT", false, 0, null, 1));
        _columnsPatients.put("languages", new TableInfo.Column("languages", "TEXT", false, 0, null, 1));
        _columnsPatients.put("cognitoUserId", new TableInfo.Column("cognitoUserId", "TEXT", false, 0, null, 1));
        _columnsPatients.put("studyId", new TableInfo.Column("studyId", "TEXT", false, 0, null, 1));
        _columnsPatients.put("participationId", new TableInfo.Column("participationId", "TEXT", false, 0, null, 1));
        _columnsPatients.put("tokenId", new TableInfo.Column("tokenId", "TEXT", false, 0, null, 1));
        _columnsPatients.put("onBoardedAt", new TableInfo.Column("onBoardedAt", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatients = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatients = new HashSet<TableInfo.Index>(1);
        // Unique index over two columns; the column order in the list must match the CREATE INDEX
        // statement for equality to hold.
        _indicesPatients.add(new TableInfo.Index("index_patients_patientId_siteId", true, Arrays.asList("patientId","siteId")));
        final TableInfo _infoPatients = new TableInfo("patients", _columnsPatients, _foreignKeysPatients, _indicesPatients);
        final TableInfo _existingPatients = TableInfo.read(_db, "patients");
        if (! _infoPatients.equals(_existingPatients)) {
          return new RoomOpenHelper.ValidationResult(false, "patients(io.intrepid.sonde.data.db.entity.PatientEntity).\n"
                  + " Expected:\n" + _infoPatients + "\n"
                  + " Found:\n" + _existingPatients);
        }
        final HashMap<String, TableInfo.Column> _columnsResultFiles = new HashMap<String, TableInfo.Column>(14);
        // Neither pId nor sessionId carries a foreign key here, so result_files rows are not
        // removed when a patient or session row is deleted.
        _columnsResultFiles.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsResultFiles.put("pId", new TableInfo.Column("pId", "INTEGER", false, 0, null, 1));
        _columnsResultFiles.put("siteId", new TableInfo.Column("siteId", "INTEGER", false, 0, null, 1));
        _columnsResultFiles.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("fileState", new TableInfo.Column("fileState", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("studyId", new TableInfo.Column("studyId", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("userRole", new TableInfo.Column("userRole", "TEXT", false, 0, null, 1));
        _columnsResultFiles.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0, null, 1));
        _columnsResultFiles.put("fileKind", new TableInfo.Column("fileKind", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResultFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResultFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResultFiles = new TableInfo("result_files", _columnsResultFiles, _foreignKeysResultFiles, _indicesResultFiles);
        final TableInfo _existingResultFiles = TableInfo.read(_db, "result_files");
        if (! _infoResultFiles.equals(_existingResultFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "result_files(io.intrepid.sonde.data.db.entity.ResultsFileEntity).\n"
                  + " Expected:\n" + _infoResultFiles + "\n"
                  + " Found:\n" + _existingResultFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsPatientSession = new HashMap<String, TableInfo.Column>(9);
        // sessionId is a TEXT key declared NOT NULL, so each session row needs an identifier
        // supplied by the caller rather than one assigned by SQLite.
        _columnsPatientSession.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
        _columnsPatientSession.put("pId", new TableInfo.Column("pId", "INTEGER", false, 0, null, 1));
        _columnsPatientSession.put("exerciseId", new TableInfo.Column("exerciseId", "TEXT", false, 0, null, 1));
        _columnsPatientSession.put("firstTaskId", new TableInfo.Column("firstTaskId", "TEXT", false, 0, null, 1));
        _columnsPatientSession.put("lastTaskId", new TableInfo.Column("lastTaskId", "TEXT", false, 0, null, 1));
        _columnsPatientSession.put("versionId", new TableInfo.Column("versionId", "TEXT", false, 0, null, 1));
        // completedState and ownerId are the only not-null columns besides the key, so entity
        // fields mapped to them cannot hold null.
        _columnsPatientSession.put("completedState", new TableInfo.Column("completedState", "INTEGER", true, 0, null, 1));
        _columnsPatientSession.put("userRole", new TableInfo.Column("userRole", "TEXT", false, 0, null, 1));
        _columnsPatientSession.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatientSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatientSession = new TableInfo("patient_session", _columnsPatientSession, _foreignKeysPatientSession, _indicesPatientSession);
        final TableInfo _existingPatientSession = TableInfo.read(_db, "patient_session");
        if (! _infoPatientSession.equals(_existingPatientSession)) {
          return new RoomOpenHelper.ValidationResult(false, "patient_session(io.intrepid.sonde.data.db.entity.PatientSessionEntity).\n"
                  + " Expected:\n" + _infoPatientSession + "\n"
                  + " Found:\n" + _existingPatientSession);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestionnaire = new HashMap<String, TableInfo.Column>(3);
        _columnsQuestionnaire.put("questionnaireId", new TableInfo.Column("questionnaireId", "TEXT", true, 1, null, 1));
        _columnsQuestionnaire.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        // The questions for a questionnaire are stored as one TEXT column, so schema validation
        // sees a single column and not a nested structure.
        _columnsQuestionnaire.put("allQuestionnaireQuestionsJson", new TableInfo.Column("allQuestionnaireQuestionsJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionnaire = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionnaire = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionnaire = new TableInfo("questionnaire", _columnsQuestionnaire, _foreignKeysQuestionnaire, _indicesQuestionnaire);
        final TableInfo _existingQuestionnaire = TableInfo.read(_db, "questionnaire");
        if (! _infoQuestionnaire.equals(_existingQuestionnaire)) {
          return new RoomOpenHelper.ValidationResult(false, "questionnaire(io.intrepid.sonde.data.db.entity.QuestionnaireEntity).\n"
                  + " Expected:\n" + _infoQuestionnaire + "\n"
                  + " Found:\n" + _existingQuestionnaire);
        }
        final HashMap<String, TableInfo.Column> _columnsPatientSyncConflict = new HashMap<String, TableInfo.Column>(2);
        _columnsPatientSyncConflict.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
        _columnsPatientSyncConflict.put("conflictType", new TableInfo.Column("conflictType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientSyncConflict = new HashSet<TableInfo.ForeignKey>(1);
        // Reference is from pid to patients.id, the autoincrement row key, not to the patientId
        // text column.
        _foreignKeysPatientSyncConflict.add(new TableInfo.ForeignKey("patients", "CASCADE", "NO ACTION",Arrays.asList("pid"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPatientSyncConflict = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatientSyncConflict = new TableInfo("patient_sync_conflict", _columnsPatientSyncConflict, _foreignKeysPatientSyncConflict, _indicesPatientSyncConflict);
        final TableInfo _existingPatientSyncConflict = TableInfo.read(_db, "patient_sync_conflict");
        if (! _infoPatientSyncConflict.equals(_existingPatientSyncConflict)) {
          return new RoomOpenHelper.ValidationResult(false, "patient_sync_conflict(io.intrepid.sonde.data.db.entity.PatientSyncConflictEntity).\n"
                  + " Expected:\n" + _infoPatientSyncConflict + "\n"
                  + " Found:\n" + _existingPatientSyncConflict);
        }
        // Reached only when all nine tables matched, letting the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0ec6ccff021750997036a40cf2749d31", "e18358ddcfa403ec92087488e8789750");
    // The helper configuration carries the file name from the Room configuration and the callback
    // above, so open, create and migrate events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the helper;
    // this class only supplies the callback and name.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no views and no tables tracked under another
    // name.
    final HashMap<String, String> _implicitTableNames = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table listed here is watched, so a write to any of them can invalidate observers; a
    // new table left out would never trigger them.
    return new InvalidationTracker(this, _implicitTableNames, _viewTables, "users","sites","studies","site_study_join","patients","result_files","patient_session","questionnaire","patient_sync_conflict");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below block until done.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 and later, foreign key checks are deferred inside the transaction; on older
    // versions enforcement is switched off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Foreign key enforcement cannot be changed while a transaction is open, so on older
        // versions it is turned off before beginTransaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring the checks to commit lets parent tables such as sites and patients be emptied
        // before their child tables without a constraint error midway.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `sites`");
      _db.execSQL("DELETE FROM `studies`");
      _db.execSQL("DELETE FROM `site_study_join`");
      _db.execSQL("DELETE FROM `patients`");
      _db.execSQL("DELETE FROM `result_files`");
      _db.execSQL("DELETE FROM `patient_session`");
      _db.execSQL("DELETE FROM `questionnaire`");
      _db.execSQL("DELETE FROM `patient_sync_conflict`");
      // Marks the transaction to commit; if any delete throws, this is skipped and endTransaction
      // in the finally block rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction on both paths, so the database is never left inside a transaction
      // this method started.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves write-ahead log content into the main file; the returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no caller has one open around this
      // method.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SiteStudyDao.class, SiteStudyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PatientDao.class, PatientDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ResultsFileDao.class, ResultsFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PatientSessionDao.class, PatientSessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionnaireDao.class, QuestionnaireDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PatientSyncConflictDao.class, PatientSyncConflictDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public SiteStudyDao siteStudyDao() {
    if (_siteStudyDao != null) {
      return _siteStudyDao;
    } else {
      synchronized(this) {
        if(_siteStudyDao == null) {
          _siteStudyDao = new SiteStudyDao_Impl(this);
        }
        return _siteStudyDao;
      }
    }
  }

  @Override
  public PatientDao patientDao() {
    if (_patientDao != null) {
      return _patientDao;
    } else {
      synchronized(this) {
        if(_patientDao == null) {
          _patientDao = new PatientDao_Impl(this);
        }
        return _patientDao;
      }
    }
  }

  @Override
  public ResultsFileDao resultsFileDao() {
    if (_resultsFileDao != null) {
      return _resultsFileDao;
    } else {
      synchronized(this) {
        if(_resultsFileDao == null) {
          _resultsFileDao = new ResultsFileDao_Impl(this);
        }
        return _resultsFileDao;
      }
    }
  }

  @Override
  public PatientSessionDao patientExerciseDao() {
    if (_patientSessionDao != null) {
      return _patientSessionDao;
    } else {
      synchronized(this) {
        if(_patientSessionDao == null) {
          _patientSessionDao = new PatientSessionDao_Impl(this);
        }
        return _patientSessionDao;
      }
    }
  }

  @Override
  public QuestionnaireDao questionnaireDao() {
    if (_questionnaireDao != null) {
      return _questionnaireDao;
    } else {
      synchronized(this) {
        if(_questionnaireDao == null) {
          _questionnaireDao = new QuestionnaireDao_Impl(this);
        }
        return _questionnaireDao;
      }
    }
  }

  @Override
  public PatientSyncConflictDao patientSyncConflictDao() {
    if (_patientSyncConflictDao != null) {
      return _patientSyncConflictDao;
    } else {
      synchronized(this) {
        if(_patientSyncConflictDao == null) {
          _patientSyncConflictDao = new PatientSyncConflictDao_Impl(this);
        }
        return _patientSyncConflictDao;
      }
    }
  }
}
