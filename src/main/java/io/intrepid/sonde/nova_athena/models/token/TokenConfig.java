package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The configuration of an organisation token: a list of configs, each told apart by its
 * configType ("Measure", "MobileAppResources", "Study", "ControlledEntitySchema").
 */
public class TokenConfig {

    @Expose
    @SerializedName("config")
    private List<Config> config;

    public List<Config> getConfig() {
        return config;
    }
}
