/*
 * Defines the categories of exercise along with their display data. Each constant has a text id
 * used to match incoming type names, Android resource ids for its title, category label, icon and
 * expected duration, and the time unit that duration is counted in. getExerciseType maps a text id
 * back to a constant. The Parcelable code writes the ordinal and the id and resource fields so
 * that a constant can pass between components.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.sonde.R;

import java.util.concurrent.TimeUnit;

public enum ExerciseTypeEnum implements Parcelable {

  BASELINE("Baseline", R.string.activity_baseline, R.string.activity_category_speech, R.drawable.activity_baseline,
      R.integer.activity_baseline_duration_mins, TimeUnit.MINUTES),
  PASSAGE_READING("Passage Reading", R.string.activity_passage_reading, R.string.activity_category_speech, R.drawable.activity_passage_reading,
      R.integer.activity_passage_reading_duration_mins, TimeUnit.MINUTES),
  CHECK_IN("checkin", R.string.activity_check_in, R.string.activity_category_questionnaire, R.drawable.activity_check_in,
      R.integer.activity_check_in_duration_mins, TimeUnit.MINUTES),
  /**
   * The only category whose duration resource is counted in seconds; every other constant uses
   * minutes.
   */
  FREE_SPEECH("Free Speech", R.string.activity_free_speech, R.string.activity_category_speech, R.drawable.activity_free_speech,
      R.integer.activity_free_speech_duration_secs, TimeUnit.SECONDS),
  FOCUS("Focus", R.string.activity_focus, R.string.activity_category_cognitive, R.drawable.activity_focus,
      R.integer.activity_focus_duration_mins, TimeUnit.MINUTES),
  MEMORY("Memory", R.string.activity_memory, R.string.activity_category_cognitive, R.drawable.activity_memory,
      R.integer.activity_memory_duration_mins, TimeUnit.MINUTES),
  /**
   * TIMED_RECORDING and SENTENCE_READING reuse the free speech icon and the passage reading
   * duration resource.
   */
  TIMED_RECORDING("Timed Recording", R.string.activity_timed_recording, R.string.activity_category_speech,  R.drawable.activity_free_speech,
      R.integer.activity_passage_reading_duration_mins, TimeUnit.MINUTES),
  SENTENCE_READING("Sentence Reading", R.string.activity_sentence_reading, R.string.activity_category_speech,  R.drawable.activity_free_speech,
      R.integer.activity_passage_reading_duration_mins, TimeUnit.MINUTES),
  CHECK_IN_REMOTE("Check In (Remote)", R.string.activity_check_in, R.string.activity_category_questionnaire, R.drawable.activity_check_in,
      R.integer.activity_check_in_duration_mins, TimeUnit.MINUTES),
  /**
   * Uses 0 for every resource id, a value Android treats as no resource, so loading its title,
   * category, icon or duration yields no valid resource.
   */
  SCORING_ACTIVITY("Scoring Activity", 0, 0,0,0, TimeUnit.MINUTES);

  public String id;
  public int titleRes;
  public int categoryRes;
  public int iconRes;
  public int durationRes;
  public TimeUnit timeUnit;

  ExerciseTypeEnum(String id, int title, int category, int icon, int duration, TimeUnit timeUnit) {
    this.id = id;
    titleRes = title;
    categoryRes = category;
    iconRes = icon;
    durationRes = duration;
    this.timeUnit = timeUnit;
  }

  public static final Creator<ExerciseTypeEnum> CREATOR = new Creator<ExerciseTypeEnum>() {
    @Override
    public ExerciseTypeEnum createFromParcel(Parcel in) {
      // Picks the constant by ordinal, then assigns the parceled id and resource ids to that
      // shared constant; timeUnit is not in the parcel and keeps its declared value.
      ExerciseTypeEnum exerciseTypeEnum = ExerciseTypeEnum.values()[in.readInt()];
      exerciseTypeEnum.id = in.readString();
      exerciseTypeEnum.titleRes = in.readInt();
      exerciseTypeEnum.categoryRes = in.readInt();
      exerciseTypeEnum.iconRes = in.readInt();
      exerciseTypeEnum.durationRes = in.readInt();
      return exerciseTypeEnum;
    }

    @Override
    public ExerciseTypeEnum[] newArray(int size) {
      return new ExerciseTypeEnum[size];
    }
  };


  /**
   * Matches the id exactly, so case and spacing count: "checkin" gives CHECK_IN and "Check In
   * (Remote)" gives CHECK_IN_REMOTE, while "Checkin", an unknown name or null gives null.
   */
  public static ExerciseTypeEnum getExerciseType(String exerciseType) {
    for (ExerciseTypeEnum type : values()) {
      if (type.id != null && type.id.equals(exerciseType)) {
        return type;
      }
    }

    return null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ordinal());
    dest.writeString(id);
    dest.writeInt(titleRes);
    dest.writeInt(categoryRes);
    dest.writeInt(iconRes);
    dest.writeInt(durationRes);
  }
}
