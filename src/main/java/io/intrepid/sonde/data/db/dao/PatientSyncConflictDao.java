package io.intrepid.sonde.data.db.dao;

import io.intrepid.sonde.data.db.entity.PatientSyncConflictEntity;

import java.util.List;

public interface PatientSyncConflictDao {

    /**
     * Returns a list of all sync conflicts
     *
     * @return A list of sync conflicts
     */
    List<PatientSyncConflictEntity> getAllSyncConflicts();

    /**
     * Counts every row in the table, and gives 0 when it is empty.
     */
    int getAllSyncConflictsCount();

    List<PatientSyncConflictEntity> getSyncConflictsByType(int conflictType);

    /**
     * Returns rows whose type equals either argument. Passing the same value twice gives the same
     * rows as the single-type query.
     */
    List<PatientSyncConflictEntity> getSyncConflictsByTypes(int localConflict, int remoteConflict);

    /**
     * Inserts the sync conflict into the table, ignoring it if one already exists.
     *
     * @param patientSyncConflictEntity The sync conflict to be inserted.
     */
    long insertPatientSyncConflict(PatientSyncConflictEntity patientSyncConflictEntity);

    /**
     * Deletes the sync conflict of a specific pid
     *
     * @param pid The pid to delete
     */
    void deletePatientSyncConflict(long pid);

    /**
     * Changes the type of every row with this pid; a pid with no row changes nothing.
     */
    void updateConflictType(long pid, int conflictType);
}
