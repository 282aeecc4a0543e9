/*
 * Builds scoring requests from the user's stored measures and from the upload records kept in the
 * preference store. It sends them to either the inference endpoint or the reliability-algorithm
 * endpoint and saves the outcome as an Inference. Both public entry points first assemble a
 * request from the same activity-id lookup, then hand it to a call. The response callback saves
 * the result and returns true, while the Throwable callback saves an empty Inference with status
 * 2. Both paths broadcast the VoiceProcessingActivity done intent, and HTTP failures also log an
 * analytics event. The reliability path passes rAmeasureVersionId from the build step to the send
 * step, so the build must run first.
 */
package io.intrepid.sonde.domain.usecase;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import f.b.f0.b;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.RAactivityGroup;
import io.intrepid.sonde.data.model.RAactivityRequest;
import io.intrepid.sonde.data.model.RAmeasureRequest;
import io.intrepid.sonde.data.model.RAtask;
import io.intrepid.sonde.data.model.ReliabilityAlgorithmRequest;
import io.intrepid.sonde.data.model.ReliabilityAlgorithmResponse;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Inference;
import io.intrepid.sonde.nova_athena.models.InferenceScoreRequest;
import io.intrepid.sonde.nova_athena.models.InferenceTaskRequest;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

import org.json.JSONArray;

public class CalculateMeasureScoreUseCase {

    /**
     * These keys shape the inference body built by generateValue: a "measures" array of objects,
     * each holding measure_id, measure_version_id, answers_s3_path and an activity_group. The
     * activity_group has an id and an "activities" array of objects, each with an id and a "tasks"
     * array of id and path pairs.
     */
    private static final String MEASURE_ID = "measure_id";
    private static final String MEASURE_VERSION_ID = "measure_version_id";
    private static final String ANSWERS_S3_PATH = "answers_s3_path";
    private static final String MEASURE_KEY = "measures";
    private static final String ACTIVITY_GROUP = "activity_group";
    private static final String ACTIVITY_LIST = "activities";
    private static final String TASK_LIST = "tasks";
    private static final String PATH = "path";
    private static final String ID = "id";
    private SondeApi sondeApi;
    private PreferenceStore sharedPrefManager;
    private ConfigurationRepository configurationRepository;
    /**
     * Holds the measure version id of the last measure that buildReliabilityScoreRequest
     * processed. callReliabilityScoreAlgorithm reads it to build its URL, so it stays 0 until a
     * build has run.
     */
    private int rAmeasureVersionId;

    /**
     * The configuration repository is built over the same preference store, so the inference URLs
     * read later come from that store.
     */
    public CalculateMeasureScoreUseCase(SondeApi sondeApi, PreferenceStore prefManager) {
        this.sondeApi = sondeApi;
        this.sharedPrefManager = prefManager;
        this.configurationRepository = new ConfigurationRepositoryImpl(prefManager);
    }

    /**
     * Looks up each activity id by its decimal string and keeps the input order. An id with no
     * stored entry adds a null element, because HashMap.get returns null, so the result always has
     * the size of activityIds. Example: ids [12, 7] look up the keys "12" and "7".
     */
    private ArrayList<InferenceScoreRequest> lookupForHashMap(List<Integer> activityIds) {
        ArrayList<InferenceScoreRequest> resultList = new ArrayList<>();
        HashMap<String, InferenceScoreRequest> map = sharedPrefManager.getInferenceScoreRequests();
        for (int i = 0; i < activityIds.size(); i++) {
            InferenceScoreRequest value = map.get(String.valueOf(activityIds.get(i)));
            resultList.add(value);
        }
        return resultList;
    }

    /**
     * Rebuilds the whole body on every call from the stored user measures and the answer-path map,
     * with one array entry per measure in stored order.
     */
    private JsonObject generateValue() {
        Measure[] userMeasures = sharedPrefManager.getUserMeasures();
        HashMap<String, String> answerS3Path = sharedPrefManager.getStringMap();
        JsonArray jsonArray = new JsonArray();
        for (Measure eachInferenceMeasure : userMeasures) {
            JsonObject eachMeasure = new JsonObject();
            List<Integer> activityList = eachInferenceMeasure.getActivityId();
            ArrayList<InferenceScoreRequest> measureScoreRequest = lookupForHashMap(activityList);
            JsonObject activityGroupJsonObject = new JsonObject();
            // Stays empty when the measure has no activities. Otherwise each activity overwrites
            // it, so the group id sent is the one from the last activity request.
            String activityGroupId = "";
            JsonArray actList = new JsonArray();
            for (int i = 0; i < measureScoreRequest.size(); i++) {
                InferenceScoreRequest eachRequest = measureScoreRequest.get(i);
                activityGroupId = eachRequest.getPerformedActivityGroupId();
                JsonObject activityJsonObject = new JsonObject();
                activityJsonObject.addProperty(ID, eachRequest.getActivity_id());
                JsonArray taskArray = new JsonArray();
                for (int j = 0; j < eachRequest.getTaskList().size(); j++) {
                    // Each task element is cast to InferenceTaskRequest, so every stored task must
                    // have that type.
                    InferenceTaskRequest task = (InferenceTaskRequest) eachRequest.getTaskList().get(j);
                    JsonObject taskObject = new JsonObject();
                    taskObject.addProperty(ID, task.getTask_id());
                    taskObject.addProperty(PATH, task.getUploaded_path());
                    taskArray.add(taskObject);
                }
                activityJsonObject.add(TASK_LIST, taskArray);
                actList.add(activityJsonObject);
            }
            activityGroupJsonObject.addProperty(ID, activityGroupId);
            activityGroupJsonObject.add(ACTIVITY_LIST, actList);
            eachMeasure.addProperty(MEASURE_ID, eachInferenceMeasure.getMeasureId());
            eachMeasure.addProperty(MEASURE_VERSION_ID, eachInferenceMeasure.getMeasureVersionId());
            // The answers path is looked up by the measure version id as a string. A missing key
            // gives null, which Gson's addProperty writes as JSON null.
            eachMeasure.addProperty(ANSWERS_S3_PATH, answerS3Path.get(String.valueOf(eachInferenceMeasure.getMeasureVersionId())));
            eachMeasure.add(ACTIVITY_GROUP, activityGroupJsonObject);
            jsonArray.add(eachMeasure);
        }

        JsonObject result = new JsonObject();
        result.add(MEASURE_KEY, jsonArray);
        return result;
    }

    /**
     * Posts the body to the configured inference base URL with "inference" appended. The response
     * callback saves the Inference before returning true, so the saved result exists before the
     * done intent goes out in b.
     */
    private void inferenceAPICall(JsonObject jsonObject) {
        m.a.a.a("!! calling inference api" + jsonObject.toString(), new Object[0]);
        sondeApi.runInference(configurationRepository.getInferenceURL() + "inference",
                jsonObject)
                .d(response -> {
                    m.a.a.a("!! on inference response " + response.getInferenceMeasures().toString(), new Object[0]);
                    // Status 1 is set on the returned object before saving. The Throwable callback
                    // saves status 2 instead, so readers of the saved Inference can tell the two
                    // outcomes apart.
                    response.setInferenceCallStatus(1);
                    sharedPrefManager.saveInference(response);
                    return true;
                })
                .b(f.b.h0.a.b())
                .a(f.b.a0.b.a.a())
                .a(new f.b.f0.a<Boolean>() {
                    @Override
                    public void a() {

                    }


                    @Override
                    public void b(Boolean aBoolean) {
                        if (aBoolean) {
                            // The done intent is created with true on both the response and
                            // Throwable paths. sendBroadcastSync runs any registered receivers
                            // before it returns.
                            Intent doneIntent = VoiceProcessingActivity.createInferenceStartIntent(true);
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SondeApplication.getInstance()).sendBroadcastSync(doneIntent);
                        }
                    }

                    @Override
                    public void a(Throwable throwable) {
                        // A fresh Inference carries no measures; only status 2 is set on it before
                        // it is saved.
                        Inference result = new Inference();
                        result.setInferenceCallStatus(2);
                        sharedPrefManager.saveInference(result);

                        Intent doneIntent = VoiceProcessingActivity.createInferenceStartIntent(true);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SondeApplication.getInstance()).sendBroadcastSync(doneIntent);

                        // Only an HttpException failure sends the analytics event, with the code from its
                        // code(). Other failures log nothing.
                        if (throwable instanceof HttpException) {
                            int errorCode = ((HttpException) throwable).code();
                            sendEvent(errorCode);
                        }
                    }
                });
    }

    /**
     * Builds its own UserRepository from the application's API client and database, then loads the
     * user. It logs "inference_result_failed" with the user id, a JSON array of every stored
     * measure label, the HTTP code, and the selected study version's performed activity group id.
     * The Throwable callback is empty, so a failed user load logs nothing.
     */
    private void sendEvent(int errorCode) {
        UserRepository userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

        userRepository.getUser()
                .b(f.b.h0.a.a()).a(f.b.a0.b.a.a())
                .a(new b<SondeUser>() {
                    @Override
                    public void a(SondeUser user) {
                        Measure[] userMeasures = sharedPrefManager.getUserMeasures();
                        Version version = userRepository.getSelectedStudyVersion();

                        // Example: measures labelled A and B give the string ["A","B"] as
                        // measure_name.
                        JSONArray sessionIds = new JSONArray();
                        for (Measure lastMeasures : userMeasures) {
                            sessionIds.put(lastMeasures.getLabel());
                        }

                        EventParam[] eventParams = {
                                new EventParam("user_id", String.valueOf(user.getUserId())),
                                new EventParam("measure_name", sessionIds.toString()),
                                new EventParam("failure_code", String.valueOf(errorCode)),
                                new EventParam("performed_activity_group_id", version.getPerformedActivityGroupId())
                        };
                        AnalyticsTracker.getInstance().logEvent("inference_result_failed", eventParams);
                    }

                    @Override
                    public void a(Throwable e) {

                    }
                });
    }

    /**
     * Entry point for the inference path; the body is built synchronously from stored data before
     * the network call starts.
     */
    public void requestInferenceApi() {
        JsonObject jsonObject = generateValue();
        inferenceAPICall(jsonObject);
    }

    /**
     * Entry point for the reliability path; the build step sets rAmeasureVersionId, which the call
     * then needs for its URL.
     */
    public void requestReliabilityScoreApi() {
        ReliabilityAlgorithmRequest request = buildReliabilityScoreRequest();
        callReliabilityScoreAlgorithm(request);
    }

    /**
     * Uses the same activity lookup as generateValue but produces typed request objects instead of
     * JSON. With no stored measures the loop never runs and null is returned. With several
     * measures, rAmeasureVersionId is also left at the last measure's version id.
     */
    private ReliabilityAlgorithmRequest buildReliabilityScoreRequest() {
        Measure[] userMeasures = sharedPrefManager.getUserMeasures();
        sharedPrefManager.getStringMap();
        ReliabilityAlgorithmRequest reliabilityAlgorithmRequest = null;

        // Only the request built for the last measure is kept
        for (Measure eachInferenceMeasure : userMeasures) {

            rAmeasureVersionId = eachInferenceMeasure.getMeasureVersionId();

            List<Integer> activityList = eachInferenceMeasure.getActivityId();
            ArrayList<InferenceScoreRequest> measureScoreRequest = lookupForHashMap(activityList);

            String activityGroupId = "";
            ArrayList<RAactivityRequest> rActivities = new ArrayList<>();

            for (int i = 0; i < measureScoreRequest.size(); i++) {

                InferenceScoreRequest eachRequest = measureScoreRequest.get(i);
                // As in generateValue, each activity overwrites the group id, so the last activity
                // request supplies it.
                activityGroupId = eachRequest.getPerformedActivityGroupId();

                RAactivityRequest rActivityRequest = new RAactivityRequest();
                rActivityRequest.setId(eachRequest.getActivity_id());

                ArrayList<RAtask> tasks = new ArrayList<>();

                for (int j = 0; j < eachRequest.getTaskList().size(); j++) {
                    InferenceTaskRequest eachTask = (InferenceTaskRequest) eachRequest.getTaskList().get(j);
                    RAtask raTask = new RAtask(eachTask.getTask_id(), eachTask.getUploaded_path());
                    tasks.add(raTask);
                }

                rActivityRequest.setTask(tasks);
                rActivities.add(rActivityRequest);
            }

            RAactivityGroup raActivityGroup = new RAactivityGroup();
            raActivityGroup.setId(activityGroupId);
            raActivityGroup.setRaActivities(rActivities);

            RAmeasureRequest raMeasureRequest = new RAmeasureRequest(raActivityGroup);
            reliabilityAlgorithmRequest = new ReliabilityAlgorithmRequest(raMeasureRequest);
        }

        return reliabilityAlgorithmRequest;
    }

    /**
     * Builds the URL from the metrics base URL and rAmeasureVersionId, so it targets the version
     * of the last measure processed by buildReliabilityScoreRequest. The response callback
     * converts and saves the result before returning true.
     */
    private void callReliabilityScoreAlgorithm(ReliabilityAlgorithmRequest reliabilityAlgorithmRequest) {
        String url = SondeApiUtils.buildReliabilityInferenceScoreUrl(configurationRepository.getInferenceMetricsBaseURL(),
                rAmeasureVersionId);

        sondeApi.runReliabilityAlgorithm(url, reliabilityAlgorithmRequest)
                .d(response -> {
                    m.a.a.a("!! on reliability Score response " + response.getScore(), new Object[0]);
                    Inference result = convertReliabilityResultToInferenceObject(response);
                    sharedPrefManager.saveInference(result);
                    return true;
                })
                .b(f.b.h0.a.b())
                .a(f.b.a0.b.a.a())
                .a(new f.b.f0.a<Boolean>() {
                    @Override
                    public void a() {

                    }


                    @Override
                    public void b(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent doneIntent = VoiceProcessingActivity.createInferenceStartIntent(true);
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SondeApplication.getInstance()).sendBroadcastSync(doneIntent);
                        }
                    }

                    @Override
                    public void a(Throwable throwable) {
                        // As in the inference call, a failure saves an empty Inference with status 2,
                        // then the done intent and the failure event follow.
                        Inference result = new Inference();
                        result.setInferenceCallStatus(2);
                        sharedPrefManager.saveInference(result);

                        Intent doneIntent = VoiceProcessingActivity.createInferenceStartIntent(true);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SondeApplication.getInstance()).sendBroadcastSync(doneIntent);

                        if (throwable instanceof HttpException) {
                            int errorCode = ((HttpException) throwable).code();
                            sendEvent(errorCode);
                        }
                    }
                });

    }

    /**
     * Wraps the single reliability response in an Inference holding one InferenceMeasure whose
     * fields are copied from the response. The inference model id is turned into a string with
     * String.valueOf.
     */
    private Inference convertReliabilityResultToInferenceObject(ReliabilityAlgorithmResponse response) {

        InferenceMeasure inferenceMeasure = new InferenceMeasure();
        inferenceMeasure.setId(response.getId());
        inferenceMeasure.setUserId(response.getUserId());
        inferenceMeasure.setMeasureId(response.getMeasureId());
        inferenceMeasure.setMeasureVersionId(response.getMeasureVersionId());
        inferenceMeasure.setInferenceModelId(String.valueOf(response.getInferenceModelId()));
        inferenceMeasure.setInferredAt(response.getInferredAt());
        inferenceMeasure.setPerformedActivityGroupId(response.getPerformedActivityGroupId());

        ArrayList<InferenceMeasure> inferenceMeasures = new ArrayList<>();
        inferenceMeasures.add(inferenceMeasure);

        Inference result = new Inference();
        result.setInferenceMeasures(inferenceMeasures);

        // Status starts at 1 and becomes 4 only when the response has no score; in that case no
        // score is set on the measure. Example: a score of 0.72 gives status 1 with 0.72f on the
        // measure, while a null score gives status 4.
        int inferenceCallStatus = 1;

        if (response.getScore() != null) {
            inferenceMeasure.setInferenceScore(response.getScore().floatValue());
        } else {
            inferenceCallStatus = 4;
        }

        result.setInferenceCallStatus(inferenceCallStatus);

        return result;
    }
}
