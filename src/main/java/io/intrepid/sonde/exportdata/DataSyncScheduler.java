package io.intrepid.sonde.exportdata;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.intrepid.sonde.SondeApplication;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the background upload of the stored patient sessions as one unique WorkManager job
 * (DataSyncWorker). The job runs at once; without a network it asks to be retried, with a backoff
 * starting at 30 seconds. The policy decides what a request does while a job is already queued or
 * running: KEEP leaves that job in place.
 */
public class DataSyncScheduler {

    static final String SYNC_WORK_NAME = "patient_session_sync";

    public static void enqueueSync(ExistingWorkPolicy policy) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DataSyncWorker.class)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build();
        getWorkManager().enqueueUniqueWork(SYNC_WORK_NAME, policy, request);
    }

    public static void cancelSync() {
        getWorkManager().cancelUniqueWork(SYNC_WORK_NAME);
    }

    /**
     * The app's manifest carries no WorkManager initializer, so the first use initializes it with
     * the default configuration.
     */
    private static synchronized WorkManager getWorkManager() {
        Context context = SondeApplication.getInstance().getApplicationContext();
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context, new Configuration.Builder().build());
            return WorkManager.getInstance(context);
        }
    }
}
