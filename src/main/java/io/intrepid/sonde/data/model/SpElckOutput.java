/*
 * Carries one version string and five nullable Integer results (vad, ahh, energy_meter, fsd, f0)
 * between Android components as a Parcelable, exposed through getters only. writeToParcel emits
 * the version string first, then for each integer a presence byte, 0 for null and 1 otherwise,
 * followed by the int only when present, in the order vad, ahh, energy_meter, fsd, f0. The Parcel
 * constructor, reached through CREATOR, reads back in exactly that order, so both sides must
 * change together.
 */
package io.intrepid.sonde.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpElckOutput implements Parcelable {

    public static final Parcelable.Creator<SpElckOutput> CREATOR =
            new Parcelable.Creator<SpElckOutput>() {

                @Override
                public SpElckOutput createFromParcel(Parcel source) {
                    return new SpElckOutput(source);
                }

                @Override
                public SpElckOutput[] newArray(int size) {
                    return new SpElckOutput[size];
                }
            };

    /**
     * No setters exist and the shown code assigns these fields only in the Parcel constructor, so
     * an object made with the no-arg constructor stays all null.
     */
    private Integer ahh, energy_meter, f0, fsd, vad;
    private String version;

    public SpElckOutput() {}

    protected SpElckOutput(Parcel in) {
        this.version = in.readString();

        // Flag 0 means null with no int after it; for example bytes 0, then 1 and 42, give vad
        // null and ahh 42.
        if (in.readByte() == 0) {
            vad = null;
        } else {
            vad = in.readInt();
        }

        if (in.readByte() == 0) {
            ahh = null;
        } else {
            ahh = in.readInt();
        }

        if (in.readByte() == 0) {
            energy_meter = null;
        } else {
            energy_meter = in.readInt();
        }

        if (in.readByte() == 0) {
            fsd = null;
        } else {
            fsd = in.readInt();
        }

        if (in.readByte() == 0) {
            f0 = null;
        } else {
            f0 = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAhh() {
        return ahh;
    }

    public Integer getEnergy_meter() {
        return energy_meter;
    }

    public Integer getF0() {
        return f0;
    }

    public Integer getFsd() {
        return fsd;
    }

    public Integer getVad() {
        return vad;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);

        // A null writes only the 0 flag, which tells the reader not to consume an int for this
        // field.
        if (this.vad == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.vad);
        }

        if (this.ahh == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.ahh);
        }

        if (this.energy_meter == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.energy_meter);
        }

        if (this.fsd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fsd);
        }

        if (this.f0 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.f0);
        }
    }
}
