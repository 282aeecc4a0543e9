package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

/**
 * A help resource as the resources screen shows it. Read with the same keys as
 * data.model.Resource: its id gives the sort id and its excerpt the body.
 */
public class Resources {

    @SerializedName("id")
    private String sortId;
    @SerializedName("title")
    private String title;
    @SerializedName("headline")
    private String headline;
    @SerializedName("excerpt")
    private String body;
    @SerializedName("url")
    private String url;

    public Resources() {
    }

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
