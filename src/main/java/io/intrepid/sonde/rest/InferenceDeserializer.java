/*
 * Builds an InferenceMeasure from one JSON object for Gson by copying eight fixed keys into its
 * setters, then sets progress to -1. Every key must be present: JsonObject.get returns null for an
 * absent key, and the getAs call that follows then throws a NullPointerException instead of a
 * JsonParseException.
 */
package io.intrepid.sonde.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;

import java.lang.reflect.Type;

public class InferenceDeserializer implements JsonDeserializer<InferenceMeasure> {

    private final String ID = "id";
    private final String INFERENCE_MODEL_ID = "inference_model_id";
    private final String INFERENCE_SCORE = "inference_score";
    private final String INFERRED_AT = "inferred_at";
    private final String MEASURE_ID = "measure_id";
    private final String MEASURE_VERSION_ID = "measure_version_id";
    private final String PERFORM_ACTIVITY_GROUP_ID = "performed_activity_group_id";
    private final String USER_ID = "user_id";

    @Override
    public InferenceMeasure deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException when the element is not a JSON object, such as an array or
        // a primitive.
        JsonObject jsonObject = json.getAsJsonObject();
        InferenceMeasure inferenceMeasure = new InferenceMeasure();
        inferenceMeasure.setId(jsonObject.get(ID).getAsString());
        inferenceMeasure.setInferenceModelId(jsonObject.get(INFERENCE_MODEL_ID).getAsString());
        // getAsFloat also accepts a numeric string, so "0.75" becomes 0.75f.
        inferenceMeasure.setInferenceScore(jsonObject.get(INFERENCE_SCORE).getAsFloat());
        inferenceMeasure.setInferredAt(jsonObject.get(INFERRED_AT).getAsString());
        inferenceMeasure.setMeasureId(Integer.valueOf(jsonObject.get(MEASURE_ID).getAsInt()));
        inferenceMeasure.setMeasureVersionId(Integer.valueOf(jsonObject.get(MEASURE_VERSION_ID).getAsInt()));
        inferenceMeasure.setPerformedActivityGroupId(jsonObject.get(PERFORM_ACTIVITY_GROUP_ID).getAsString());
        inferenceMeasure.setUserId(jsonObject.get(USER_ID).getAsString());
        // Progress has no JSON source, so every measure built here starts at -1.0.
        inferenceMeasure.setProgress(-1.0F);
        return inferenceMeasure;
    }
}
