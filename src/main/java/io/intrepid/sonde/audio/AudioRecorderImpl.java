/*
 * Records microphone audio into a temporary raw PCM file, measures the loudness of each buffer,
 * and after the read loop ends converts the raw file into a WAV at the requested path.
 * startRecording wraps recordAudio, stores the caller's callback, chains a lambda that sets
 * recording back to false, and passes callback::onError for failures. The volatile fields
 * recording, discardRequested and amplitude are shared between the read loop and the public
 * methods. In score mode, sustained quiet after a start delay ends the recording with a "Silence
 * Detected" error instead of a saved file.
 */
package io.intrepid.sonde.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import f.b.n;
import f.b.o;
import f.b.p;

import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.util.WavWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorderImpl implements AudioRecorder {

    private RecordingCallback callback;
    /**
     * Holds the recording subscription so cancelRecording can act on it.
     */
    private f.b.b0.a disposables = new f.b.b0.a();

    /**
     * Set true synchronously in recordAudio, so isRecording and the guard in startRecording see it
     * at once; the read loop runs while it stays true.
     */
    private volatile boolean recording;
    /**
     * Reset at each start; when true at the end of the loop, no WAV is written and
     * onRecordingSaved is not called.
     */
    private volatile boolean discardRequested;
    /**
     * Last loudness in decibels truncated to int, written by the read loop and read by
     * getAmplitude.
     */
    private volatile int amplitude;
    private UserMode userMode;

    public AudioRecorderImpl(UserMode userMode) {
        this.userMode = userMode;
    }

    /**
     * The state resets happen when this method is called, before the block below runs.
     */
    private n<Void> recordAudio(final String filename, final RecordingConfig config) {
        discardRequested = false;
        recording = true;
        amplitude = 0;

        return n.a(new p<Void>() {
            @Override
            public void a(o<Void> emitter) throws Exception {
                AudioRecord audioRecord = createAudioRecord(config);
                OutputStream os = null;

                // A failed or uninitialized AudioRecord is released before the error is reported.
                if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    if (audioRecord != null) audioRecord.release();
                    if (!emitter.b()) emitter.a(new Throwable("Error instantiating AudioRecord"));
                    return;
                }

                // Effects are attached before startRecording so they apply from the first sample.
                if (AudioEffects.isScoreMode(userMode)) {
                    int audioSessionId = audioRecord.getAudioSessionId();
                    AudioEffects.enableNoiseSuppressor(audioSessionId);
                    AudioEffects.enableAutoGainControl(audioSessionId);
                }

                audioRecord.startRecording();
                // If the recorder did not actually enter the recording state, it is stopped and
                // released and reported as "Microphone is in use".
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                    audioRecord.release();
                    if (!emitter.b()) emitter.a(new Throwable("Microphone is in use"));
                    return;
                }

                // Raw samples go to filename + ".pcm", which the finally block deletes on every
                // outcome.
                String rawFilename = filename + ".pcm";
                int totalAudioLen = 0;

                try {
                    os = new FileOutputStream(rawFilename);

                    short audioData[] = new short[config.bufferSize];
                    byte buffer[] = new byte[config.bufferSize * 2];

                    // sampleRate / bufferSize is integer division before Math.round, e.g.
                    // 16000/1600 = 10 buffers per second, so silenceSeconds 3 gives a threshold of
                    // 30 buffers. A bufferSize larger than sampleRate gives 0 and both thresholds
                    // become 0.
                    final int BUFFERS_PER_SECOND = Math.round(config.sampleRate / config.bufferSize);
                    final int START_DELAY_THRESHOLD = BUFFERS_PER_SECOND *
                            (config.startDelaySeconds != null ? config.startDelaySeconds : 0);
                    final int SILENCE_THRESHOLD = BUFFERS_PER_SECOND *
                            (config.silenceSeconds != null ? config.silenceSeconds : 0);

                    int silenceBufferCount = 0, delay_count = 0;


                    // Hamming coefficients 0.54 and 0.46, with 6.28 used as 2π in the cosine;
                    // MIN_POWER is the 1e-6 reference for the decibel scale.
                    final double ham_ro = 0.54;
                    final double ham_alpha = 0.46;
                    final double ham_sinceconst = 6.28;
                    final double MIN_POWER = Math.pow(10, -6);
                    double[] hamming = new double[config.bufferSize];
                    double ham_winsum = 0;

                    // Hamming window; the first entry stays 0
                    for (int i = 1; i < config.bufferSize; i++) {
                        double sinceval = (ham_sinceconst * i) / (config.bufferSize - 1);
                        hamming[i] = (ham_ro - ham_alpha * Math.cos(sinceval)) / ((config.bufferSize - 1));
                        ham_winsum = ham_winsum + hamming[i];
                    }
                    m.a.a.c("amplitude ham_winsum=" + ham_winsum);
                    // With bufferSize 1 the loop adds no weights, so the divisor is forced to 1
                    // rather than 0.
                    if (ham_winsum <= 0.0)
                        ham_winsum = 1;

                    while (recording) {
                        int bufferReadResult = audioRecord.read(audioData, 0, config.bufferSize);

                        // A negative read result is an AudioRecord error code.
                        if (bufferReadResult < 0) {
                            if (!emitter.b()) emitter.a(new Throwable("Error reading audio data"));
                            return;
                        }

                        double power = 0;
                        for (int i = 0; i < bufferReadResult; i++) {
                            // Math.abs widens to int, so -32768 gives a ratio just above 1.
                            double real = ((double) Math.abs(audioData[i])) / Short.MAX_VALUE; // normalized to 0..1
                            power += hamming[i] * (real * real);
                        }

                        /* Loudness in dB of the windowed signal power */
                        double ams_powerelement = ((power / ham_winsum) / MIN_POWER);
                        // Example: a weighted mean square of 0.001 (about 3% of full scale) gives
                        // 0.001/1e-6 = 1000, i.e. 30 dB, the silence threshold below. An all-zero
                        // buffer gives log10(0) = -Infinity.
                        double amplitude = 10 * Math.log10(ams_powerelement);
                        m.a.a.c("amplitude loudness=" + amplitude);

                        // Any loud buffer resets the silence run and ends the start delay
                        // immediately by jumping delay_count past its threshold.
                        if (amplitude < 30) {
                            silenceBufferCount++;
                        } else {
                            if (delay_count < START_DELAY_THRESHOLD)
                                delay_count = START_DELAY_THRESHOLD + 1;
                            silenceBufferCount = 0;
                        }

                        // saving the output data to file
                        for (int i = 0; i < bufferReadResult; i++) {
                            // Samples are stored little-endian, low byte first, as WAV PCM data
                            // expects.
                            buffer[2 * i] = (byte) (audioData[i] & 0xff);
                            buffer[2 * i + 1] = (byte) (audioData[i] >> 8);
                            audioData[i] = 0;
                        }
                        // Running byte count of raw data, passed to WavWriter for the header
                        // sizes.
                        totalAudioLen += bufferReadResult * 2;


                        os.write(buffer, 0, bufferReadResult * 2);

                        // The cast truncates toward zero; -Infinity from a silent buffer becomes
                        // Integer.MIN_VALUE.
                        AudioRecorderImpl.this.amplitude = (int) amplitude;
                        m.a.a.c("amplitude=" + AudioRecorderImpl.this.amplitude);
                        m.a.a.c("delay_count=" + delay_count);
                        m.a.a.c("START_DELAY_THRESHOLD=" + START_DELAY_THRESHOLD);

                        // Example at 10 buffers per second with startDelaySeconds 2 and
                        // silenceSeconds 3: from a fully quiet start, the check first passes on
                        // buffer 30. Once the max duration is reached, silence no longer stops
                        // recording; silenceSeconds 0 stops on the first buffer after the delay.
                        // This path returns before the WAV is written.
                        if (AudioEffects.isScoreMode(userMode)
                                && config.silenceSeconds != null
                                && delay_count >= START_DELAY_THRESHOLD
                                && !isMaxDurationReached(config)
                                && silenceBufferCount >= SILENCE_THRESHOLD
                                && !emitter.b()) {

                            emitter.a(new Throwable("Silence Detected"));
                            return;
                        }
                        delay_count++;
                    }

                    // Recording stopped: write the WAV file unless the recording was discarded
                    if (!discardRequested) {
                        FileOutputStream wavOs = new FileOutputStream(filename);
                        FileInputStream rawPcm = new FileInputStream(rawFilename);
                        // Only CHANNEL_IN_STEREO counts as two channels; only 16-bit PCM counts as
                        // a two-byte sample.
                        short channelCount = (short) (config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
                        short sampleSize = (short) (config.audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1);
                        WavWriter.writeWav(wavOs, rawPcm, totalAudioLen, channelCount, config.sampleRate, sampleSize);
                        callback.onRecordingSaved(filename);
                    }
                    emitter.a();

                } catch (IOException t) {
                    // Only IOException is caught here; any other exception leaves the block after
                    // the finally cleanup.
                    if (!emitter.b()) emitter.a(t);
                } finally {
                    // Runs on every exit from the try, including silence and read-error returns,
                    // so the recorder is released and the raw file removed each time.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }

                    try {
                        audioRecord.release();
                    } catch (IllegalStateException ignored) {
                    }
                    File rawFile = new File(rawFilename);
                    rawFile.delete();
                }
            }

        });

    }

    private boolean isMaxDurationReached(RecordingConfig config) {
        // A null limit means it is never reached.
        return (config.maxDurationSeconds != null && config.elapsedSeconds >= config.maxDurationSeconds);
    }

    private static AudioRecord createAudioRecord(RecordingConfig config) {
        // A negative result is an AudioRecord error code, turned into null. The native buffer uses
        // this minimum size; config.bufferSize only sizes each read.
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(config.sampleRate,
                config.channelConfig, config.audioFormat);
        if (bufferSizeInBytes < 0) return null;

        return new AudioRecord(
                config.audioSource,
                config.sampleRate,
                config.channelConfig,
                config.audioFormat,
                bufferSizeInBytes);
    }

    @Override
    public void startRecording(final String filename,
                               final RecordingConfig config,
                               final RecordingCallback callback) {

        // A call while a recording is active is ignored and the earlier callback stays in place.
        if (recording) return;

        // Kept in a field because the read loop calls onRecordingSaved through it.
        this.callback = callback;
        disposables.b(recordAudio(filename, config)
                .b(f.b.h0.a.b())
                .a(f.b.a0.b.a.a())
                .a(() -> recording = false)
                .a(f.b.e0.b.a.b(),
                        callback::onError));
    }


    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public int getAmplitude() {
        // Reports 0 when idle, so the last loudness of a finished recording is not shown.
        return recording ? amplitude : 0;
    }

    @Override
    public void discardRecording() {
        // Takes effect only when the loop ends normally; the raw file is deleted either way.
        discardRequested = true;
    }

    @Override
    public void cancelRecording() {
        // Acts only while the recording flag is set.
        if (recording && !disposables.b()) {
            disposables.a();
        }
    }
}
