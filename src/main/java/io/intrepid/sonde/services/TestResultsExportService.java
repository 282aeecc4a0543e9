/*
 * Hosts the export controller as a started service. Every start command runs an export pass or
 * queues one, the controller's onFinished callback stops the service, and onDestroy stops the
 * controller. START_STICKY asks the system to recreate the service if it is killed while started.
 */
package io.intrepid.sonde.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class TestResultsExportService extends Service implements TestResultsExportController.ExportListener {
    private TestResultsExportController exportController;

    public static Intent createIntent(Context context) {
        return new Intent(context, TestResultsExportService.class);
    }

    @Override
    public void onFinished() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        exportController = new TestResultsExportController(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exportController.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        exportController.start();
        return START_STICKY;
    }
}
