package io.intrepid.sonde.models;

/**
 * A country's dialling code (e.g. "+44") with its display name.
 */
public class CountryInfo {

    private final String code;
    private final String name;

    public CountryInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
