package io.intrepid.sonde.screens.screeningresult;

import static org.junit.Assert.assertTrue;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J28: the screening result screen asks the server for the session outcome of the chosen measure
 * and shows the message the server's error code names.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreeningResultJobTest {

    @Test
    public void fromHomeWithNoSessionTheMeasureShowsAsNotPerformed() throws Exception {
        ParticipantJobs.signIn();

        ScreeningResultActivity screen = AppHost.launch(ScreeningResultActivity.class,
                ScreeningResultActivity.createIntent(SondeApplication.getInstance(), true));
        DialogActivity dialog = AppHost.waitFor(screen, DialogActivity.class, 20000);

        List<String> texts = AppHost.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("Screening measure not performed"));
    }
}
