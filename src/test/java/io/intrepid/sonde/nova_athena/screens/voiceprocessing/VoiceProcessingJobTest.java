package io.intrepid.sonde.nova_athena.screens.voiceprocessing;

import static org.junit.Assert.assertTrue;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.ScoreJobs;
import io.intrepid.sonde.nova_athena.screens.measures.MeasuresActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

/**
 * J23: the waiting screen shown after the last recording moves on to the measures screen with
 * the score the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceProcessingJobTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void waitingScreenShowsTheScoredMeasure() throws Exception {
        ScoreJobs.chooseMeasure(102);
        Version session = ScoreJobs.startSession();
        ScoreJobs.recordTask(Voice.speaking(), session, 13, 131);
        ScoreJobs.recordTask(Voice.speaking(), session, 14, 141);
        VoiceProcessingActivity waiting = AppHost.launch(VoiceProcessingActivity.class,
                VoiceProcessingActivity.createIntent(SondeApplication.getInstance()));

        ScoreJobs.upload();
        MeasuresActivity measures = AppHost.waitFor(waiting, MeasuresActivity.class, 20000);

        List<String> texts = AppHost.visibleTexts(measures);
        System.out.println("J23 measures: " + texts);
        assertTrue(texts.toString(), texts.contains("Mental Fitness"));
    }
}
