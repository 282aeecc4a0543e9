package io.intrepid.sonde.models;

import e.d.d.x.c_2;

public class UserGroup {

    /**
     * The string "access_code" uses an underscore, unlike the field name.
     */
    @c_2("access_code")
    private String accessCode;

    @c_2("name")
    private String name;

    /**
     * id has a getter but no setter, unlike accessCode and name.
     */
    @c_2("id")
    private String id;

    public String getAccessCode() {
        return accessCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
