/*
 * Runs a full score-mode session through the ScoreJobs helpers: measure 102 is chosen, a session
 * is started and a speaking voice recorded, and then the upload is triggered while a local
 * receiver notes each ACTION_INFERENCE_START. After waiting for a broadcast, the test checks the
 * stored inference, that exactly one broadcast arrived with is_inference_called true, that the
 * session has an exercise id, and that none of the session's result-file rows remain.
 */
package io.intrepid.sonde.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.ScoreJobs;
import io.intrepid.sonde.nova_athena.models.Inference;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;
import io.intrepid.sonde.screens.technician.TechnicianJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of a score-mode session, queued encrypted, get upload URLs, are decrypted
 * and PUT there; the inference the server computes from them is stored and broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadAndScoreJobTest {

    @After
    public void tearDown() {
        // Clears the audio source the recording used so later tests start without it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void queuedRecordingsAreUploadedAndScored() throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        ScoreJobs.chooseMeasure(102);
        ScoreJobs.startSession();
        Version session = ScoreJobs.recordMentalFitness(Voice.speaking());
        List<Boolean> broadcasts = new ArrayList<>();
        // Registered before the upload so no broadcast is missed; each one adds its
        // is_inference_called flag, which is false when the extra is absent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getBooleanExtra("is_inference_called", false));
            }
        }, new IntentFilter("ACTION_INFERENCE_START"));

        ScoreJobs.upload();
        // Waits up to 5000 ms for the first broadcast before the stored results are read.
        AppHost.waitUntil(() -> !broadcasts.isEmpty(), 5000);

        PreferenceStore prefs = SharedPreferenceStore.getInstance(app);
        Inference inference = prefs.getInference();
        assertNotNull(inference);
        assertEquals(1, inference.getInferenceCallStatus());
        InferenceMeasure score = inference.getInferenceMeasures().get(0);
        System.out.println("Score: measure " + score.getMeasureId() + " = " + score.getInferenceScore());
        // The inference must carry the measure chosen at the start of the session.
        assertEquals(Integer.valueOf(102), score.getMeasureId());
        // A held voice at a third of full scale scores high on the measure's 0..100 range.
        assertTrue(String.valueOf(score.getInferenceScore()), score.getInferenceScore() > 50);
        assertEquals(List.of(true), broadcasts);
        // After scoring, the session row must exist and hold an exercise id.
        assertNotNull(TechnicianJobs.offMain(() -> app.getDatabase().patientExerciseDao().getPatientSession(session.getSessionId())).getExerciseId());
        // Uploaded files leave the results-file table, so none may remain for this session.
        assertEquals(0, TechnicianJobs.offMain(() -> app.getDatabase().resultsFileDao().getAllFilesBySessionId(session.getSessionId())).size());
    }
}
