/*
 * Consent description for one study version: the study and version ids, whether consent is
 * required, and its list of ConsentSection entries, each read by Gson from a key matching the
 * field name.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Consent {

    @SerializedName("studyId")
    private String studyId;

    @SerializedName("studyVersionId")
    private String studyVersionId;

    @SerializedName("required")
    private boolean required;

    /**
     * Declared as ArrayList and not List, so Gson builds an ArrayList here and setConsents accepts
     * only that type.
     */
    @SerializedName("consents")
    private ArrayList<ConsentSection> consents;

    public ArrayList<ConsentSection> getConsents() {
        return consents;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getStudyVersionId() {
        return studyVersionId;
    }

    public boolean isRequired() {
        return required;
    }

    public void setConsents(ArrayList<ConsentSection> consents) {
        this.consents = consents;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setStudyVersionId(String studyVersionId) {
        this.studyVersionId = studyVersionId;
    }
}
