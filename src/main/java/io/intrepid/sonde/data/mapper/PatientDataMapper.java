/*
 * Converts patients between the domain Patient model and the PatientEntity stored in the database.
 * Going to the entity, identifier, name and year of birth pass through StringCipher's encrypt,
 * while the other fields are copied as they are. Coming back, a decrypt flag chooses whether those
 * same three fields pass through StringCipher's decrypt or are returned in stored form. Null
 * inputs give null outputs, and the list overload maps each entity with the same flag.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.e.StringCipher;
import io.intrepid.sonde.data.db.entity.PatientEntity;
import io.intrepid.sonde.domain.model.Patient;

import java.util.ArrayList;
import java.util.List;

public class PatientDataMapper {

    /**
     * The domain pid becomes the entity's id, while patientId and originalPatientId are copied
     * into their own separate fields.
     */
    public PatientEntity transform(Patient patient) {
        PatientEntity patientEntity;
        if (patient != null) {
            patientEntity = new PatientEntity();
            patientEntity.setId(patient.getPid());
            patientEntity.setPatientId(patient.getPatientId());
            patientEntity.setIdentifier(StringCipher.getInstance().encrypt(patient.getIdentifier()));
            patientEntity.setName(StringCipher.getInstance().encrypt(patient.getName()));
            patientEntity.setGender(patient.getGender());
            patientEntity.setYearOfBirth(StringCipher.getInstance().encrypt(patient.getYearOfBirth()));
            patientEntity.setLanguages(patient.getLanguages());
            patientEntity.setCognitoUserId(patient.getCognitoUserId());
            patientEntity.setSiteId(patient.getSiteId());
            patientEntity.setStudyId(patient.getStudyId());
            patientEntity.setParticipationId(patient.getParticipationId());
            patientEntity.setTokenId(patient.getTokenId());
            patientEntity.setOriginalPatientId(patient.getOriginalPatientId());
            patientEntity.setOnBoardedAt(patient.getOnBoardedAt());
        } else {
            patientEntity = null;
        }
        return patientEntity;
    }

    /**
     * With decrypt false, the caller gets name, year of birth and identifier exactly as stored in
     * the entity. The other fields are copied regardless of the flag, and the entity id becomes
     * the domain pid.
     */
    public Patient transform(PatientEntity patientEntity, boolean decrypt) {
        Patient patient;
        if (patientEntity != null) {
            patient = new Patient();
            patient.setPid(patientEntity.getId());
            patient.setPatientId(patientEntity.getPatientId());
            patient.setCognitoUserId(patientEntity.getCognitoUserId());
            patient.setGender(patientEntity.getGender());
            patient.setLanguages(patientEntity.getLanguages());
            patient.setSiteId(patientEntity.getSiteId());
            patient.setStudyId(patientEntity.getStudyId());
            patient.setParticipationId(patientEntity.getParticipationId());
            patient.setTokenId(patientEntity.getTokenId());
            patient.setOriginalPatientId(patientEntity.getOriginalPatientId());
            patient.setName(decrypt ? StringCipher.getInstance().decrypt(patientEntity.getName()) : patientEntity.getName());
            patient.setYearOfBirth(decrypt ? StringCipher.getInstance().decrypt(patientEntity.getYearOfBirth()) : patientEntity.getYearOfBirth());
            patient.setIdentifier(decrypt ? StringCipher.getInstance().decrypt(patientEntity.getIdentifier()) : patientEntity.getIdentifier());
            patient.setOnBoardedAt(patientEntity.getOnBoardedAt());
        } else {
            patient = null;
        }
        return patient;
    }

    /**
     * Keeps list order and length: a null element becomes a null Patient in the result rather than
     * being dropped, and a null list returns null.
     */
    public List<Patient> transform(List<PatientEntity> entityList, boolean decrypt) {
        List<Patient> patientList;
        if (entityList != null) {
            patientList = new ArrayList<>();
            for (int i = 0; i < entityList.size(); i++) {
                patientList.add(transform(entityList.get(i), decrypt));
            }
        } else {
            patientList = null;
        }
        return patientList;
    }
}
