/*
 * Parcelable triple made of an attribute string, an op string and a string array. writeToParcel
 * writes them in that order, and the protected constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Value implements Parcelable {

    private String attribute;
    private String op;
    private String[] values;

    protected Value(Parcel in) {
        attribute = in.readString();
        op = in.readString();
        // createStringArray returns null when a null array was written, so getValues can return
        // null.
        values = in.createStringArray();
    }

    public static final Creator<Value> CREATOR = new Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel in) {
            return new Value(in);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };

    public String getAttribute() {
        return attribute;
    }

    public String getOp() {
        return op;
    }

    public String[] getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attribute);
        dest.writeString(op);
        dest.writeStringArray(values);
    }
}
