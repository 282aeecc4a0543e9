/*
 * Declares session operations: lookup by session id, listings by patient ID or by pid, a single
 * session, insert, update, delete, a session count per pid, and one call that sets the sync state
 * of all sessions for a pid.
 */
package io.intrepid.sonde.data.db.dao;

import io.intrepid.sonde.data.db.entity.PatientSessionEntity;

import java.util.List;

public interface PatientSessionDao {
    PatientSessionEntity getPatientSession(final String sessionId);

    List<PatientSessionEntity> getAllPatientSession(final String patientId);

    List<PatientSessionEntity> getAllPatientSessionByPid(final Long pid);

    PatientSessionEntity getSinglePatientSession();

    void insertPatientSession(PatientSessionEntity patientSession);

    void updatePatientSession(PatientSessionEntity patientSession);

    void deletePatientSession(final PatientSessionEntity patientSession);

    Integer getSessionCountByPid(final Long pid);

    void updateAllSessionsCompletedSyncState(final Long pid, final int syncValue);
}
