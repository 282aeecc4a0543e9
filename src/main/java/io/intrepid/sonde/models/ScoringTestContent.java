/*
 * Holds a scoring test's directions text plus its measure and measure version ids, mapped by Gson
 * from directions, measureId and measureVersionId.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class ScoringTestContent {

    @SerializedName("directions")
    private String directions;
    /**
     * Boxed Integer, so a missing id stays null instead of becoming 0.
     */
    @SerializedName("measureId")
    private Integer measureId;
    @SerializedName("measureVersionId")
    private Integer measureVersionId;


    /**
     * Parameter order differs from field order: the two ids come first and directions last.
     */
    public ScoringTestContent(Integer measureId, Integer measureVersionId, String directions) {
        this.directions = directions;
        this.measureId = measureId;
        this.measureVersionId = measureVersionId;
    }

    public String getDirections() {
        return directions;
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public Integer getMeasureVersionId() {
        return measureVersionId;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setMeasureId(Integer measureId) {
        this.measureId = measureId;
    }

    public void setMeasureVersionId(Integer measureVersionId) {
        this.measureVersionId = measureVersionId;
    }
}
