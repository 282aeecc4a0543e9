/*
 * Gson model that binds the JSON array under "resource" to a list of ResourceLink entries; the
 * getter returns null when that key is missing.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resource {

    @SerializedName("resource")
    @Expose
    public List<ResourceLink> resourceLinks = null;

    public List<ResourceLink> getResourceLinks() {
        return resourceLinks;
    }
}
