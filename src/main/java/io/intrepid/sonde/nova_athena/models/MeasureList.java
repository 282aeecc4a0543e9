/*
 * Entry in the measure catalogue, read by Gson from name, serviceType, measureId and
 * "measureVersionID". It also holds a label and a selection flag that have no Gson annotations and
 * change through setters. Equality and hash both use measureId alone, so sets and maps treat
 * entries with the same id as one.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MeasureList {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("serviceType")
    @Expose
    public String serviceType;
    @SerializedName("measureId")
    @Expose
    public Integer measureId;
    @SerializedName("measureVersionID")
    @Expose
    public Integer measureVersionID;

    private String label;
    private boolean isSelected;

    /**
     * The constructor sets only the two ids; name, serviceType and label stay null and isSelected
     * stays false until set.
     */
    public MeasureList(Integer measureId, Integer measureVersionID) {
        this.measureId = measureId;
        this.measureVersionID = measureVersionID;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || MeasureList.class != obj.getClass()) return false;

        MeasureList that = (MeasureList) obj;
        // Example: new MeasureList(3, 1) equals new MeasureList(3, 2), because the version id is
        // ignored; this line needs a non-null measureId.
        return this.measureId.equals(that.measureId);
    }

    public String getLabel() {
        return label;
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public Integer getMeasureVersionID() {
        return measureVersionID;
    }

    public String getName() {
        return name;
    }

    public String getServiceType() {
        return serviceType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(measureId);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
