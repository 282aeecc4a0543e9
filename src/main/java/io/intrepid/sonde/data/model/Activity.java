/*
 * Holds one activity as it is read from and written to JSON through Gson: its task list,
 * expression, descriptive text, flags, ordering and optional timing, mapping and test-specific
 * data. It has only getters and setters and no logic of its own. Two fields accept a second JSON
 * key spelling when read, and only some fields carry @Expose, so which fields a given Gson
 * instance handles depends on how that instance was built.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.Expression;

import java.util.List;

public class Activity {

    /**
     * Read from the singular JSON key "task" even though it holds a list, each element parsed as
     * an ActivityTask.
     */
    @Expose
    @SerializedName("task")
    private List<ActivityTask> activityTasks;
    /**
     * Gson reads either "act_expression" or "expression" into this field but writes only
     * "act_expression"; if both keys appear in one object, the one read last wins.
     */
    @Expose
    @SerializedName(value = "act_expression", alternate = {"expression"})
    private Expression expression;
    @Expose
    private String about;
    /**
     * Boxed, so a missing key leaves null, whereas the primitive isActive below falls back to
     * false.
     */
    @Expose
    private Boolean closedLoop;
    /**
     * Accepts "id" or "activityId" on input, for example {"activityId":"a1"} sets id to "a1", and
     * is always written back as "id".
     */
    @Expose
    @SerializedName(value = "id", alternate = {"activityId"})
    private String id;
    @Expose
    private String language;
    @Expose
    private String title;
    @Expose
    private boolean isActive;
    @Expose
    private int order;
    @SerializedName("taskMapping")
    private TaskMapping taskMapping;
    @SerializedName("test_specific")
    private TestSpecific testSpecific;
    /**
     * The three timing counts are boxed Integers, so null marks an absent value rather than a
     * zero.
     */
    private Integer startDelay;
    private Integer pauseDuration;
    private Integer graceAttempt;
    private IdMapping idMapping;

    public String getAbout() {
        return about;
    }

    public List<ActivityTask> getActivityTasks() {
        return activityTasks;
    }

    public Boolean getClosedLoop() {
        return closedLoop;
    }

    public Expression getExpression() {
        return expression;
    }

    public Integer getGraceAttempt() {
        return graceAttempt;
    }

    public String getId() {
        return id;
    }

    public IdMapping getIdMapping() {
        return idMapping;
    }

    /**
     * Returns the primitive, so false whenever the JSON carried no "isActive" key.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrder() {
        return order;
    }

    public Integer getPauseDuration() {
        return pauseDuration;
    }

    public Integer getStartDelay() {
        return startDelay;
    }

    public TaskMapping getTaskMapping() {
        return taskMapping;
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

    public void setActivityTasks(List<ActivityTask> activityTasks) {
        this.activityTasks = activityTasks;
    }

    public void setClosedLoop(Boolean closedLoop) {
        this.closedLoop = closedLoop;
    }

    public void setExpression(Expression expression) {
        this.expression = expression;
    }

    public void setGraceAttempt(Integer graceAttempt) {
        this.graceAttempt = graceAttempt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdMapping(IdMapping idMapping) {
        this.idMapping = idMapping;
    }

    public void setIsActive(boolean active) {
        this.isActive = active;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPauseDuration(Integer pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public void setStartDelay(Integer startDelay) {
        this.startDelay = startDelay;
    }

    public void setTaskMapping(TaskMapping taskMapping) {
        this.taskMapping = taskMapping;
    }

    public void setTestSpecific(TestSpecific testSpecific) {
        this.testSpecific = testSpecific;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
