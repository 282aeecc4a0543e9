/*
 * Exposes patient session storage to the domain layer, reading and writing PatientSessionEntity
 * records through PatientSessionDao. It converts them in both directions with the injected
 * PatientSessionMapper. Every method returns an object from u.a whose lambda makes the DAO call
 * and hands a mapped result, a count or true to emitter.a. Any exception from the DAO or the
 * mapper is caught and passed to emitter.a instead. The class holds no state beyond its two
 * collaborators.
 */
package io.intrepid.sonde.repository;

import f.b.u;
import f.b.x;

import io.intrepid.sonde.data.db.dao.PatientSessionDao;
import io.intrepid.sonde.data.db.entity.PatientSessionEntity;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.domain.PatientSessionRepository;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.exportdata.DataSyncState;
import io.intrepid.sonde.api.SondeApi;

import java.util.List;

public class PatientSessionRepositoryImpl implements PatientSessionRepository {

    private PatientSessionDao patientSessionDao;
    private PatientSessionMapper patientSessionMapper;

    public PatientSessionRepositoryImpl(SondeApi apiService, PatientSessionDao patientSessionDao, PatientSessionMapper patientSessionMapper) {
        this.patientSessionDao = patientSessionDao;
        this.patientSessionMapper = patientSessionMapper;
    }

    @Override
    public u<List<PatientSession>> getAllPatientSession(String taskId) {
        return u.a((x<List<PatientSession>>) emitter -> {
            try {
                // The entity list is mapped as a whole; the list overload of transform is chosen
                // by the static type List<PatientSessionEntity>.
                List<PatientSessionEntity> patientSessionEntityList
                        = patientSessionDao.getAllPatientSession(taskId);
                emitter.a(patientSessionMapper.transform(patientSessionEntityList));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<PatientSession> getPatientSession(String sessionId) {
        return u.a((x<PatientSession>) emitter -> {
            try {
                PatientSessionEntity patientSessionEntity
                        = patientSessionDao.getPatientSession(sessionId);
                emitter.a(patientSessionMapper.transform(patientSessionEntity));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<PatientSession> getSinglePatientSession() {
        return u.a((x<PatientSession>) emitter -> {
            try {
                // Takes no key; which session comes back is decided entirely by the DAO's own
                // query.
                PatientSessionEntity patientSessionEntity
                        = patientSessionDao.getSinglePatientSession();
                emitter.a(patientSessionMapper.transform(patientSessionEntity));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Integer> getSessionCountByPid(Long pid) {
        return u.a((x<Integer>) emitter -> {
            try {
                // The Integer is passed on as returned, without unboxing, so a null from the DAO
                // is not turned into zero here.
                Integer count = patientSessionDao.getSessionCountByPid(pid);
                emitter.a(count);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> insertPatientSession(PatientSession patientSession) {
        return u.a((x<Boolean>) emitter -> {
            try {
                // The domain session is mapped to an entity before the DAO sees it; a mapping
                // failure is caught like a DAO failure, and nothing is inserted.
                patientSessionDao.insertPatientSession(patientSessionMapper.transform(patientSession));
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<List<PatientSession>> getAllPatientSessionByPid(Long pid) {
        return u.a((x<List<PatientSession>>) emitter -> {
            try {
                List<PatientSessionEntity> patientSessionEntityList
                        = patientSessionDao.getAllPatientSessionByPid(pid);
                emitter.a(patientSessionMapper.transform(patientSessionEntityList));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> deletePatientSession(PatientSession patientSession) {
        return u.a((x<Boolean>) emitter -> {
            try {
                // Deletion is given the mapped entity rather than an id, and true is sent whenever
                // the DAO call returns, whether or not a row matched.
                patientSessionDao.deletePatientSession(patientSessionMapper.transform(patientSession));
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> updatePatientSession(PatientSession patientSession) {
        return u.a((x<Boolean>) emitter -> {
            try {
                patientSessionDao.updatePatientSession(patientSessionMapper.transform(patientSession));
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> updateAllSessionsCompletedSyncState(Long pid, DataSyncState state) {
        return u.a((x<Boolean>) emitter -> {
            try {
                // Only the state field of DataSyncState reaches the DAO; a null state throws
                // inside the try and is sent to emitter.a as an error.
                patientSessionDao.updateAllSessionsCompletedSyncState(pid, state.state);
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }
}
