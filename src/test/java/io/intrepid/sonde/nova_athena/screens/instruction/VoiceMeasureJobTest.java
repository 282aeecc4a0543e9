/*
 * Plays one participant's session from the home screen, with ShadowAudioRecord fed by Voice
 * sources installed before each recording starts. The check-in is answered by finding its answer
 * text and clicking the nearest clickable ancestor. Screens are then reached through follow, which
 * moves the main looper on while waiting so the recording's timers fire; each refused take returns
 * through the alert's repeat button to fresh instructions. The kept take is found through the
 * encryption service's start intent, whose rawFilename extra names the recorded file.
 */
package io.intrepid.sonde.nova_athena.screens.instruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.MeasureChoice;
import io.intrepid.sonde.nova_athena.screens.navigation.NavigationActivity;
import io.intrepid.sonde.nova_athena.screens.qos.VADAlertActivity;
import io.intrepid.sonde.nova_athena.screens.timedrec.TimedRecordingActivity;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.screens.checkin.CheckInJobTest;
import io.intrepid.sonde.screens.checkin.CheckInQuestionnaireRemoteActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.services.TestResultsEncryptionService;
import io.intrepid.sonde.ui.VisualizerView;
import io.sonde.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.time.Duration;

/**
 * A score-mode participant presses play, picks the Mental Fitness measure and answers its
 * check-in; the timed recording's instructions open its recording screen. Silence stops the
 * recording and hiss fails the speech-quality check, each opening the alert screen; repeating with a
 * voice moves the level meter, keeps the recording for encryption and goes on to the next task's
 * instructions.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMeasureJobTest {

    @After
    public void tearDown() {
        // Clears the installed voice source after each test so it cannot feed another test's
        // recordings.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void silenceIsRefusedAndAVoiceIsKept() throws Exception {
        ParticipantJobs.signIn();
        io.intrepid.sonde.nova_athena.screens.home.HomeActivity home = AppHost.launch(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.class,
                io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(SondeApplication.getInstance()));
        home.findViewById(R.id.playIV).performClick();
        ConditionSelectionActivity choice = AppHost.waitFor(home, ConditionSelectionActivity.class, 20000);
        MeasureChoice.tap(choice, "Mental Fitness");
        choice.findViewById(R.id.continue_button).performClick();
        HomeActivity list = AppHost.waitFor(choice, HomeActivity.class, 30000);
        list.findViewById(R.id.start_session_button).performClick();
        Activity checkIn = AppHost.waitFor(list, CheckInQuestionnaireRemoteActivity.class, 20000);
        View answer = null;
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, for the answer text; if it
        // never shows, answer stays null and the climb below throws.
        for (int i = 0; i < 200 && (answer = CheckInJobTest.find(checkIn.getWindow().getDecorView(), "Not at all")) == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // Climbs from the text view to a clickable ancestor, which takes the click.
        while (!answer.isClickable()) {
            answer = (View) answer.getParent();
        }
        answer.performClick();
        AppHost.idle();
        checkIn.findViewById(R.id.nav_layout).performClick();
        Activity success = AppHost.waitFor(checkIn, SuccessActivity.class, 20000);
        success.findViewById(R.id.success_next_button).performClick();
        list = AppHost.waitFor(success, HomeActivity.class, 20000);

        // Installed before the session starts so the recording reads only silence.
        Voice.silent().install();
        list.findViewById(R.id.start_session_button).performClick();
        InstructionActivity instruction = AppHost.waitFor(list, InstructionActivity.class, 20000);
        assertTrue(AppHost.visibleTexts(instruction).contains("Count aloud until the timer ends."));
        instruction.findViewById(R.id.lets_begin_button).performClick();
        // From here screens are followed with the main looper advancing, since the recording's end
        // depends on time passing.
        Activity recording = follow(instruction, TimedRecordingActivity.class, 5000);
        VADAlertActivity alert = follow(recording, VADAlertActivity.class, 15000);
        assertTrue(AppHost.visibleTexts(alert).contains(alert.getString(R.string.error_message_pause_detected)));

        Voice.hiss().install();
        alert.findViewById(R.id.repeat_activity_button).performClick();
        instruction = follow(alert, InstructionActivity.class, 5000);
        instruction.findViewById(R.id.lets_begin_button).performClick();
        recording = follow(instruction, TimedRecordingActivity.class, 5000);
        alert = follow(recording, VADAlertActivity.class, 35000);
        assertTrue(AppHost.visibleTexts(alert).contains(alert.getString(R.string.error_message_elck_failed)));

        // Empties the started-service queue so the next intent read is the one sent after the
        // spoken take.
        while (shadowOf(SondeApplication.getInstance()).getNextStartedService() != null) {
            // the check-in's answers went their own way
        }
        Voice.speaking().install();
        alert.findViewById(R.id.repeat_activity_button).performClick();
        instruction = follow(alert, InstructionActivity.class, 5000);
        instruction.findViewById(R.id.lets_begin_button).performClick();
        recording = follow(instruction, TimedRecordingActivity.class, 5000);
        // Three seconds of app time let the level meter take in the voice before its amplitude is
        // read.
        passTime(3000);
        assertTrue(((VisualizerView) recording.findViewById(R.id.waveform)).getAmplitude() > 0);
        follow(recording, NavigationActivity.class, 30000);
        Intent encryption = shadowOf(SondeApplication.getInstance()).getNextStartedService();
        assertEquals(TestResultsEncryptionService.class.getName(), encryption.getComponent().getClassName());
        File kept = new File(encryption.getStringExtra("rawFilename"));
        // The lower bound works out to 44100 × 2 × 10 = 882000 bytes.
        assertTrue(kept.getPath(), kept.length() > 44100 * 2 * 10);
        // Following from the recording screen again leads, through any screens in between, to the
        // next task's instructions, Free Speech.
        instruction = follow(recording, InstructionActivity.class, 10000);
        assertTrue(AppHost.visibleTexts(instruction).contains("Free Speech"));
    }

    /** Lets the given time pass for the app, as it passes for a person waiting. */
    private static void passTime(long millis) throws InterruptedException {
        // Each step sleeps 50 ms of real time for background threads and moves the main looper 50
        // ms on for its timers; the total rounds up to a multiple of 50, so 120 gives three steps,
        // 150 ms.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Like AppHost.waitFor, with the app's clock running. */
    private static <T extends Activity> T follow(Activity from, Class<T> type, long timeoutMillis) throws Exception {
        // Each 50 ms step checks the current screen's next started activity and launches it; a
        // screen of another type becomes the new current one, so chains through screens in between
        // are followed. The step count is timeoutMillis / 50 rounded up, e.g. 5000 gives 100
        // steps.
        Activity current = from;
        for (long waited = 0; waited < timeoutMillis; waited += 50) {
            passTime(50);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = AppHost.launch(nextType, next);
                if (type.isInstance(current)) {
                    return type.cast(current);
                }
            }
        }
        // The failure names the last screen reached, showing where the chain stopped.
        throw new AssertionError("no " + type.getSimpleName() + " after " + current.getClass().getSimpleName());
    }
}
