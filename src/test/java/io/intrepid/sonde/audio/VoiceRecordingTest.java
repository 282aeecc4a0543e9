/*
 * Drives the app's AudioRecorderImpl in score mode against synthetic microphone input from Voice.
 * It checks the saved WAV file, the amplitude meter, the discard path, and the stop on silence.
 * The last test feeds two recordings through SpDetectionHelper, with thresholds from the bundled
 * remote config, and checks the verdicts.
 */
package io.intrepid.sonde.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.intrepid.sonde.data.model.SuitableSpConfig;
import io.intrepid.sonde.firebase.RemoteConfigManager;
import io.intrepid.sonde.manifest.ManifestType;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.repository.SpConfigurationRepositoryImpl;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.SpDetectionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The recording rules: what the microphone hears is kept as a WAV while the level meter moves,
 * silence stops a score-mode recording, and the speech-quality check (thresholds from the bundled
 * remote config) passes a voice and fails silence.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingTest {

    /**
     * Text handed to getSuitableSpConfig together with the exercise name when it picks the
     * threshold config.
     */
    private static final String PASSAGE = "Every morning the old baker opens his shop before the sun comes up.";

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Removes the installed source so the next test's AudioRecord does not keep hearing this
        // one's voice.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void voiceIsSavedAsWavAndMovesTheLevelMeter() throws Exception {
        Voice.speaking().install();
        File wav = new File(context.getFilesDir(), "take.wav");
        Callback callback = new Callback();
        AudioRecorderImpl recorder = new AudioRecorderImpl(UserMode.SCORE);

        // The 44100 here matches the sample rate Voice generates at.
        recorder.startRecording(wav.getPath(), new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096), callback);
        int level = 0;
        // Polls the meter for up to 20 × 100 ms = 2 s and stops early once it reaches 30.
        for (int i = 0; i < 20 && level < 30; i++) {
            Thread.sleep(100);
            level = recorder.getAmplitude();
        }
        assertTrue("level " + level, level >= 30);
        // Records well past one second, which the data-size check below relies on.
        Thread.sleep(1500);
        recorder.cancelRecording();

        assertEquals(wav.getPath(), callback.awaitSaved());
        // The raw .pcm file used during recording is gone once the WAV is written.
        assertFalse(new File(wav.getPath() + ".pcm").exists());
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            byte[] head = new byte[4];
            file.readFully(head);
            assertEquals("RIFF", new String(head, "US-ASCII"));
            // In the 44-byte WAV header, offset 40 holds the data chunk size. It is little-endian,
            // while RandomAccessFile reads big-endian, hence reverseBytes.
            file.seek(40);
            int dataSize = Integer.reverseBytes(file.readInt());
            assertEquals(file.length() - 44, dataSize);
            // 44100 × 2 bytes is one second of mono 16-bit audio.
            assertTrue(dataSize > 44100 * 2);
        }
        assertEquals(0, recorder.getAmplitude());
    }

    @Test
    public void discardedRecordingIsNeitherWrittenNorReportedSaved() throws Exception {
        Voice.speaking().install();
        File wav = new File(context.getFilesDir(), "dropped.wav");
        Callback callback = new Callback();
        AudioRecorderImpl recorder = new AudioRecorderImpl(UserMode.SCORE);

        recorder.startRecording(wav.getPath(), new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096), callback);
        Thread.sleep(500);
        // Discarding before cancelling means the cancel saves nothing and the callback is never
        // told of a file.
        recorder.discardRecording();
        recorder.cancelRecording();

        // awaitSaved gives up after about 5 s and returns null, with no error reported.
        assertNull(callback.awaitSaved());
        assertFalse(wav.exists());
    }

    @Test
    public void silenceStopsAScoreRecordingWithoutKeepingIt() throws Exception {
        Voice.silent().install();
        File wav = new File(context.getFilesDir(), "quiet.wav");
        Callback callback = new Callback();
        AudioRecorder.RecordingConfig config = new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096);
        // One silent second ends the recording, and with no start delay the silence count begins
        // at once.
        config.setSilenceSeconds(1);
        config.setStartDelaySeconds(0);

        new AudioRecorderImpl(UserMode.SCORE).startRecording(wav.getPath(), config, callback);

        assertEquals("Silence Detected", callback.awaitError().getMessage());
        assertFalse(wav.exists());
        assertFalse(new File(wav.getPath() + ".pcm").exists());
    }

    @Test
    public void speechQualityCheckPassesAVoiceAndFailsSilence() throws Exception {
        SuitableSpConfig config = SpDetectionHelper.getSuitableSpConfig(Exercise.PASSAGE_READING.toString(), PASSAGE,
                new SpConfigurationRepositoryImpl(new RemoteConfigManager()).getSpAlgorithmConfigsData());
        assertNotNull(config);
        ManifestType type = SpDetectionHelper.getAlgorithmForExercise(Exercise.PASSAGE_READING.name());
        String manifest = FileUtils.getConfigManifestPath(context, type);
        String thresholds = FileUtils.serializeThresholds(config.getSpThresholds(), type);

        // Each recording runs 2 s and is saved before detection reads it.
        String voiced = SpDetectionHelper.runSpDetection(record(Voice.speaking(), "voiced.wav"), manifest, thresholds);
        String silent = SpDetectionHelper.runSpDetection(record(Voice.silent(), "silent.wav"), manifest, thresholds);

        assertTrue(voiced, SpDetectionHelper.isSpeechOutputValid(voiced));
        assertFalse(silent, SpDetectionHelper.isSpeechOutputValid(silent));
        // Silence gives a voice-activity value of 0.
        assertEquals(Integer.valueOf(0), SpDetectionHelper.parseElckOutput(silent).getVad());
    }

    private String record(Voice voice, String name) throws Exception {
        voice.install();
        File wav = new File(context.getFilesDir(), name);
        Callback callback = new Callback();
        AudioRecorderImpl recorder = new AudioRecorderImpl(UserMode.SCORE);
        recorder.startRecording(wav.getPath(), new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096), callback);
        Thread.sleep(2000);
        recorder.cancelRecording();
        return callback.awaitSaved();
    }

    /**
     * Collects the recorder's callbacks. The fields are volatile because the recorder may call
     * back on another thread while the test thread polls them.
     */
    private static class Callback implements AudioRecorder.RecordingCallback {
        private volatile String saved;
        private volatile Throwable error;

        @Override
        public void onRecordingSaved(String filename) {
            saved = filename;
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
        }

        String awaitSaved() throws InterruptedException {
            // Waits at most 100 × 50 ms = 5 s.
            for (int i = 0; i < 100 && saved == null; i++) {
                Thread.sleep(50);
            }
            // A reported error fails here rather than passing as a null filename.
            assertNull(error);
            return saved;
        }

        Throwable awaitError() throws InterruptedException {
            for (int i = 0; i < 100 && error == null; i++) {
                // Each round runs work posted to the main looper, so a callback delivered there
                // can arrive.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return error;
        }
    }
}
