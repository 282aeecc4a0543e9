/*
 * Request body that nests the user id and confirmation code one level down, so it serializes as
 * {"email_confirmation": {"user_id": ..., "confirmation_code": ...}}.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class ConfirmEmailRequestBody {

    @SerializedName("email_confirmation")
    private ConfirmationBody confirmationBody;

    public ConfirmEmailRequestBody(String sondeUserId, String code) {
        confirmationBody = new ConfirmationBody();
        confirmationBody.userId = sondeUserId;
        confirmationBody.confirmationCode = code;
    }

    /**
     * Private nested holder; the outer constructor sets its private fields directly, which Java
     * allows inside the enclosing class.
     */
    private static class ConfirmationBody {

        @SerializedName("user_id")
        private String userId;

        @SerializedName("confirmation_code")
        private String confirmationCode;

    }
}
