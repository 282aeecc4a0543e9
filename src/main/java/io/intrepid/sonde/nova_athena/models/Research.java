/*
 * Gson model of an entry with a title, a subtitle and link strings; each field binds to the JSON
 * key of the same name, and links stays null if absent.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Research {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("subtitle")
    @Expose
    public String subtitle;
    @SerializedName("links")
    @Expose
    public List<String> links = null;

}
