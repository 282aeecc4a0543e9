/*
 * Reliability algorithm of a Measure: a storage path and version, read from keys named like the
 * fields, plus a ReliabilityConfiguration taken from the "configuration" key; it offers getters
 * only.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReliabilityAlgorithm {

    @Expose
    private String s3AlgoPath;
    @Expose
    private String s3AlgoPathVersion;
    @Expose
    @SerializedName("configuration")
    private ReliabilityConfiguration reliabilityConfiguration;

    public ReliabilityConfiguration getReliabilityConfiguration() {
        return reliabilityConfiguration;
    }

    public String getS3AlgoPath() {
        return s3AlgoPath;
    }

    public String getS3AlgoPathVersion() {
        return s3AlgoPathVersion;
    }

}
