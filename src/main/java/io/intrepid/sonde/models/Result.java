/*
 * Holds four text fields of a result, read by Gson from the JSON keys title, excerpt,
 * about_your_score and take_action.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("title")
    private String title;

    @SerializedName("excerpt")
    private String excerpt;

    /**
     * SerializedName maps the snake-case JSON keys to these camel-case fields, so renaming a field
     * leaves the mapping intact.
     */
    @SerializedName("about_your_score")
    private String aboutYourScore;

    @SerializedName("take_action")
    private String takeAction;

    public String getAboutYourScore() {
        return aboutYourScore;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getTakeAction() {
        return takeAction;
    }

    public String getTitle() {
        return title;
    }

    public void setAboutYourScore(String aboutYourScore) {
        this.aboutYourScore = aboutYourScore;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setTakeAction(String takeAction) {
        this.takeAction = takeAction;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
