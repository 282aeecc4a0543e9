/*
 * Holds the one app-wide Room database, exposes its DAOs, and supplies the schema steps that
 * upgrade an existing file from version 1 through 4. getInstance builds the database under a lock
 * on its first call and returns the same object after that. The migrations are registered on the
 * builder before it is built, so Room can apply them when it opens an older file.
 */
package io.intrepid.sonde.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import io.intrepid.sonde.data.db.dao.PatientDao;
import io.intrepid.sonde.data.db.dao.PatientSessionDao;
import io.intrepid.sonde.data.db.dao.PatientSyncConflictDao;
import io.intrepid.sonde.data.db.dao.QuestionnaireDao;
import io.intrepid.sonde.data.db.dao.ResultsFileDao;
import io.intrepid.sonde.data.db.dao.SiteStudyDao;
import io.intrepid.sonde.data.db.dao.UserDao;

public abstract class SondeDatabase extends RoomDatabase {

    /**
     * Set lazily by getInstance and only read or written while sLock is held.
     */
    private static SondeDatabase INSTANCE;

    private static final Object sLock = new Object();

    public abstract QuestionnaireDao questionnaireDao();

    public abstract SiteStudyDao siteStudyDao();

    public abstract PatientDao patientDao();

    public abstract UserDao userDao();

    public abstract PatientSyncConflictDao patientSyncConflictDao();

    public abstract ResultsFileDao resultsFileDao();

    public abstract PatientSessionDao patientExerciseDao();

    public static SondeDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                // The application context is used so the long-lived singleton does not keep a
                // short-lived context such as an activity alive.
                RoomDatabase.Builder<SondeDatabase> databaseBuilder = Room.databaseBuilder(
                        context.getApplicationContext(), SondeDatabase.class, "sonde-db");
                // Room chains these steps, so a version 1 file runs 1 to 2, 2 to 3 and 3 to 4 in
                // order. An upgrade with no registered path makes Room throw rather than open the
                // file, because no destructive fallback is enabled here.
                databaseBuilder.addMigrations(MIGRATION_1_2);
                databaseBuilder.addMigrations(MIGRATION_2_3);
                databaseBuilder.addMigrations(MIGRATION_3_4);
                INSTANCE = databaseBuilder.build();
            }
            return INSTANCE;
        }
    }

    /**
     * These static finals are set when the class loads, so they exist before getInstance runs even
     * though they are declared below it.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `patient_sync_conflict` (`pid` INTEGER NOT NULL, " +
                    "`conflictType` INTEGER NOT NULL, PRIMARY KEY(`pid`), FOREIGN KEY(`pid`) REFERENCES `patients`(`id`) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `patients` ADD `onBoardedAt` TEXT");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite only accepts a new NOT NULL column when it has a non-null default, so every
            // existing result_files row gets fileKind 0.
            database.execSQL("ALTER TABLE `result_files` ADD `fileKind` INTEGER NOT NULL DEFAULT 0 ");
        }
    };
}
