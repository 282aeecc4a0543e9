package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user pool attribute such as "email" or "custom:domain". The JSON keys are those of the
 * user pool's SignUp request.
 */
public class UserAttribute {

    @SerializedName("Name")
    private String name;
    @SerializedName("Value")
    private String value;

    public UserAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
