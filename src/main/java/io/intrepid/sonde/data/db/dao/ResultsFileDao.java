/*
 * Declares the stored results-file operations: insert, delete by entity, lookups by session or by
 * site, study, type and pId, and counts by role, by session, and by session and task.
 */
package io.intrepid.sonde.data.db.dao;

import io.intrepid.sonde.data.db.entity.ResultsFileEntity;

import java.util.List;

public interface ResultsFileDao {
  void insertResultsFile(ResultsFileEntity resultsFileEntity);

  List<ResultsFileEntity> getAllFilesBySessionId(String sessionId);

  int getAllTechnicianFilesCount(String userId);

  ResultsFileEntity getFile(Long pId, long siteId, String studyId, String fileType);

  int getFileCountBySessionIdTaskId(String sessionId, String taskId);

  int getTotalFilesCountBySession(String sessionId);

  int deleteFile(ResultsFileEntity resultsFileEntity);
}
