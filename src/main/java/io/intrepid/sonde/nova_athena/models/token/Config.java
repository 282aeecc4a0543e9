/*
 * Top-level configuration parsed from JSON: schemas, resource settings and study names alongside a
 * config type and the list of measures, each of which nests its own model, reliability and
 * decision settings.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.Schema;
import io.intrepid.sonde.models.StudyName;

import java.util.List;

public class Config {

    @SerializedName("schemas")
    private List<Schema> schemas;
    @SerializedName("resources")
    private ResourceConfig resourceConfig;
    @SerializedName("studies")
    private List<StudyName> studies;
    @Expose
    @SerializedName("configType")
    private String configType;
    /**
     * Starts null, and getMeasures returns null when the key is absent.
     */
    @Expose
    @SerializedName("measures")
    private List<Measure> measures = null;

    public String getConfigType() {
        return configType;
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }

    public List<Schema> getSchemas() {
        return schemas;
    }

    public List<StudyName> getStudies() {
        return studies;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setMeasures(List<Measure> measures) {
        this.measures = measures;
    }
}
