/*
 * Decision settings for one Measure: a storage path and version for the algorithm plus high- and
 * low-risk lists. No @SerializedName is used, so JSON keys must equal the field names, for example
 * "s3AlgoPath".
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DecisionAlgorithm {
    @Expose
    private String s3AlgoPathVersion;
    @Expose
    private String s3AlgoPath;
    /**
     * Both risk lists stay null, not empty, when their keys are missing.
     */
    @Expose
    private List<HighRisk> highRisk = null;
    @Expose
    private List<LowRisk> lowRisk = null;

    public List<HighRisk> getHighRisk() {
        return highRisk;
    }

    public List<LowRisk> getLowRisk() {
        return lowRisk;
    }

    public String getS3AlgoPath() {
        return s3AlgoPath;
    }

    public String getS3AlgoPathVersion() {
        return s3AlgoPathVersion;
    }

    public void setHighRisk(List<HighRisk> highRisk) {
        this.highRisk = highRisk;
    }

    public void setLowRisk(List<LowRisk> lowRisk) {
        this.lowRisk = lowRisk;
    }

    public void setS3AlgoPath(String s3AlgoPath) {
        this.s3AlgoPath = s3AlgoPath;
    }

    public void setS3AlgoPathVersion(String s3AlgoPathVersion) {
        this.s3AlgoPathVersion = s3AlgoPathVersion;
    }
}
