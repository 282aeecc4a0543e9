/*
 * Holds the reliability threshold; a missing key leaves it at 0.0.
 */
package io.intrepid.sonde.nova_athena.models.token;

public class ReliabilityConfiguration {

    private double threshold;

    public double getThreshold() {
        return threshold;
    }

}
