/*
 * Drives the technician's patient-registration flow through one TechnicianActivity under
 * Robolectric, using static helpers that chain in a fixed order. openPatientId signs in and picks
 * the second entry of the site and study spinners. openConsent adds a subject by e-mail and ticks
 * the consent. drawSignature or recordSpokenConsent gives consent, and registerDetails or
 * enterDetails fills and confirms the details screen. Each helper waits for the container fragment
 * its step needs, so calling them out of order times out. The tests cover online registration,
 * spoken consent, a known subject id whose consent is taken again, and an offline patient kept for
 * later sync.
 */
package io.intrepid.sonde.screens.technician;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import androidx.fragment.app.Fragment;

import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.github.gcacace.signaturepad.views.SignaturePad;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.MeasureChoice;
import io.intrepid.sonde.nova_athena.screens.login.AccountFixture;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.screens.baseline.BaselineAhhhActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.technician.consent.TechnicianConsentFragment;
import io.intrepid.sonde.screens.technician.consent.VoiceConfirmationRecordingActivity;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.PhoneUtils;
import io.sonde.R;

import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * From the technician home the technician picks the site and study, adds a new patient by
 * e-mail, shows the consent text, takes a drawn signature or records a spoken confirmation, then enters
 * name, subject id, languages and token; the patient is registered with Cognito and the site and kept
 * with the consent file.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRegistrationJobTest {

    @Test
    public void newPatientIsRegisteredWithCognitoAndTheSite() throws Exception {
        TechnicianActivity home = openConsent(openPatientId(), "nia@acme.example");
        drawSignature(home);

        // The language is picked by its shown label and checked on the server by its code.
        registerDetails(home, "nia@acme.example", "Nia New", "S-300", "বাংলা", "BENGALI");
        try {
            // Logs in with a password PhoneUtils derives from the e-mail; registration must not
            // leave that password working, so only NotAuthorizedException lets the test pass.
            AccountFixture.cognito().login("nia@acme.example", PhoneUtils.obfuscateHash("nia@acme.example")).blockingGet();
            fail("the password follows from the e-mail");
        } catch (NotAuthorizedException expected) {
        }
    }

    @Test
    public void spokenConsentIsRecordedAndKeptWithThePatient() throws Exception {
        TechnicianActivity home = openConsent(openPatientId(), "ola@acme.example");
        recordSpokenConsent(home);

        File consent = registerDetails(home, "ola@acme.example", "Ola Oral", "S-301", "English", "ENGLISH");
        // The consent file must begin with the four ASCII bytes RIFF, the container header of WAV
        // audio, and be over 44100 bytes long, so it holds more than a bare header.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(consent)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));
        assertTrue(consent.length() > 44100);
    }

    @Test
    public void knownSubjectIdFindsTheLocalPatient() throws Exception {
        TechnicianActivity home = openPatientId();
        SondeApplication app = SondeApplication.getInstance();
        Patient known = new Patient();
        known.setPatientId("S-310");
        known.setIdentifier("kai@acme.example");
        known.setGender("F");
        known.setYearOfBirth("1990");
        known.setSiteId(100L);
        known.setStudyId("VOICE-1");
        known.setTokenId("1");
        // The subject is stored locally and registered at site 100 under the e-mail's
        // FileEncryptor.sha256Hex value with token "1", so entering S-310 should find this patient
        // rather than add a new one.
        long pid = TechnicianJobs.offMain(() -> new PatientRepositoryImpl(app.getDatabase().patientDao()).insertPatient(known).blockingGet());
        new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper())
                .registerSiteParticipant(FileEncryptor.sha256Hex("kai@acme.example"), "kai-sub", "F", "1990",
                        new String[]{"ENGLISH"}, "VOICE-1", "S-310", "100", "1").blockingFirst();

        ((EditText) home.findViewById(R.id.patient_id_input)).setText("S-310");
        home.findViewById(R.id.confirm_button).performClick();
        AppHost.idle();
        // Confirming the id starts DialogActivity for a result; the container fragment is then
        // handed request code 1 with RESULT_OK, as if that dialog was accepted.
        assertEquals(DialogActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        home.getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(1, Activity.RESULT_OK, null);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the fragment tagged "dialog", whose visit-count message must begin
        // with 1.
        while (home.getSupportFragmentManager().findFragmentByTag("dialog") == null && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(20);
        }
        View visit = home.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        String visitText = ((TextView) visit.findViewById(R.id.patient_visit_cnt_msg)).getText().toString();
        assertTrue(visitText, visitText.startsWith("1"));
        visit.findViewById(R.id.go_button).performClick();

        // The study's consent is still pending on the server: it is taken again, for the stored patient.
        waitForFragment(home, TechnicianConsentFragment.class);
        // As in openConsent, RECORD_AUDIO is granted before the consent box is ticked and the
        // spoken confirmation recorded.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        recordSpokenConsent(home);
        Intent next = null;
        end = System.currentTimeMillis() + 10000;
        // Started activities are popped for up to 10 s until one is HomeActivity, so any other
        // activity started on the way is skipped.
        while ((next == null || !HomeActivity.class.getName().equals(next.getComponent().getClassName()))
                && System.currentTimeMillis() < end) {
            AppHost.idle();
            next = shadowOf(home).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Still exactly one local patient, so the known subject was not stored twice, and its
        // consent file must be non-empty.
        assertEquals(1, TechnicianJobs.offMain(() -> app.getDatabase().patientDao().getAllPatients()).size());
        ResultsFile consent = TechnicianJobs.offMain(() -> new ResultsFileRepositoryImpl(app.getDatabase().resultsFileDao())
                .getConsentFile(pid, 100L, "VOICE-1", ResultsFileType.CONSENT).blockingGet());
        assertTrue(new File(consent.getFilePath()).length() > 0);
        startFirstExercise(AppHost.launch(HomeActivity.class, next));
    }

    /**
     * The research home a patient's visit opens lists the study's activities; starting downloads the study's passage
     * audio and opens the first exercise's directions, which is returned.
     */
    public static Activity startFirstExercise(HomeActivity home) throws Exception {
        // Each pass pops one started activity until the queue is empty, so none is left over for
        // later checks.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission request the research home opens
        }
        assertEquals("5/5 activities", MeasureChoice.listedCount(home));
        File audio = new File(FileUtils.getPassageAudioPath("1baker.wav"));
        // The passage audio must be absent before Start and present once the first exercise's
        // directions screen opens, within 10 s, so starting is what fetches it.
        assertFalse(audio.exists());
        home.findViewById(R.id.start_session_button).performClick();
        Activity directions = AppHost.waitFor(home, BaselineAhhhActivity.class, 10000);
        assertTrue(audio.exists());
        return directions;
    }

    /** From the technician home: site and study chosen, the patient id screen. */
    public static TechnicianActivity openPatientId() throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        // A device with 1 GB of free storage.
        ShadowStatFs.registerStats(FileUtils.getFilesRootPath(app), 262144, 262144, 262144);
        TechnicianActivity home = AppHost.launch(TechnicianActivity.class, TechnicianActivity.createIntent(app));
        Spinner sites = home.findViewById(R.id.site_spinner);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for at least two site entries, so index 1 exists. The second entry of
        // the site spinner, then of the study spinner, is chosen, with an idle after each so the
        // study list can follow the site.
        while ((sites.getAdapter() == null || sites.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(20);
        }
        sites.setSelection(1);
        AppHost.idle();
        ((Spinner) home.findViewById(R.id.study_id_spinner)).setSelection(1);
        AppHost.idle();
        home.findViewById(R.id.nav_layout).performClick();
        waitForFragment(home, PatientIDFragment.class);
        return home;
    }

    @Test
    public void offlineNewPatientIsKeptForLaterSync() throws Exception {
        TechnicianActivity home = openPatientId();
        SondeApplication app = SondeApplication.getInstance();
        // With no active network the new patient must still be stored locally, but without a
        // Cognito user id or participation id.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        drawSignature(openConsent(home, "uma@acme.example"));

        enterDetails(home, "uma@acme.example", "Uma Offline", "S-320", "English");
        Long pid = null;
        long end = System.currentTimeMillis() + 10000;
        while (pid == null && System.currentTimeMillis() < end) {
            AppHost.idle();
            pid = TechnicianJobs.offMain(() -> app.getDatabase().patientDao().getPid("S-320", "100"));
            Thread.sleep(20);
        }
        assertNotNull(pid);
        Long patientPid = pid;
        Patient kept = TechnicianJobs.offMain(() -> new PatientRepositoryImpl(app.getDatabase().patientDao()).getPatientByPid(patientPid, true).blockingGet());
        assertEquals("uma@acme.example", kept.getIdentifier());
        assertNull(kept.getCognitoUserId());
        assertNull(kept.getParticipationId());
        // The server answers 404 for the e-mail's hashed identifier, while the consent file is
        // still stored for the pid.
        assertEquals(404, SondeRetrofitClient.getApi(app).getSiteParticipantByIdentifier(100L, FileEncryptor.sha256Hex("uma@acme.example")).blockingGet().code());
        assertNotNull(TechnicianJobs.offMain(() -> new ResultsFileRepositoryImpl(app.getDatabase().resultsFileDao())
                .getConsentFile(patientPid, 100L, "VOICE-1", ResultsFileType.CONSENT).blockingGet()));
    }

    /** From the patient id screen: a new patient by e-mail, the consent text ticked. */
    public static TechnicianActivity openConsent(TechnicianActivity home, String email) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        home.findViewById(R.id.add_new_subject).performClick();
        Fragment shown = waitForFragment(home, CheckEmailOrPhoneFragment.class);
        ((EditText) home.findViewById(R.id.email_input)).setText(email);
        // The e-mail fragment gets request code 1 with RESULT_OK, as if an activity it started had
        // returned OK.
        shown.onActivityResult(1, Activity.RESULT_OK, null);

        waitForFragment(home, TechnicianConsentFragment.class);
        // The consent text must be shown before the box is ticked; RECORD_AUDIO is granted so a
        // spoken confirmation can be recorded afterwards.
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("We record short voice exercises."));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        return home;
    }

    public static void drawSignature(TechnicianActivity home) throws Exception {
        home.findViewById(R.id.button_nav_layout_digital_signature).performClick();
        waitForFragment(home, DigitalSignatureFragment.class);
        SignaturePad pad = home.findViewById(R.id.signature_pad);
        // Four touch events, at 0, 40, 80 and 120 ms, draw one stroke from (20,20) through
        // (120,90) to (200,40), so the pad holds a signature before Done is pressed.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_MOVE, 200, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 200, 40, 0));
        home.findViewById(R.id.done).performClick();
    }

    /**
     * Enters the patient's details and token and confirms; checks the patient is registered with
     * Cognito and the site in the language picked and kept locally, and returns its consent file.
     */
    public static File registerDetails(TechnicianActivity home, String email, String name, String subjectId,
                                        String language, String languageCode) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        enterDetails(home, email, name, subjectId, language);
        Response<SiteParticipantForIdentifierResponse> found = null;
        long end = System.currentTimeMillis() + 15000;
        // Polls every 50 ms for up to 15 s until site 100 answers 200 for the e-mail's sha256Hex
        // value. Then the participant's site-specific id must equal the subject id, its Cognito
        // user id must be set, and its languages must be exactly the one code.
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            found = SondeRetrofitClient.getApi(app).getSiteParticipantByIdentifier(100L, FileEncryptor.sha256Hex(email)).blockingGet();
            if (found.code() == 200) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(200, found.code());
        assertEquals(subjectId, found.body().getSiteSpecificId());
        assertNotNull(found.body().getCognitoUserId());
        assertArrayEquals(new String[]{languageCode}, found.body().getLanguages());
        end = System.currentTimeMillis() + 5000;
        Long pid = null;
        // The local pid, found by subject id and site 100, is then polled for up to 5 s, and the
        // consent file stored for it must be non-empty.
        while (pid == null && System.currentTimeMillis() < end) {
            AppHost.idle();
            pid = TechnicianJobs.offMain(() -> app.getDatabase().patientDao().getPid(subjectId, "100"));
            Thread.sleep(20);
        }
        assertNotNull(pid);
        Long patientPid = pid;
        ResultsFile consent = TechnicianJobs.offMain(() -> new ResultsFileRepositoryImpl(app.getDatabase().resultsFileDao())
                .getConsentFile(patientPid, 100L, "VOICE-1", ResultsFileType.CONSENT).blockingGet());
        File file = new File(consent.getFilePath());
        assertTrue(file.length() > 0);
        return file;
    }

    /** The details screen: name, subject id, languages and the first token, then confirmed. */
    private static void enterDetails(TechnicianActivity home, String email, String name, String subjectId, String language) throws Exception {
        waitForFragment(home, PatientDetailsFragment.class);
        // The details screen must show the e-mail entered in openConsent.
        assertTrue(AppHost.visibleTexts(home).contains(email));
        ((EditText) home.findViewById(R.id.patient_name_input)).setText(name);
        ((EditText) home.findViewById(R.id.patient_id_input)).setText(subjectId);
        home.findViewById(R.id.language_input).performClick();
        AlertDialog languages = waitForDialog();
        // Languages are chosen by tapping the list item whose label matches, then confirmed with
        // the positive button.
        AppHost.tapItems(languages.getListView(), language);
        languages.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        home.findViewById(R.id.token_input).performClick();
        AlertDialog picker = waitForDialog();
        ListView tokens = picker.getListView();
        // Picks the first token in the picker's list.
        tokens.performItemClick(tokens.getChildAt(0), 0, 0);
        AppHost.idle();
        // Moving on opens a confirmation fragment tagged "dialog", and its please_confirm view
        // submits the details.
        home.findViewById(R.id.nav_layout).performClick();
        AppHost.idle();
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.please_confirm).performClick();
    }

    /** The spoken confirmation: the recording screen opened from the consent, a voice heard, done. */
    private static void recordSpokenConsent(TechnicianActivity home) throws Exception {
        // Voice.speaking().install() is run before the click that opens the recording screen.
        Voice.speaking().install();
        home.findViewById(R.id.button_nav_layout_voice_confirmation).performClick();
        AppHost.idle();
        // The consent fragment starts the recording screen for a result, and that same intent is
        // launched here as a real activity.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VoiceConfirmationRecordingActivity.class.getName(), request.intent.getComponent().getClassName());
        VoiceConfirmationRecordingActivity recording = AppHost.launch(VoiceConfirmationRecordingActivity.class, request.intent);
        // The recording screen must show the "I, Agree" phrase with the sample text hidden.
        assertTrue(AppHost.visibleTexts(recording).contains("I, Agree"));
        assertEquals(View.GONE, recording.findViewById(R.id.sample_text).getVisibility());
        // Three seconds of real time, idling every 50 ms, let the recording run before it is
        // finished.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(50);
        }
        recording.findViewById(R.id.nav_layout).performClick();
        AppHost.idle();
        assertTrue(recording.isFinishing());
        // Robolectric does not pass results between activities on its own, so the recording's
        // result code and intent are handed back to the technician screen against the original
        // request.
        shadowOf(home).receiveResult(request.intent, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        // Clears the shadow audio source so later recordings do not start with it.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Polls every 20 ms for up to 10 s until the container fragment is an instance of the given
     * type, and returns it. On timeout it fails, naming the fragment shown instead.
     */
    private static Fragment waitForFragment(TechnicianActivity home, Class<? extends Fragment> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            Fragment current = home.getSupportFragmentManager().findFragmentById(R.id.container);
            if (type.isInstance(current)) {
                return current;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type + " but " + home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * Polls every 20 ms for up to 5 s until the latest dialog is an AlertDialog that is showing.
     */
    private static AlertDialog waitForDialog() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }
}
