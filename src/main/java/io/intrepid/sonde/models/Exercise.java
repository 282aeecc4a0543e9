/*
 * Lists each concrete exercise and ties it to its broader ExerciseTypeEnum category, so several
 * exercises, such as the three baseline ones, share one category. The enum is Parcelable and
 * writes its ordinal followed by its category.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public enum Exercise implements Parcelable {

  AHHH(ExerciseTypeEnum.BASELINE),
  PA_TA_KA(ExerciseTypeEnum.BASELINE),
  SHORT_READING(ExerciseTypeEnum.BASELINE),
  PASSAGE_READING(ExerciseTypeEnum.PASSAGE_READING),
  CHECK_IN(ExerciseTypeEnum.CHECK_IN),
  FREE_SPEECH(ExerciseTypeEnum.FREE_SPEECH),
  FOCUS_LOW_LOAD(ExerciseTypeEnum.FOCUS),
  FOCUS_HIGH_LOAD(ExerciseTypeEnum.FOCUS),
  MEMORY(ExerciseTypeEnum.MEMORY),
  TIMED_RECORDING(ExerciseTypeEnum.TIMED_RECORDING),
  SENTENCE_READING(ExerciseTypeEnum.SENTENCE_READING),
  CHECK_IN_REMOTE(ExerciseTypeEnum.CHECK_IN_REMOTE);

  private ExerciseTypeEnum exerciseType;

  Exercise(ExerciseTypeEnum exerciseType) {
    this.exerciseType = exerciseType;
  }

  public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
    @Override
    public Exercise createFromParcel(Parcel in) {
      // Looks the constant up by ordinal, so the order of constants must be the same on the
      // writing and reading side. The parceled category is then assigned to that constant, which
      // is shared by every user of it.
      Exercise exercise = Exercise.values()[in.readInt()];
      exercise.exerciseType = in.readParcelable(ExerciseTypeEnum.class.getClassLoader());
      return exercise;
    }

    @Override
    public Exercise[] newArray(int size) {
      return new Exercise[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public ExerciseTypeEnum getExerciseType() {
    return exerciseType;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ordinal());
    dest.writeParcelable(exerciseType, flags);
  }
}
