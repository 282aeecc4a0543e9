package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

public class UserToken {

    @a
    @c_2("tokenName")
    private String tokenName;
    /**
     * configModCount and id are primitive ints, so they read 0 when unset.
     */
    @a
    @c_2("configModCount")
    private int configModCount;
    @a
    @c_2("id")
    private int id;
    @a
    @c_2("isValid")
    private boolean isValid;

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Integer getConfigModCount() {
        return configModCount;
    }

    /**
     * Unboxes the value, so passing null throws NullPointerException. The same holds for setId and
     * setIsValid.
     */
    public void setConfigModCount(Integer value) {
        this.configModCount = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean value) {
        this.isValid = value;
    }


}
