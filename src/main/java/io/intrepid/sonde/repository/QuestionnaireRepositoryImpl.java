/*
 * Keeps questionnaires in local storage through QuestionnaireDao and fetches them from SondeApi.
 * The local methods run DAO calls inside lambdas given to u.a, mapping between models
 * Questionnaire and stored records. fetchQuestionnaire returns the API call's result directly,
 * without touching the DAO.
 */
package io.intrepid.sonde.repository;

import f.b.n;
import f.b.u;
import f.b.x;

import io.intrepid.sonde.data.db.dao.QuestionnaireDao;
import io.intrepid.sonde.data.mapper.QuestionnaireMapper;
import io.intrepid.sonde.domain.QuestionnaireRepository;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.Questionnaire;

public class QuestionnaireRepositoryImpl implements QuestionnaireRepository {

    private QuestionnaireDao questionnaireDao;
    private QuestionnaireMapper questionnaireMapper;
    private SondeApi apiService;

    public QuestionnaireRepositoryImpl(QuestionnaireDao questionnaireDao, QuestionnaireMapper questionnaireMapper, SondeApi apiService) {
        this.questionnaireDao = questionnaireDao;
        this.questionnaireMapper = questionnaireMapper;
        this.apiService = apiService;
    }

    @Override
    public u<Boolean> insertQuestionnaire(Questionnaire questionnaire) {
        return u.a((x<Boolean>) emitter -> {
            try {
                questionnaireDao.insertQuestionnaire(questionnaireMapper.transform(questionnaire));
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Questionnaire> getQuestionnaire(String identifier) {
        return u.a((x<Questionnaire>) emitter -> {
            try {
                emitter.a(questionnaireMapper.transform(questionnaireDao.getQuestionnaire(identifier)));
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> deleteAllQuestionnaire() {
        return u.a((x<Boolean>) emitter -> {
            try {
                questionnaireDao.deleteAllQuestionnaire();
                emitter.a(true);
            } catch (Exception ex) {
                emitter.a(ex);
            }
        });
    }

    @Override
    public u<Boolean> isQuestionnaireAvailable(String identifier) {
        return u.a((x<Boolean>) emitter -> {
            try {
                // Reuses the getQuestionnaire lookup and tests only for null, so no mapping is
                // done to answer the question.
                boolean exists = questionnaireDao.getQuestionnaire(identifier) != null;
                emitter.a(exists);
            } catch (Exception ex) {
                // Unlike the other methods here, a failing lookup is reported as false, not as an
                // error, so callers cannot tell a missing questionnaire from a failed read.
                emitter.a(false);
            }
        });
    }

    @Override
    public n<PayloadResponseWrapper<Questionnaire>> fetchQuestionnaire(String identifier) {
        // Not wrapped in u.a or a try block; the returned value comes straight from SondeApi, and
        // nothing is written to the DAO here.
        return apiService.getQuestionnaire(identifier);
    }
}
