/*
 * Gson target holding two measure lists and the study version read from "activityDTO"; its getters
 * copy the lists into arrays.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.data.model.StudyVersion;

import java.util.List;

public class GetMeasures {

    @SerializedName("measures")
    @Expose
    public List<Measure> measures = null;

    @SerializedName("measureList")
    @Expose
    public List<MeasureList> measureList = null;

    @SerializedName("activityDTO")
    StudyVersion version = null;

    /**
     * An absent key yields null and an empty list yields a zero-length array; each call builds a
     * new array over the same elements.
     */
    public MeasureList[] getAllMeasures() {
        if (measureList != null) {
            return measureList.toArray(new MeasureList[measureList.size()]);
        }
        return null;
    }

    public StudyVersion getStudyVersion() {
        return version;
    }

    public Measure[] getUserMeasures() {
        if (measures != null) {
            return measures.toArray(new Measure[measures.size()]);
        }
        return null;
    }

}
