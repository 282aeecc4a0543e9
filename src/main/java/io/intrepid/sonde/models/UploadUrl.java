/*
 * Gson model holding one string, read from the url key.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class UploadUrl {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
