/*
 * Maps a set of JSON id keys to String fields so task ids can be read and written under their
 * server spellings. Every field names its key explicitly because those keys use snake case or
 * characters a Java identifier cannot hold.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class IdMapping {

    @SerializedName("ahhh_task_id")
    private String ahhhTaskId;
    /**
     * The key "passagereading" has no "_task_id" suffix, unlike the other keys in this class.
     */
    @SerializedName("passagereading")
    private String passageReadingId;
    /**
     * The JSON key contains hyphens, which a Java field name cannot, hence the explicit mapping to
     * patakaTaskId.
     */
    @SerializedName("pa-ta-ka_task_id")
    private String patakaTaskId;
    @SerializedName("short_reading_task_id")
    private String shortReadingTaskId;
    @SerializedName("task_id")
    private String taskId;

    public String getAhhhTaskId() {
        return ahhhTaskId;
    }

    public String getPassageReadingId() {
        return passageReadingId;
    }

    public String getPatakaTaskId() {
        return patakaTaskId;
    }

    public String getShortReadingTaskId() {
        return shortReadingTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setAhhhTaskId(String ahhhTaskId) {
        this.ahhhTaskId = ahhhTaskId;
    }

    public void setPassageReadingId(String passageReadingId) {
        this.passageReadingId = passageReadingId;
    }

    public void setPatakaTaskId(String patakaTaskId) {
        this.patakaTaskId = patakaTaskId;
    }

    public void setShortReadingTaskId(String shortReadingTaskId) {
        this.shortReadingTaskId = shortReadingTaskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
