/*
 * Manufacturer entry with its own config id and name, plus a list of device entries that each
 * carry their own config id.
 */
package io.intrepid.sonde.data.model;

import java.util.List;

public class Manufacturer {
    private int configId;
    private List<DeviceConfig> exceptionalDevices;
    private String name;

    public int getConfigId() {
        return configId;
    }

    public List<DeviceConfig> getExceptionalDevices() {
        return exceptionalDevices;
    }

    public String getName() {
        return name;
    }
}
