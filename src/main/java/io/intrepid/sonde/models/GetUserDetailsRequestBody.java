/*
 * Request body that nests the email inside a "user" object, so Gson writes it as
 * {"user":{"email":...}}.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class GetUserDetailsRequestBody {

    /**
     * Writes into the holder made by the field initializer, which Java runs before this body.
     */
    public GetUserDetailsRequestBody(String email) {
        this.email.email = email;
    }

    @SerializedName("user")
    private EmailHolder email = new EmailHolder();

    private static class EmailHolder {
        @SerializedName("email")
        private String email;
    }
}
