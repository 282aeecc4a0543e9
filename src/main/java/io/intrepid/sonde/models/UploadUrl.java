package io.intrepid.sonde.models;

import e.d.d.x.c_2;

/**
 * Nothing in this class assigns url, so getUrl() returns null unless the field is filled from
 * outside.
 */
public class UploadUrl {

    @c_2("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
