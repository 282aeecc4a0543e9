/*
 * Wraps PatientDao calls for patients in objects built by u.a, converting between domain Patient
 * values and stored records through PatientDataMapper. Each method does its DAO work inside a
 * lambda that is given an emitter. A result is handed to emitter.a, and any exception thrown by
 * the DAO or the mapper is caught and also passed to emitter.a. Only insertPatient does work
 * outside its lambda: it stamps the onboarding time as soon as it is called.
 */
package io.intrepid.sonde.repository;

import f.b.u;
import f.b.x;

import io.intrepid.sonde.data.db.dao.PatientDao;
import io.intrepid.sonde.data.mapper.PatientDataMapper;
import io.intrepid.sonde.domain.PatientRepository;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.util.DateTimeUtils;

import java.util.List;

import m.a.a;

public class PatientRepositoryImpl implements PatientRepository {

    private PatientDao patientDao;
    /**
     * Shared mapper used by the insert, update and delete methods; the read methods build their
     * own PatientDataMapper on each call.
     */
    private PatientDataMapper patientDataMapper;

    public PatientRepositoryImpl(PatientDao patientDao) {
        this.patientDao = patientDao;
        this.patientDataMapper = new PatientDataMapper();
    }

    @Override
    public u<List<Patient>> getAllPatients() {

        // Passes true as the second transform argument, the same flag that the single-patient
        // reads take as taskInfoNeeded.
        return u.a((x<List<Patient>>) emitter -> {
            try {
                emitter.a(new PatientDataMapper()
                        .transform(patientDao.getAllPatients(), true));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Long> insertPatient(Patient patient) {

        // Runs outside the lambda, so the caller's Patient object gets the current UTC ISO time as
        // soon as insertPatient is called, before any DAO work.
        patient.setOnBoardedAt(DateTimeUtils.nowIsoUtc());
        return u.a((x<Long>) emitter -> {
            try {
                emitter.a(patientDao.insertPatient(patientDataMapper.transform(patient)));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> updatePatient(Patient patient) {
        return u.a((x<Boolean>) emitter -> {
            try {
                patientDao.updatePatient(patientDataMapper.transform(patient));
                // Reaching this line means the DAO call did not throw; the true sent here carries
                // no row count.
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> updatePatient(String studyId, Long pid) {
        return u.a((x<Boolean>) emitter -> {
            try {
                patientDao.updatePatient(studyId, pid);
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Patient> getPatientByPid(Long pid, boolean taskInfoNeeded) {
        return u.a((x<Patient>) emitter -> {
            try {
                emitter.a(new PatientDataMapper().transform(patientDao.getPatientByPid(pid), taskInfoNeeded));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Patient> getPatient(String studyId, String taskId, boolean taskInfoNeeded) {
        return u.a((x<Patient>) emitter -> {
            try {
                emitter.a(new PatientDataMapper().transform(patientDao.getPatient(studyId, taskId), taskInfoNeeded));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Long> getPid(String studyId, String patientTaskId) {
        return u.a((x<Long>) emitter -> {
            try {
                Long pid = patientDao.getPid(studyId, patientTaskId);
                emitter.a(pid);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> doesPatientExistLocally(String studyId, String patientTaskId) {
        return u.a((x<Boolean>) emitter -> {
            try {
                // Existence is decided by the same DAO lookup that getPatient uses: a non-null
                // record gives true and null gives false.
                emitter.a(patientDao.getPatient(studyId, patientTaskId) != null ? true : false);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> deletePatient(Patient patient) {
        return u.a((x<Boolean>) emitter -> {
            try {
                patientDao.deletePatient(patientDataMapper.transform(patient));
                // The message is built after the delete returns, so it reaches a.a only when the
                // DAO did not throw.
                a.a("!! Patient deleted : " + patient.getPatientId());
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }
}
