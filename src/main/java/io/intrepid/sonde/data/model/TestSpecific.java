/*
 * Gson model of one test's settings, holding fields for several test kinds side by side:
 * directions and prompts per task, digit counts for high and low load, delay and timer values,
 * sentence and word options, questionnaire ids and measure ids. Only fields the JSON supplies are
 * filled; missing primitives stay 0 or false and missing objects, strings and lists stay null.
 * Every member is a plain getter or setter with no checks, so any value range comes from the JSON
 * as given.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.AudioData;

import java.util.List;

public class TestSpecific {

    /**
     * AudioData comes from the models package and is filled from the nested "audio" object.
     */
    @SerializedName("audio")
    private AudioData audio;

    @SerializedName("prompt")
    private String prompt;

    @Expose
    private String directions;

    /**
     * Separate direction texts exist for high and low load, next to the digit counts that follow.
     */
    @SerializedName("directions_high_load")
    private String directionsHighLoad;

    @SerializedName("directions_low_load")
    private String directionsLowLoad;

    /**
     * Primitive int, so a missing key reads as 0 digits rather than null.
     */
    @SerializedName("number_of_digits_high_load")
    private int highLoadDigitsCount;

    /**
     * Float with no unit given in this code; 0.0 when absent.
     */
    @SerializedName("inter_digit_delay")
    private float interDigitDelay;

    @SerializedName("number_of_digits_low_load")
    private int lowLoadDigitsCount;

    @SerializedName("one_digit_at_a_time")
    private boolean oneDigitAtATime;

    /**
     * The key includes a hyphen, "run-throughs", and must match exactly; a differing key silently
     * leaves 0.
     */
    @SerializedName("number_of_required_run-throughs")
    private int requiredRunCount;

    @SerializedName("visual_cues")
    private boolean visualCues;

    /**
     * Read from "length_of_timer", not from a key named after the field.
     */
    @SerializedName("length_of_timer")
    private float timerDuration;

    /**
     * Each task has its own directions key: pa_ta_ka_directions here, ahhh_directions and
     * short_reading_directions below, apart from the general directions.
     */
    @SerializedName("pa_ta_ka_directions")
    private String paTaKaDirections;

    @SerializedName("pause_before_sentences")
    private float pauseBeforeSentences;

    @SerializedName("pause_after_sentences")
    private float pauseAfterSentences;

    @SerializedName("randomized_placement")
    private boolean randomizedPlacement;

    /**
     * Separate from the pauses before and after sentences; its unit is not stated here.
     */
    @SerializedName("timing")
    private float timing;

    @SerializedName("number_of_words")
    private int wordCount;

    /**
     * Three "h" letters in both key and field, while the matching prompt field is ahhPrompt with
     * two.
     */
    @SerializedName("ahhh_directions")
    private String ahhhDirections;

    @SerializedName("sentence_copy")
    private String sentenceCopy;

    @SerializedName("short_reading_directions")
    private String shortReadingDirections;

    /**
     * Spelled patakaPrompt, while the directions field is paTaKaDirections; the getters keep each
     * spelling.
     */
    @SerializedName("pa_ta_ka_prompt")
    private String patakaPrompt;

    @SerializedName("ahhh_prompt")
    private String ahhPrompt;

    /**
     * Null when the key is absent and empty when the JSON holds []; the getter returns this same
     * list reference.
     */
    @SerializedName("questionnaire_ids")
    private List<String> questionnaireIds;

    /**
     * Boxed, so a missing id stays null apart from 0.
     */
    @SerializedName("measureVersionId")
    private Integer measureVersionId;

    @SerializedName("measureId")
    private Integer measureId;

    /**
     * A list from "prompts", independent of the single prompt string from "prompt".
     */
    @SerializedName("prompts")
    private List<String> promptsList;

    public String getAhhPrompt() {
        return ahhPrompt;
    }

    public String getAhhhDirections() {
        return ahhhDirections;
    }

    public AudioData getAudio() {
        return audio;
    }

    public String getDirections() {
        return directions;
    }

    public String getDirectionsHighLoad() {
        return directionsHighLoad;
    }

    public String getDirectionsLowLoad() {
        return directionsLowLoad;
    }

    public int getHighLoadDigitsCount() {
        return highLoadDigitsCount;
    }

    public float getInterDigitDelay() {
        return interDigitDelay;
    }

    public int getLowLoadDigitsCount() {
        return lowLoadDigitsCount;
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public Integer getMeasureVersionId() {
        return measureVersionId;
    }

    public String getPaTaKaDirections() {
        return paTaKaDirections;
    }

    public String getPatakaPrompt() {
        return patakaPrompt;
    }

    public float getPauseAfterSentences() {
        return pauseAfterSentences;
    }

    public float getPauseBeforeSentences() {
        return pauseBeforeSentences;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<String> getPromptsList() {
        return promptsList;
    }

    public List<String> getQuestionnaireIds() {
        return questionnaireIds;
    }

    public int getRequiredRunCount() {
        return requiredRunCount;
    }

    public String getSentenceCopy() {
        return sentenceCopy;
    }

    public String getShortReadingDirections() {
        return shortReadingDirections;
    }

    public float getTimerDuration() {
        return timerDuration;
    }

    public float getTiming() {
        return timing;
    }

    public int getWordCount() {
        return wordCount;
    }

    public boolean isOneDigitAtATime() {
        return oneDigitAtATime;
    }

    public boolean isRandomizedPlacement() {
        return randomizedPlacement;
    }

    public boolean isVisualCues() {
        return visualCues;
    }

    /**
     * Setters assign as given, with no null or range checks.
     */
    public void setAhhPrompt(String ahhPrompt) {
        this.ahhPrompt = ahhPrompt;
    }

    public void setAhhhDirections(String ahhhDirections) {
        this.ahhhDirections = ahhhDirections;
    }

    public void setAudio(AudioData audio) {
        this.audio = audio;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setDirectionsHighLoad(String directionsHighLoad) {
        this.directionsHighLoad = directionsHighLoad;
    }

    public void setDirectionsLowLoad(String directionsLowLoad) {
        this.directionsLowLoad = directionsLowLoad;
    }

    public void setHighLoadDigitsCount(int highLoadDigitsCount) {
        this.highLoadDigitsCount = highLoadDigitsCount;
    }

    public void setInterDigitDelay(float interDigitDelay) {
        this.interDigitDelay = interDigitDelay;
    }

    public void setLowLoadDigitsCount(int lowLoadDigitsCount) {
        this.lowLoadDigitsCount = lowLoadDigitsCount;
    }

    public void setMeasureId(Integer measureId) {
        this.measureId = measureId;
    }

    public void setMeasureVersionId(Integer measureVersionId) {
        this.measureVersionId = measureVersionId;
    }

    public void setOneDigitAtATime(boolean oneDigitAtATime) {
        this.oneDigitAtATime = oneDigitAtATime;
    }

    public void setPaTaKaDirections(String paTaKaDirections) {
        this.paTaKaDirections = paTaKaDirections;
    }

    public void setPatakaPrompt(String patakaPrompt) {
        this.patakaPrompt = patakaPrompt;
    }

    public void setPauseAfterSentences(float pauseAfterSentences) {
        this.pauseAfterSentences = pauseAfterSentences;
    }

    public void setPauseBeforeSentences(float pauseBeforeSentences) {
        this.pauseBeforeSentences = pauseBeforeSentences;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPromptsList(List<String> promptsList) {
        this.promptsList = promptsList;
    }

    public void setQuestionnaireIds(List<String> questionnaireIds) {
        this.questionnaireIds = questionnaireIds;
    }

    public void setRandomizedPlacement(boolean randomizedPlacement) {
        this.randomizedPlacement = randomizedPlacement;
    }

    public void setRequiredRunCount(int requiredRunCount) {
        this.requiredRunCount = requiredRunCount;
    }

    public void setSentenceCopy(String sentenceCopy) {
        this.sentenceCopy = sentenceCopy;
    }

    public void setShortReadingDirections(String shortReadingDirections) {
        this.shortReadingDirections = shortReadingDirections;
    }

    public void setTimerDuration(float timerDuration) {
        this.timerDuration = timerDuration;
    }

    public void setTiming(float timing) {
        this.timing = timing;
    }

    public void setVisualCues(boolean visualCues) {
        this.visualCues = visualCues;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
