/*
 * Converts patient sessions between the domain PatientSession and its database entity, field by
 * field. The completed state is the one field that changes form. It is stored as the state value
 * of a DataSyncState and turned back into a DataSyncState through DataSyncState.getDataSyncState.
 * Null inputs map to null, and the list overload keeps order, including null elements.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.db.entity.PatientSessionEntity;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.exportdata.DataSyncState;

import java.util.ArrayList;
import java.util.List;

public class PatientSessionMapper {

    /**
     * The session must carry a non-null completed state, because its state field is read directly;
     * the other values are copied unchanged, with pid going into PId.
     */
    public PatientSessionEntity transform(PatientSession patientSession) {
        PatientSessionEntity entity;
        if (patientSession != null) {
            entity = new PatientSessionEntity();
            entity.setSessionId(patientSession.getSessionId());
            entity.setCompletedState(patientSession.getCompletedState().state);
            entity.setExerciseId(patientSession.getExerciseId());
            entity.setFirstTaskId(patientSession.getFirstTaskId());
            entity.setLastTaskId(patientSession.getLastTaskId());
            entity.setPId(patientSession.getPid());
            entity.setVersionId(patientSession.getVersionId());
            entity.setUserRole(patientSession.getUserRole());
            entity.setOwnerId(patientSession.getOwnerId());
        } else {
            entity = null;
        }
        return entity;
    }

    /**
     * The session id is passed to the PatientSession constructor rather than a setter; the
     * completed state is rebuilt from the stored value.
     */
    public PatientSession transform(PatientSessionEntity patientSessionEntity) {
        PatientSession patientSession;
        if (patientSessionEntity != null) {
            patientSession = new PatientSession(patientSessionEntity.getSessionId());
            patientSession.setCompletedState(DataSyncState.getDataSyncState(patientSessionEntity.getCompletedState()));
            patientSession.setExerciseId(patientSessionEntity.getExerciseId());
            patientSession.setFirstTaskId(patientSessionEntity.getFirstTaskId());
            patientSession.setLastTaskId(patientSessionEntity.getLastTaskId());
            patientSession.setPid(patientSessionEntity.getPId());
            patientSession.setVersionId(patientSessionEntity.getVersionId());
            patientSession.setUserRole(patientSessionEntity.getUserRole());
            patientSession.setOwnerId(patientSessionEntity.getOwnerId());
        } else {
            patientSession = null;
        }
        return patientSession;
    }

    /**
     * Maps entries in order; null entries stay null in the output, and a null list returns null.
     */
    public List<PatientSession> transform(List<PatientSessionEntity> entityList) {
        List<PatientSession> patientSessionList;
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
