// Stand-in for the backend's voice model (part of the app's backend, which can't be had): scores a recording from its signal level and the share of voiced frames.
package host.backend;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads 16-bit PCM WAV (RIFF) data and measures it. */
final class VoiceScorer {

    /** Frames of 20 ms; a frame is voiced when its RMS level is above this many dBFS. */
    private static final double VOICED_DBFS = -45.0;
    private static final double FLOOR_DBFS = -60.0;
    private static final double CEILING_DBFS = -10.0;

    /** What a recording measured: level in dBFS, share of voiced frames (0..1) and length in seconds. */
    static final class Analysis {
        final double levelDbfs;
        final double voicedFraction;
        final double seconds;

        Analysis(double levelDbfs, double voicedFraction, double seconds) {
            this.levelDbfs = levelDbfs;
            this.voicedFraction = voicedFraction;
            this.seconds = seconds;
        }

        /** 0..1: the level placed between the floor and the ceiling, weighted with the voiced share. */
        double quality() {
            double level = (levelDbfs - FLOOR_DBFS) / (CEILING_DBFS - FLOOR_DBFS);
            level = Math.max(0, Math.min(1, level));
            return 0.6 * level + 0.4 * voicedFraction;
        }
    }

    private VoiceScorer() {
    }

    /** Null when the bytes are not 16-bit PCM WAV. */
    static Analysis analyse(byte[] wav) {
        if (wav == null || wav.length < 44 || !"RIFF".equals(ascii(wav, 0)) || !"WAVE".equals(ascii(wav, 8))) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1;
        int sampleRate = 44100;
        int bits = 16;
        int offset = 12;
        while (offset + 8 <= wav.length) {
            String id = ascii(wav, offset);
            int size = buffer.getInt(offset + 4);
            int start = offset + 8;
            if ("fmt ".equals(id) && start + 16 <= wav.length) {
                int format = buffer.getShort(start) & 0xffff;
                channels = Math.max(1, buffer.getShort(start + 2));
                sampleRate = Math.max(1, buffer.getInt(start + 4));
                bits = buffer.getShort(start + 14);
                if (format != 1) {
                    return null;
                }
            } else if ("data".equals(id)) {
                if (bits != 16) {
                    return null;
                }
                int end = size < 0 || start + size > wav.length ? wav.length : start + size;
                return measure(buffer, start, end, channels, sampleRate);
            }
            if (size < 0) {
                return null;
            }
            offset = start + size + (size & 1);
        }
        return null;
    }

    private static Analysis measure(ByteBuffer buffer, int start, int end, int channels, int sampleRate) {
        int frameSamples = Math.max(1, sampleRate / 50);
        int count = 0;
        double total = 0;
        double frameSum = 0;
        int frameCount = 0;
        int frames = 0;
        int voiced = 0;
        for (int i = start; i + 2 * channels <= end; i += 2 * channels) {
            double sample = buffer.getShort(i) / 32768.0;
            total += sample * sample;
            frameSum += sample * sample;
            count++;
            if (++frameCount == frameSamples) {
                frames++;
                if (dbfs(frameSum / frameCount) > VOICED_DBFS) {
                    voiced++;
                }
                frameSum = 0;
                frameCount = 0;
            }
        }
        if (count == 0) {
            return new Analysis(FLOOR_DBFS * 2, 0, 0);
        }
        double voicedFraction = frames == 0 ? 0 : (double) voiced / frames;
        return new Analysis(dbfs(total / count), voicedFraction, (double) count / sampleRate);
    }

    private static double dbfs(double meanSquare) {
        return meanSquare <= 0 ? -120.0 : 10 * Math.log10(meanSquare);
    }

    private static String ascii(byte[] bytes, int offset) {
        if (offset + 4 > bytes.length) {
            return "";
        }
        return new String(bytes, offset, 4, java.nio.charset.StandardCharsets.US_ASCII);
    }
}
