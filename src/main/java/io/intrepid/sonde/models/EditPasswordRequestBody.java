package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to format a request body to change
 * a user's password.
 * <p>
 * The request body holds the new password in the user object
 * and the current password in the authentication object.
 */

public class EditPasswordRequestBody {


  @SerializedName("user")
  private PasswordUser password = new PasswordUser();

  @SerializedName("authentication")
  private AuthenticationBody authentication;

  /**
   * The new and the current password go into separate nested objects: the user object holds the
   * new one, the authentication object the current one.
   */
  public EditPasswordRequestBody(String currentPassword, String newPassword) {
    password.password = newPassword;
    authentication = new AuthenticationBody();
    authentication.currentPassword = currentPassword;
  }

  private static class PasswordUser {

    @SerializedName("password")
    private String password;
  }

  private static class AuthenticationBody {

    @SerializedName("current_password")
    private String currentPassword;
  }
}
