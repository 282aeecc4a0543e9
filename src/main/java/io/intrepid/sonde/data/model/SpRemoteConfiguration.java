/*
 * Gson-mapped, read-only root of a remote configuration: manufacturers, SpConfiguration entries
 * from JSON key "configs", and a version matched by field name; absent keys leave fields null.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpRemoteConfiguration {

    @SerializedName("manufacturers")
    private List<Manufacturer> manufacturers;
    @SerializedName("configs")
    private List<SpConfiguration> spConfigurations;
    private String version;

    public List<Manufacturer> getManufacturers() {
        return manufacturers;
    }

    public List<SpConfiguration> getSpConfigurations() {
        return spConfigurations;
    }

    public String getVersion() {
        return version;
    }
}
