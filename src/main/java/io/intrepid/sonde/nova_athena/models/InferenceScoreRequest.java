/*
 * Request body for scoring: a performed activity group id and an activity id, a list of task
 * entries, and at top level a task id, an uploaded path and a measure id. Every field except
 * taskList is named in snake_case; with Gson's default naming these names become the JSON keys as
 * written. Unset fields stay null.
 */
package io.intrepid.sonde.nova_athena.models;

import java.util.ArrayList;

public class InferenceScoreRequest {

    private String performed_activity_group_id;
    private String activity_id;

    private ArrayList<InferenceTaskRequest> taskList;

    private String task_id;
    private String uploaded_path;
    private String measure_id;

    public String getActivity_id() {
        return activity_id;
    }

    public String getMeasure_id() {
        return measure_id;
    }

    public String getPerformedActivityGroupId() {
        return performed_activity_group_id;
    }

    public ArrayList<InferenceTaskRequest> getTaskList() {
        return taskList;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getUploaded_path() {
        return uploaded_path;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setMeasure_id(String measure_id) {
        this.measure_id = measure_id;
    }

    /**
     * The camelCase setter and getter still read and write the snake_case field
     * performed_activity_group_id.
     */
    public void setPerformedActivityGroupId(String performedActivityGroupId) {
        this.performed_activity_group_id = performedActivityGroupId;
    }

    public void setTaskList(ArrayList<InferenceTaskRequest> taskList) {
        this.taskList = taskList;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setUploaded_path(String uploaded_path) {
        this.uploaded_path = uploaded_path;
    }
}
