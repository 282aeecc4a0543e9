/*
 * Gson target holding a title, a subtitle and a list of link strings; any absent key leaves its
 * public field null.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Educate {

    @SerializedName("links")
    @Expose
    public List<String> links = null;
    @SerializedName("subtitle")
    @Expose
    public String subtitle;
    @SerializedName("title")
    @Expose
    public String title;

}
