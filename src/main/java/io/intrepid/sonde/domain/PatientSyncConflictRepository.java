package io.intrepid.sonde.domain;

import f.b.u;

import io.intrepid.sonde.domain.model.PatientSyncConflict;

import java.util.List;

/**
 * Conflict types are plain ints. The values passed to getSyncConflictsByType,
 * getSyncConflictsByTypes and updateConflictType must match those used when rows were inserted.
 */
public interface PatientSyncConflictRepository {

    /**
     * Gets all patients sync conflict.
     *
     * @return List of PatientSyncConflict objects
     */
    u<List<PatientSyncConflict>> getAllSyncConflicts();

    /**
     * Gets all count of patients sync conflict.
     *
     * @return the count
     */
    u<Integer> getAllSyncConflictsCount();

    /**
     * Gets patients sync conflict by type.
     *
     * @return List of PatientSyncConflict objects
     */
    u<List<PatientSyncConflict>> getSyncConflictsByType(final int conflictType);

    /**
     * Gets patients sync conflict by type.
     *
     * @return List of PatientSyncConflict objects
     */
    u<List<PatientSyncConflict>> getSyncConflictsByTypes(final int conflictType, final int secondConflictType);

    /**
     * Inserts a patient sync conflict object in the database
     *
     * @param patientSyncConflict PatientSyncConflict Object
     * @return true if inserted
     */
    u<Boolean> insertPatientSyncConflict(PatientSyncConflict patientSyncConflict);

    /**
     * Update only the conflictType to newConflictType, using the conflict table id
     *
     * @param id              the unique id for the row in the table
     * @param newConflictType the new type of the conflict
     */
    u<Boolean> updateConflictType(long id, int newConflictType);

    /**
     * Deletes by row id, the same id updateConflictType takes, rather than by passing the object.
     */
    u<Boolean> deletePatientSyncConflict(long patientSyncConflictId);
}
