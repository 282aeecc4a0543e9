/*
 * Carries the directions and sentence of a sentence-reading task through an Android Parcel, on top
 * of the fields its superclass parcels. writeToParcel writes the superclass part first and the two
 * strings after it. The private Parcel constructor reads them back in that same order, so the two
 * methods must change together.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SentenceReadingResultsMetadata extends GeneralRecordingResultsMetadata {

    public static final Parcelable.Creator<SentenceReadingResultsMetadata> CREATOR = new Parcelable.Creator<SentenceReadingResultsMetadata>() {
        @Override
        public SentenceReadingResultsMetadata createFromParcel(Parcel source) {
            return new SentenceReadingResultsMetadata(source);
        }

        @Override
        public SentenceReadingResultsMetadata[] newArray(int size) {
            return new SentenceReadingResultsMetadata[size];
        }
    };
    private String directions;
    private String sentence;

    public SentenceReadingResultsMetadata() {
    }

    /**
     * The superclass part has to be read before the two strings; swapping the order would put each
     * value into the wrong field.
     */
    private SentenceReadingResultsMetadata(Parcel in) {
        super(in);
        directions = in.readString();
        sentence = in.readString();
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(directions);
        dest.writeString(sentence);
    }
}
