/*
 * Questionnaire reference holding its id and a nested response that carries its own id.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class QuestionnaireIdResp {
    @SerializedName("id")
    private String id;
    /**
     * Has no setter, so it is filled only by Gson; setting only the outer id leaves this null.
     */
    @SerializedName("response")
    private QuesResponse response;

    public String getId() {
        return id;
    }

    public QuesResponse getResponse() {
        return response;
    }

    public void setId(String id) {
        this.id = id;
    }

    public class QuesResponse{
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
