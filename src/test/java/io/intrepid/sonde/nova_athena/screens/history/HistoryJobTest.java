/*
 * Signs in, or scores a session through ScoreJobs, then opens the history list and a measure's
 * trends screen and reads their visible texts. Trends is a ViewPager whose pages are taken here as
 * day, week, month and year at positions 0 to 3; the tests move the pager and wait for each page's
 * text. One test rebuilds the trends screen with its year picker open to check that the restored
 * dialog still works.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.ScoreJobs;
import io.intrepid.sonde.nova_athena.screens.history.trends.TrendsActivity;
import io.intrepid.sonde.nova_athena.screens.history.trends.yearly.YearlyTrendsFragment;
import io.sonde.R;

import org.junit.Test;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The history screen lists the scores the server holds for the participant; with none it
 * shows the empty screen that leads to performing an activity, and a measure's trends show the
 * day and the week as empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    @Test
    public void noScoresShowTheEmptyHistoryAndAnEmptyDayAndWeek() throws Exception {
        ParticipantJobs.signIn();

        HistoryListActivity screen = AppHost.launch(HistoryListActivity.class,
                HistoryListActivity.createIntent(SondeApplication.getInstance()));
        View empty = screen.findViewById(R.id.layout_empty_history_screen);
        // Waits for the empty layout because the list is loaded after launch; the assertion
        // repeats the check so a timeout still fails.
        AppHost.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);

        assertEquals(View.VISIBLE, empty.getVisibility());
        // The error layout staying gone shows the empty screen came from an answer with no scores,
        // not from a failed request.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_history_error_screen).getVisibility());

        TrendsActivity trends = AppHost.launch(TrendsActivity.class,
                TrendsActivity.createIntent(SondeApplication.getInstance(), "101", "Respiratory Symptoms"));
        String emptyDay = trends.getString(R.string.candle_chart_empty_day);
        AppHost.waitUntil(() -> AppHost.visibleTexts(trends).contains(emptyDay), 10000);

        assertTrue(AppHost.visibleTexts(trends).toString(), AppHost.visibleTexts(trends).contains(emptyDay));

        ((ViewPager) trends.findViewById(R.id.pager)).setCurrentItem(1);
        String emptyWeek = trends.getString(R.string.candle_chart_empty_week);
        AppHost.waitUntil(() -> AppHost.visibleTexts(trends).contains(emptyWeek), 10000);

        assertTrue(AppHost.visibleTexts(trends).toString(), AppHost.visibleTexts(trends).contains(emptyWeek));
    }

    /** The year picker rebuilt with its screen still shows the year alone, and the year picked there is loaded. */
    @Test
    public void aYearPickedAfterTheScreenIsRebuiltIsLoaded() throws Exception {
        ParticipantJobs.signIn();
        // An ActivityController is used so the same screen can be recreated later in the test.
        ActivityController<TrendsActivity> controller = Robolectric.buildActivity(TrendsActivity.class,
                TrendsActivity.createIntent(SondeApplication.getInstance(), "101", "Respiratory Symptoms")).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(3);
        AppHost.idle();
        // The yearly page is found among the attached fragments and its date picker opened
        // directly, as a tap on its date text would.
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof YearlyTrendsFragment) {
                ((YearlyTrendsFragment) page).onClickDateTextView();
            }
        }
        AppHost.idle();
        // recreate destroys and rebuilds the activity, so the picker read below is the one
        // restored under the tag date picker, not the one opened above.
        controller.recreate();
        AppHost.idle();

        TrendsActivity trends = controller.get();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) trends.getSupportFragmentManager()
                .findFragmentByTag("date picker")).getDialog();
        // The platform's month field is found by its system id; GONE means only the year can be
        // chosen.
        View month = picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
        assertEquals(View.GONE, month.getVisibility());
        // DatePickerDialog months count from 0, so this is June 2023; only the year is checked on
        // the yearly page.
        picker.updateDate(2023, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> AppHost.visibleTexts(trends).contains("2023"), 10000);
        assertTrue(AppHost.visibleTexts(trends).toString(), AppHost.visibleTexts(trends).contains("2023"));
    }

    /** After a scored session the history lists the measure and its trends show the score by day, week, month and year. */
    @Test
    public void aScoredSessionShowsInHistoryAndTrends() throws Exception {
        ScoreJobs.chooseMeasure(102);
        ScoreJobs.startSession();
        ScoreJobs.recordMentalFitness(Voice.speaking());
        ScoreJobs.upload();
        // Clears the fed audio so it does not carry into later recordings.
        ShadowAudioRecord.clearSource();
        // The stored inference score is cut to an int, e.g. 73.6 gives "73", and that exact string
        // is looked for in the trends texts.
        String score = String.valueOf((int) SharedPreferenceStore.getInstance(SondeApplication.getInstance())
                .getInference().getInferenceMeasures().get(0).getInferenceScore());

        HistoryListActivity screen = AppHost.launch(HistoryListActivity.class,
                HistoryListActivity.createIntent(SondeApplication.getInstance()));
        AppHost.waitUntil(() -> AppHost.visibleTexts(screen).contains("Mental Fitness"), 10000);
        System.out.println("History: " + AppHost.visibleTexts(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_card).getVisibility());
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("Mental Fitness"));

        screen.findViewById(R.id.history_card).performClick();
        TrendsActivity trends = AppHost.waitFor(screen, TrendsActivity.class, 5000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(trends).contains(score), 10000);
        List<String> texts = AppHost.visibleTexts(trends);
        // Page 0's texts are already in the list; pages 1 to 3 are visited in turn and their texts
        // added.
        for (int page = 1; page <= 3; page++) {
            ((ViewPager) trends.findViewById(R.id.pager)).setCurrentItem(page);
            // Forty rounds of idling with 25 ms sleeps give each page about a second of real time
            // for its data to arrive.
            for (int i = 0; i < 40; i++) {
                AppHost.idle();
                Thread.sleep(25);
            }
            texts.addAll(AppHost.visibleTexts(trends));
        }

        System.out.println("Trends: " + texts);
        assertTrue(texts.toString(), texts.contains(score));
        // None of the four empty-chart messages may appear on any page once a score exists.
        for (int empty : new int[]{R.string.candle_chart_empty_day, R.string.candle_chart_empty_week,
                R.string.candle_chart_empty_month, R.string.candle_chart_empty_year}) {
            assertFalse(texts.toString(), texts.contains(trends.getString(empty)));
        }
    }
}
