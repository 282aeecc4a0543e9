package io.intrepid.sonde.models;

import e.d.d.x.c_2;

/**
 * This class is used to format a request body to update a user's
 * group/studyId.
 */

public class EditGroupRequestBody {

  @c_2("studyId")
  private String accessCode;

  /*
   * The accessCode parameter is sent as the studyId.
   * */
  public EditGroupRequestBody(String accessCode) {
    // The access code is the only field this body carries.
    this.accessCode = accessCode;
  }
}
