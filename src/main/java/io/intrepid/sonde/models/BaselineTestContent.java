/*
 * Deserialized content for a baseline test made of three recording tasks: the "ahhh" task, the
 * pa-ta-ka task and the short reading task. Each task has its own completion flag, task id,
 * EnergyMeterConfig and directions; the first two have one prompt each, while short reading has a
 * list of prompts. Every field has a plain getter and setter, and no method touches more than one
 * field.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaselineTestContent {

    private boolean ahhTaskComplete;
    private String ahhTaskId;
    private EnergyMeterConfig ahhEnergyMeterConfig;

    /**
     * The JSON keys spell the task with three h's even where the Java name has two, as with
     * ahhh_prompt mapped to ahhPrompt.
     */
    @SerializedName("ahhh_directions")
    private String ahhhDirections;
    @SerializedName("ahhh_prompt")
    private String ahhPrompt;

    private boolean patakaTaskComplete;
    private String patakaTaskId;
    private EnergyMeterConfig patakaEnergyMeterConfig;

    /**
     * The pa-ta-ka keys put underscores between the syllables: pa_ta_ka_directions and
     * pa_ta_ka_prompt.
     */
    @SerializedName("pa_ta_ka_directions")
    private String paTaKaDirections;
    @SerializedName("pa_ta_ka_prompt")
    private String patakaPrompt;

    private boolean shortReadingTaskComplete;
    private String shortReadingTaskId;
    private EnergyMeterConfig shorReadEnergyMeterConfig;

    /**
     * Short reading takes its list from the plain key "prompts", not from a task-prefixed key like
     * the other two tasks' prompts.
     */
    @SerializedName("prompts")
    private List<String> shortReadingPrompts;
    @SerializedName("short_reading_directions")
    private String shortReadingDirections;

    public EnergyMeterConfig getAhhEnergyMeterConfig() {
        return ahhEnergyMeterConfig;
    }

    public String getAhhPrompt() {
        return ahhPrompt;
    }

    public boolean getAhhTaskComplete() {
        return ahhTaskComplete;
    }

    public String getAhhTaskId() {
        return ahhTaskId;
    }

    public String getAhhhDirections() {
        return ahhhDirections;
    }

    public String getPaTaKaDirections() {
        return paTaKaDirections;
    }

    public EnergyMeterConfig getPatakaEnergyMeterConfig() {
        return patakaEnergyMeterConfig;
    }

    public String getPatakaPrompt() {
        return patakaPrompt;
    }

    public boolean getPatakaTaskComplete() {
        return patakaTaskComplete;
    }

    public String getPatakaTaskId() {
        return patakaTaskId;
    }

    public EnergyMeterConfig getShorReadEnergyMeterConfig() {
        return shorReadEnergyMeterConfig;
    }

    public String getShortReadingDirections() {
        return shortReadingDirections;
    }

    /**
     * Returns the stored list itself, so callers see, and can change, the same list the setter or
     * Gson put there.
     */
    public List<String> getShortReadingPrompts() {
        return shortReadingPrompts;
    }

    public boolean getShortReadingTaskComplete() {
        return shortReadingTaskComplete;
    }

    public String getShortReadingTaskId() {
        return shortReadingTaskId;
    }

    public void setAhhEnergyMeterConfig(EnergyMeterConfig ahhEnergyMeterConfig) {
        this.ahhEnergyMeterConfig = ahhEnergyMeterConfig;
    }

    public void setAhhPrompt(String ahhPrompt) {
        this.ahhPrompt = ahhPrompt;
    }

    public void setAhhTaskComplete(boolean ahhTaskComplete) {
        this.ahhTaskComplete = ahhTaskComplete;
    }

    public void setAhhTaskId(String ahhTaskId) {
        this.ahhTaskId = ahhTaskId;
    }

    public void setAhhhDirections(String ahhhDirections) {
        this.ahhhDirections = ahhhDirections;
    }

    public void setPaTaKaDirections(String paTaKaDirections) {
        this.paTaKaDirections = paTaKaDirections;
    }

    public void setPatakaEnergyMeterConfig(EnergyMeterConfig patakaEnergyMeterConfig) {
        this.patakaEnergyMeterConfig = patakaEnergyMeterConfig;
    }

    public void setPatakaPrompt(String patakaPrompt) {
        this.patakaPrompt = patakaPrompt;
    }

    public void setPatakaTaskComplete(boolean patakaTaskComplete) {
        this.patakaTaskComplete = patakaTaskComplete;
    }

    public void setPatakaTaskId(String patakaTaskId) {
        this.patakaTaskId = patakaTaskId;
    }

    public void setShorReadEnergyMeterConfig(EnergyMeterConfig shorReadEnergyMeterConfig) {
        this.shorReadEnergyMeterConfig = shorReadEnergyMeterConfig;
    }

    public void setShortReadingDirections(String shortReadingDirections) {
        this.shortReadingDirections = shortReadingDirections;
    }

    public void setShortReadingPrompts(List<String> shortReadingPrompts) {
        this.shortReadingPrompts = shortReadingPrompts;
    }

    public void setShortReadingTaskComplete(boolean shortReadingTaskComplete) {
        this.shortReadingTaskComplete = shortReadingTaskComplete;
    }

    public void setShortReadingTaskId(String shortReadingTaskId) {
        this.shortReadingTaskId = shortReadingTaskId;
    }
}
