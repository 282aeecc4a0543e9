package io.intrepid.sonde.data.db.dao;

import io.intrepid.sonde.data.db.entity.QuestionnaireEntity;

/**
 * Data Access Object for questionnaires.
 */
public interface QuestionnaireDao {


    /**
     * Inserts a questionnaire.
     *
     * @param patientQuestionnaireEntity The questionnaire to be inserted.
     */
    void insertQuestionnaire(QuestionnaireEntity patientQuestionnaireEntity);

    QuestionnaireEntity getQuestionnaire(String questionnaireId);


    /**
     * Deletes all questionnaires.
     */
    void deleteAllQuestionnaire();

}
