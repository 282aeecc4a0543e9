/*
 * Parcelable metadata for the pa-ta-ka baseline recording, adding directions, a prompt and a timer
 * duration to the GeneralRecordingResultsMetadata fields. Callers fill it through the setters, and
 * CREATOR with the private Parcel constructor restores it.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;

public class BaselinePaTaKaResultsMetadata extends GeneralRecordingResultsMetadata {

    private String directions;
    private String prompt;
    /**
     * Primitive int, so it is parceled with no null flag and is 0 if the setter was never called.
     */
    private int timerDuration;

    public BaselinePaTaKaResultsMetadata() {
        super();
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTimerDuration(int timerDuration) {
        this.timerDuration = timerDuration;
    }

    public static final Creator<BaselinePaTaKaResultsMetadata> CREATOR = new Creator<BaselinePaTaKaResultsMetadata>() {
        @Override
        public BaselinePaTaKaResultsMetadata createFromParcel(Parcel in) {
            return new BaselinePaTaKaResultsMetadata(in);
        }

        @Override
        public BaselinePaTaKaResultsMetadata[] newArray(int size) {
            return new BaselinePaTaKaResultsMetadata[size];
        }
    };

    /**
     * The parent reads its part first, then directions, prompt and timerDuration, in the same
     * sequence writeToParcel uses; reordering either side would put values into the wrong fields.
     */
    private BaselinePaTaKaResultsMetadata(Parcel in) {
        super(in);

        directions = in.readString();
        prompt = in.readString();
        timerDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(directions);
        dest.writeString(prompt);
        dest.writeInt(timerDuration);
    }
}
