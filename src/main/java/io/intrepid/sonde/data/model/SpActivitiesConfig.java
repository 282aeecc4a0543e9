/*
 * Names one activity and lists the algorithm settings and prompt strings that go with it; filled
 * only by parsing.
 */
package io.intrepid.sonde.data.model;

import java.util.List;

public class SpActivitiesConfig {
    private String activityName;
    private List<SpAlgorithmConfig> algorithms;
    private List<String> prompts;

    public String getActivityName() {
        return activityName;
    }

    public List<SpAlgorithmConfig> getAlgorithms() {
        return algorithms;
    }

    public List<String> getPrompts() {
        return prompts;
    }
}
