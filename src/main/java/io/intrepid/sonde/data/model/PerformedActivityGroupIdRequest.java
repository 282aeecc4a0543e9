/*
 * Request body holding only a performed activity group id, supplied through the constructor.
 */
package io.intrepid.sonde.data.model;

public class PerformedActivityGroupIdRequest {

    private String performedActivityGroupId;

    /**
     * Leaves the id null, and Gson omits null fields by default, so this instance serializes to an
     * empty object.
     */
    public PerformedActivityGroupIdRequest() {
    }

    public PerformedActivityGroupIdRequest(String performedActivityGroupId) {
        this.performedActivityGroupId = performedActivityGroupId;
    }
}
