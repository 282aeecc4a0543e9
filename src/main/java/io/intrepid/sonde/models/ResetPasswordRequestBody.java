/*
 * Request body that nests a password-reset object under the "password_reset" key; the constructor
 * creates that object, passing it the given ticketId.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequestBody {

    @SerializedName("password_reset")
    private PasswordResetData resetData;

    public ResetPasswordRequestBody(String ticketId) {
        this.resetData = new PasswordResetData(ticketId);
    }

    private class PasswordResetData {
        PasswordResetData(String ticketId) {
        }
    }
}
