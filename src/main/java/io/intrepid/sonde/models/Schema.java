/*
 * Gson model pairing the sign-up schema, read from the "schema" key, with a type string read from
 * the key type.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class Schema {

    @SerializedName("schema")
    private SignUpSchema signUpSchema;
    private String type;

    public SignUpSchema getSignUpSchema() {
        return signUpSchema;
    }

    public String getType() {
        return type;
    }
}
