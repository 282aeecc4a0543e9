/*
 * Parcelable metadata for a baseline recording, adding directions, a prompt and a timer duration
 * to what GeneralRecordingResultsMetadata carries. The setters fill it, writeToParcel flattens it,
 * and CREATOR rebuilds it through the private Parcel constructor.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;

public class BaselineAhhhResultsMetadata extends GeneralRecordingResultsMetadata {

    private String directions;
    private String prompt;
    private int timerDuration;

    public BaselineAhhhResultsMetadata() {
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

    public static final Creator<BaselineAhhhResultsMetadata> CREATOR = new Creator<BaselineAhhhResultsMetadata>() {
        @Override
        public BaselineAhhhResultsMetadata createFromParcel(Parcel in) {
            return new BaselineAhhhResultsMetadata(in);
        }

        @Override
        public BaselineAhhhResultsMetadata[] newArray(int size) {
            return new BaselineAhhhResultsMetadata[size];
        }
    };

    /**
     * super(in) must run first because writeToParcel writes the parent's fields before its own;
     * the three fields then come back as directions, prompt, timerDuration, matching the write
     * order.
     */
    private BaselineAhhhResultsMetadata(Parcel in) {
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
