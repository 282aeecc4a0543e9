/*
 * Generic holder for one exercise as it appears in the study content, where T is the kind of test
 * content that exercise carries. Besides the content it keeps the exercise's about text,
 * expressions, language, closed-loop flag, energy meter settings, activity id, category,
 * completion flag and order. Each of these has a plain getter and setter, with no checks or
 * derived values.
 */
package io.intrepid.sonde.models;

public class ExerciseType<T> {

  private String aboutText;
  private Expression expressions;
  private String language;
  private T testContent;
  /**
   * The closedLoop and exerciseComplete flags default to false, and order defaults to 0, until
   * their setters are called.
   */
  private boolean closedLoop;
  private EnergyMeterConfig energyMeterConfig;
  private String activityId;
  private ExerciseTypeEnum exerciseType;
  private boolean exerciseComplete;
  private int order;

  public String getAboutText() {
    return aboutText;
  }

  public String getActivityId() {
    return activityId;
  }

  public EnergyMeterConfig getEnergyMeterConfig() {
    return energyMeterConfig;
  }

  public ExerciseTypeEnum getExerciseType() {
    return exerciseType;
  }

  public Expression getExpressions() {
    return expressions;
  }

  public String getLanguage() {
    return language;
  }

  public int getOrder() {
    return order;
  }

  /**
   * Typed by T, so an ExerciseType<MemoryTestContent> returns MemoryTestContent without a cast.
   */
  public T getTestContent() {
    return testContent;
  }

  public boolean isClosedLoop() {
    return closedLoop;
  }

  public boolean isExerciseComplete() {
    return exerciseComplete;
  }

  public void setAboutText(String aboutText) {
    this.aboutText = aboutText;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public void setClosedLoop(boolean closedLoop) {
    this.closedLoop = closedLoop;
  }

  public void setEnergyMeterConfig(EnergyMeterConfig energyMeterConfig) {
    this.energyMeterConfig = energyMeterConfig;
  }

  public void setExerciseComplete(boolean exerciseComplete) {
    this.exerciseComplete = exerciseComplete;
  }

  public void setExerciseType(ExerciseTypeEnum exerciseType) {
    this.exerciseType = exerciseType;
  }

  public void setExpressions(Expression expressions) {
    this.expressions = expressions;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setTestContent(T testContent) {
    this.testContent = testContent;
  }
}
