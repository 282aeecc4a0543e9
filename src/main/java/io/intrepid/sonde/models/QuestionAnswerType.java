/*
 * Maps questionnaire answer-type strings to enum constants, with multiple choice as the fallback.
 */
package io.intrepid.sonde.models;

public enum QuestionAnswerType {
    MULTIPLE_CHOICE_QUESTION("multiple_choice"),
    TIME_QUESTION("time"),
    TEXT_FIELD_QUESTION("text_field"),
    MULTI_SELECTION("multiple_select");

    public String answerType;

    QuestionAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public static QuestionAnswerType getQuestionAnswerType(String answerType) {
        for (QuestionAnswerType type : values()) {
            if (type.answerType != null && type.answerType.equals(answerType)) {
                return type;
            }
        }
        // Null or unrecognised input, for example "slider", lands here, so the lookup never
        // returns null.
        return MULTIPLE_CHOICE_QUESTION;
    }

    public String getName() {
        return answerType;
    }
}
