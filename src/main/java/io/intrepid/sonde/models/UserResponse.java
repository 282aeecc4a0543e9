/*
 * Holds one answer in Gson-mapped fields under the keys "response" and "score". It is Parcelable,
 * so an answer can travel inside a Bundle or an Intent.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer to a question: its text and its score, either of which may be null.
 */
public class UserResponse implements Parcelable {

    @SerializedName("response")
    private String response;
    @SerializedName("score")
    private Integer score;

    public UserResponse(String response, Integer score) {
        this.response = response;
        this.score = score;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, text then score; changing one order
     * without the other misreads the parcel.
     */
    protected UserResponse(Parcel in) {
        this.response = in.readString();
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<UserResponse> CREATOR = new Creator<UserResponse>() {
        @Override
        public UserResponse createFromParcel(Parcel in) {
            return new UserResponse(in);
        }

        @Override
        public UserResponse[] newArray(int size) {
            return new UserResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.response);
        // writeValue is used rather than writeInt so that a null score survives the round trip and
        // readValue gives null back.
        dest.writeValue(this.score);
    }

    public String getResponse() {
        return response;
    }

    public Integer getScore() {
        return score;
    }
}
