/*
 * Pairs a patient pid with an integer conflict type. The no-argument constructor leaves pid null
 * and conflictType 0, while the two-argument one sets both at once.
 */
package io.intrepid.sonde.domain.model;

public class PatientSyncConflict {

    private int conflictType;
    private Long pid;

    public PatientSyncConflict() {
    }

    public PatientSyncConflict(final Long pid, final int conflictType) {
        this.pid = pid;
        this.conflictType = conflictType;
    }

    public int getConflictType() {
        return conflictType;
    }

    public Long getPid() {
        return pid;
    }

    public void setConflictType(int conflictType) {
        this.conflictType = conflictType;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }
}
