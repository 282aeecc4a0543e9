/*
 * One task entry for a scoring request, pairing a task id with the path of its upload; both stay
 * null until set.
 */
package io.intrepid.sonde.nova_athena.models;

public class InferenceTaskRequest {
    private String task_id;
    private String uploaded_path;

    public String getTask_id() {
        return task_id;
    }

    public String getUploaded_path() {
        return uploaded_path;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setUploaded_path(String uploaded_path) {
        this.uploaded_path = uploaded_path;
    }
}
