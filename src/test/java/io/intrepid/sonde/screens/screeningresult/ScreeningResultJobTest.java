/*
 * Launches the screening result screen in two situations. With only a sign-in and no session, the
 * screen opens a dialog saying the measure was not performed. In the other case, ScoreJobs chooses
 * measure 102, runs a session with a check-in answer, records speech and uploads. The score stored
 * in preferences is then compared with what the screen shows, once for each value of the intent's
 * boolean flag. assertShowsOutcome polls for the interpretation, opens the details and polls again
 * for the answer.
 */
package io.intrepid.sonde.screens.screeningresult;

import static org.junit.Assert.assertTrue;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import android.content.Intent;

import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.ScoreJobs;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

/**
 * The screening result screen asks the server for the session outcome of the chosen measure
 * and shows the message the server's error code names.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreeningResultJobTest {

    @Test
    public void fromHomeWithNoSessionTheMeasureShowsAsNotPerformed() throws Exception {
        ParticipantJobs.signIn();

        // The true flag is the one used when opening from home.
        ScreeningResultActivity screen = AppHost.launch(ScreeningResultActivity.class,
                ScreeningResultActivity.createIntent(SondeApplication.getInstance(), true));
        // Waits up to 20000 ms for the dialog started from the result screen.
        DialogActivity dialog = AppHost.waitFor(screen, DialogActivity.class, 20000);

        List<String> texts = AppHost.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("Screening measure not performed"));
    }

    /**
     * After a scored session with its check-in, the outcome shows the interpretation, the score and the answers,
     * whether opened after the session or from home.
     */
    @Test
    public void afterAScoredSessionTheOutcomeShowsItsInterpretationScoreAndAnswers() throws Exception {
        ScoreJobs.chooseMeasure(102);
        Intent first = ScoreJobs.startSession();
        ScoreJobs.checkIn(first, "Several days");
        ScoreJobs.recordMentalFitness(Voice.speaking());
        ScoreJobs.upload();
        // Clears the audio record shadow's source once recording and upload are done.
        ShadowAudioRecord.clearSource();
        // The first inference measure's score is cast to int before formatting, so a stored 87.6
        // becomes "87". The details must contain that exact string.
        String score = String.valueOf((int) SharedPreferenceStore.getInstance(SondeApplication.getInstance())
                .getInference().getInferenceMeasures().get(0).getInferenceScore());

        // Opened from the measures screen right after the session, then from home, which names no session.
        assertShowsOutcome(ScreeningResultActivity.createIntent(SondeApplication.getInstance(), false), score);
        assertShowsOutcome(ScreeningResultActivity.createIntent(SondeApplication.getInstance(), true), score);
    }

    /**
     * Launches the screen with the given intent, asserts the interpretation, then opens the
     * details and asserts the score, question and answer.
     */
    private static void assertShowsOutcome(Intent intent, String score) throws Exception {
        ScreeningResultActivity screen = AppHost.launch(ScreeningResultActivity.class, intent);
        String interpretation = "Your voice suggests excellent mental fitness.";
        // Up to 400 rounds of idle plus 25 ms, about 10 s, for the outcome to arrive.
        for (int i = 0; i < 400 && !AppHost.visibleTexts(screen).contains(interpretation); i++) {
            AppHost.idle();
            Thread.sleep(25);
        }
        System.out.println("Outcome: " + AppHost.visibleTexts(screen));
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains(interpretation));

        // The details show only after this button is pressed.
        screen.findViewById(R.id.button_view_details).performClick();
        // Up to 100 rounds of 25 ms, about 2.5 s, for the check-in answer to show in the details.
        for (int i = 0; i < 100 && !AppHost.visibleTexts(screen).contains("Several days"); i++) {
            AppHost.idle();
            Thread.sleep(25);
        }

        List<String> texts = AppHost.visibleTexts(screen);
        System.out.println("Details: " + texts);
        assertTrue(texts.toString(), texts.contains(score));
        assertTrue(texts.toString(), texts.contains("Over the last two weeks, how often have you felt down?"));
        assertTrue(texts.toString(), texts.contains("Several days"));
    }
}
