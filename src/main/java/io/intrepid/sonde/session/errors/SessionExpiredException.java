/*
 * Checked exception that adds no message or fields, so its type alone tells callers what went
 * wrong.
 */
package io.intrepid.sonde.session.errors;

public class SessionExpiredException extends Exception {
}
