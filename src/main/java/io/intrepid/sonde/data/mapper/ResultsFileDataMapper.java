/*
 * Converts result file records between the ResultsFile domain model and ResultsFileEntity. File
 * type and file state are stored as their getExtension values and restored through
 * ResultsFileType.getFileType and ResultsFileState.getFileState. Every other field is copied as
 * is, with pid mapped to PId. Single-item overloads return null for null input, and the list
 * overload keeps order, passing null entries through as null.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.db.entity.ResultsFileEntity;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;

import java.util.ArrayList;
import java.util.List;

public class ResultsFileDataMapper {

    /**
     * File type and file state must be non-null, since their getExtension values are read
     * directly.
     */
    public ResultsFileEntity transform(ResultsFile resultsFile) {
        ResultsFileEntity entity;
        if (resultsFile != null) {
            entity = new ResultsFileEntity();
            entity.setId(resultsFile.getId());
            entity.setFileName(resultsFile.getFileName());
            entity.setFileType(resultsFile.getFileType().getExtension());
            entity.setFileState(resultsFile.getFileState().getExtension());
            entity.setFilePath(resultsFile.getFilePath());
            entity.setSiteId(resultsFile.getSiteId());
            entity.setStudyId(resultsFile.getStudyId());
            entity.setPId(resultsFile.getPid());
            entity.setSessionId(resultsFile.getSessionId());
            entity.setActivityId(resultsFile.getActivityId());
            entity.setTaskId(resultsFile.getTaskId());
            entity.setUserRole(resultsFile.getUserRole());
            entity.setOwnerId(resultsFile.getOwnerId());
            entity.setFileKind(resultsFile.getFileKind());
        } else {
            entity = null;
        }
        return entity;
    }

    /**
     * Type and state are looked up from their stored strings; what comes back for a string that
     * matches nothing is decided by ResultsFileType.getFileType and ResultsFileState.getFileState.
     */
    public ResultsFile transform(ResultsFileEntity entity) {
        ResultsFile resultsFile;
        if (entity!=null) {
            resultsFile = new ResultsFile();
            resultsFile.setId(entity.getId());
            resultsFile.setFileName(entity.getFileName());
            resultsFile.setFileType(ResultsFileType.getFileType(entity.getFileType()));
            resultsFile.setFileState(ResultsFileState.getFileState(entity.getFileState()));
            resultsFile.setFilePath(entity.getFilePath());
            resultsFile.setSiteId(entity.getSiteId());
            resultsFile.setStudyId(entity.getStudyId());
            resultsFile.setPid(entity.getPId());
            resultsFile.setSessionId(entity.getSessionId());
            resultsFile.setActivityId(entity.getActivityId());
            resultsFile.setTaskId(entity.getTaskId());
            resultsFile.setUserRole(entity.getUserRole());
            resultsFile.setOwnerId(entity.getOwnerId());
            resultsFile.setFileKind(entity.getFileKind());
        } else {
            resultsFile = null;
        }
        return resultsFile;
    }

    /**
     * Unlike the list overloads in the other mappers here, this one always returns a list and
     * needs a non-null input; an empty input yields an empty list.
     */
    public List<ResultsFile> transform(List<ResultsFileEntity> entityList) {
        List<ResultsFile> resultsFileList = new ArrayList<>();
        for (int i = 0; i < entityList.size(); i++) {
            resultsFileList.add(transform(entityList.get(i)));
        }
        return resultsFileList;
    }
}
