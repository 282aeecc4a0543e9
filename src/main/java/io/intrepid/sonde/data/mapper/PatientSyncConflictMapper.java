/*
 * Converts sync conflicts between the domain PatientSyncConflict and its entity, carrying only the
 * pid and conflict type through each constructor. Both single-item overloads return null for null
 * input, and the list overload keeps order and turns null entries into null.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.db.entity.PatientSyncConflictEntity;
import io.intrepid.sonde.domain.model.PatientSyncConflict;

import java.util.ArrayList;
import java.util.List;

public class PatientSyncConflictMapper {

    public PatientSyncConflictEntity transform(PatientSyncConflict patientSyncConflict) {
        return patientSyncConflict != null ?
                new PatientSyncConflictEntity(patientSyncConflict.getPid(), patientSyncConflict.getConflictType()) : null;
    }

    public PatientSyncConflict transform(PatientSyncConflictEntity patientSyncConflictEntity) {
        return patientSyncConflictEntity != null ?
                new PatientSyncConflict(patientSyncConflictEntity.getPid(), patientSyncConflictEntity.getConflictType()) : null;
    }

    public List<PatientSyncConflict> transform(List<PatientSyncConflictEntity> entityList) {
        List<PatientSyncConflict> patientSessionList;
        if (entityList != null) {
            patientSessionList = new ArrayList<>();
            for (int i = 0; i < entityList.size(); i++) {
                patientSessionList.add(transform(entityList.get(i)));
            }
        } else {
            patientSessionList = null;
        }
        return patientSessionList;
    }
}
