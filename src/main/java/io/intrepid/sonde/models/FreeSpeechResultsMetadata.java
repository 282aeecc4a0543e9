/*
 * Adds the free-speech prompt, timer length and directions to the shared recording metadata and
 * carries them through a Parcel. Parent fields are written and read before these three.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeSpeechResultsMetadata extends GeneralRecordingResultsMetadata {
     /**
      * Parcelable needs this CREATOR; createFromParcel delegates to the private Parcel
      * constructor.
      */
     public static final Parcelable.Creator<FreeSpeechResultsMetadata> CREATOR = new Parcelable.Creator<FreeSpeechResultsMetadata>() {
        @Override
        public FreeSpeechResultsMetadata createFromParcel(Parcel in) {
            return new FreeSpeechResultsMetadata(in);
        }

        @Override
        public FreeSpeechResultsMetadata[] newArray(int size) {
            return new FreeSpeechResultsMetadata[size];
        }
    };

    private String prompt;
    private int timerDuration;
    private String directions;

    @SuppressWarnings("unused")
    public FreeSpeechResultsMetadata() {
    }

    private FreeSpeechResultsMetadata(final Parcel in) {
        super(in);
        // Reads in exactly the order writeToParcel writes: prompt, timerDuration, directions.
        // Changing one side without the other shifts every later value.
        prompt = in.readString();
        timerDuration = in.readInt();
        directions = in.readString();
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTimerDuration(int duration) {
        this.timerDuration = duration;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The super call must come first so the parent block precedes these fields, as the Parcel
        // constructor expects.
        super.writeToParcel(dest, flags);
        dest.writeString(prompt);
        dest.writeInt(timerDuration);
        dest.writeString(directions);
    }
}
