package io.intrepid.sonde.models;

import e.d.d.x.c_2;

/**
 * Request body with the user id and the code nested in one inner object.
 */
public class ConfirmEmailRequestBody {

    @c_2("email_confirmation")
    private ConfirmationBody confirmationBody;

    public ConfirmEmailRequestBody(String sondeUserId, String code) {
        confirmationBody = new ConfirmationBody();
        confirmationBody.userId = sondeUserId;
        confirmationBody.confirmationCode = code;
    }

    /**
     * Filled only by the outer constructor; it has no setters or getters.
     */
    private static class ConfirmationBody {

        @c_2("user_id")
        private String userId;

        @c_2("confirmation_code")
        private String confirmationCode;

    }
}
