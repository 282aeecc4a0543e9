/*
 * Parcels a timed recording's directions, prompt and timer length after the fields its superclass
 * writes. writeToParcel writes the superclass part, then two strings and an int. The private
 * Parcel constructor reads them back in that same order.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedRecResultsMetadata extends GeneralRecordingResultsMetadata {

    public static final Parcelable.Creator<TimedRecResultsMetadata> CREATOR = new Parcelable.Creator<TimedRecResultsMetadata>() {
        @Override
        public TimedRecResultsMetadata createFromParcel(Parcel source) {
            return new TimedRecResultsMetadata(source);
        }

        @Override
        public TimedRecResultsMetadata[] newArray(int size) {
            return new TimedRecResultsMetadata[size];
        }
    };
    private String directions;
    private String prompt;
    /**
     * Stored here as an int, while TimedRecTestContent parses the timer length as a float. Callers
     * must therefore convert it; for example, 30.5 has to become 30 or 31.
     */
    private int timerDuration;

    public TimedRecResultsMetadata() {
    }

    private TimedRecResultsMetadata(Parcel in) {
        super(in);
        directions = in.readString();
        prompt = in.readString();
        timerDuration = in.readInt();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(directions);
        dest.writeString(prompt);
        dest.writeInt(timerDuration);
    }
}
