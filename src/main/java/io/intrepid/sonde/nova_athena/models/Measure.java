/*
 * Gson target for one measure: ids for the measure, its version and its questionnaire; display
 * fields such as name, label and color; bounds, cost, trial length, state, a severity list and a
 * nested resource. Getters cover only some fields, and the rest are read as public fields. Three
 * setters let callers change activity ids, label and version id after parsing. Getters hand back
 * the stored lists and objects, so edits made through them change this measure.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.Questionnaire;

import java.util.List;

public class Measure {

    /**
     * Numbers use boxed Integer and lists start null, so a key absent from the JSON reads as null
     * rather than 0 or an empty list.
     */
    @SerializedName("activityId")
    @Expose
    public List<Integer> activityId = null;
    @SerializedName("color")
    @Expose
    public String color;
    @SerializedName("cost")
    @Expose
    public Integer cost;
    @SerializedName("enrollmentDate")
    @Expose
    public String enrollmentDate;
    @SerializedName("label")
    @Expose
    public String label;
    /**
     * lowerBound and upperBound are kept as strings exactly as received, so any numeric use needs
     * parsing by the caller.
     */
    @SerializedName("lowerBound")
    @Expose
    public String lowerBound;
    @SerializedName("measureId")
    @Expose
    public Integer measureId;
    @SerializedName("measureState")
    @Expose
    public String measureState;
    @SerializedName("measureVersionId")
    @Expose
    public Integer measureVersionId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("questionnaireId")
    @Expose
    public Integer questionnaireId;
    @SerializedName("resource")
    @Expose
    public Resource resource;
    @SerializedName("serviceType")
    @Expose
    public String serviceType;
    @SerializedName("trialPeriodDays")
    @Expose
    public Integer trialPeriodDays;
    @SerializedName("upperBound")
    @Expose
    public String upperBound;
    @SerializedName("severity")
    @Expose
    public List<Integer> severity = null;

    @SerializedName("questionnaireDTO")
    Questionnaire questionnaire = null;

    public List<Integer> getActivityId() {
        return activityId;
    }

    public String getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public String getLowerBound() {
        return lowerBound;
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public Integer getMeasureVersionId() {
        return measureVersionId;
    }

    public String getName() {
        return name;
    }

    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

    public Integer getQuestionnaireId() {
        return questionnaireId;
    }

    public Resource getResource() {
        return resource;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUpperBound() {
        return upperBound;
    }

    public void setActivityId(List<Integer> activityId) {
        this.activityId = activityId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMeasureVersionId(Integer measureVersionId) {
        this.measureVersionId = measureVersionId;
    }
}
