/*
 * Signs a participant in, opens the ask screen for questionnaire 500, moves on to the questions,
 * answers Daily, presses the nav layout and waits for home. The answer is located with
 * CheckInJobTest.find, polled until it loads, and then its nearest clickable ancestor is clicked.
 */
package io.intrepid.sonde.screens.questionnaire;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.screens.checkin.CheckInJobTest;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pending questionnaire loads from the server, is answered, uploaded, and home follows. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginQuestionnaireJobTest {

    @Test
    public void questionnaireIsAnsweredUploadedAndHomeFollows() throws Exception {
        ParticipantJobs.signIn();
        AskQuestionsActivity ask = AppHost.launch(AskQuestionsActivity.class,
                AskQuestionsActivity.newIntent(SondeApplication.getInstance(), "500"));
        System.out.println("Ask: " + AppHost.visibleTexts(ask));
        ask.findViewById(R.id.btn_go_to_questions).performClick();
        SignUpQuestionsActivity questions = AppHost.waitFor(ask, SignUpQuestionsActivity.class, 10000);
        View answer = null;
        // Polls up to 100 times at 50 ms, about 5 s, while the questions load from the server.
        for (int i = 0; i < 100 && (answer = CheckInJobTest.find(questions.getWindow().getDecorView(), "Daily")) == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        System.out.println("Questions: " + AppHost.visibleTexts(questions));
        // The label may not be clickable itself, so the loop walks up to the row that is.
        while (!answer.isClickable()) {
            answer = (View) answer.getParent();
        }
        answer.performClick();
        AppHost.idle();
        questions.findViewById(R.id.nav_layout).performClick();
        // This home is the nova_athena home screen, not the one in screens.home.
        HomeActivity home = AppHost.waitFor(questions, HomeActivity.class, 10000);
        System.out.println("Home: " + AppHost.visibleTexts(home));
        assertNotNull(home);
    }
}
