/*
 * One measure from the config's measures list, tying questionnaire ids, a measure id and version
 * id, a Model, and the reliability and decision algorithms together. Config.getMeasures yields
 * these, and each nested algorithm object is reached only through its getter.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Measure {

    @SerializedName("questionnaireIds")
    private List<String> questionnaireIds;
    @Expose
    @SerializedName("measureVersionId")
    private Integer measureVersionId;
    @Expose
    @SerializedName("measureId")
    private Integer measureId;
    @Expose
    @SerializedName("model")
    private Model model;
    /**
     * Has a getter but no setter, unlike the other fields.
     */
    @Expose
    @SerializedName("reliabilityAlgorithm")
    private ReliabilityAlgorithm reliabilityAlgorithm;
    @Expose
    @SerializedName("decisionAlgorithm")
    private DecisionAlgorithm decisionAlgorithm;

    public DecisionAlgorithm getDecisionAlgorithm() {
        return decisionAlgorithm;
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public Integer getMeasureVersionId() {
        return measureVersionId;
    }

    public Model getModel() {
        return model;
    }

    public List<String> getQuestionnaireIds() {
        return questionnaireIds;
    }

    public ReliabilityAlgorithm getReliabilityAlgorithm() {
        return reliabilityAlgorithm;
    }

    public void setDecisionAlgorithm(DecisionAlgorithm decisionAlgorithm) {
        this.decisionAlgorithm = decisionAlgorithm;
    }

    public void setMeasureId(Integer measureId) {
        this.measureId = measureId;
    }

    public void setMeasureVersionId(Integer measureVersionId) {
        this.measureVersionId = measureVersionId;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public void setQuestionnaireIds(List<String> questionnaireIds) {
        this.questionnaireIds = questionnaireIds;
    }

}
