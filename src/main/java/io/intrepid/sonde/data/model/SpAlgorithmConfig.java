/*
 * Pairs an algorithm name with an array of threshold values, read only through getters.
 */
package io.intrepid.sonde.data.model;

public class SpAlgorithmConfig {
    private String algorithmName;
    /**
     * Boxed Float elements, so an individual threshold may be null.
     */
    private Float[] thresholds;

    public String getAlgorithmName() {
        return algorithmName;
    }

    public Float[] getThresholds() {
        return thresholds;
    }
}
