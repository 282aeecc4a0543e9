/*
 * Mutable description of one results file: its name, path, type and state, plus the patient, site,
 * study, session, activity, task and owner it belongs to. The full constructor sets every field
 * except id, which stays null until setId is called. getRecordName is the only method that
 * computes anything, deriving a record name from fileName.
 */
package io.intrepid.sonde.domain.model;

import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;

public class ResultsFile {

    private String activityId;
    /**
     * fileKind and ownerId are primitives and read 0 when neither a constructor nor a setter has
     * set them.
     */
    private int fileKind;
    private String fileName;
    private String filePath;
    private ResultsFileState fileState;
    private ResultsFileType fileType;
    private Long id;
    private int ownerId;
    private Long pId;
    private String sessionId;
    /**
     * Boxed Long here, so siteId can be null, unlike the primitive long siteId in Patient.
     */
    private Long siteId;
    private String studyId;
    private String taskId;
    private String userRole;

    /**
     * Leaves every object field null and both int fields 0.
     */
    public ResultsFile() {}

    /**
     * The parameter order differs from the field declaration order, so check argument positions
     * when calling it. The last two parameters are the ints ownerId and fileKind.
     */
    public ResultsFile(Long pId, String fileName, String filePath, ResultsFileType fileType,
                       ResultsFileState fileState, Long siteId, String studyId, String sessionId,
                       String activityId, String taskId, String userRole, int ownerId,
                       int fileKind) {

        this.pId = pId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileType = fileType;
        this.fileState = fileState;
        this.siteId = siteId;
        this.studyId = studyId;
        this.sessionId = sessionId;
        this.activityId = activityId;
        this.taskId = taskId;
        this.userRole = userRole;
        this.ownerId = ownerId;
        this.fileKind = fileKind;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getFileKind() {
        return fileKind;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public ResultsFileState getFileState() {
        return fileState;
    }

    public ResultsFileType getFileType() {
        return fileType;
    }

    public Long getId() {
        return id;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public Long getPid() {
        return pId;
    }

    /**
     * Takes fileName up to, but not including, the first ".enc". For example, "rec1.enc" gives
     * "rec1" (indexOf is 4), and "a.enc.enc" gives "a". If ".enc" is absent, indexOf returns -1
     * and substring(0, -1) throws StringIndexOutOfBoundsException. A null fileName throws
     * NullPointerException.
     */
    public String getRecordName() {
        return getFileName().substring(0, getFileName().indexOf(".enc"));
    }

    public String getSessionId() {
        return sessionId;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setFileKind(int fileKind) {
        this.fileKind = fileKind;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileState(ResultsFileState fileState) {
        this.fileState = fileState;
    }

    public void setFileType(ResultsFileType fileType) {
        this.fileType = fileType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setPid(Long pId) {
        this.pId = pId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
