/*
 * Gson fills the four fields by their JSON names; a missing order stays 0 and missing text stays
 * null.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One consent section of a study version, as the backend sends it.
 */
public class Consent {

    @SerializedName("order")
    private int order;
    @SerializedName("title")
    private String title;
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("expanded")
    private String expanded;

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getExpanded() {
        return expanded;
    }
}
