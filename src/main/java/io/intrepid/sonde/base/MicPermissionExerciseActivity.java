/*
 * Requests microphone access each time the screen starts and opens RecordAudioPermissionActivity
 * when the request is refused. It also holds the two static counters that ElckExercisePresenter
 * reads and raises. onCreate2 resets both counters to zero, so each new screen starts counting
 * again, while every presenter reads the same values.
 */
package io.intrepid.sonde.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.intrepid.sonde.screens.micpermissions.RecordAudioPermissionActivity;

/**
 * {@link BaseExerciseActivity} subclass responsible for asking for microphone access.
 */

public abstract class MicPermissionExerciseActivity<T extends RecordingPresenter> extends BaseExerciseActivity<T> {

    /**
     * Raised by ElckExercisePresenter.onError for silence and rough-frequency errors, and passed
     * as elapsed seconds to the next recording.
     */
    public static int interruptionCount = 0;

    /**
     * Raised once per check in startElck and compared with the allowed attempts; the first check
     * of a screen makes it 1.
     */
    public static int elckAttemptCount = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 100 is the request code passed in onStart.
            case 100:
                // An empty result array, as when the request is cancelled, is treated as a denial.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    startActivity(RecordAudioPermissionActivity.createIntent(this));
                }
                break;
        }
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        interruptionCount = 0;
        elckAttemptCount = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
            // Before API 23 the permission is granted at install, so no runtime request is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            100);
                }
            }
    }
}
