/*
 * Stores and queries results-file records, converting ResultsFile domain objects to
 * ResultsFileEntity rows with a ResultsFileDataMapper created in the constructor. Each method
 * wraps a ResultsFileDao call in a lambda given to u.a and hands the outcome to emitter.a, whether
 * that is a mapped value, a count or a boolean. Exceptions are caught and sent there too. Listing
 * by session treats an empty result as an error, while the count methods pass zero on as an
 * ordinary value.
 */
package io.intrepid.sonde.repository;

import androidx.room.EmptyResultSetException;

import f.b.u;
import f.b.x;

import io.intrepid.sonde.data.db.dao.ResultsFileDao;
import io.intrepid.sonde.data.db.entity.ResultsFileEntity;
import io.intrepid.sonde.data.mapper.ResultsFileDataMapper;
import io.intrepid.sonde.domain.ResultsFileRepository;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.models.ResultsFileType;

import java.util.List;

public class ResultsFileRepositoryImpl implements ResultsFileRepository {

    private ResultsFileDao resultsFileDao;
    private ResultsFileDataMapper resultsFileDataMapper;

    public ResultsFileRepositoryImpl(ResultsFileDao resultsFileDao) {
        this.resultsFileDao = resultsFileDao;
        this.resultsFileDataMapper = new ResultsFileDataMapper();
    }

    @Override
    public u<Boolean> insertResultFile(ResultsFile resultFile) {
        return u.a((x<Boolean>) emitter -> {
            try {
                resultsFileDao.insertResultsFile(resultsFileDataMapper.transform(resultFile));
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> deleteResultFile(ResultsFile resultFile) {
        return u.a((x<Boolean>) emitter -> {
            try {
                // The DAO reports how many rows it removed: 1 gives true, and 0, meaning no row
                // matched the mapped entity, gives false.
                int rowsDeleted = resultsFileDao.deleteFile(resultsFileDataMapper.transform(resultFile));
                emitter.a(rowsDeleted > 0);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<List<ResultsFile>> getAllFilesBySessionId(String sessionId) {
        return u.a((x<List<ResultsFile>>) emitter -> {
            try {
                List<ResultsFileEntity> entityList = resultsFileDao.getAllFilesBySessionId(sessionId);
                // A null or empty list never reaches the mapper. Callers get an
                // EmptyResultSetException built from an empty string instead of an empty list, so
                // "no files" arrives on that path, not as an empty result.
                if (entityList != null && !entityList.isEmpty()) {
                    emitter.a(resultsFileDataMapper.transform(entityList));
                } else {
                    emitter.a(new EmptyResultSetException(""));
                }
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Integer> getFileCountBySessionIdTaskId(String sessionId, String taskId) {
        return u.a((x<Integer>) emitter -> {
            try {
                // Counts files for one task within a session, which is narrower than
                // getTotalFilesCountBySession, which counts by session alone.
                int count = resultsFileDao.getFileCountBySessionIdTaskId(sessionId, taskId);
                emitter.a(count);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Integer> getTotalFilesCountBySession(String sessionId) {
        return u.a((x<Integer>) emitter -> {
            try {
                int count = resultsFileDao.getTotalFilesCountBySession(sessionId);
                emitter.a(count);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Integer> getAllTechnicianFilesCount() {
        return u.a((x<Integer>) emitter -> {
            try {
                // The literal "technician" is the only argument passed, so this count is not
                // limited to any session or patient.
                int count = resultsFileDao.getAllTechnicianFilesCount("technician");
                emitter.a(count);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<ResultsFile> getConsentFile(Long pid, long round, String sessionId, ResultsFileType resultsFileType) {
        return u.a((x<ResultsFile>) emitter -> {
            try {
                // Looks up one file by pid, round, session id and the extension of
                // resultsFileType, so the type picks the file by its extension; a null
                // resultsFileType throws inside the try and is sent as an error.
                ResultsFileEntity entity = resultsFileDao.getFile(pid, round, sessionId,
                        resultsFileType.getExtension());
                // Unlike getAllFilesBySessionId, there is no null check here: the entity from the
                // DAO, null or not, goes straight to the mapper.
                emitter.a(resultsFileDataMapper.transform(entity));
            } catch (Exception ex) {
                emitter.a(ex);
            }

        });
    }
}
