/*
 * Checks the technician home under Robolectric. After sign-in the home loads sites and studies
 * into two spinners, starts the data-sync service on demand, and on a confirmed log-out opens the
 * login screen with the cached sites cleared. The second test stores one waiting results file,
 * starts a sync, then rebuilds the activity through its ActivityController while the sync is
 * running. It next deletes every results-file row, destroys the service and broadcasts progress,
 * so the upload count shown can come only from what the screen counted before the rebuild. Waits
 * poll with looper idling because the screen's data arrives asynchronously.
 */
package io.intrepid.sonde.screens.technician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.exportdata.DataSyncForegroundService;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.sonde.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The technician's home lists the server's sites and studies, shows sync status, syncs and logs out. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianHomeJobTest {

    @Test
    public void sitesStudiesSyncAndLogout() throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        TechnicianActivity home = AppHost.launch(TechnicianActivity.class, TechnicianActivity.createIntent(app));
        Spinner sites = home.findViewById(R.id.site_spinner);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for at least two site entries; the entry at index 1 must carry the
        // site's name.
        while ((sites.getAdapter() == null || sites.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(20);
        }
        assertEquals("Riverside Clinic", String.valueOf(sites.getAdapter().getItem(1)));
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("0"));

        sites.setSelection(1);
        AppHost.idle();
        Spinner studies = home.findViewById(R.id.study_id_spinner);
        assertEquals("Voice Study", String.valueOf(studies.getAdapter().getItem(1)));
        // Loading the sites also caches them locally, one site here.
        assertEquals(1, (int) TechnicianJobs.offMain(() -> app.getDatabase().siteStudyDao().getAllSites().blockingGet().size()));

        // Force sync must start DataSyncForegroundService, which is polled for up to 10 s among
        // the application's started services.
        home.findViewById(R.id.force_sync).performClick();
        Intent service = null;
        end = System.currentTimeMillis() + 10000;
        while (service == null && System.currentTimeMillis() < end) {
            AppHost.idle();
            service = shadowOf(app).getNextStartedService();
            Thread.sleep(20);
        }
        assertNotNull(service);
        assertEquals(DataSyncForegroundService.class.getName(), service.getComponent().getClassName());

        SelectSiteFragment fragment = (SelectSiteFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Request code 2 with RESULT_OK, as if log-out was confirmed; the login screen must follow
        // and the cached sites must be gone.
        fragment.onActivityResult(2, Activity.RESULT_OK, null);
        Intent next = null;
        end = System.currentTimeMillis() + 10000;
        while ((next == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName())) && System.currentTimeMillis() < end) {
            AppHost.idle();
            next = shadowOf(home).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, (int) TechnicianJobs.offMain(() -> app.getDatabase().siteStudyDao().getAllSites().blockingGet().size()));
    }

    /** A screen rebuilt while the sync runs still counts the files that were waiting when it began. */
    @Test
    public void aSyncRunningWhenTheScreenIsRebuiltCountsTheFilesItUploaded() throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        ResultsFile waiting = new ResultsFile();
        waiting.setUserRole("technician");
        waiting.setFileType(io.intrepid.sonde.models.ResultsFileType.CONSENT);
        waiting.setFileState(io.intrepid.sonde.models.ResultsFileState.UNENCRYPTED);
        // One consent file, still unencrypted, is stored so the sync has exactly one file waiting
        // when it starts.
        TechnicianJobs.offMain(() -> new ResultsFileRepositoryImpl(app.getDatabase().resultsFileDao()).insertResultFile(waiting).blockingGet());
        // Built through an ActivityController so the same screen can be recreated mid-sync.
        ActivityController<TechnicianActivity> controller = Robolectric.buildActivity(TechnicianActivity.class, TechnicianActivity.createIntent(app)).setup();
        Spinner sites = controller.get().findViewById(R.id.site_spinner);
        AppHost.waitUntil(() -> sites.getAdapter() != null && sites.getAdapter().getCount() > 1, 10000);
        controller.get().findViewById(R.id.force_sync).performClick();
        AppHost.waitUntil(() -> shadowOf(app).getNextStartedService() != null, 10000);
        // The service is only created here, and is destroyed after the rebuild.
        ServiceController<DataSyncForegroundService> service = Robolectric.buildService(DataSyncForegroundService.class).create();

        controller.recreate();
        AppHost.idle();
        TechnicianJobs.offMain(() -> {
            // With every result_files row deleted, the rebuilt screen cannot count the file again
            // from the table, so "Uploaded: 1" must come from the count taken when the sync began.
            app.getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM result_files");
            return null;
        });
        service.destroy();
        // A progress broadcast of 0 on "sync_progress" is sent after the service is destroyed.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("sync_progress").putExtra("progress", 0));
        ArrayList<android.view.View> found = new ArrayList<>();
        assertTrue(AppHost.waitUntil(() -> {
            // Searches the latest dialog's decor view for the summary text, retrying for up to 10
            // s.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "Uploaded: 1, failed: 0", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 10000));
    }
}
