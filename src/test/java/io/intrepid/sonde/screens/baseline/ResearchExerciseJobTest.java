package io.intrepid.sonde.screens.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.screens.exercises.ExerciseListJobTest;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: a research exercise goes through about/directions, countdown and recording into its recording. */
@RunWith(RobolectricTestRunner.class)
public class ResearchExerciseJobTest {

    private static Intent next(Activity activity, boolean clickNext) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            if (clickNext && i % 20 == 0 && activity.findViewById(R.id.nav_layout) != null) {
                activity.findViewById(R.id.nav_layout).performClick();
            }
            AppHost.idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        System.out.println("J19 " + activity.getClass().getSimpleName() + " " + AppHost.visibleTexts(activity) + " -> " + next);
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        return AppHost.launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    @Test
    public void baselineExerciseGoesFromDirectionsThroughCountdownToRecording() throws Exception {
        shadowOf(SondeApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Voice.speaking().install();
        HomeActivity home = ExerciseListJobTest.researchHome();
        home.findViewById(R.id.start_session_button).performClick();
        Activity about = open(next(home, false));
        Activity countdown = open(next(about, true));
        Activity recording = open(next(countdown, false));
        assertEquals(BaselineAhhhRecordingActivity.class, recording.getClass());
        assertTrue(AppHost.visibleTexts(recording).contains("Done"));
    }
}
