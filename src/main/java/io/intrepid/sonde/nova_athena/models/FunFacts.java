/*
 * Gson target with the same three keys as Educate (links, subtitle and title), all public fields
 * that stay null when their key is missing.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FunFacts {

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
