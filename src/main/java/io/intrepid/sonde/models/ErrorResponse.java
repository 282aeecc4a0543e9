package io.intrepid.sonde.models;

/**
 * This class represents an error returned by the backend.
 * <p>
 * This provides access to the error code and message.
 */

public class ErrorResponse {

  /**
   * No constructor or setter assigns these, so they stay null unless filled from outside.
   */
  private String code;
  private String error;

  public String getCode() {
    return code;
  }

  /*
   * This gets the error message.
   */
  public String getError() {
    return error;
  }

}
