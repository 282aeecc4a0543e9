/*
 * Declares questionnaire storage keyed by version id, plus a remote fetch keyed by variant id.
 */
package io.intrepid.sonde.domain;

import f.b.n;
import f.b.u;

import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.Questionnaire;

public interface QuestionnaireRepository {

    u<Boolean> isQuestionnaireAvailable(String versionId);

    u<Questionnaire> getQuestionnaire(String versionId);

    u<Boolean> insertQuestionnaire(Questionnaire questionnaire);

    u<Boolean> deleteAllQuestionnaire();

    /**
     * Returns an n of the wrapped payload, unlike the local methods, which return a u.
     */
    n<PayloadResponseWrapper<Questionnaire>> fetchQuestionnaire(String variant_id);

}
