/*
 * Drives the voice-processing wait screen under Robolectric. ScoreJobs picks a measure, starts a
 * session and records audio, and then the wait screen is launched. Only after that does the upload
 * run, so the score arrives while the wait screen is already showing. Each test waits up to twenty
 * seconds for the screen the wait leads to: the measures screen with the measure's name, the
 * additional-questions directions after a high-risk check-in, or the unreliable-score screen for
 * silent audio. tearDown clears the recorder's audio source so recorded audio does not carry into
 * later tests.
 */
package io.intrepid.sonde.nova_athena.screens.voiceprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.ScoreJobs;
import io.intrepid.sonde.nova_athena.screens.measures.MeasuresActivity;
import io.intrepid.sonde.nova_athena.screens.unreliablescore.UnReliableScoreMessageActivity;
import io.intrepid.sonde.screens.questionnaire.additionalques.AdditionalQuesDirectionActivity;
import io.sonde.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

/**
 * The waiting screen shown after the last recording moves on to the measures screen with
 * the score the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceProcessingJobTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void waitingScreenShowsTheScoredMeasure() throws Exception {
        ScoreJobs.chooseMeasure(102);
        ScoreJobs.startSession();
        ScoreJobs.recordMentalFitness(Voice.speaking());
        VoiceProcessingActivity waiting = AppHost.launch(VoiceProcessingActivity.class,
                VoiceProcessingActivity.createIntent(SondeApplication.getInstance()));

        // The upload follows the launch, so the wait screen is already on screen while the server
        // computes the score.
        ScoreJobs.upload();
        MeasuresActivity measures = AppHost.waitFor(waiting, MeasuresActivity.class, 20000);

        List<String> texts = AppHost.visibleTexts(measures);
        System.out.println("Measures: " + texts);
        assertTrue(texts.toString(), texts.contains("Mental Fitness"));
    }

    /** A check-in answer at the measure's high-risk score sends the person on to more questions. */
    @Test
    public void highRiskAnswersLeadToTheAdditionalQuestions() throws Exception {
        ScoreJobs.chooseMeasure(101);
        Intent first = ScoreJobs.startSession();
        ScoreJobs.checkIn(first, "A lot");
        Version session = ScoreJobs.session();
        ScoreJobs.recordTask(Voice.speaking(), session, 21, 211);
        VoiceProcessingActivity waiting = AppHost.launch(VoiceProcessingActivity.class,
                VoiceProcessingActivity.createIntent(SondeApplication.getInstance()));

        ScoreJobs.upload();
        MeasuresActivity measures = AppHost.waitFor(waiting, MeasuresActivity.class, 20000);
        // Runs 100 rounds of idling with 25 ms sleeps, about 2.5 seconds with no early exit, so
        // the measures screen can load before its confirm button is pressed.
        for (int i = 0; i < 100; i++) {
            AppHost.idle();
            Thread.sleep(25);
        }
        measures.findViewById(R.id.measures_confirm_button).performClick();
        AdditionalQuesDirectionActivity next = AppHost.waitFor(measures, AdditionalQuesDirectionActivity.class, 20000);

        System.out.println("High risk: " + AppHost.visibleTexts(next));
        assertTrue(AppHost.visibleTexts(next).toString(), AppHost.visibleTexts(next).contains("Continue"));
    }

    /** On a token scored by the reliability algorithm, silent recordings give no reliable score. */
    @Test
    public void silentRecordingsLeadToTheUnreliableScoreScreen() throws Exception {
        // Unlike the other two tests, this one chooses the measure on the token voicecheck. 102 is
        // the same measure number the first test scores.
        ScoreJobs.chooseMeasure("voicecheck", 102);
        Intent first = ScoreJobs.startSession();
        ScoreJobs.checkIn(first, "Several days");
        ScoreJobs.recordMentalFitness(Voice.silent());
        VoiceProcessingActivity waiting = AppHost.launch(VoiceProcessingActivity.class,
                VoiceProcessingActivity.createIntent(SondeApplication.getInstance()));

        ScoreJobs.upload();
        UnReliableScoreMessageActivity unreliable = AppHost.waitFor(waiting, UnReliableScoreMessageActivity.class, 20000);

        System.out.println("Unreliable: " + AppHost.visibleTexts(unreliable));
        assertEquals(4, SharedPreferenceStore.getInstance(SondeApplication.getInstance()).getInference().getInferenceCallStatus());
        assertTrue(AppHost.visibleTexts(unreliable).toString(), AppHost.visibleTexts(unreliable).contains("Continue"));
    }
}
