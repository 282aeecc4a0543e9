/*
 * Response body for a score lookup that Gson fills from the JSON keys activity, frequency, gender
 * and message. All four are plain strings, so a key missing from the response leaves its field
 * null. The setters let callers build one by hand.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class GetScoreResponseBody {

    @SerializedName("activity")
    private String activity;

    @SerializedName("frequency")
    private String frequency;

    @SerializedName("gender")
    private String gender;

    @SerializedName("message")
    private String message;

    public String getActivity() {
        return activity;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getGender() {
        return gender;
    }

    public String getMessage() {
        return message;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
