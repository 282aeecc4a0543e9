/*
 * Carries a participant record made of six strings and a languages array; Gson fills it from JSON
 * and Android passes it between components as a Parcelable. Gson sets the fields through their
 * serialized names. writeToParcel writes the six strings and then the array, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Any new field must go
 * into the same place in both methods, or every later value will be read into the wrong field.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiteParticipantForIdentifierResponse implements Parcelable {

    /**
     * Rebuilds an instance from a parcel through the protected constructor. newArray only
     * allocates an empty typed array of the given size.
     */
    public static final Parcelable.Creator<SiteParticipantForIdentifierResponse> CREATOR = new Parcelable.Creator<SiteParticipantForIdentifierResponse>() {
        @Override
        public SiteParticipantForIdentifierResponse createFromParcel(Parcel source)
        {
            return new SiteParticipantForIdentifierResponse(source);
        }

        @Override
        public SiteParticipantForIdentifierResponse[] newArray(int size)
        {
            return new SiteParticipantForIdentifierResponse[size];
        }
    };

    @Expose
    @SerializedName("identifier")
    private String identifier;

    @Expose
    @SerializedName("cognitoUserId")
    private String cognitoUserId;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("yearOfBirth")
    private String yearOfBirth;

    @Expose
    @SerializedName("siteSpecificId")
    private String siteSpecificId;

    @Expose
    @SerializedName("studyId")
    private String studyId;

    @Expose
    @SerializedName("languages")
    private String[] languages;

    /**
     * No-argument constructor, for building an instance through the setters or by Gson.
     */
    public SiteParticipantForIdentifierResponse(){}

    protected SiteParticipantForIdentifierResponse(Parcel in)
    {
        // Read in the same order and form as writeToParcel writes
        this.identifier = in.readString();
        this.cognitoUserId = in.readString();
        this.gender = in.readString();
        this.yearOfBirth = in.readString();
        this.siteSpecificId = in.readString();
        this.studyId = in.readString();
        // createStringArray pairs with writeStringArray and returns null when a null array was
        // written, so getLanguages can return null after a round trip.
        this.languages = in.createStringArray();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getCognitoUserId()
    {
        return cognitoUserId;
    }

    public String getGender()
    {
        return gender;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String[] getLanguages()
    {
        return languages;
    }

    public String getSiteSpecificId()
    {
        return siteSpecificId;
    }

    public String getStudyId()
    {
        return studyId;
    }

    public String getYearOfBirth()
    {
        return yearOfBirth;
    }

    public void setCognitoUserId(String cognitoUserId)
    {
        this.cognitoUserId = cognitoUserId;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public void setLanguages(String[] languages)
    {
        this.languages = languages;
    }

    public void setSiteSpecificId(String siteSpecificId)
    {
        this.siteSpecificId = siteSpecificId;
    }

    public void setStudyId(String studyId)
    {
        this.studyId = studyId;
    }

    public void setYearOfBirth(String yearOfBirth)
    {
        this.yearOfBirth = yearOfBirth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(identifier);
        dest.writeString(cognitoUserId);
        dest.writeString(gender);
        dest.writeString(yearOfBirth);
        dest.writeString(siteSpecificId);
        dest.writeString(studyId);
        // Writes the array last, because the constructor reads it last with createStringArray.
        dest.writeStringArray(languages);
    }
}
