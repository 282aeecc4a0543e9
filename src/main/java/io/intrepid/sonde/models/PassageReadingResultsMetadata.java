/*
 * Metadata for a passage reading recording. It adds a prompt and directions to the general
 * recording metadata and travels between components as a parcel. The superclass fields come first
 * in the parcel, then prompt, then directions, and the parcel constructor reads them in that same
 * order.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PassageReadingResultsMetadata extends GeneralRecordingResultsMetadata {

    public static final Parcelable.Creator<PassageReadingResultsMetadata> CREATOR = new Parcelable.Creator<PassageReadingResultsMetadata>() {

        @Override
        public PassageReadingResultsMetadata createFromParcel(Parcel source) {
            return new PassageReadingResultsMetadata(source);
        }

        @Override
        public PassageReadingResultsMetadata[] newArray(int size) {
            return new PassageReadingResultsMetadata[size];
        }
    };

    private String prompt;
    private String directions;

    public PassageReadingResultsMetadata() {
    }

    /**
     * Private, so only CREATOR rebuilds an instance from a parcel.
     */
    private PassageReadingResultsMetadata(Parcel parcel) {
        super(parcel);
        prompt = parcel.readString();
        directions = parcel.readString();
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(prompt);
        parcel.writeString(directions);
    }
}
