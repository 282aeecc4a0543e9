package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to format a request body to set
 * a user's Firebase Cloud Messaging token together
 * with the device id.
 */
public class FirebaseTokenRequestBody {


  @SerializedName("user")
  private TokenUser token = new TokenUser();


  /*
  * The token parameter is the device FCM registration token.
  * The deviceId parameter is the id of the device.
  * */
  public FirebaseTokenRequestBody(String token, String deviceId) {
    // The token and the device id both go into the nested user object, not at the top level.
    this.token.fcmToken = token;
    this.token.deviceId = deviceId;
  }

  /**
   * Not static, so each TokenUser holds a reference to its enclosing request body.
   */
  private class TokenUser {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("fcm_token")
    private String fcmToken;
  }
}
