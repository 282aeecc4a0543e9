/*
 * Request body that carries one answers path together with a performed activity group id, both set
 * once through the constructor.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DecisionAlgoRequest {

    @Expose
    @SerializedName("answersS3Path")
    private String answersS3Path;

    private String performedActivityGroupId;

    public DecisionAlgoRequest(String answersS3Path, String performedActivityGroupId) {
        this.answersS3Path = answersS3Path;
        this.performedActivityGroupId = performedActivityGroupId;
    }

    public String getAnswersS3Path() {
        return answersS3Path;
    }
}
