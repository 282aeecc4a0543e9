package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents a section of the informed
 * consent for a study.  It describes part of the informed
 * consent.
 * <p>
 * This class provides access to all the data for a
 * particular section.
 */

public class ConsentSection implements Parcelable {

  /**
   * Sections are placed among each other by this value, as getSortId says; it is an int, so an
   * absent value reads as 0.
   */
  @SerializedName("order")
  private int sortId;

  @SerializedName("title")
  private String sectionTitle;

  @SerializedName("excerpt")
  private String excerpt;

  @SerializedName("expanded")
  private String expanded;

  public ConsentSection() {
  }


  /**
   * Reads the fields in the same order writeToParcel writes them. Changing one order without the
   * other shifts every later field.
   */
  protected ConsentSection(Parcel in) {
    sortId = in.readInt();
    sectionTitle = in.readString();
    excerpt = in.readString();
    expanded = in.readString();
  }

  public static final Parcelable.Creator<ConsentSection> CREATOR = new Parcelable.Creator<ConsentSection>() {
    @Override
    public ConsentSection createFromParcel(Parcel in) {
      return new ConsentSection(in);
    }

    @Override
    public ConsentSection[] newArray(int size) {
      return new ConsentSection[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /*
   * This is a summary of the section text.
   */
  public String getExcerpt() {
    return excerpt;
  }

  /*
   * This is the full text of the section.
   */
  public String getExpanded() {
    return expanded;
  }

  /*
   * This gets the title of the section.
   */
  public String getSectionTitle() {
    return sectionTitle;
  }

  /*
   * This is the position of the section among the
   * other sections.
   */
  public int getSortId() {
    return sortId;
  }

  public void setExcerpt(String excerpt) {
    this.excerpt = excerpt;
  }

  public void setExpanded(String expanded) {
    this.expanded = expanded;
  }

  public void setSectionTitle(String sectionTitle) {
    this.sectionTitle = sectionTitle;
  }

  public void setSortId(int sortId) {
    this.sortId = sortId;
  }

  /**
   * The order here must match the Parcel constructor: sortId, then title, excerpt and expanded.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(sortId);
    dest.writeString(sectionTitle);
    dest.writeString(excerpt);
    dest.writeString(expanded);
  }
}
