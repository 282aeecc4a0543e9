package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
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

    /** Hands the result a finished screen set to the screen that opened it. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
