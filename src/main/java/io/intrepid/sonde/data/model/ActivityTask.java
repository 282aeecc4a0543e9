/*
 * Holds one task inside an Activity as read from or written to JSON through Gson: its id, order,
 * type, text and task-specific content, plus optional timing counts. Only the @Expose fields carry
 * explicit JSON keys, and the timing fields rely on Gson's default field-name mapping.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityTask {

    @Expose
    @SerializedName("about")
    private String about;
    private Integer graceAttempt;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("order")
    private Integer order;
    private Integer pauseDuration;
    private Integer startDelay;
    @Expose
    @SerializedName("task_type")
    private TaskType taskType;
    /**
     * Read from "specificContent", not the "test_specific" key that Activity uses for the same
     * TestSpecific type.
     */
    @Expose
    @SerializedName("specificContent")
    private TestSpecific testSpecific;
    @Expose
    @SerializedName("title")
    private String title;

    public String getAbout() {
        return about;
    }

    public Integer getGraceAttempt() {
        return graceAttempt;
    }

    public String getId() {
        return id;
    }

    public Integer getOrder() {
        return order;
    }

    public Integer getPauseDuration() {
        return pauseDuration;
    }

    public Integer getStartDelay() {
        return startDelay;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public TestSpecific getTestSpecific() {
        return testSpecific;
    }

    public String getTitle() {
        return title;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setGraceAttempt(Integer graceAttempt) {
        this.graceAttempt = graceAttempt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPauseDuration(Integer pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public void setStartDelay(Integer startDelay) {
        this.startDelay = startDelay;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    public void setTestSpecific(TestSpecific testSpecific) {
        this.testSpecific = testSpecific;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
