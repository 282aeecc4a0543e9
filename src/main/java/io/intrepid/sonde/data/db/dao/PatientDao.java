/*
 * Declares the patients-table operations that PatientDao_Impl carries out: lookups by patient and
 * site ID or by row id, insert, full or token-only update, delete, and a full listing.
 */
package io.intrepid.sonde.data.db.dao;

import io.intrepid.sonde.data.db.entity.PatientEntity;

import java.util.List;

public interface PatientDao {

    PatientEntity getPatient(final String patientId, final String siteId);

    PatientEntity getPatientByPid(final Long id);

    Long getPid(final String patientId, final String siteId);

    void updatePatient(final String tokenId, final Long pid);

    Long insertPatient(PatientEntity patients);

    List<PatientEntity> getAllPatients();

    void updatePatient(final PatientEntity patient);

    void deletePatient(final PatientEntity patient);
}
