/*
 * Request body pairing a performed activity group id with an array of answer paths.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class SessionOutcomeRequest {

    /**
     * The key "answersS3Path" holds an array here, whereas DecisionAlgoRequest sends one string
     * under the same key.
     */
    @SerializedName("answersS3Path")
    private String[] answersS3PathArray;

    @SerializedName("performedActivityGroupId")
    private String performedActivityGroupId;

    /**
     * Takes the group id first and the paths second.
     */
    public SessionOutcomeRequest(String performedActivityGroupId, String[] answersS3Path) {
        this.performedActivityGroupId = performedActivityGroupId;
        this.answersS3PathArray = answersS3Path;
    }
}
