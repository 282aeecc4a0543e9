/*
 * Device entry parsed from JSON with a numeric config id and a name.
 */
package io.intrepid.sonde.data.model;

public class DeviceConfig {
    private int configId;
    private String name;

    public int getConfigId() {
        return configId;
    }

    public String getName() {
        return name;
    }
}
