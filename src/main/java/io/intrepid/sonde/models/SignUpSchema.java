package io.intrepid.sonde.models;

import e.d.d.x.c_2;

import java.util.List;

@SuppressWarnings("ALL")
public class SignUpSchema {


    @c_2("properties")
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
