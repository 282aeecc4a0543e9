/*
 * Describes one results file through plain mutable fields: its ids, name and path, its kind and
 * state, and the session, task, site, study, role and owner it belongs to.
 */
package io.intrepid.sonde.data.db.entity;

public class ResultsFileEntity {

    /**
     * Both id and pId are boxed Longs, so either can be null until assigned.
     */
    private Long id;

    private Long pId;

    private String activityId;

    private String fileName;

    private String filePath;

    /**
     * fileKind is a primitive int that defaults to 0, while fileState is a nullable String. The
     * two are kept as separate fields.
     */
    private int fileKind;

    private String fileState;

    private String fileType;

    private String sessionId;

    private String taskId;

    /**
     * Boxed here, so it can be null, unlike the primitive siteId in PatientEntity.
     */
    private Long siteId;

    private String studyId;

    private String userRole;

    private int ownerId;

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

    public String getFileState() {
        return fileState;
    }

    public String getFileType() {
        return fileType;
    }

    public Long getId() {
        return id;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public Long getPId() {
        return pId;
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

    /**
     * The argument is named fileStateCode but is stored unchanged in fileState.
     */
    public void setFileState(String fileStateCode) {
        this.fileState = fileStateCode;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setPId(Long pId) {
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
