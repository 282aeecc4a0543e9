/*
 * Drives the check-in questionnaire screen under Robolectric and checks which screen follows an
 * answer. The shared answer helper does all the setup: it signs a participant in, stores
 * questionnaire 502 from the backend, launches the screen with a list of questionnaire ids, taps
 * the answer found by its text and presses the nav layout. Because of that, the tests differ only
 * in the answer text and ids they pass and the screen they wait for afterwards. The recursive find
 * helper is public, and other screen tests reuse it to locate views by their exact text.
 */
package io.intrepid.sonde.screens.checkin;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.screens.crisis.CrisisActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored check-in questionnaire is answered; a crisis answer opens the crisis screen, any other completes it. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobTest {

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string, or null when none does. Children are searched in index order, so a match in an
     * earlier sibling's subtree wins over one in a later sibling.
     */
    public static View find(View view, String text) {
        // contentEquals compares characters against the CharSequence, so styled or spanned text
        // still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void crisisAnswerOpensCrisisScreen() throws Exception {
        CheckInQuestionnaireActivity checkIn = answer("Nearly every day", "502");
        // Waits up to 5000 ms for the crisis screen started from the check-in after the Next tap.
        CrisisActivity crisis = AppHost.waitFor(checkIn, CrisisActivity.class, 5000);
        System.out.println("Crisis: " + AppHost.visibleTexts(crisis));
        assertTrue(crisis.findViewById(R.id.crisis_hot_line).isShown());
    }

    /** A questionnaire that isn't stored is skipped, and answers that match no measure still complete. */
    @Test
    public void answersAreSavedWhenAQuestionnaireIsMissingAndNoMeasureMatches() throws Exception {
        // 599 is not among the stored questionnaires, which only ever hold 502 here.
        CheckInQuestionnaireActivity checkIn = answer("Not at all", "502", "599");
        AppHost.waitFor(checkIn, SuccessActivity.class, 5000);
    }

    /** Signs a participant in, stores 502, opens the check-in with the ids, picks the answer and taps Next. */
    private static CheckInQuestionnaireActivity answer(String text, String... ids) throws Exception {
        ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        // blockingGet inside offMain holds the test until questionnaire 502 is stored, so the
        // screen launched next can read it.
        TechnicianJobs.offMain(() -> new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().siteStudyDao(),
                new SiteStudyDataMapper()).fetchAndStoreQuestionnaire(new HashSet<>(Collections.singleton("502"))).blockingGet());
        // This id list decides which questionnaires the screen asks for.
        Intent intent = CheckInQuestionnaireActivity.createIntent(app, null)
                .putStringArrayListExtra("questionnaire_ids", new ArrayList<>(Arrays.asList(ids)));
        CheckInQuestionnaireActivity checkIn = AppHost.launch(CheckInQuestionnaireActivity.class, intent);
        // Polls up to 100 times, 50 ms apart (about 5 s), idling each round, until the answer text
        // shows.
        for (int i = 0; i < 100 && find(checkIn.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        System.out.println("Shown: " + AppHost.visibleTexts(checkIn));
        View answer = find(checkIn.getWindow().getDecorView(), text);
        // The matched label may not take clicks itself, so the loop climbs parents to the nearest
        // clickable one, which is the answer row.
        while (!answer.isClickable()) {
            answer = (View) answer.getParent();
        }
        answer.performClick();
        AppHost.idle();
        // The nav layout acts as Next. The helper returns without waiting, and each test waits for
        // its own destination.
        checkIn.findViewById(R.id.nav_layout).performClick();
        return checkIn;
    }
}
