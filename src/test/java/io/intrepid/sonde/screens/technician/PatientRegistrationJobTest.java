package io.intrepid.sonde.screens.technician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;

import androidx.fragment.app.Fragment;

import com.github.gcacace.signaturepad.views.SignaturePad;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.technician.consent.TechnicianConsentFragment;
import io.intrepid.sonde.screens.technician.consent.VoiceConfirmationRecordingActivity;
import io.intrepid.sonde.util.FileUtils;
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
 * J33 and J34: from the technician home the technician picks the site and study, adds a new patient by
 * e-mail, shows the consent text, takes a drawn signature or records a spoken confirmation, then enters
 * name, subject id, languages and token; the patient is registered with Cognito and the site and kept
 * with the consent file.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRegistrationJobTest {

    @Test
    public void newPatientIsRegisteredWithCognitoAndTheSite() throws Exception {
        TechnicianActivity home = openConsent("nia@acme.example");
        home.findViewById(R.id.button_nav_layout_digital_signature).performClick();
        waitForFragment(home, DigitalSignatureFragment.class);
        SignaturePad pad = home.findViewById(R.id.signature_pad);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_MOVE, 200, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 200, 40, 0));
        home.findViewById(R.id.done).performClick();

        registerDetails(home, "nia@acme.example", "Nia New", "S-300");
    }

    @Test
    public void spokenConsentIsRecordedAndKeptWithThePatient() throws Exception {
        TechnicianActivity home = openConsent("ola@acme.example");
        Voice.speaking().install();
        home.findViewById(R.id.button_nav_layout_voice_confirmation).performClick();
        AppHost.idle();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VoiceConfirmationRecordingActivity.class.getName(), request.intent.getComponent().getClassName());
        VoiceConfirmationRecordingActivity recording = AppHost.launch(VoiceConfirmationRecordingActivity.class, request.intent);
        assertTrue(AppHost.visibleTexts(recording).contains("I, Agree"));
        assertEquals(View.GONE, recording.findViewById(R.id.sample_text).getVisibility());
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(50);
        }
        recording.findViewById(R.id.nav_layout).performClick();
        AppHost.idle();
        assertTrue(recording.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        ShadowAudioRecord.clearSource();

        File consent = registerDetails(home, "ola@acme.example", "Ola Oral", "S-301");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(consent)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));
        assertTrue(consent.length() > 44100);
    }

    /** From the technician home: site and study, a new patient by e-mail, the consent text ticked. */
    private static TechnicianActivity openConsent(String email) throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        // A device with 1 GB of free storage.
        ShadowStatFs.registerStats(FileUtils.getFilesRootPath(app), 262144, 262144, 262144);
        TechnicianActivity home = AppHost.launch(TechnicianActivity.class, TechnicianActivity.createIntent(app));
        Spinner sites = home.findViewById(R.id.site_spinner);
        long end = System.currentTimeMillis() + 10000;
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
        home.findViewById(R.id.add_new_subject).performClick();
        Fragment shown = waitForFragment(home, CheckEmailOrPhoneFragment.class);
        ((EditText) home.findViewById(R.id.email_input)).setText(email);
        shown.onActivityResult(1, Activity.RESULT_OK, null);

        waitForFragment(home, TechnicianConsentFragment.class);
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("We record short voice exercises."));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        return home;
    }

    /**
     * Enters the patient's details and token and confirms; checks the patient is registered with
     * Cognito and the site and kept locally, and returns its consent file.
     */
    private static File registerDetails(TechnicianActivity home, String email, String name, String subjectId) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        waitForFragment(home, PatientDetailsFragment.class);
        assertTrue(AppHost.visibleTexts(home).contains(email));

        ((EditText) home.findViewById(R.id.patient_name_input)).setText(name);
        ((EditText) home.findViewById(R.id.patient_id_input)).setText(subjectId);
        ((EditText) home.findViewById(R.id.language_input)).setText("English");
        home.findViewById(R.id.token_input).performClick();
        AlertDialog picker = waitForDialog();
        ListView tokens = picker.getListView();
        tokens.performItemClick(tokens.getChildAt(0), 0, 0);
        AppHost.idle();
        home.findViewById(R.id.nav_layout).performClick();
        AppHost.idle();
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.please_confirm).performClick();

        Response<SiteParticipantForIdentifierResponse> found = null;
        long end = System.currentTimeMillis() + 15000;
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
        end = System.currentTimeMillis() + 5000;
        Long pid = null;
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

    private static AlertDialog waitForDialog() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no token picker");
    }
}
