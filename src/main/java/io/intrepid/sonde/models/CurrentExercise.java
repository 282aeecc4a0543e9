/*
 * Carries the exercise that is about to run between Android components as a Parcelable: which
 * exercise, its activity and task ids, its energy meter settings and its language code. The parcel
 * constructor and writeToParcel must handle the fields in the same order, and that order differs
 * from the order the fields are declared in.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrentExercise implements Parcelable {

  private Exercise exerciseType;

  private EnergyMeterConfig energyMeterConfig;
  private String activityId;
  private String taskId;
  private String language;

  public CurrentExercise() {
  }

  /**
   * Reads in the order writeToParcel writes: exercise, activityId, taskId, energyMeterConfig,
   * language. Swapping any two reads would put values into the wrong fields.
   */
  protected CurrentExercise(Parcel in) {
    exerciseType = in.readParcelable(Exercise.class.getClassLoader());
    activityId = in.readString();
    taskId = in.readString();
    energyMeterConfig = in.readParcelable(EnergyMeterConfig.class.getClassLoader());
    language = in.readString();
  }

  /**
   * The languageCode argument is stored in the language field that getLanguage returns.
   */
  public CurrentExercise(Exercise exerciseType, String activityId, String taskId,
                         EnergyMeterConfig energyMeterConfig, String languageCode) {
    this.exerciseType = exerciseType;
    this.activityId = activityId;
    this.taskId = taskId;
    this.energyMeterConfig = energyMeterConfig;
    this.language = languageCode;
  }

  public static final Creator<CurrentExercise> CREATOR = new Creator<CurrentExercise>() {
    @Override
    public CurrentExercise createFromParcel(Parcel in) {
      return new CurrentExercise(in);
    }

    @Override
    public CurrentExercise[] newArray(int size) {
      return new CurrentExercise[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public String getActivityId() {
    return activityId;
  }

  public EnergyMeterConfig getEnergyMeterConfig() {
    return energyMeterConfig;
  }

  public Exercise getExerciseType() {
    return exerciseType;
  }

  public String getLanguage() {
    return language;
  }

  public String getTaskId() {
    return taskId;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public void setExerciseType(Exercise exerciseType) {
    this.exerciseType = exerciseType;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  /**
   * The nested Exercise and EnergyMeterConfig go through writeParcelable, which also records their
   * class, so a null value can be written and is read back as null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(exerciseType, flags);
    dest.writeString(activityId);
    dest.writeString(taskId);
    dest.writeParcelable(energyMeterConfig, flags);
    dest.writeString(language);
  }
}
