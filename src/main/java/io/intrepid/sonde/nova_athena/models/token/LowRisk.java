package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;

/**
 * A low-risk rule of a decision algorithm: the questionnaire it applies to and its type. JSON keys
 * must equal the field names.
 */
public class LowRisk {
    @Expose
    private int questionnaireId;
    @Expose
    private String type;
}
