/*
 * Contract for a recorder that writes audio to a named file and reports the outcome through
 * RecordingCallback. RecordingConfig carries the AudioRecord settings plus optional timing limits
 * that the implementation reads directly from its package-visible fields.
 */
package io.intrepid.sonde.audio;

public interface AudioRecorder {

    public void startRecording(String filename, RecordingConfig recordingConfig, RecordingCallback callback);

    public boolean isRecording();

    public int getAmplitude();

    public void discardRecording();

    public void cancelRecording();

    /**
     * The five constructor values are the AudioRecord parameters; the Integer limits stay null
     * unless set, and null means "not used".
     */
    static class RecordingConfig {
        int audioSource;
        int sampleRate;
        int channelConfig;
        int audioFormat;
        /**
         * Counted in 16-bit samples per read, not bytes: the implementation allocates bufferSize
         * shorts and twice as many bytes.
         */
        int bufferSize;
        /**
         * Must be non-null whenever maxDurationSeconds is set, because the implementation unboxes
         * it to compare against the limit.
         */
        Integer elapsedSeconds;

        Integer maxDurationSeconds;
        Integer silenceSeconds;
        Integer startDelaySeconds;

        public RecordingConfig(int audioSource,
                               int sampleRate,
                               int channelConfig,
                               int audioFormat,
                               int bufferSize) {

            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
            this.bufferSize = bufferSize;
        }

        public int getChannelConfig() {
            return channelConfig;
        }

        public void setElapsedSeconds(Integer elapsedSeconds) {
            this.elapsedSeconds = elapsedSeconds;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public void setMaxDurationSeconds(Integer maxDurationSeconds) {
            this.maxDurationSeconds = maxDurationSeconds;
        }

        public void setSilenceSeconds(Integer silenceSeconds) {
            this.silenceSeconds = silenceSeconds;
        }

        public void setStartDelaySeconds(Integer startDelaySeconds) {
            this.startDelaySeconds = startDelaySeconds;
        }
    }

    /**
     * onRecordingSaved is called only after the WAV file is fully written; onError receives any
     * failure, including silence detection.
     */
    interface RecordingCallback {
        void onRecordingSaved(String filename);

        void onError(Throwable error);
    }
}
