/*
 * Builds the JSON body for an upload. The outer object nests an UploadData under the key upload.
 * UploadData carries the activity, exercise, study and task ids, the file name under filename, and
 * a type.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class UploadRequestBody {

    @SerializedName("upload")
    private UploadData uploadData;

    public void setUploadData(UploadData uploadData) {
        this.uploadData = uploadData;
    }

    /**
     * Static, so it can be built without an enclosing UploadRequestBody. It has setters but no
     * getters, and each field left unset stays null.
     */
    public static class UploadData {
        @SerializedName("activityId")
        private String activityId;

        @SerializedName("exerciseId")
        private String exerciseId;

        @SerializedName("filename")
        private String fileName;

        @SerializedName("studyId")
        private String studyId;

        @SerializedName("taskId")
        private String taskId;

        @SerializedName("type")
        private String  type;

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setExerciseId(String exerciseId) {
            this.exerciseId = exerciseId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setStudyId(String studyId) {
            this.studyId = studyId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
