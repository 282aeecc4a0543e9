/*
 * Parcelable metadata for the sentence baseline recording, adding a prompt and directions to the
 * GeneralRecordingResultsMetadata fields and rebuilt through CREATOR from the private Parcel
 * constructor.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;

public class BaselineSentenceResultsMetadata extends GeneralRecordingResultsMetadata {

    private String prompt;
    private String directions;

    public BaselineSentenceResultsMetadata() {
        super();
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public static final Creator<BaselineSentenceResultsMetadata> CREATOR = new Creator<BaselineSentenceResultsMetadata>() {
        @Override
        public BaselineSentenceResultsMetadata createFromParcel(Parcel in) {
            return new BaselineSentenceResultsMetadata(in);
        }

        @Override
        public BaselineSentenceResultsMetadata[] newArray(int size) {
            return new BaselineSentenceResultsMetadata[size];
        }
    };

    /**
     * This class reads prompt before directions, the reverse of the two timed baseline classes;
     * what counts is that it matches this class's own writeToParcel, which also writes prompt
     * first.
     */
    private BaselineSentenceResultsMetadata(Parcel in) {
        super(in);

        prompt = in.readString();
        directions = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(prompt);
        dest.writeString(directions);
    }
}
