package io.intrepid.sonde.domain;

import f.b.u;

import io.intrepid.sonde.domain.model.Patient;

import java.util.List;

/**
 * Patients are keyed by a Long pid. participantId plus siteId is a second lookup path, resolved to
 * a pid by getPid.
 */
public interface PatientRepository {


    /**
     * Gets all patients.
     *
     * @return List of Patient objects
     */
    u<List<Patient>> getAllPatients();

    /**
     * Gets a patient.
     *
     * @return Patient object
     */
    u<Patient> getPatient(String siteId, String patientCode, boolean checkSiteId);

    /**
     * Inserts a patient object in the database and returns the row id
     *
     * @param patient Patient Object
     * @return row id
     */
    u<Long> insertPatient(Patient patient);

    /**
     * Deletes a patient object in the database
     *
     * @param patient Patient Object
     * @return boolean if deleted
     */
    u<Boolean> deletePatient(Patient patient);

    /**
     * Checks if a patient already exist in the database using participantId and siteId
     *
     * @param participantId Patient Id
     * @param siteId        Value of site id
     * @return boolean if we find the patient
     */
    u<Boolean> doesPatientExistLocally(String participantId, String siteId);

    /**
     * Gets the pid of a patient in the database using participantId and siteId
     *
     * @param participantId Patient Id
     * @param siteId        Value of site id
     * @return the pid of the patient
     */
    u<Long> getPid(String participantId, String siteId);

    /**
     * Looks up by pid. The checkNotDeleted flag changes the lookup, so callers must pick it
     * explicitly.
     */
    u<Patient> getPatientByPid(Long pid, boolean checkNotDeleted);

    /**
     * Updates from a whole Patient object.
     */
    u<Boolean> updatePatient(Patient patient);

    /**
     * Overload that takes only a participantId and a pid instead of a full Patient.
     */
    u<Boolean> updatePatient(String participantId, Long pId);

}
