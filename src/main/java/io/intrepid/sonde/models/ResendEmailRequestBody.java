/*
 * Request body carrying one user id, serialized by Gson under the key user_id.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class ResendEmailRequestBody {

    @SerializedName("user_id")
    private String userId;

    public ResendEmailRequestBody(String userId) {
        this.userId = userId;
    }
}
