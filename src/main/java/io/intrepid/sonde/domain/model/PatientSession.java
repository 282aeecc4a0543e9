/*
 * Mutable record of one session, identified by the id given to the only constructor. It also holds
 * the session's exercise, first and last task ids, owner, role, version and sync state. Its only
 * derived value is getCompletedState, which substitutes DataSyncState.INITIAL for a null state.
 */
package io.intrepid.sonde.domain.model;

import io.intrepid.sonde.exportdata.DataSyncState;

public class PatientSession {

    private DataSyncState completedState;
    private String exerciseId;
    private String firstTaskId;
    private String lastTaskId;
    private int ownerId;
    /**
     * Boxed, so it stays null until setPid is called. Its accessors use the name Pid.
     */
    private Long pId;
    private String userRole;
    private String versionId;
    private String sessionId;

    /**
     * There is no no-argument constructor, so every instance starts with a session id. All other
     * fields start null, or 0 for ownerId.
     */
    public PatientSession(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * An unset or cleared state reads as DataSyncState.INITIAL. To readers,
     * setCompletedState(null) therefore looks the same as setting INITIAL.
     */
    public DataSyncState getCompletedState() {
        return completedState == null ? DataSyncState.INITIAL : completedState;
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

    public Long getPid() {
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

    public void setCompletedState(DataSyncState completedState) {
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

    public void setPid(Long pId) {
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
