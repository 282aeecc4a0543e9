/*
 * Holds one session row as plain mutable fields with getters and setters. Nothing here checks or
 * interprets the values.
 */
package io.intrepid.sonde.data.db.entity;

public class PatientSessionEntity {

    /**
     * The only protected field, so subclasses and classes in this package can use it directly
     * without the accessors. Being a boxed Long, it can be null.
     */
    protected Long pId;

    private String sessionId;

    private String versionId;

    private String firstTaskId;

    private String lastTaskId;

    /**
     * A raw int code that this class does not interpret. Being primitive, it defaults to 0 when
     * never set.
     */
    private int completedState;

    /**
     * A primitive int, so an unset ownerId reads as 0.
     */
    private int ownerId;

    private String userRole;

    private String exerciseId;

    public int getCompletedState() {
        return completedState;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getFirstTaskId() {
        return firstTaskId;
    }

    public String getLastTaskId() {
        return lastTaskId;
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

    public String getUserRole() {
        return userRole;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setCompletedState(int completedState) {
        this.completedState = completedState;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setFirstTaskId(String firstTaskId) {
        this.firstTaskId = firstTaskId;
    }

    public void setLastTaskId(String lastTaskId) {
        this.lastTaskId = lastTaskId;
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

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
