/*
 * Serves stored patient sync conflicts, fetching them through PatientSyncConflictDao and mapping
 * entities to domain PatientSyncConflict objects with the injected mapper. Reads can filter by one
 * conflict type or by two, or count all conflicts. Writes can insert a conflict, or change the
 * type of one or delete one by id. Each method wraps its DAO call in a lambda given to u.a,
 * sending the result or true to emitter.a, and sending any caught exception there instead.
 */
package io.intrepid.sonde.repository;

import f.b.u;
import f.b.x;

import io.intrepid.sonde.data.db.dao.PatientSyncConflictDao;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.domain.PatientSyncConflictRepository;
import io.intrepid.sonde.domain.model.PatientSyncConflict;

import java.util.List;

import m.a.a;

public class PatientSyncConflictRepositoryImpl implements PatientSyncConflictRepository {

    private PatientSyncConflictDao syncConflictDao;
    private PatientSyncConflictMapper syncConflictMapper;


    public PatientSyncConflictRepositoryImpl(PatientSyncConflictDao syncConflictDao, PatientSyncConflictMapper conflictMapperTransform) {
        this.syncConflictDao = syncConflictDao;
        this.syncConflictMapper = conflictMapperTransform;
    }

    @Override
    public u<List<PatientSyncConflict>> getAllSyncConflicts() {
        return u.a((x<List<PatientSyncConflict>>) emitter -> {
            try {
                emitter.a(syncConflictMapper.transform(syncConflictDao.getAllSyncConflicts()));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<List<PatientSyncConflict>> getSyncConflictsByTypes(int type1, int type2) {
        // The two type codes are handed straight to the DAO; how they are combined is left to its
        // query.
        return u.a((x<List<PatientSyncConflict>>) emitter -> {
            try {
                emitter.a(syncConflictMapper.transform(syncConflictDao.getSyncConflictsByTypes(type1, type2)));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<List<PatientSyncConflict>> getSyncConflictsByType(int type) {
        return u.a((x<List<PatientSyncConflict>>) emitter -> {
            try {
                emitter.a(syncConflictMapper.transform(syncConflictDao.getSyncConflictsByType(type)));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Integer> getAllSyncConflictsCount() {
        return u.a((x<Integer>) emitter -> {
            try {
                // The DAO count is taken as a primitive int and boxed when it is passed on.
                int totalPatientSyncConflicts = syncConflictDao.getAllSyncConflictsCount();
                emitter.a(totalPatientSyncConflicts);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> updateConflictType(long id, int type) {
        return u.a((x<Boolean>) emitter -> {
            try {
                // Updates by row id without reading the conflict first, so true is sent even if no
                // row has that id, as long as the DAO does not throw.
                syncConflictDao.updateConflictType(id, type);
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> deletePatientSyncConflict(long id) {
        return u.a((x<Boolean>) emitter -> {
            try {
                syncConflictDao.deletePatientSyncConflict(id);
                // Passed to a.a only after the DAO delete returns, so the message never appears
                // for a delete that threw.
                a.a("!! SyncConflict deleted : " + id);
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> insertPatientSyncConflict(PatientSyncConflict patientSyncConflict) {
        return u.a((x<Boolean>) emitter -> {
            try {
                syncConflictDao.insertPatientSyncConflict(syncConflictMapper.transform(patientSyncConflict));
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }
}
