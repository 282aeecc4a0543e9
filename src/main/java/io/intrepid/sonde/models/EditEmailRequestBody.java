package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to format a request body to change
 * a users email.
 */

public class EditEmailRequestBody {


  @SerializedName("user")
  private EmailUpdateUser email = new EmailUpdateUser();


  /*
   * The email parameter is the new email address.
   * */
  public EditEmailRequestBody(String email) {
    // The new address sits inside a nested user object, not at the top level.
    this.email.newEmail = email;
  }

  private static class EmailUpdateUser {

    @SerializedName("newEmail")
    private String newEmail;
  }
}
