/*
 * Parcelable model of one inference score with its inference time and label. Gson reads it from
 * JSON through the Expose fields, and it is passed between Android components as a parcel.
 * writeToParcel and the parcel constructor must keep the same field order.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InferenceScore implements Parcelable {
    public static final Creator<InferenceScore> CREATOR = new Creator<InferenceScore>() {
        @Override
        public InferenceScore createFromParcel(Parcel in) {
            return new InferenceScore(in);
        }

        @Override
        public InferenceScore[] newArray(int size) {
            return new InferenceScore[size];
        }
    };

    /**
     * Has no SerializedName, so Gson uses the field name "score" as the JSON key.
     */
    @Expose
    public Float score;

    @Expose
    @SerializedName("inferred_at")
    public String inferredAt;

    @Expose
    @SerializedName("label")
    public String label;

    protected InferenceScore(Parcel in) {
        // A leading byte tells whether a float follows. A null score writes only 0. A score of 3.5
        // writes 1 and then 3.5. Reading 0 sets null and skips the float read.
        if (in.readByte() == 0) {
            score = null;
        } else {
            score = in.readFloat();
        }
        inferredAt = in.readString();
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInferredAt() {
        return this.inferredAt;
    }

    public String getLabel() {
        return this.label;
    }

    public Float getScore() {
        return this.score;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (score == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(score);
        }
        dest.writeString(inferredAt);
        dest.writeString(label);
    }
}
