/*
 * Builds a Content object from the content JSON, keeping one exercise for each known activity
 * type. The optional consent, results and resources arrays are mapped straight to lists. The
 * required activities array is walked entry by entry, and entries without a type, or whose
 * expression rules all fail, are dropped. Each remaining entry goes to addExercise, which binds
 * the shared fields, the expressions and the typed test content with its task ids. The exercise is
 * stored on Content only when both the test content and the id mapping are present.
 */
package io.intrepid.sonde.rest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.intrepid.sonde.models.BaselineTestContent;
import io.intrepid.sonde.models.CheckInTestContent;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.Expression;
import io.intrepid.sonde.models.FocusTestContent;
import io.intrepid.sonde.models.FreeSpeechTestContent;
import io.intrepid.sonde.models.MemoryTestContent;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.Resources;
import io.intrepid.sonde.models.Result;
import io.intrepid.sonde.models.SentenceReadingTestContent;
import io.intrepid.sonde.models.TimedRecTestContent;
import io.intrepid.sonde.models.Value;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContentDeserializer implements JsonDeserializer<Content> {

  /**
   * Top-level and per-activity JSON keys.
   */
  private static final String KEY_CONSENT_SECTIONS = "consent";
  private static final String KEY_EXERCISES = "activities";
  private static final String KEY_EXERCISE_TYPE = "type";
  /**
   * Type values are compared with the switch in addExercise, so they must match exactly, case
   * included.
   */
  private static final String KEY_EXERCISE_TYPE_CHECK_IN = "checkin";
  private static final String KEY_EXERCISE_TYPE_CHECK_IN_REMOTE = "checkinremote";
  private static final String KEY_EXERCISE_TYPE_FOCUS = "focus";
  private static final String KEY_EXERCISE_TYPE_MEMORY = "memory";
  private static final String KEY_EXERCISE_TYPE_SENTENCE_READING = "sentencereading";
  private static final String KEY_EXERCISE_TYPE_PASSAGE_READING = "passagereading";
  private static final String KEY_EXERCISE_TYPE_FREE_SPEECH = "freespeech";
  private static final String KEY_EXERCISE_TYPE_TIMED_RECORDING = "timedrecording";
  /**
   * Only this type reads three named task ids from idMapping instead of task_id.
   */
  private static final String KEY_EXERCISE_TYPE_BASELINE = "baseline"; //baseline check

  /**
   * Read by bindGenericExerciseFields; when about is missing, the other two are not read.
   */
  private static final String KEY_EXERCISE_ABOUT = "about";
  /**
   * An object whose value array is tested in evaluateExpression and later copied onto the exercise
   * by bindExpressions.
   */
  private static final String KEY_EXPRESSIONS = "expression";
  private static final String KEY_VALUE = "value";
  private static final String KEY_ACTIVITY_ID = "activityId";
  private static final String COLSED_LOOP = "closedLoop";
  /**
   * test_specific is the typed payload, and idMapping is the object that supplies its task ids.
   */
  private static final String KEY_TEST_CONTENT = "test_specific";
  private static final String KEY_ID_MAPPING = "idMapping";
  private static final String TASK_ID = "task_id";
  private static final String KEY_RESOURCES = "resources";
  private static final String KEY_RESULTS = "results";

  @Override
  public Content deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // Nested values are parsed with a plain Gson instead of the supplied context, so adapters
    // registered with the calling Gson are not used for them.
    Gson gson = new Gson();
    Content content = new Content();
    JsonObject jsonObject = json.getAsJsonObject();

    // Consent is optional; when the key is missing, the sections stay unset.
    if (jsonObject.has((KEY_CONSENT_SECTIONS))) {
      JsonArray jsonArray = jsonObject.get(KEY_CONSENT_SECTIONS).getAsJsonArray();
      Type listType = new TypeToken<List<ConsentSection>>() {
      }.getType();
      ArrayList<ConsentSection> consentSections = gson.fromJson(jsonArray, listType);
      content.setConsentSections(consentSections);
    }

    // Activities are required: the key is read without a has() check, so a missing array throws.
    JsonArray exercisesArray = jsonObject.get(KEY_EXERCISES).getAsJsonArray();
    for (JsonElement element : exercisesArray) {
      JsonObject object = element.getAsJsonObject();
      JsonElement typeElement = object.get(KEY_EXERCISE_TYPE);

      // An entry with no type key is skipped without error.
      if (typeElement == null) {
        continue;
      }

      String exerciseType = typeElement.getAsString();
      // Covers an empty type string; such an entry is skipped.
      if (TextUtils.isEmpty(exerciseType)) {
        continue;
      }

      JsonElement expressionElement = object.get(KEY_EXPRESSIONS);
      // An entry whose expression rules all fail is skipped before any exercise is built.
      if (!evaluateExpression(gson, expressionElement)) {
        continue;
      }
      // Each type fills one slot on Content, so a later entry of the same type calls the same
      // setter again.
      addExercise(gson, content, object, exerciseType);
    }

    // Results and resources are optional and stay unset when their keys are missing.
    if (jsonObject.has(KEY_RESULTS)) {
      content.setResults((List<Result>) gson.fromJson(jsonObject.get(KEY_RESULTS).getAsJsonArray(), new TypeToken<List<Result>>() {
      }.getType()));
    }

    if (jsonObject.has(KEY_RESOURCES)) {
      content.setResources((List<Resources>) gson.fromJson(jsonObject.get(KEY_RESOURCES).getAsJsonArray(), new TypeToken<List<Resources>>() {
      }.getType()));
    }

    return content;
  }

  /**
   * Chooses a branch by the exact type string; unknown types reach default and are ignored. Every
   * branch builds the exercise and its expressions before checking that it can be stored.
   */
  private void addExercise(Gson gson, Content content, JsonObject object, String exerciseType) {
    switch (exerciseType) {
      case KEY_EXERCISE_TYPE_BASELINE:
        ExerciseType<BaselineTestContent> baselineExercise = new ExerciseType<>();

        bindGenericExerciseFields(baselineExercise, object);

        // The expression was already checked in deserialize; here it is kept on the exercise.
        bindExpressions(gson, baselineExercise, object.get(KEY_EXPRESSIONS));

        JsonElement baselineTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement idMappingElement = object.get(KEY_ID_MAPPING);
        // The payload and idMapping must both be present; otherwise the built exercise is dropped
        // and this entry sets no baseline exercise.
        if (baselineTestContentElement != null && idMappingElement != null) {
          BaselineTestContent baselineTestContent = gson.fromJson(baselineTestContentElement, BaselineTestContent.class);

          // Each id is the JSON text of its idMapping member, taken through String.valueOf rather
          // than getAsString: a string member keeps its quotes, and a missing member gives the
          // text null.
          baselineTestContent.setAhhTaskId(String.valueOf(idMappingElement.getAsJsonObject().get("ahhh_task_id")));
          baselineTestContent.setPatakaTaskId(String.valueOf(idMappingElement.getAsJsonObject().get("pa-ta-ka_task_id")));
          baselineTestContent.setShortReadingTaskId(String
              .valueOf(idMappingElement.getAsJsonObject().get("short_reading_task_id")));
          baselineExercise.setTestContent(baselineTestContent);
          content.setBaselineExercise(baselineExercise);
        }

        break;
      // Same steps as baseline, but with a single task_id from idMapping.
      case KEY_EXERCISE_TYPE_CHECK_IN:
        ExerciseType<CheckInTestContent> checkInExercise = new ExerciseType<>();

        bindGenericExerciseFields(checkInExercise, object);

        bindExpressions(gson, checkInExercise, object.get(KEY_EXPRESSIONS));

        JsonElement checkTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement idMappingElement1 = object.get(KEY_ID_MAPPING);
        if (checkTestContentElement != null && idMappingElement1 != null) {
          CheckInTestContent checkInTestContent = gson.fromJson(checkTestContentElement, CheckInTestContent.class);
          checkInTestContent.setTaskId(String.valueOf(idMappingElement1.getAsJsonObject().get(TASK_ID)));
          checkInExercise.setTestContent(checkInTestContent);
          content.setCheckInExercise(checkInExercise);
        }

        break;

      // Remote check-in uses the same CheckInTestContent type as check-in but fills its own slot
      // on Content.
      case KEY_EXERCISE_TYPE_CHECK_IN_REMOTE:
        ExerciseType<CheckInTestContent> checkInRemoteExercise = new ExerciseType<>();

        bindGenericExerciseFields(checkInRemoteExercise, object);

        bindExpressions(gson, checkInRemoteExercise, object.get(KEY_EXPRESSIONS));

        JsonElement checkRemoteTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement idMappingRemoteElement = object.get(KEY_ID_MAPPING);
        if (checkRemoteTestContentElement != null && idMappingRemoteElement != null) {
          CheckInTestContent checkInTestContent = gson.fromJson(checkRemoteTestContentElement, CheckInTestContent.class);
          checkInTestContent.setTaskId(String.valueOf(idMappingRemoteElement.getAsJsonObject().get(TASK_ID)));
          checkInRemoteExercise.setTestContent(checkInTestContent);
          content.setCheckInRemoteExercise(checkInRemoteExercise);
        }

        break;

      // Focus, memory, sentence reading, passage reading, free speech and timed recording below
      // all repeat the check-in steps with their own content class and setter.
      case KEY_EXERCISE_TYPE_FOCUS:
        ExerciseType<FocusTestContent> focusExercise = new ExerciseType<>();

        bindGenericExerciseFields(focusExercise, object);

        bindExpressions(gson, focusExercise, object.get(KEY_EXPRESSIONS));

        JsonElement focusTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement focusIdMappingElement = object.get(KEY_ID_MAPPING);
        if (focusTestContentElement != null && focusIdMappingElement != null) {
          FocusTestContent focusTestContent = gson.fromJson(focusTestContentElement, FocusTestContent.class);
          // As in every single-id branch, the task id is the JSON text of idMapping's task_id
          // member.
          focusTestContent.setTaskId(String.valueOf(focusIdMappingElement.getAsJsonObject().get(TASK_ID)));
          focusExercise.setTestContent(focusTestContent);
          content.setFocusExercise(focusExercise);
        }

        break;
      case KEY_EXERCISE_TYPE_MEMORY:
        ExerciseType<MemoryTestContent> memoryExercise = new ExerciseType<>();

        bindGenericExerciseFields(memoryExercise, object);

        bindExpressions(gson, memoryExercise, object.get(KEY_EXPRESSIONS));

        JsonElement memoryTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement memoryIdMappingElement = object.get(KEY_ID_MAPPING);
        if (memoryTestContentElement != null && memoryIdMappingElement != null) {
          MemoryTestContent memoryTestContent = gson.fromJson(memoryTestContentElement, MemoryTestContent.class);
          memoryTestContent.setTaskId(String.valueOf(memoryIdMappingElement.getAsJsonObject().get(TASK_ID)));
          memoryExercise.setTestContent(memoryTestContent);
          content.setMemoryExercise(memoryExercise);
        }

        break;
      case KEY_EXERCISE_TYPE_SENTENCE_READING:
        ExerciseType<SentenceReadingTestContent> sentenceReadingExercise = new ExerciseType<>();

        bindGenericExerciseFields(sentenceReadingExercise, object);

        bindExpressions(gson, sentenceReadingExercise, object.get(KEY_EXPRESSIONS));

        JsonElement sentenceReadingTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement sentenceReadingIdMappingElement = object.get(KEY_ID_MAPPING);
        if (sentenceReadingTestContentElement != null && sentenceReadingIdMappingElement != null) {
          SentenceReadingTestContent sentenceReadingTestContent = gson.fromJson(sentenceReadingTestContentElement,
              SentenceReadingTestContent.class);
          sentenceReadingTestContent.setTaskId(String.valueOf(sentenceReadingIdMappingElement.getAsJsonObject().get(TASK_ID)));
          sentenceReadingExercise.setTestContent(sentenceReadingTestContent);
          content.setSentenceReadingExercise(sentenceReadingExercise);
        }

        break;
      // Same steps as the branches above: fill the payload and task id, and store only when both
      // elements exist.
      case KEY_EXERCISE_TYPE_PASSAGE_READING:
        ExerciseType<PassageReadingTestContent> passageReadingTestContentElement = new ExerciseType<>();

        bindGenericExerciseFields(passageReadingTestContentElement, object);

        bindExpressions(gson, passageReadingTestContentElement, object.get(KEY_EXPRESSIONS));

        JsonElement passageReadingContent = object.get(KEY_TEST_CONTENT);
        JsonElement passageReadingIdElement = object.get(KEY_ID_MAPPING);
        if (passageReadingContent != null && passageReadingIdElement != null) {
          PassageReadingTestContent passageReadingTestContent = gson.fromJson(passageReadingContent,
              PassageReadingTestContent.class);
          passageReadingTestContent.setTaskId(String.valueOf(passageReadingIdElement.getAsJsonObject().get(TASK_ID)));
          passageReadingTestContentElement.setTestContent(passageReadingTestContent);
          content.setPassageReadingExercise(passageReadingTestContentElement);
        }


        break;
      case KEY_EXERCISE_TYPE_FREE_SPEECH:
        ExerciseType<FreeSpeechTestContent> freeSpeechExercise = new ExerciseType<>();

        bindGenericExerciseFields(freeSpeechExercise, object);

        bindExpressions(gson, freeSpeechExercise, object.get(KEY_EXPRESSIONS));

        JsonElement freeSpeechTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement freeSpeechIdMappingElement = object.get(KEY_ID_MAPPING);
        if (freeSpeechTestContentElement != null && freeSpeechIdMappingElement != null) {
          FreeSpeechTestContent freeSpeechTestContent = gson.fromJson(freeSpeechTestContentElement, FreeSpeechTestContent.class);
          freeSpeechTestContent.setTaskId(String.valueOf(freeSpeechIdMappingElement.getAsJsonObject().get(TASK_ID)));
          freeSpeechExercise.setTestContent(freeSpeechTestContent);
          content.setFreeSpeechExercise(freeSpeechExercise);
        }

        break;
      // Timed recording is the last known type; any other string reaches default.
      case KEY_EXERCISE_TYPE_TIMED_RECORDING:
        ExerciseType<TimedRecTestContent> timedRecExercise = new ExerciseType<>();

        bindGenericExerciseFields(timedRecExercise, object);

        bindExpressions(gson, timedRecExercise, object.get(KEY_EXPRESSIONS));

        JsonElement timedRecTestContentElement = object.get(KEY_TEST_CONTENT);
        JsonElement timedRecIdMappingElement = object.get(KEY_ID_MAPPING);
        if (timedRecTestContentElement != null && timedRecIdMappingElement != null) {
          TimedRecTestContent timedRecTestContent = gson.fromJson(timedRecTestContentElement, TimedRecTestContent.class);
          timedRecTestContent.setTaskId(String.valueOf(timedRecIdMappingElement.getAsJsonObject().get(TASK_ID)));
          timedRecExercise.setTestContent(timedRecTestContent);
          content.setTimedRecExercise(timedRecExercise);
        }


        break;
      default:
        break;
    }
  }

  /**
   * Gson returns null for a missing or JSON-null element, and then the exercise's expressions stay
   * unset.
   */
  private void bindExpressions(Gson gson, ExerciseType<?> object, JsonElement expressionElement) {
    Expression expression = gson.fromJson(expressionElement, Expression.class);
    if (expression != null) {
      object.setExpressions(expression);
    }
  }

  /**
   * activityId and closedLoop are read only when about is present, and then both must exist, or
   * reading them throws.
   */
  private void bindGenericExerciseFields(ExerciseType<?> object, JsonObject originalObj) {
    if (originalObj.get(KEY_EXERCISE_ABOUT) != null) {
      object.setAboutText(originalObj.get(KEY_EXERCISE_ABOUT).getAsString());
      object.setActivityId(originalObj.get(KEY_ACTIVITY_ID).getAsString());
      object.setClosedLoop(originalObj.get(COLSED_LOOP).getAsBoolean());
    }
  }

  /**
   * An entry with no expression, or with a JSON null one, is always kept. Otherwise the value
   * array must exist, and the entry is kept if any Value passes RulesEvaluator.evaluate; an empty
   * array rejects it. Example: values that evaluate to false and then true keep the entry, and the
   * loop stops at the second.
   */
  private boolean evaluateExpression(Gson gson, JsonElement expressionElement) {
    if (expressionElement == null || expressionElement.isJsonNull()) {
      return true;
    }

    JsonObject jsonObject = expressionElement.getAsJsonObject();
    JsonArray valueArrays = jsonObject.get(KEY_VALUE).getAsJsonArray();
    Value[] values = gson.fromJson(valueArrays,
        Value[].class);
    for (Value value : values) {
      if (RulesEvaluator.evaluate(value)) {
        return true;
      }
    }
    return false;
  }
}
