package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

@SuppressWarnings("ALL")
public class Token {

    /**
     * The boolean fields are primitives, so an unset flag reads as false.
     */
    @a
    @c_2("isChanged")
    private boolean isTokenChanged;
    @a
    @c_2("isValid")
    private boolean isTokenValid;
    @a
    @c_2("isDeleted")
    private boolean isTokenDeleted;
    /**
     * userCurrentToken has no getter in this class.
     */
    @a
    @c_2("currentToken")
    private String userCurrentToken;


    public boolean isTokenChanged() {
        return isTokenChanged;
    }

    public boolean isTokenDeleted() {
        return isTokenDeleted;
    }

    /**
     * Boxes a primitive, so the result is never null.
     */
    public Boolean isTokenValid() {
        return isTokenValid;
    }
}
