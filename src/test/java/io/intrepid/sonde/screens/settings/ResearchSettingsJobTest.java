/*
 * Walks a technician through the settings tab of one subject's research home under Robolectric.
 * technicianResearchHome first signs in and registers the device's push token and the subject at
 * the site. It then stores the subject's latest study version, a local Patient row and the
 * technician's site choice, and only after that launches HomeActivity, so all of that state is in
 * place when the home starts. The single test clicks each settings row in turn, and after each
 * click calls opened to pop the next started intent off the home's shadow. Each call removes one
 * intent from the queue, so a later call sees only what a later click started.
 */
package io.intrepid.sonde.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.firebase.SondeFirebaseMessagingService;
import io.intrepid.sonde.firebase.UpdateFcmTokenService;
import io.intrepid.sonde.models.RegisterSiteParticipantRequestBody;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.notification.NotificationActivity;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.TechnicianActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.util.ExerciseHelper;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The settings tab of the research home a technician opens for a subject. */
@RunWith(RobolectricTestRunner.class)
public class ResearchSettingsJobTest {

    /**
     * A technician who picked site 100, study VOICE-1 and subject S-330 (registered at the site), as
     * the patient id screen stores that choice, then the research home.
     */
    private static HomeActivity technicianResearchHome() throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        // The device's id (Robolectric leaves it unset) and the push token Firebase gives the app on this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d3a7c2b931");
        // The messaging service is built and handed a new push token, and the token service below
        // then handles it once, all before the home is launched.
        Robolectric.buildService(SondeFirebaseMessagingService.class).create().get().onNewToken("push-310");
        UpdateFcmTokenService tokens = Robolectric.buildIntentService(UpdateFcmTokenService.class).create().get();
        // onHandleIntent is invoked directly through ReflectionHelpers with a null Intent inside
        // TechnicianJobs.offMain, so the token work finishes here instead of on the service's own
        // worker.
        TechnicianJobs.offMain(() -> ReflectionHelpers.callInstanceMethod(tokens, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, null)));
        // Registers subject S-330 for study VOICE-1 at site 100 and blocks for the reply; the
        // latest-version lookup below asks for this same site, study and subject.
        SondeRetrofitClient.getApi(app).registerSiteParticipant(new RegisterSiteParticipantRequestBody("s310@acme.example",
                "sub-330", "F", "1990", new String[] {"English"}, "VOICE-1", "S-330", "100", "S-330", "1"), "100").blockingFirst();
        UserRepositoryImpl users = new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper());
        Version version = TechnicianJobs.offMain(() -> new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(app),
                app.getDatabase().siteStudyDao(), new SiteStudyDataMapper()).getLatestVersion(100L, "VOICE-1", "S-330").blockingFirst());
        // The exercise set's list is replaced with the type names ExerciseHelper derives from the
        // version before the version is stored as the selected study version.
        version.getExerciseSet().setExercises(ExerciseHelper.getExerciseTypeNames(version));
        users.setSelectedStudyVersion(version);
        Patient patient = new Patient();
        patient.setSiteId(100L);
        patient.setStudyId("VOICE-1");
        patient.setPatientId("S-330");
        // The participation id is the version's study participation id turned into a string.
        patient.setParticipationId(String.valueOf(version.getStudyParticipationId()));
        // The insert runs off the main thread and is awaited, so the row exists before the home
        // launches.
        TechnicianJobs.offMain(() -> new PatientRepositoryImpl(app.getDatabase().patientDao()).insertPatient(patient).blockingGet());
        users.setTechnicianPreference(new TechnicianSelectedSiteDetails("100", "VOICE-1", "S-330", "Riverside Clinic", "Voice Study"));
        return AppHost.launch(HomeActivity.class, HomeActivity.newIntent(app, 1));
    }

    /**
     * Returns what the given activity started next, taken from its shadow's queue of started
     * intents.
     */
    private static String opened(Activity from) throws Exception {
        Intent next = null;
        // Up to 200 rounds, each idling the looper and then sleeping 25 ms, so the wait lasts at
        // least 5 s in all before giving up.
        for (int i = 0; i < 200 && next == null; i++) {
            AppHost.idle();
            next = shadowOf(from).getNextStartedActivity();
            Thread.sleep(25);
        }
        System.out.println("Next: " + next);
        // An intent with a component yields its class name; one without a component, such as a web
        // link, yields its data string.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void settingsRowsOpenWhatTheySayAndLogOutSignsOut() throws Exception {
        HomeActivity home = technicianResearchHome();
        SondeApplication app = SondeApplication.getInstance();
        SettingsFragment settings = null;
        // Polls in 25 ms rounds until the home's fragment manager holds a SettingsFragment whose
        // view exists; the reference is kept so the log-out result can be delivered to it later.
        for (int i = 0; i < 200 && settings == null; i++) {
            AppHost.idle();
            Thread.sleep(25);
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SettingsFragment && fragment.getView() != null) {
                    settings = (SettingsFragment) fragment;
                }
            }
        }
        // Forty more rounds, about 1 s, give the tab time to settle before its visible texts are
        // checked.
        for (int i = 0; i < 40; i++) {
            AppHost.idle();
            Thread.sleep(25);
        }
        System.out.println("Settings: " + AppHost.visibleTexts(home));
        assertTrue(AppHost.visibleTexts(home).contains("Study ID: VOICE-1"));
        // The row for entering a new token must stay hidden on this research home.
        assertEquals(View.GONE, home.findViewById(R.id.settings_enter_new_token).getVisibility());

        home.findViewById(R.id.settings_review_consent).performClick();
        assertEquals(ReviewConsentActivity.class.getName(), opened(home));
        home.findViewById(R.id.settings_about_the_study).performClick();
        assertEquals(AboutTheStudyActivity.class.getName(), opened(home));
        home.findViewById(R.id.settings_notifications).performClick();
        assertEquals(NotificationActivity.class.getName(), opened(home));
        home.findViewById(R.id.settings_about_sonde).performClick();
        // This row opens a web address rather than an activity, so opened returns the intent's
        // data string.
        assertEquals("http://www.company.example/", opened(home));

        // Going home must start the technician screen and also finish the research home.
        home.findViewById(R.id.settings_home).performClick();
        assertEquals(TechnicianActivity.class.getName(), opened(home));
        assertTrue(home.isFinishing());
        // After going home, exactly one patient session must be stored for the subject's pid,
        // which is looked up by subject id and site.
        Long pid = TechnicianJobs.offMain(() -> app.getDatabase().patientDao().getPid("S-330", "100"));
        PatientSessionRepositoryImpl sessions = new PatientSessionRepositoryImpl(SondeRetrofitClient.getApi(app),
                app.getDatabase().patientExerciseDao(), new PatientSessionMapper());
        assertEquals(1, TechnicianJobs.offMain(() -> sessions.getAllPatientSessionByPid(pid).blockingGet()).size());

        home.findViewById(R.id.settings_log_out_button).performClick();
        // The first activity that log-out starts is popped and ignored. The fragment then gets
        // request code 1 with RESULT_OK, as if that screen had returned OK; this must lead to the
        // login screen and leave no users stored.
        opened(home);
        settings.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), opened(home));
        assertEquals(0, (int) TechnicianJobs.offMain(() -> app.getDatabase().userDao().getUserCount().blockingGet()));
    }
}
