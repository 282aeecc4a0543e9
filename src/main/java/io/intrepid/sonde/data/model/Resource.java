package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One help resource of a study version: a link with its title, headline and excerpt.
 */
public class Resource {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("headline")
    private String headline;
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getUrl() {
        return url;
    }
}
