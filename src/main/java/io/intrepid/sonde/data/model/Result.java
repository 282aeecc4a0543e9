/*
 * Result text and score range as mapped to JSON by Gson: title, excerpt, action, explanatory text
 * and min and max bounds. All fields have getters and setters and no other logic.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("about")
    private String aboutYourScore;
    @Expose
    private String action;
    @Expose
    private String excerpt;
    @Expose
    private String id;
    /**
     * Boxed Long bounds, so either may be null when the JSON omits it.
     */
    @Expose
    private Long maxScore;
    @Expose
    private Long minScore;
    @Expose
    private String title;

    public String getAboutYourScore() {
        return aboutYourScore;
    }

    public String getAction() {
        return action;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getId() {
        return id;
    }

    public Long getMaxScore() {
        return maxScore;
    }

    public Long getMinScore() {
        return minScore;
    }

    public String getTitle() {
        return title;
    }

    public void setAboutYourScore(String aboutYourScore) {
        this.aboutYourScore = aboutYourScore;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxScore(Long maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(Long minScore) {
        this.minScore = minScore;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
