/*
 * Adds audio recording details to the shared results metadata: duration, encoder, sample rate and
 * channel count. In the Parcel stream these sit right after the base fields and before any
 * subclass fields.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;

public abstract class GeneralRecordingResultsMetadata extends GeneralResultsMetadata {
    private long recordingDuration;
    private String audioEncoder;
    private int sampleRate;
    private int numberOfChannel;

    /**
     * Package-private constructors, so only classes in this package can extend this one.
     */
    GeneralRecordingResultsMetadata() {}

    GeneralRecordingResultsMetadata(final Parcel in) {
        super(in);
        // Reads follow the same order and types as writeToParcel; recordingDuration is a long and
        // must stay paired with readLong.
        recordingDuration = in.readLong();
        audioEncoder = in.readString();
        sampleRate = in.readInt();
        numberOfChannel = in.readInt();
    }

    public void setAudioEncoder(String audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    public void setNumberOfChannel(int channelCount) {
        this.numberOfChannel = channelCount;
    }

    public void setRecordingDuration(long recordingDuration) {
        this.recordingDuration = recordingDuration;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Chains to the base writer first, then appends these four values for subclasses to
        // follow.
        super.writeToParcel(dest, flags);
        dest.writeLong(recordingDuration);
        dest.writeString(audioEncoder);
        dest.writeInt(sampleRate);
        dest.writeInt(numberOfChannel);
    }
}
