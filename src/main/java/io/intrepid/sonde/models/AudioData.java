/*
 * Audio item with a server id, a title and a presigned download URL, filled from JSON and passed
 * between Android components as a Parcelable. The Parcel constructor, reached through CREATOR,
 * reads the fields in the same order writeToParcel writes them: a flag byte and an optional int
 * for id, then the URL, then the title.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioData implements Parcelable {

    @SerializedName("downloadPresignURL")
    private String downloadPresignURL;

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    /**
     * id is a boxed Integer, so a leading byte says whether an int follows: 0 means null and no
     * int was written; 1 means the next int is the id.
     */
    protected AudioData(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        downloadPresignURL = in.readString();
        title = in.readString();
    }

    public static final Creator<AudioData> CREATOR = new Creator<AudioData>() {
        @Override
        public AudioData createFromParcel(Parcel in) {
            return new AudioData(in);
        }

        @Override
        public AudioData[] newArray(int size) {
            return new AudioData[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return downloadPresignURL;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String downloadPresignURL) {
        this.downloadPresignURL = downloadPresignURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(downloadPresignURL);
        dest.writeString(title);
    }
}
