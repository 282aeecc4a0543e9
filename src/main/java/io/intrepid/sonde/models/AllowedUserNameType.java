package io.intrepid.sonde.models;

import e.d.d.x.c_2;

import java.util.List;

/**
 * Holds a list of allowed type names. It stays null when never filled, as there is no setter.
 */
public class AllowedUserNameType {

    @c_2("enum")
    private List<String> types;

    public List<String> getTypes() {
        return types;
    }

}
