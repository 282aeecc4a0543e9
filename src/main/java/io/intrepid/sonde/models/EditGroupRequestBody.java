package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to format a request body to update a user's
 * group/studyId.
 */

public class EditGroupRequestBody {

  @SerializedName("studyId")
  private String accessCode;

  /*
   * The accessCode parameter is sent as the studyId.
   * */
  public EditGroupRequestBody(String accessCode) {
    // The access code is the only field this body carries.
    this.accessCode = accessCode;
  }
}
