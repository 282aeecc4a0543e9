package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

public class UserPoolCheck {
    @a
    @c_2("exist")
    private boolean exist;
    @a
    @c_2("verified")
    private boolean verified;

    /**
     * Primitive booleans, so an unset value reads as false, never null.
     */
    public boolean getExist(){
        return exist;
    }

    public boolean getVerified(){
        return verified;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

}
