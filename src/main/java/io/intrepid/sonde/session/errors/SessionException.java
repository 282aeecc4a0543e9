/*
 * Checked exception for session failures that carries only a message.
 */
package io.intrepid.sonde.session.errors;

public class SessionException extends Exception {
  public SessionException(String message) {
    super(message);
  }
}
