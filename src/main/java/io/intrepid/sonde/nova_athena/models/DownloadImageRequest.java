package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a stored profile picture by the file name the profile holds.
 */
public class DownloadImageRequest {

    @SerializedName("fileName")
    private String fileName;

    public DownloadImageRequest() {
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
