/*
 * Walks the selection screen as a participant would, then reads the outcome back from the server
 * through the app's own API client, so each check is about stored state rather than what the
 * screen shows. The first test makes three passes over the same screen: choose and consent, then
 * swap the measure, then untick the study. Each later pass reopens the screen from the home
 * screen's configure button and waits for the exercise list before querying. The second test
 * chooses only the study and checks the list it opens.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.util.FileUtils;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import retrofit2.HttpException;

/**
 * The participant ticks a measure and the token's study; after agreeing to the study's consent
 * the group is joined, the measure is saved on the server, the passage audio is downloaded and the
 * exercise list opens. Swapping the measure later removes the old one on the server, and unticking
 * the study leaves its group.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuresAndStudyJobTest {

    @Test
    public void measureAndStudyAreSavedOnTheServer() throws Exception {
        ConditionSelectionActivity choice = MeasureChoice.open();
        MeasureChoice.tap(choice, "Mental Fitness");
        MeasureChoice.tap(choice, "VOICE-1");
        HomeActivity exercises = MeasureChoice.continueWithConsent(choice);
        // The wait's own result is not checked; the assertion below fails with the visible texts
        // as its message if the list never filled.
        AppHost.waitUntil(() -> AppHost.visibleTexts(exercises).contains("Activity free speech"), 10000);

        assertTrue(AppHost.visibleTexts(exercises).toString(), AppHost.visibleTexts(exercises).contains("Activity free speech"));
        SondeApi api = SondeRetrofitClient.getApi(SondeApplication.getInstance());
        // The joined study is read from getLatestVersion's payload; the same call is expected to
        // fail with 404 once the study is left in the third pass.
        assertEquals("VOICE-1", api.getLatestVersion(null, null, null).blockingFirst().getPayload().getStudyId());
        Measure[] mine = api.getUserMeasureDetails().blockingFirst().getPayload().getUserMeasures();
        assertEquals(1, mine.length);
        assertEquals(Integer.valueOf(102), mine[0].getMeasureId());
        File audio = new File(FileUtils.getPassageAudioPath("1baker.wav"));
        // The expected size works out to 44 + 128000 = 128044 bytes, so a short or partial
        // download fails this exact match.
        assertEquals(44 + 16000 * 4 * 2, audio.length());

        // Fully qualified because the imported HomeActivity is the exercise list, a different
        // screen with the same simple name.
        io.intrepid.sonde.nova_athena.screens.home.HomeActivity home = AppHost.launch(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.class,
                io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(SondeApplication.getInstance()));
        home.findViewById(R.id.configure).performClick();
        choice = AppHost.waitFor(home, ConditionSelectionActivity.class, 20000);
        // Tapping Mental Fitness again unticks it, so after continuing only Respiratory Symptoms
        // should remain; the length of one below shows the old measure was removed rather than
        // kept beside the new one.
        MeasureChoice.tap(choice, "Mental Fitness");
        MeasureChoice.tap(choice, "Respiratory Symptoms");
        choice.findViewById(R.id.continue_button).performClick();
        AppHost.waitFor(choice, HomeActivity.class, 30000);
        mine = api.getUserMeasureDetails().blockingFirst().getPayload().getUserMeasures();
        assertEquals(1, mine.length);
        assertEquals(Integer.valueOf(101), mine[0].getMeasureId());

        home.findViewById(R.id.configure).performClick();
        choice = AppHost.waitFor(home, ConditionSelectionActivity.class, 20000);
        MeasureChoice.tap(choice, "VOICE-1");
        choice.findViewById(R.id.continue_button).performClick();
        AppHost.waitFor(choice, HomeActivity.class, 30000);
        // Retrofit's RxJava adapter reports a non-2xx answer as HttpException, which blockingFirst
        // rethrows; reaching fail means the server still returned a study.
        try {
            api.getLatestVersion(null, null, null).blockingFirst();
            fail("still in the study");
        } catch (HttpException left) {
            assertEquals(404, left.code());
        }
        // Leaving the study leaves the chosen measure in place.
        assertEquals(1, api.getUserMeasureDetails().blockingFirst().getPayload().getUserMeasures().length);
    }

    /** The study alone, with no measure: the exercise list holds the study's own activities, ready to start. */
    @Test
    public void studyAloneOpensItsExerciseList() throws Exception {
        ConditionSelectionActivity choice = MeasureChoice.open();
        MeasureChoice.tap(choice, "VOICE-1");
        HomeActivity exercises = MeasureChoice.continueWithConsent(choice);

        assertEquals("5/5 activities", MeasureChoice.listedCount(exercises));
        assertTrue(exercises.findViewById(R.id.start_session_button).isShown());
        assertEquals("VOICE-1", SondeRetrofitClient.getApi(SondeApplication.getInstance()).getLatestVersion(null, null, null)
                .blockingFirst().getPayload().getStudyId());
    }
}
