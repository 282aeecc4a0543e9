/*
 * Holds three optional integer settings (start delay, pause duration and grace attempt) and moves
 * them through an Android Parcel so that null survives the trip. Each field is written as a
 * presence marker followed by its int value, and the value is written only when the field is
 * non-null.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EnergyMeterConfig implements Parcelable {

  private Integer startDelay;
  private Integer pauseDuration;
  private Integer graceAttempt;

  /**
   * Reads startDelay, pauseDuration and graceAttempt in the same order writeToParcel uses; a 0
   * marker means null and no int follows. For example, startDelay null and pauseDuration 5 appear
   * as 0, then 1 followed by 5.
   */
  protected EnergyMeterConfig(Parcel in) {
    if (in.readByte() == 0) {
      startDelay = null;
    } else {
      startDelay = in.readInt();
    }
    if (in.readByte() == 0) {
      pauseDuration = null;
    } else {
      pauseDuration = in.readInt();
    }
    if (in.readByte() == 0) {
      graceAttempt = null;
    } else {
      graceAttempt = in.readInt();
    }
  }

  public EnergyMeterConfig(Integer startDelay, Integer pauseDuration, Integer graceAttempt) {
    this.startDelay = startDelay;
    this.pauseDuration = pauseDuration;
    this.graceAttempt = graceAttempt;
  }

  public static final Creator<EnergyMeterConfig> CREATOR = new Creator<EnergyMeterConfig>() {
    @Override
    public EnergyMeterConfig createFromParcel(Parcel in) {
      return new EnergyMeterConfig(in);
    }

    @Override
    public EnergyMeterConfig[] newArray(int size) {
      return new EnergyMeterConfig[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public Integer getGraceAttempt() {
    return graceAttempt;
  }

  public Integer getPauseDuration() {
    return pauseDuration;
  }

  public Integer getStartDelay() {
    return startDelay;
  }

  /**
   * Without the marker a null Integer could not be written, since unboxing it for writeInt would
   * throw a NullPointerException.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (startDelay == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(startDelay);
    }
    if (pauseDuration == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(pauseDuration);
    }
    if (graceAttempt == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(graceAttempt);
    }
  }
}
