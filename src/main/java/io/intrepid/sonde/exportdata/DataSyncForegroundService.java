package io.intrepid.sonde.exportdata;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.sonde.R;

/**
 * Foreground service that uploads the stored patient sessions once, started by SelectSiteFragment
 * and stopped by it on cancel. Progress goes out as "sync_progress" broadcasts with an int
 * "progress" extra: the technician files left (PatientSessionUploader sends these after each file),
 * then -200 when there was nothing to upload, 0 when every stored session synced, or -1 when the
 * upload was interrupted or a session could not finish. The service stops itself when the pass ends.
 */
public class DataSyncForegroundService extends Service {

    private static final int NOTIFICATION_ID = 4101;

    private static volatile boolean running;

    private PatientSessionSync sync;
    private Thread syncThread;

    /**
     * True from the service's creation until it is destroyed.
     */
    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startInForeground();
        // A start while a pass runs joins that pass.
        if (syncThread == null) {
            sync = new PatientSessionSync();
            syncThread = new Thread(this::runSync, "DataSyncForegroundService");
            syncThread.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        if (sync != null) {
            sync.cancel();
        }
        if (syncThread != null) {
            syncThread.interrupt();
        }
        stopForeground(true);
        super.onDestroy();
    }

    private void runSync() {
        int filesLeft = PatientSessionSync.countFilesLeft();
        if (filesLeft > 0) {
            broadcastProgress(filesLeft);
        } else {
            broadcastProgress(-200);
        }
        PatientSessionSync.Outcome outcome = sync.run();
        // A stopped service has no one left to tell, and with nothing to upload the -200 above
        // already ended the upload dialog.
        if (!sync.isCancelled() && filesLeft > 0) {
            boolean done = outcome == PatientSessionSync.Outcome.SYNCED
                    || outcome == PatientSessionSync.Outcome.NOTHING_TO_SYNC;
            broadcastProgress(done ? 0 : -1);
        }
        stopSelf();
    }

    private void broadcastProgress(int progress) {
        Intent intent = new Intent("sync_progress");
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void startInForeground() {
        Notification notification = new NotificationCompat.Builder(this, getString(R.string.CHANNEL_ID))
                .setSmallIcon(R.mipmap.sonde_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.files_upload))
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
