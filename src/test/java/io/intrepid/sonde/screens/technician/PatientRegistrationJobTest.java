package io.intrepid.sonde.screens.technician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;

import androidx.fragment.app.Fragment;

import com.github.gcacace.signaturepad.views.SignaturePad;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.technician.consent.TechnicianConsentFragment;
import io.intrepid.sonde.util.FileUtils;
import io.sonde.R;

import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * J33 and J34: from the technician home the technician picks the site and study, adds a new patient by
 * e-mail, shows the consent text, takes a drawn signature, then enters name, subject id, languages
 * and token; the patient is registered with Cognito and the site and kept with the consent file.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRegistrationJobTest {

    @Test
    public void newPatientIsRegisteredWithCognitoAndTheSite() throws Exception {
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
        ((EditText) home.findViewById(R.id.email_input)).setText("nia@acme.example");
        shown.onActivityResult(1, Activity.RESULT_OK, null);

        waitForFragment(home, TechnicianConsentFragment.class);
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("We record short voice exercises."));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.consent_checkbox).performClick();
        AppHost.idle();
        home.findViewById(R.id.button_nav_layout_digital_signature).performClick();
        waitForFragment(home, DigitalSignatureFragment.class);
        SignaturePad pad = home.findViewById(R.id.signature_pad);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_MOVE, 200, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 200, 40, 0));
        home.findViewById(R.id.done).performClick();
        waitForFragment(home, PatientDetailsFragment.class);
        assertTrue(AppHost.visibleTexts(home).contains("nia@acme.example"));

        ((EditText) home.findViewById(R.id.patient_name_input)).setText("Nia New");
        ((EditText) home.findViewById(R.id.patient_id_input)).setText("S-300");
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
        end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            found = SondeRetrofitClient.getApi(app).getSiteParticipantByIdentifier(100L, FileEncryptor.sha256Hex("nia@acme.example")).blockingGet();
            if (found.code() == 200) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(200, found.code());
        assertEquals("S-300", found.body().getSiteSpecificId());
        assertNotNull(found.body().getCognitoUserId());
        end = System.currentTimeMillis() + 5000;
        Long pid = null;
        while (pid == null && System.currentTimeMillis() < end) {
            AppHost.idle();
            pid = TechnicianJobs.offMain(() -> app.getDatabase().patientDao().getPid("S-300", "100"));
            Thread.sleep(20);
        }
        assertNotNull(pid);
        Long patientPid = pid;
        ResultsFile consent = TechnicianJobs.offMain(() -> new ResultsFileRepositoryImpl(app.getDatabase().resultsFileDao())
                .getConsentFile(patientPid, 100L, "VOICE-1", ResultsFileType.CONSENT).blockingGet());
        assertTrue(new File(consent.getFilePath()).length() > 0);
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
