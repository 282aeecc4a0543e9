package io.intrepid.sonde.base;

/**
 * Callback for boolean values changes.
 */
public interface BooleanListener {
    /**
     * Receives the new boolean value each time it changes.
     */
    void onChanged(boolean result);
}
