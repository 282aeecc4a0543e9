/*
 * Starts the app's own SondeApplication under Robolectric against the local BackendServer and
 * checks its start-up work: the notification channel, the remote config, and the dependencies'
 * calls to the backend. It then stores an organisation token found by service discovery and runs
 * onCreate a second time. This shows the Cognito user pool is built from the stored token.
 */
package io.intrepid.sonde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.model.SpRemoteConfiguration;
import io.intrepid.sonde.firebase.RemoteConfigManager;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.sonde.R;

/**
 * The app's own SondeApplication starts whole in its host, and its dependencies reach the
 * backend; started again with an organisation token stored, it builds the Cognito pool from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWholeAndItsDependenciesWork() throws Exception {
        // Points the backend setting at the local server before createDependencies, so the API
        // objects built below send their calls there.
        AppHost.startBackend();
        SondeApplication app = (SondeApplication) RuntimeEnvironment.getApplication();
        assertTrue(SondeApplication.getInstance() == app);

        // The channel exists only if start-up created it under this id; a missing channel would
        // fail the next line with a NullPointerException.
        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel(app.getString(R.string.CHANNEL_ID));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        SpRemoteConfiguration remote = new RemoteConfigManager().loadConfiguration();
        assertNotNull(remote);

        PresenterDependencies dependencies = app.createDependencies();
        // The backend answers that no forced update is needed for this app.
        assertFalse(SondeApiUtils.isForceUpdateRequired(dependencies.getSondeApi()).blockingFirst().isUpdateRequired());
        GlobalToken token = SondeApiUtils.serviceDiscovery(dependencies.getSondeApi(), "acme").blockingFirst();
        // Saving the discovered token into the app's data store is what the second onCreate reads
        // back.
        new ConfigurationRepositoryImpl(dependencies.getDataStore()).setGlobalTokenDetail(token);

        // Clearing first means a non-null pool afterwards can only come from the second onCreate,
        // acting as a restart with the token stored.
        CognitoConfig.clear();
        app.onCreate();
        assertNotNull(CognitoConfig.getUserPool());
    }
}
