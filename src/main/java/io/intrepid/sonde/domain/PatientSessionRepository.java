package io.intrepid.sonde.domain;

import f.b.u;

import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.exportdata.DataSyncState;

import java.util.List;

/**
 * Sessions can be read by participantId, by pid or by session id. getSinglePatientSession takes no
 * key at all. Writes report success as a Boolean. updateAllSessionsCompletedSyncState changes the
 * sync state of all of a patient's completed sessions in one call, rather than one session at a
 * time through updatePatientSession.
 */
public interface PatientSessionRepository {

    /**
     * Gets all Patient Sessions for the given participant id
     *
     * @return List of PatientSession objects
     */
    u<List<PatientSession>> getAllPatientSession(String participantId);

    /**
     * Gets all Patient Sessions for the given pid
     *
     * @return List of PatientSession objects
     */
    u<List<PatientSession>> getAllPatientSessionByPid(Long pid);

    /**
     * Gets a PatientSession object for the given session id
     *
     * @param sid the session id
     * @return PatientSession object
     */
    u<PatientSession> getPatientSession(String sid);

    /**
     * gets a single PatientSession object
     *
     * @return PatientSession object
     */
    u<PatientSession> getSinglePatientSession();


    /**
     * Inserts a PatientSession object
     *
     * @param patientSession the PatientSession object
     * @return true if insert is success
     */
    u<Boolean> insertPatientSession(PatientSession patientSession);

    /**
     * Updates an existing PatientSession object
     *
     * @param patientSession the PatientSession object
     * @return true if update is success
     */
    u<Boolean> updatePatientSession(PatientSession patientSession);

    /**
     * Deletes an existing PatientSession object
     *
     * @param patientSession the PatientSession object
     * @return true if deleted
     */
    u<Boolean> deletePatientSession(PatientSession patientSession);

    /**
     * Gets the patient session count for the given pid
     *
     * @return the count
     */
    u<Integer> getSessionCountByPid(Long pid);

    /**
     * Updates the sync state of all completed sessions of a patient
     *
     * @param patientId     the patient id
     * @param fileSyncState the new sync state
     * @return true if update is success
     */
    u<Boolean> updateAllSessionsCompletedSyncState(Long patientId, DataSyncState fileSyncState) ;

}
