/*
 * Lists the two file states with their file-name extensions; getFileState maps an extension back
 * to a state.
 */
package io.intrepid.sonde.models;

public enum ResultsFileState {
    UNENCRYPTED("un"),
    ENCRYPTED("enc");

    private String extension;

    ResultsFileState(String extension) {
        this.extension = extension;
    }

    public static ResultsFileState getFileState(String extension) {
        for (ResultsFileState fileState : ResultsFileState.values()) {
            if (fileState.getExtension().equals(extension)) {
                return fileState;
            }
        }
        // Null for unmatched extensions, which leaves ResultsFile.fileState null for such names.
        return null;
    }

    public String getExtension() {
        return extension;
    }
}
