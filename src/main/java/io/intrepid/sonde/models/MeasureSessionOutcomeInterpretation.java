/*
 * Parcelable pair of strings: a session outcome and its interpretation. The parcel constructor
 * reads measureSessionOutcome first and interpretation second, matching writeToParcel. Changing
 * either order would silently swap the two values.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MeasureSessionOutcomeInterpretation implements Parcelable {
    public static final Creator<MeasureSessionOutcomeInterpretation> CREATOR = new Creator<MeasureSessionOutcomeInterpretation>() {
        @Override
        public MeasureSessionOutcomeInterpretation createFromParcel(Parcel in) {
            return new MeasureSessionOutcomeInterpretation(in);
        }

        @Override
        public MeasureSessionOutcomeInterpretation[] newArray(int size) {
            return new MeasureSessionOutcomeInterpretation[size];
        }
    };

    private String interpretation;

    private String measureSessionOutcome;

    /**
     * Protected, so code outside the package and subclasses gets instances through CREATOR.
     */
    protected MeasureSessionOutcomeInterpretation(Parcel in) {
        measureSessionOutcome = in.readString();
        interpretation = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInterpretation() {
        return this.interpretation;
    }

    public String getMeasureSessionOutcome() {
        return this.measureSessionOutcome;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(measureSessionOutcome);
        dest.writeString(interpretation);
    }
}
