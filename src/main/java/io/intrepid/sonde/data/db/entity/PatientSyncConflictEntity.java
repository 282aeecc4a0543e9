/*
 * Pairs a boxed id with an int conflict code. The constructor is the only one, so both values are
 * supplied when the object is created, and either can be changed later.
 */
package io.intrepid.sonde.data.db.entity;

public class PatientSyncConflictEntity {

    private Long pid;

    private int conflictType;

    public PatientSyncConflictEntity(Long pid, int conflictType) {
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
