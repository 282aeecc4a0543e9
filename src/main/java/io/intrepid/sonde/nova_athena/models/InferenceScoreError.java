/*
 * Error entry that pairs a message with the id of the measure it concerns. Gson fills it from
 * "error" and "measure_id", and it passes between Android components as a Parcel.
 */
package io.intrepid.sonde.nova_athena.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InferenceScoreError implements Parcelable {

    public static final Creator<InferenceScoreError> CREATOR = new Creator<InferenceScoreError>() {
        @Override
        public InferenceScoreError createFromParcel(Parcel in) {
            return new InferenceScoreError(in);
        }

        @Override
        public InferenceScoreError[] newArray(int size) {
            return new InferenceScoreError[size];
        }
    };

    @SerializedName("error")
    @Expose
    public String error;

    @SerializedName("measure_id")
    @Expose
    public String measure_id;

    /**
     * The only constructor reads a Parcel in the order writeToParcel writes it: error, then
     * measure_id. Gson can still build instances, because it creates objects that lack a
     * no-argument constructor.
     */
    protected InferenceScoreError(Parcel in) {
        error = in.readString();
        measure_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getError() {
        return error;
    }

    public String getMeasureId() {
        return measure_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
        dest.writeString(measure_id);
    }
}
