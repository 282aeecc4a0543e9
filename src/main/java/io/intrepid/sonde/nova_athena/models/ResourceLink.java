/*
 * Describes one labelled range, with optional upper and lower integer bounds and a list of links,
 * that Gson fills from JSON and Android can pass between components as a Parcelable. writeToParcel
 * and the Parcel constructor must stay in step, because the parcel is read back in exactly the
 * order it was written.
 */
package io.intrepid.sonde.nova_athena.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceLink implements Parcelable {

    @SerializedName("upperBound")
    @Expose
    public Integer upperBound;
    @SerializedName("lowerBound")
    @Expose
    public Integer lowerBound;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("links")
    @Expose
    public List<String> links = null;

    /**
     * Reads in the order writeToParcel writes: a flag byte and optional int for upperBound, the
     * same for lowerBound, then label and links. A flag of 0 restores null.
     */
    protected ResourceLink(Parcel in) {
        if (in.readByte() == 0) {
            upperBound = null;
        } else {
            upperBound = in.readInt();
        }
        if (in.readByte() == 0) {
            lowerBound = null;
        } else {
            lowerBound = in.readInt();
        }
        label = in.readString();
        links = in.createStringArrayList();
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel through
     * the protected constructor.
     */
    public static final Creator<ResourceLink> CREATOR = new Creator<ResourceLink>() {
        @Override
        public ResourceLink createFromParcel(Parcel in) {
            return new ResourceLink(in);
        }

        @Override
        public ResourceLink[] newArray(int size) {
            return new ResourceLink[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public List<String> getLinks() {
        return links;
    }

    /**
     * Auto-unboxes the Integer, so this throws NullPointerException when lowerBound is null.
     */
    public int getLowerBound() {
        return lowerBound;
    }

    /**
     * Also unboxes, so this throws when upperBound is null.
     */
    public int getUpperBound() {
        return upperBound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable bound is written as a presence byte followed by the int only when present.
        // For example, upperBound 10 and lowerBound null write 1, 10, 0, and then the label and
        // the links.
        if (upperBound == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(upperBound);
        }
        if (lowerBound == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lowerBound);
        }
        dest.writeString(label);
        dest.writeStringList(links);
    }
}
