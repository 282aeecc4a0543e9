/*
 * Gson model mapping three JSON keys, "ahhh_task", "pa-ta-ka_task" and "short_reading_task", to
 * one TaskConfig each; a missing key leaves its config null.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class TaskMapping {
    @SerializedName("ahhh_task")
    private TaskConfig ahhConfig;

    /**
     * The hyphens in this key must match exactly, and a Java field name cannot contain them, so
     * the annotation carries the key.
     */
    @SerializedName("pa-ta-ka_task")
    private TaskConfig patakaConfig;

    @SerializedName("short_reading_task")
    private TaskConfig shortReadingConfig;

    public TaskConfig getAhhConfig() {
        return ahhConfig;
    }

    public TaskConfig getPatakaConfig() {
        return patakaConfig;
    }

    public TaskConfig getShortReadingConfig() {
        return shortReadingConfig;
    }

    public void setAhhConfig(TaskConfig ahhConfig) {
        this.ahhConfig = ahhConfig;
    }

    public void setPatakaConfig(TaskConfig patakaConfig) {
        this.patakaConfig = patakaConfig;
    }

    public void setShortReadingConfig(TaskConfig shortReadingConfig) {
        this.shortReadingConfig = shortReadingConfig;
    }

    public class TaskConfig {

        /**
         * Boxed Integers stay null when a key is absent; unboxing one into an int throws
         * NullPointerException, so callers must check first.
         */
        private Integer graceAttempt;
        private Integer pauseDuration;
        private Integer startDelay;

        public Integer getGraceAttempt() {
            return graceAttempt;
        }

        public Integer getPauseDuration() {
            return pauseDuration;
        }

        public Integer getStartDelay() {
            return startDelay;
        }

        public void setGraceAttempt(Integer graceAttempt) {
            this.graceAttempt = graceAttempt;
        }

        public void setPauseDuration(Integer pauseDuration) {
            this.pauseDuration = pauseDuration;
        }

        public void setStartDelay(Integer startDelay) {
            this.startDelay = startDelay;
        }
    }
}
