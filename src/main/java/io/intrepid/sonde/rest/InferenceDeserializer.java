package io.intrepid.sonde.rest;

import e.d.d.j_2;
import e.d.d.k_2;
import e.d.d.l_2;
import e.d.d.o;
import e.d.d.p;

import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;

import java.lang.reflect.Type;

/**
 * Builds an InferenceMeasure from a JSON object whose field names are the snake_case keys below.
 */
public class InferenceDeserializer implements k_2<InferenceMeasure> {

    private final String ID = "id";
    private final String INFERENCE_MODEL_ID = "inference_model_id";
    private final String INFERENCE_SCORE = "inference_score";
    private final String INFERRED_AT = "inferred_at";
    private final String MEASURE_ID = "measure_id";
    private final String MEASURE_VERSION_ID = "measure_version_id";
    /**
     * The constant name differs from its key: the JSON field read is performed_activity_group_id.
     */
    private final String PERFORM_ACTIVITY_GROUP_ID = "performed_activity_group_id";
    private final String USER_ID = "user_id";

    @Override
    public InferenceMeasure deserialize(l_2 json, Type typeOfT, j_2 context) throws p {
        o jsonObject = json.h();
        InferenceMeasure inferenceMeasure = new InferenceMeasure();
        inferenceMeasure.setId(jsonObject.a(ID).k());
        inferenceMeasure.setInferenceModelId(jsonObject.a(INFERENCE_MODEL_ID).k());
        inferenceMeasure.setInferenceScore(jsonObject.a(INFERENCE_SCORE).e());
        inferenceMeasure.setInferredAt(jsonObject.a(INFERRED_AT).k());
        inferenceMeasure.setMeasureId(Integer.valueOf(jsonObject.a(MEASURE_ID).f()));
        inferenceMeasure.setMeasureVersionId(Integer.valueOf(jsonObject.a(MEASURE_VERSION_ID).f()));
        inferenceMeasure.setPerformedActivityGroupId(jsonObject.a(PERFORM_ACTIVITY_GROUP_ID).k());
        inferenceMeasure.setUserId(jsonObject.a(USER_ID).k());
        // The reliability score is not read from the payload, so every deserialized measure starts
        // at -1.0F.
        inferenceMeasure.setReliabilityScore(-1.0F);
        return inferenceMeasure;
    }
}
