package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.screens.consent.ConsentActivity;
import io.sonde.R;

import java.util.ArrayList;

/** A signed-in participant on the measure and study choice, opened from home's Configure. */
public final class MeasureChoice {

    private MeasureChoice() {
    }

    public static ConditionSelectionActivity open() throws Exception {
        ParticipantJobs.signIn();
        HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.createIntent(SondeApplication.getInstance()));
        home.findViewById(R.id.configure).performClick();
        return AppHost.waitFor(home, ConditionSelectionActivity.class, 20000);
    }

    /** Taps the list item showing this text once the server's list has arrived. */
    public static void tap(Activity activity, String text) throws Exception {
        for (int i = 0; i < 1000; i++) {
            AppHost.idle();
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                ((View) found.get(0).getParent()).performClick();
                AppHost.idle();
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + text + " in " + AppHost.visibleTexts(activity));
    }

    /** Continues from the choice, agrees to the study's consent and returns the exercise list it opens. */
    public static io.intrepid.sonde.screens.home.HomeActivity continueWithConsent(ConditionSelectionActivity choice) throws Exception {
        choice.findViewById(R.id.continue_button).performClick();
        ConsentActivity consent = AppHost.waitFor(choice, ConsentActivity.class, 20000);
        consent.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        consent.findViewById(R.id.button_nav_layout).performClick();
        returnResult(choice, consent);
        return AppHost.waitFor(choice, io.intrepid.sonde.screens.home.HomeActivity.class, 30000);
    }

    /** The "n/m activities" the exercise list shows once loaded, checked against the number of items it lists. */
    public static String listedCount(Activity exercises) throws Exception {
        TextView count = exercises.findViewById(R.id.remaining_activities_text);
        RecyclerView list = exercises.findViewById(R.id.exercises_list);
        AppHost.waitUntil(() -> count.getText().length() > 0 && list.getAdapter().getItemCount() > 0, 10000);
        String all = String.valueOf(list.getAdapter().getItemCount());
        assertTrue(count.getText() + " for " + all + " items", count.getText().toString().endsWith("/" + all + " activities"));
        return count.getText().toString();
    }

    /** Hands the result a finished screen set to the screen that opened it. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
