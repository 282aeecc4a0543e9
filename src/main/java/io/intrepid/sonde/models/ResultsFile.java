/*
 * Wraps a results file on disk and takes its identity from the file name. Setting the file, in the
 * constructor or through setFile, splits the name on dots and, when there are exactly three parts,
 * fills uuid, fileType and fileState. The static helpers build paths under
 * FileUtils.getFilesRootPath in the form name.typeExtension with an optional .stateExtension. The
 * unencrypted copy, upload URL and file id data are plain fields set by callers.
 */
package io.intrepid.sonde.models;

import android.content.Context;

import io.intrepid.sonde.util.FileUtils;

import java.io.File;
import java.util.UUID;

public class ResultsFile {

    /**
     * Positions of each part in a name such as abc.wav.enc.
     */
    private static final int FILENAME_SEGMENT_UUID = 0;
    private static final int FILENAME_SEGMENT_FILE_TYPE = 1;
    private static final int FILENAME_SEGMENT_FILE_STATE = 2;
    private static final int FILENAME_SEGMENT_COUNT = 3;

    private File file;
    private File unEncryptedFile;
    private String uuid;
    private ResultsFileType fileType;
    private ResultsFileState fileState;
    private String uploadUrl;
    private String fileIdData;

    public ResultsFile(File file) {
        setFile(file);
    }

    // filename format:
    // [UUID].[fileType].[fileState]
    private void bind() {
        // split takes a regex, so the dot is escaped; a name like 1234.wav.enc gives three parts.
        String[] components = file.getName().split("\\.");
        // Any other part count, for example notes.txt, leaves uuid, fileType and fileState as they
        // were.
        if (components.length == FILENAME_SEGMENT_COUNT) {
            uuid = components[FILENAME_SEGMENT_UUID];
            // Unknown extensions make these lookups return null.
            fileType = ResultsFileType.getFileType(components[FILENAME_SEGMENT_FILE_TYPE]);
            fileState = ResultsFileState.getFileState(components[FILENAME_SEGMENT_FILE_STATE]);
        }
    }

    /**
     * Builds root/userId[_questionnaireId].typeExt[.stateExt]; user u1, questionnaire q7, WAVE and
     * ENCRYPTED give root/u1_q7.wav.enc, while a null or empty questionnaire id and a null state
     * are left out.
     */
    public static String getFilePath(String subdir, Context context, String userId, String questionnaireId, ResultsFileType rft, ResultsFileState rfs) {
        String datapath = FileUtils.getFilesRootPath(context);
        String filename = userId;
        if (questionnaireId != null && !questionnaireId.equals("")) {
            filename += "_" + questionnaireId;
        }

        filename += "." + rft.getExtension();
        if (rfs != null) {
            filename += "." + rfs.getExtension();
        }
        return datapath + File.separator + filename;

    }

    public static String newFilename(String subdir, Context context, ResultsFileType rft, ResultsFileState rfs) {
        // A random UUID fills the user id slot and the empty questionnaire id is skipped, so the
        // name is uuid.typeExt[.stateExt], which bind can parse back only when a state is given.
        String userId = UUID.randomUUID().toString();
        String questionnaireId = "";

        return getFilePath(subdir, context, userId, questionnaireId, rft, rfs);
    }

    public boolean delete() {
        return file.delete();
    }

    /**
     * Deletes both the main file and the unencrypted copy, ignoring whether each delete succeeded.
     */
    public void deleteAll() {
        file.delete();
        unEncryptedFile.delete();
    }

    public boolean deleteOnlyUnencryptedFile(){
        return unEncryptedFile.delete();
    }

    public File getFile() {
        return file;
    }

    public String getFileIdData() {
        return fileIdData;
    }

    public ResultsFileState getFileState() {
        return fileState;
    }

    public ResultsFileType getFileType() {
        return fileType;
    }

    /**
     * Rebuilds uuid.typeExt without the state part; for abc.wav.enc it returns abc.wav.
     */
    public String getRecordName() {
        return uuid + "." + fileType.getExtension();
    }

    public File getUnEncryptedFile() {
        return unEncryptedFile;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Every file change re-parses the name so uuid, type and state follow the new file.
     */
    public void setFile(File file) {
        this.file = file;
        bind();
    }

    public void setFileIdData(String fileIdData) {
        this.fileIdData = fileIdData;
    }

    public void setUnEncryptedFile(File unEncryptedFile) {
        this.unEncryptedFile = unEncryptedFile;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

}
