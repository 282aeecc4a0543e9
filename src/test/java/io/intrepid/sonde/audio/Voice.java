package io.intrepid.sonde.audio;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * What the microphone hears, fed to Robolectric's AudioRecord shadow in real time: a held vowel
 * (a 140 Hz voice with its harmonics), steady hiss (as loud as the voice but with no voice in it)
 * or silence.
 */
public final class Voice implements ShadowAudioRecord.AudioRecordSource {

    private final double level;
    private final java.util.Random hiss;
    private long position;

    private Voice(double level) {
        this(level, null);
    }

    private Voice(double level, java.util.Random hiss) {
        this.level = level;
        this.hiss = hiss;
    }

    public static Voice speaking() {
        return new Voice(0.3);
    }

    public static Voice hiss() {
        return new Voice(0.3, new java.util.Random(7));
    }

    public static Voice silent() {
        return new Voice(0);
    }

    /** Makes every AudioRecord the app opens hear this voice. */
    public Voice install() {
        ShadowAudioRecord.setSourceProvider((AudioRecord record) -> this);
        return this;
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        for (int i = 0; i < sizeInShorts; i++, position++) {
            double t = position / 44100.0;
            double voice = 0.6 * Math.sin(2 * Math.PI * 140 * t) + 0.3 * Math.sin(2 * Math.PI * 280 * t)
                    + 0.1 * Math.sin(2 * Math.PI * 420 * t);
            if (hiss != null) {
                voice = hiss.nextDouble() * 2 - 1;
            }
            audioData[offsetInShorts + i] = (short) Math.round(level * voice * Short.MAX_VALUE);
        }
        try {
            Thread.sleep(sizeInShorts * 1000L / 44100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
