/*
 * Runs one measure session end to end: choosing measure 102, a check-in, a recording, upload, and
 * the measures screen. The test then refines the score by dragging the arc slider on the detail
 * screen. Touch points are placed on the arc's circle, whose size comes from measuring the slider.
 * After the change is confirmed, the test polls the measures folder for the refined answer file
 * and checks its score. Confirming the measures then has to upload and delete that file and open
 * the resources screen.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.nova_athena.ScoreJobs;
import io.intrepid.sonde.nova_athena.screens.measures.MeasuresActivity;
import io.intrepid.sonde.nova_athena.screens.result.ResultActivity;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.util.FileUtils;
import io.sonde.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * On the measures screen the person opens the score, drags the slider to their own value and
 * confirms it; the refined answer file is written, and confirming the measures uploads it before
 * the resource screen the token enables opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RefineJobTest {

    @After
    public void tearDown() {
        // Clears any audio source left on the recording shadow, so later tests don't receive it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void refinedScoreIsWrittenAndUploaded() throws Exception {
        ScoreJobs.chooseMeasure(102);
        Intent first = ScoreJobs.startSession();
        ScoreJobs.checkIn(first, "Several days");
        ScoreJobs.recordMentalFitness(Voice.speaking());
        VoiceProcessingActivity waiting = AppHost.launch(VoiceProcessingActivity.class,
                VoiceProcessingActivity.createIntent(SondeApplication.getInstance()));
        ScoreJobs.upload();
        // Upload runs while the waiting screen is open; the measures screen must follow within 20
        // seconds.
        MeasuresActivity measures = AppHost.waitFor(waiting, MeasuresActivity.class, 20000);
        // About 2.5 seconds of idling and sleeping lets the measures screen finish loading before
        // its layout is tapped.
        for (int i = 0; i < 100; i++) {
            AppHost.idle();
            Thread.sleep(25);
        }

        measures.findViewById(R.id.parent_layout).performClick();
        MeasureDetailActivity detail = AppHost.waitFor(measures, MeasureDetailActivity.class, 5000);
        View slider = detail.findViewById(R.id.refine_measure);
        // The arc is half the width and 25 pixels high, whatever height the parent offers.
        slider.measure(View.MeasureSpec.makeMeasureSpec(slider.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4 * slider.getWidth(), View.MeasureSpec.AT_MOST));
        // For a 400-pixel width this gives 200 + 25 = 225.
        assertEquals(slider.getWidth() / 2 + 25, slider.getMeasuredHeight());
        // Drag the thumb round the arc to 55 degrees of 180: a refined score of 30.
        float centre = slider.getWidth() / 2f;
        float radius = slider.getWidth() / 4f;
        float x = centre + (float) (radius * Math.cos(Math.toRadians(55 - 180)));
        float y = centre + (float) (radius * Math.sin(Math.toRadians(55 - 180)));
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre, centre - radius, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
        // Releasing the thumb opens the confirm dialog; pressing its button writes the refined
        // answer.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_refine_score).performClick();
        File[] answers = new File[0];
        // Polls the measures folder in 25 ms steps until the answer file appears.
        for (int i = 0; i < 200 && (answers = new File(FileUtils.getMeasuresDir(detail)).listFiles()) == null || answers.length == 0; i++) {
            AppHost.idle();
            Thread.sleep(25);
        }

        assertEquals(1, answers.length);
        String json = new String(Files.readAllBytes(answers[0].toPath()), "UTF-8");
        System.out.println("Refined: " + answers[0].getName() + " " + json);
        // The refined value is written as "score":30, matching the 55-degree drag.
        assertTrue(json, json.contains("\"score\":30"));

        // Hands the detail screen's result back to the measures screen, which Robolectric does not
        // do on its own.
        shadowOf(measures).receiveResult(detail.getIntent(),
                Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        measures.findViewById(R.id.measures_confirm_button).performClick();
        ResultActivity resources = AppHost.waitFor(measures, ResultActivity.class, 20000);

        System.out.println("Resources: " + AppHost.visibleTexts(resources));
        // After the upload the answer file is gone, and the resources screen lists the resource
        // that the token enables.
        assertFalse(answers[0].exists());
        assertTrue(AppHost.visibleTexts(resources).toString(), AppHost.visibleTexts(resources).contains("Meditation for Beginners"));
    }
}
