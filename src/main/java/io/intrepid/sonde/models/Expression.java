/*
 * Wraps an array of Value objects and passes it through an Android Parcel as a typed array; its
 * only constructor is private and reads from a parcel.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Expression implements Parcelable {

  private Value[] value;

  private Expression(Parcel in) {
    value = in.createTypedArray(Value.CREATOR);
  }

  public static final Creator<Expression> CREATOR = new Creator<Expression>() {
    @Override
    public Expression createFromParcel(Parcel in) {
      return new Expression(in);
    }

    @Override
    public Expression[] newArray(int size) {
      return new Expression[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public Value[] getValue() {
    return value;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null array is written as length -1, and createTypedArray reads it back as null.
    dest.writeTypedArray(value, flags);
  }
}
