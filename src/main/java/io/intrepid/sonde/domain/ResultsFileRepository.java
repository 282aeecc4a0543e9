package io.intrepid.sonde.domain;

import f.b.u;

import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.models.ResultsFileType;

import java.util.List;

/**
 * Files are grouped by session id. getConsentFile takes a boxed Long pid and a primitive long
 * userId, so only pid can be null. Counts are available per session, per session and task type, or
 * across all technician files.
 */
public interface ResultsFileRepository {

    /**
     * Gets all ResultsFile objects for the given session id
     *
     * @return List of ResultsFile objects
     */
    u<List<ResultsFile>> getAllFilesBySessionId(String patientSessionId);

    /**
     * Gets a consent file object
     *
     * @return ResultsFile object
     */
    u<ResultsFile> getConsentFile(
            Long pid,
            long userId,
            String fileId,
            ResultsFileType sp_consent);

    /**
     * Inserts a ResultsFile object
     *
     * @param resultsFile the ResultsFile object
     * @return true if insert is success
     */
    u<Boolean> insertResultFile(ResultsFile resultsFile);

    /**
     * Deletes an existing ResultsFile object
     *
     * @param resultsFile the ResultsFile object
     * @return true if delete is a success
     */
    u<Boolean> deleteResultFile(ResultsFile resultsFile);

    /**
     * gets the file count for a session
     *
     * @param sessionId the session Id
     * @param taskType  the task type
     * @return the count
     */
    u<Integer> getFileCountBySessionIdTaskId(String sessionId, String taskType);


    /**
     * gets the count of all technician files
     *
     * @return the count
     */
    u<Integer> getAllTechnicianFilesCount();

    /**
     * gets the total file count for a session
     *
     * @param patientSessionId the session Id
     * @return the count
     */
    u<Integer> getTotalFilesCountBySession(String patientSessionId);
}
