package io.intrepid.sonde.models;

import e.d.d.x.c_2;

/**
 * Wraps a single UploadData under "upload". uploadData stays null until setUploadData is called.
 */
public class UploadRequestBody {

    @c_2("upload")
    private UploadData uploadData;

    public void setUploadData(UploadData uploadData) {
        this.uploadData = uploadData;
    }

    /**
     * Has setters only and no getters. All six fields start null.
     */
    public static class UploadData {
        @c_2("activityId")
        private String activityId;

        @c_2("exerciseId")
        private String exerciseId;

        /**
         * fileName is tagged "filename", all in lowercase.
         */
        @c_2("filename")
        private String fileName;

        @c_2("studyId")
        private String studyId;

        @c_2("taskId")
        private String taskId;

        @c_2("type")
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
