/*
 * Lists the kinds of results file with their file-name extensions, used as the middle part of
 * ResultsFile names.
 */
package io.intrepid.sonde.models;

public enum ResultsFileType {

    RAW("raw"),
    META("meta"),
    WAVE("wav"),

    ANSWER("answers"),
    CONSENT("consent");

    private String extension;

    ResultsFileType(String extension) {
        this.extension = extension;
    }

    public static ResultsFileType getFileType(String extension) {
        for (ResultsFileType fileType : ResultsFileType.values()) {
            if (fileType.getExtension().equals(extension)) {
                return fileType;
            }
        }
        // Unlike QuestionAnswerType, an unmatched extension such as txt returns null instead of a
        // default.
        return null;
    }

    public String getExtension() {
        return extension;
    }
}
