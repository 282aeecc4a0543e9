/*
 * Wraps the string list Gson reads from the JSON key "enum"; it has no setter.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllowedUserNameType {

    @SerializedName("enum")
    private List<String> types;

    public List<String> getTypes() {
        return types;
    }

}
