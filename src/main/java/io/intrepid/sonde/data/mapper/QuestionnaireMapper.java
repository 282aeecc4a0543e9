/*
 * Converts questionnaires between the Questionnaire model and QuestionnaireEntity. Title and id
 * are copied directly, while the question list is held in the entity as one string.
 * Converters.fromQuestionPromptsToString writes that string on the way to the entity, and
 * Converters.fromStringToQuestionPrompts reads it back. Those two conversions must stay compatible
 * for a round trip to return the same questions. Null input in either direction returns null.
 */
package io.intrepid.sonde.data.mapper;

import io.intrepid.sonde.data.db.Converters;
import io.intrepid.sonde.data.db.entity.QuestionnaireEntity;
import io.intrepid.sonde.models.Questionnaire;

public class QuestionnaireMapper {

    public Questionnaire transform(QuestionnaireEntity questionnaireEntity) {
        Questionnaire questionnaire;
        if (questionnaireEntity != null) {
            questionnaire = new Questionnaire();
            questionnaire.setTitle(questionnaireEntity.getTitle());
            questionnaire.setQuestionnaireId(questionnaireEntity.getQuestionnaireId());
            questionnaire.setQuestionnaireQuestions(Converters.fromStringToQuestionPrompts(questionnaireEntity.getAllQuestionnaireQuestionsJson()));
        } else {
            questionnaire = null;
        }

        return questionnaire;
    }

    public QuestionnaireEntity transform(Questionnaire questionnaire) {
        QuestionnaireEntity questionnaireEntity;
        if (questionnaire != null) {
            questionnaireEntity = new QuestionnaireEntity();
            questionnaireEntity.setQuestionnaireId(questionnaire.getQuestionnaireId());
            questionnaireEntity.setTitle(questionnaire.getTitle());
            questionnaireEntity.setAllQuestionnaireQuestionsJson(Converters.fromQuestionPromptsToString(questionnaire.getQuestionnaireQuestions()));
        } else {
            questionnaireEntity = null;
        }

        return questionnaireEntity;
    }
}
