/*
 * Holds ten nullable Float thresholds that are set through setters or rebuilt from an Android
 * Parcel, and prints them in toString. writeToParcel and the Parcel constructor share one layout:
 * per field a presence byte, 0 for null and 1 otherwise, then the float only when present. The
 * field order in that layout is vad1, vad2, lmk, ahh1, ahh2, energyMeter1, energyMeter2, fsd1,
 * fsdQos2, f0, which is not the declaration order, and toString follows the same order.
 */
package io.intrepid.sonde.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpThresholds implements Parcelable {

    /**
     * Android finds this static field by name when unparceling; createFromParcel hands the parcel
     * to the protected constructor and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SpThresholds> CREATOR =
            new Parcelable.Creator<SpThresholds>() {

                @Override
                public SpThresholds createFromParcel(Parcel source) {
                    return new SpThresholds(source);
                }

                @Override
                public SpThresholds[] newArray(int size) {
                    return new SpThresholds[size];
                }
            };
    /**
     * These fields have default package access, so other classes in this package can read or
     * assign them without the setters; null means no value, which the parcel keeps distinct from
     * 0.
     */
    Float ahh1, ahh2, energyMeter1, energyMeter2, f0, fsd1, fsdQos2, lmk, vad1, vad2;

    /**
     * Leaves every threshold null until a setter assigns it.
     */
    public SpThresholds() {}

    /**
     * Must read in the same order writeToParcel writes; moving one block on only one side shifts
     * every later read, so flag bytes and float data get taken for each other.
     */
    protected SpThresholds(Parcel in) {
        // For example, a flag 1 and 0.5 give vad1 0.5, and a following 0 makes vad2 null without
        // consuming a float.
        if (in.readByte() == 0) {
            vad1 = null;
        } else {
            vad1 = in.readFloat();
        }

        if (in.readByte() == 0) {
            vad2 = null;
        } else {
            vad2 = in.readFloat();
        }

        if (in.readByte() == 0) {
            lmk = null;
        } else {
            lmk = in.readFloat();
        }

        if (in.readByte() == 0) {
            ahh1 = null;
        } else {
            ahh1 = in.readFloat();
        }

        if (in.readByte() == 0) {
            ahh2 = null;
        } else {
            ahh2 = in.readFloat();
        }

        if (in.readByte() == 0) {
            energyMeter1 = null;
        } else {
            energyMeter1 = in.readFloat();
        }

        if (in.readByte() == 0) {
            energyMeter2 = null;
        } else {
            energyMeter2 = in.readFloat();
        }

        if (in.readByte() == 0) {
            fsd1 = null;
        } else {
            fsd1 = in.readFloat();
        }

        if (in.readByte() == 0) {
            fsdQos2 = null;
        } else {
            fsdQos2 = in.readFloat();
        }

        if (in.readByte() == 0) {
            f0 = null;
        } else {
            f0 = in.readFloat();
        }
    }

    /**
     * Zero states that the flattened contents carry no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Float getAhh1() {
        return ahh1;
    }

    public Float getAhh2() {
        return ahh2;
    }

    public Float getEnergyMeter1() {
        return energyMeter1;
    }

    public Float getEnergyMeter2() {
        return energyMeter2;
    }

    public Float getF0() {
        return f0;
    }

    public Float getFsd1() {
        return fsd1;
    }

    public Float getFsdQos2() {
        return fsdQos2;
    }

    public Float getLmk() {
        return lmk;
    }

    public Float getVad1() {
        return vad1;
    }

    public Float getVad2() {
        return vad2;
    }

    /**
     * Setters store the value as given, null included, with no range check.
     */
    public void setAhh1(Float ahh1) {
        this.ahh1 = ahh1;
    }

    public void setAhh2(Float ahh2) {
        this.ahh2 = ahh2;
    }

    public void setEnergyMeter1(Float energyMeter1) {
        this.energyMeter1 = energyMeter1;
    }

    public void setEnergyMeter2(Float energyMeter2) {
        this.energyMeter2 = energyMeter2;
    }

    public void setF0(Float f0) {
        this.f0 = f0;
    }

    public void setFsd1(Float fsd1) {
        this.fsd1 = fsd1;
    }

    public void setFsdQos2(Float fsdQos2) {
        this.fsdQos2 = fsdQos2;
    }

    public void setLmk(Float lmk) {
        this.lmk = lmk;
    }

    public void setVad1(Float vad1) {
        this.vad1 = vad1;
    }

    public void setVad2(Float vad2) {
        this.vad2 = vad2;
    }

    @Override
    public String toString() {
        // StringBuilder.append(Object) writes "null" for absent values, so output looks like
        // SpThresholds{vad1=0.5, vad2=null, ...} in parcel order.
        final StringBuilder builder = new StringBuilder("SpThresholds{");
        builder.append("vad1=");
        builder.append(vad1);
        builder.append(", vad2=");
        builder.append(vad2);
        builder.append(", lmk=");
        builder.append(lmk);
        builder.append(", ahh1=");
        builder.append(ahh1);
        builder.append(", ahh2=");
        builder.append(ahh2);
        builder.append(", energyMeter1=");
        builder.append(energyMeter1);
        builder.append(", energyMeter2=");
        builder.append(energyMeter2);
        builder.append(", fsd1=");
        builder.append(fsd1);
        builder.append(", fsdQos2=");
        builder.append(fsdQos2);
        builder.append(", f0=");
        builder.append(f0);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null writes only the 0 flag, so the reader skips the float for that field; zero and
        // nonzero values alike get flag 1.
        if (this.vad1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.vad1);
        }

        if (this.vad2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.vad2);
        }

        if (this.lmk == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.lmk);
        }

        if (this.ahh1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.ahh1);
        }

        if (this.ahh2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.ahh2);
        }

        if (this.energyMeter1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.energyMeter1);
        }

        if (this.energyMeter2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.energyMeter2);
        }

        if (this.fsd1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.fsd1);
        }

        if (this.fsdQos2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.fsdQos2);
        }

        if (this.f0 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.f0);
        }
    }
}
