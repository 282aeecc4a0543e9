/*
 * Builds a participant home screen tied to a study and checks what starting a session opens.
 * researchHome is public and shared with other tests. It signs in, joins VOICE-1 through the API,
 * runs the latest-version use case over user and study repositories on the app's database, then
 * launches home and polls until the start button shows. One test clicks start and reads the
 * started intent. The other goes through MeasureChoice with a measure and the study, passes
 * consent and expects the remote check-in screen.
 */
package io.intrepid.sonde.screens.exercises;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.models.EditGroupRequestBody;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.MeasureChoice;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.baseline.BaselineAhhhActivity;
import io.intrepid.sonde.screens.checkin.CheckInQuestionnaireRemoteActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** A research participant's home lists the study's exercises and starting one opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseListJobTest {

    /** A signed-in participant who joined study VOICE-1 and was given its latest version, as at login. */
    public static HomeActivity researchHome() throws Exception {
        ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        // blockingFirst waits for the join to complete before the version lookup runs.
        SondeRetrofitClient.getApi(app).editGroup(new EditGroupRequestBody("VOICE-1")).blockingFirst();
        UserRepositoryImpl users = new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper());
        SiteStudyRepositoryImpl studies = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().siteStudyDao(), new SiteStudyDataMapper());
        // Runs off the main thread and blocks for the first emission, so the study version is in
        // place before home launches.
        TechnicianJobs.offMain(() -> new UserLatestVersionUserCase(users, studies).getStudyLatestVersionIfApplicable().blockingFirst());
        HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.newIntent(app));
        View start = null;
        // Polls up to 100 times, 50 ms apart, until the start button exists and is shown. The
        // assignment inside the condition keeps the latest lookup in start, and home is returned
        // even if the button never showed.
        for (int i = 0; i < 100 && ((start = home.findViewById(R.id.start_session_button)) == null || !start.isShown()); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        System.out.println("Home: " + AppHost.visibleTexts(home));
        return home;
    }

    @Test
    public void homeListsExercisesAndStartOpensTheFirst() throws Exception {
        HomeActivity home = researchHome();
        home.findViewById(R.id.start_session_button).performClick();
        Intent next = null;
        // Polls up to 100 times, 50 ms apart, for the first intent home started; next stays null
        // if none arrived.
        for (int i = 0; i < 100 && (next = shadowOf(home).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        System.out.println("Opened: " + next);
        // The started intent must name BaselineAhhhActivity as its component.
        assertEquals(BaselineAhhhActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A measure with the study: the list holds the measure's activities and the study's own, counted
     * alike, and the session starts with the measure's check-in.
     */
    @Test
    public void measureWithStudyStartsTheSession() throws Exception {
        ConditionSelectionActivity choice = MeasureChoice.open();
        MeasureChoice.tap(choice, "Respiratory Symptoms");
        MeasureChoice.tap(choice, "VOICE-1");
        // Continuing through consent yields the home screen that lists the exercises.
        HomeActivity exercises = MeasureChoice.continueWithConsent(choice);

        assertEquals("7/7 activities", MeasureChoice.listedCount(exercises));
        exercises.findViewById(R.id.start_session_button).performClick();
        // Waits up to 10000 ms. Comparing classes with equals requires exactly the remote check-in
        // class, not a subclass.
        assertEquals(CheckInQuestionnaireRemoteActivity.class, AppHost.waitFor(exercises, CheckInQuestionnaireRemoteActivity.class, 10000).getClass());
    }
}
