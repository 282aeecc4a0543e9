/*
 * Pairs a string key with an int bound; boundValue is primitive, so it reads 0 until set, while
 * boundKey reads null.
 */
package io.intrepid.sonde.nova_athena.models;

public class RefineParts {

    private String boundKey;
    private int boundValue;

    public String getBoundKey() {
        return boundKey;
    }

    public int getBoundValue() {
        return boundValue;
    }

    public void setBoundKey(String boundKey) {
        this.boundKey = boundKey;
    }

    public void setBoundValue(int boundValue) {
        this.boundValue = boundValue;
    }
}
