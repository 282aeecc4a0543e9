/*
 * Holds one selectable answer to a question, mapped by Gson from the JSON keys id, body, score and
 * triggerCrisisPrevention.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class QuestionnaireAnswer {

    @SerializedName("id")
    private String answerId;
    @SerializedName("body")
    private String answerText;
    /**
     * Primitive int, so a missing "score" key leaves it at 0.
     */
    @SerializedName("score")
    private int score;
    /**
     * Primitive boolean, so it stays false when the key is absent.
     */
    @SerializedName("triggerCrisisPrevention")
    private boolean triggerCrisisPrevention;

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public int getScore() {
        return score;
    }

    public boolean isTriggerCrisisPrevention() {
        return triggerCrisisPrevention;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTriggerCrisisPrevention(boolean triggerCrisisPrevention) {
        this.triggerCrisisPrevention = triggerCrisisPrevention;
    }
}
