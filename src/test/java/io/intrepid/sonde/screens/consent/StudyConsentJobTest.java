/*
 * Walks the consent flow that starts from measure choice. MeasureChoice opens the condition screen
 * and taps a measure and the study, and continue opens the consent screen. The test then checks
 * the sections, the learn-more detail, the checkbox gate on the nav button and the result set on
 * agreement. The result is handed to the choice screen by hand through MeasureChoice.returnResult,
 * so RESULT_OK and the finishing state are checked before the choice screen reacts and opens home.
 */
package io.intrepid.sonde.screens.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.MeasureChoice;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A measure chosen with study VOICE-1 asks for the study's consent: the sections
 * show, "learn more" opens one in full, the button stays off until the box is ticked, and agreeing
 * returns OK, records the consent and opens the exercise list.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyConsentJobTest {

    @Test
    public void agreeingRecordsTheConsent() throws Exception {
        ConditionSelectionActivity choice = MeasureChoice.open();
        MeasureChoice.tap(choice, "Respiratory Symptoms");
        MeasureChoice.tap(choice, "VOICE-1");
        choice.findViewById(R.id.continue_button).performClick();
        // Waits up to 30000 ms for the consent screen started from the choice screen.
        ConsentActivity consent = AppHost.waitFor(choice, ConsentActivity.class, 30000);

        List<String> texts = AppHost.visibleTexts(consent);
        assertTrue(texts.toString(), texts.contains("What we record") && texts.contains("You may leave at any time."));
        ((ViewGroup) consent.findViewById(R.id.consent_section_container)).getChildAt(0).findViewById(R.id.research_learn_more).performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(consent).contains("Each session records your voice reading prompts aloud. The recordings are stored with your study id."));
        // Back returns from the full section to the consent screen before the checkbox is tried.
        consent.onBackPressed();
        AppHost.idle();

        // The checkbox is ticked, unticked and ticked again, which shows the button follows its
        // state both ways. The third click leaves it ticked so the button can be pressed.
        assertFalse(consent.findViewById(R.id.button_nav_layout).isEnabled());
        consent.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        assertTrue(consent.findViewById(R.id.button_nav_layout).isEnabled());
        consent.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        assertFalse(consent.findViewById(R.id.button_nav_layout).isEnabled());
        consent.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        consent.findViewById(R.id.button_nav_layout).performClick();

        // shadowOf reads the result code set on the consent activity, which is what the choice
        // screen will receive.
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        assertTrue(consent.isFinishing());
        // Only after the result is handed over does the choice screen go on to home.
        MeasureChoice.returnResult(choice, consent);
        AppHost.waitFor(choice, HomeActivity.class, 30000);
        // Agreement is checked as a preference entry keyed by the study id.
        assertNotNull(SharedPreferenceStore.getInstance(SondeApplication.getInstance()).getPreferenceMap().get("VOICE-1"));
    }
}
