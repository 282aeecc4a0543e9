package io.intrepid.sonde.base;

/**
 * Validatable interface to allow validations to be triggered
 */

public interface Validatable {

    /**
     * True when the implementing input passes its own checks.
     */
    boolean isValid();
}
