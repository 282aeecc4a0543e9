/*
 * Holds a measure version id and a questionnaire id, set once in the constructor with no setters;
 * both are boxed Integers, so either may be null.
 */
package io.intrepid.sonde.models;

public class DecisionAlgoData {

  private Integer measureVersionId;
  private Integer questionnaireId;


  public DecisionAlgoData(Integer measureVersionId, Integer questionnaireId) {
    this.measureVersionId = measureVersionId;
    this.questionnaireId = questionnaireId;
  }

  public Integer getMeasureVersionId() {
    return measureVersionId;
  }

  public Integer getQuestionnaireId() {
    return questionnaireId;
  }
}
