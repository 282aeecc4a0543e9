/*
 * Read-only Gson model of a sign-up schema: a properties object plus two string lists. The two
 * lists have no serialized name, so they map from JSON keys that match their field names.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("ALL")
public class SignUpSchema {


    @SerializedName("properties")
    private SchemaProperties schemaProperties;

    private List<String> mandatoryAttributes;
    private List<String> optionalAttributes;

    public List<String> getMandatoryAttributes() {
        return mandatoryAttributes;
    }

    public List<String> getOptionalAttributes() {
        return optionalAttributes;
    }

    public SchemaProperties getSchemaProperties() {
        return schemaProperties;
    }




}
