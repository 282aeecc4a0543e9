/*
 * Lists the two user modes, RESEARCH and SCORE.
 */
package io.intrepid.sonde.models;

public enum UserMode {
    RESEARCH,
    SCORE
}
