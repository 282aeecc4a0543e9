package io.intrepid.sonde.exportdata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * The WorkManager job DataSyncScheduler enqueues: the same pass over the stored patient sessions
 * as DataSyncForegroundService, without progress broadcasts. A missing network asks WorkManager to
 * retry later; a session that could not finish fails the job, and the next enqueueSync starts a
 * new one.
 */
public class DataSyncWorker extends Worker {

    private final PatientSessionSync sync = new PatientSessionSync();

    public DataSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        switch (sync.run()) {
            case NO_NETWORK:
                return Result.retry();
            case INCOMPLETE:
                return Result.failure();
            default:
                return Result.success();
        }
    }

    @Override
    public void onStopped() {
        sync.cancel();
        super.onStopped();
    }
}
