/*
 * Keeps app state in the default SharedPreferences through one process-wide instance, storing
 * primitives directly and model objects as Gson JSON strings under fixed keys. Each setter opens
 * its own editor and calls apply, so the new value is seen by later getters at once while the disk
 * write finishes in the background. Most getters turn a missing key into null, an empty array or
 * an empty map. Several keys are shared between methods with unrelated names, so a setter and the
 * getter that reads its value have to be matched by key string. clear keeps the two token entries,
 * while clearUserSession removes every key.
 */
package io.intrepid.sonde.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.models.GetScoreResponseBody;
import io.intrepid.sonde.models.GlobalConstantsModel;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Inference;
import io.intrepid.sonde.nova_athena.models.InferenceScoreRequest;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.intrepid.sonde.nova_athena.models.token.TokenConfig;
import io.intrepid.sonde.util.ExerciseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows access to shared preference APIs
 *
 */
public class SharedPreferenceStore implements PreferenceStore {
    /**
     * Default preferences file for the Context given on first construction; every getter and
     * setter in this class reads or writes through it.
     */
    private final SharedPreferences preferences;
    /**
     * Shared serializer for most JSON keys; saveScoreRequests, saveScoreRequestsMap and
     * setTechnicianPreference build their own Gson instead, which writes the same JSON for these
     * types.
     */
    private Gson gson = new Gson();

    /**
     * Created lazily by getInstance and never replaced, so only the first caller's Context is ever
     * used.
     */
    private static SharedPreferenceStore instance;

    /**
     * In-memory list that setResultResponseEmpty empties along with the stored "resultJson"
     * string.
     */
    private ArrayList<GetScoreResponseBody> resultList = new ArrayList<>();

    private SharedPreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The Context passed on later calls is ignored once the instance exists.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceStore(context);
        }
        return instance;
    }

    @Override
    public long getLongForIndex(String key, int defaultValue) {
        // The int default is widened to long; for example, a missing key with default 5 returns
        // 5L.
        return this.preferences.getLong(key, defaultValue);
    }

    @Override
    public String getUserIdentifier() {
        // Reads the app type that saveTokenExistsResponse stores, so this is null until a non-null
        // response has been saved.
        return preferences.getString("token_config_app_type", null);
    }

    @Override
    public void setSyncIndex(int lastSuccessfullyFileIndex) {
        // Shares its key with getSyncIndex, which falls back to 0 when the key is absent.
        this.preferences.edit().putInt("total_file_count_before_force_sync", lastSuccessfullyFileIndex).apply();
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        this.preferences.edit().putLong("lastVersionSyncTime", lastSyncTime).apply();
    }

    @Override
    public void saveQuestionnaireId(QuestionnaireIdResp questionnaireIdResp) {

        // A null response becomes a null value, and Android treats putString with null as removing
        // the key, so getQuestionnaireId then returns null.
        String questionaireRespJson = (questionnaireIdResp != null) ? gson.toJson(questionnaireIdResp) : null;
        this.preferences.edit()
                        .putString("one_time_questionnaire", questionaireRespJson)
                        .apply();
    }

    @Override
    public void setAppVersion(Version appVersion) {
        // Gson writes a null version as the text "null", which getAppVersion reads back as null.
        String appVersionJson = gson.toJson(appVersion);
        this.preferences.edit().putString("version", appVersionJson).apply();
        // The version is stored before this store is passed to ExerciseHelper, so the helper sees
        // the new value.
        ExerciseHelper.setExerciseSetStarted(this, false);
    }

    @Override
    public void saveInference(Inference inference) {

        // Null is stored as a removal, which is how resetSettings clears the last inference.
        String inferenceJson = (inference != null) ? gson.toJson(inference) : null;
        this.preferences.edit()
                        .putString("inference_result", inferenceJson)
                        .apply();
    }

    @Override
    public void saveTokenExistsResponse(DoesTokenExistsResponse tokenExistsResp) {
        // The config is stored only when both the response and its token config are present;
        // otherwise "token_config" is removed.
        String tokenConfigJson =
                (tokenExistsResp != null) && (tokenExistsResp.getTokenConfig() != null) ? gson.toJson(tokenExistsResp.getTokenConfig()) : null;
        this.preferences.edit()
                        .putString("token_config", tokenConfigJson)
                        .apply();
        // Applied in a second edit, so the app type is written even when the token config was
        // removed by the first.
        this.preferences.edit()
                        .putString("token_config_app_type", (tokenExistsResp != null) ? tokenExistsResp.getAppType() : null)
                        .apply();
    }

    @Override
    public void setSignupQuestionnaireId(String questionnaireId) {
        this.preferences.edit()
                        .putString("signup_questionnaire_id", questionnaireId)
                        .apply();
    }

    @Override
    public void storeKeyValue(String mapKey, String stringValue) {
        // Read-modify-write of the whole map: with {"a":"1"} stored, storing ("b","2") writes
        // {"a":"1","b":"2"}, and a repeated key overwrites its old value.
        Map<String, String> globalKeyValueMap = getPreferenceMap();
        globalKeyValueMap.put(mapKey, stringValue);
        String mapJson = gson.toJson(globalKeyValueMap);
        this.preferences.edit()
                        .putString("user_accepted_consent", mapJson)
                        .apply();
    }

    @Override
    public void saveTechnicianTokens(ArrayList<TechnicianToken> technicianTokens) {

        // A null list leaves any earlier tokens in place; clearTechnicianTokens is the method that
        // removes them.
        if (technicianTokens != null) {
            this.preferences.edit()
                            .putString("technician_tokens", gson.toJson(technicianTokens))
                            .apply();
        }
    }

    @Override
    public void saveStringMap(HashMap<String, String> filesAnswerList) {

        // Gson writes a null map as the text "null", not as an empty string, so getStringMap then
        // parses it instead of returning its empty default.
        String mapJson = gson.toJson(filesAnswerList);
        this.preferences.edit()
                        .putString("measure_answer_files", mapJson)
                        .apply();
    }

    @Override
    public void setAnalyticsEnabled(boolean isUserCognitoAuthenticated) {
        this.preferences.edit()
                        .putBoolean("isUserCognitoAuthenticated", isUserCognitoAuthenticated)
                        .apply();
    }

    @Override
    public void saveUserMeasures(Measure[] measures) {

        // Null input is stored as "[]", so getUserMeasures returns an empty array rather than
        // null.
        Measure[] measureArray = (measures == null) ? new Measure[0] : measures;
        String arrayJson = gson.toJson(measureArray);
        this.preferences.edit()
                        .putString("user_measures", arrayJson)
                        .apply();

    }

    @Override
    public void saveAllMeasures(MeasureList[] allMeasures) {

        // Same null-to-"[]" rule as saveUserMeasures, read back by getAllMeasures.
        MeasureList[] measureArray = (allMeasures == null) ? new MeasureList[0] : allMeasures;
        String arrayJson = gson.toJson(measureArray);
        this.preferences.edit()
                        .putString("measures_array", arrayJson)
                        .apply();

    }

    @Override
    public void removeKeys(String... keys) {
        // All removals go into one editor and one apply; with no keys the apply changes nothing.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }

        editor.apply();
    }

    @Override
    public int getSyncIndex() {
        return this.preferences.getInt("total_file_count_before_force_sync", 0);
    }

    @Override
    public long getLongByKey(String key) {
        return this.preferences.getLong(key, 0L);
    }

    @Override
    public void setRetryCount(int failCount) {
        // getRetryCount does not read this key; it reads "totalResultsEvaluated", which
        // setMaxRetries writes.
        this.preferences.edit()
                        .putInt("measure_answer_files_count", failCount)
                        .apply();
    }

    @Override
    public void saveScoreRequests(HashMap<String, InferenceScoreRequest> inferenceScoreRequestHashMap) {
        // Writes the map that getPendingScoreRequests reads back.
        String hasMapJson = new Gson().toJson(inferenceScoreRequestHashMap);
        this.preferences.edit()
                        .putString("last_elck_failed_nova_hash_map", hasMapJson)
                        .apply();
    }

    @Override
    public void setConsentAccepted(boolean isRunning) {
        // Stores under "exercise_session_started"; no getter in this class reads that key
        // directly, only getBoolean with that key does.
        this.preferences.edit().putBoolean("exercise_session_started", isRunning).apply();
    }

    @Override
    public String getSignupQuestionnaireId() {
        return this.preferences.getString("signup_questionnaire_id", null);
    }

    @Override
    public void setPageIndex(int page) {
        // Shares its key with getExerciseSetProgress and clearCache.
        this.preferences.edit().putInt("exerciseSetProgress", page).apply();
    }

    @Override
    public void setRegistrationId(String registrationId) {
        this.preferences.edit().putString("questionnaire_response_id", registrationId).apply();
    }

    @Override
    public void saveScoreRequestsMap(HashMap<String, InferenceScoreRequest> inferenceScoreRequestHashMap) {
        // Writes the map that getInferenceScoreRequests reads back.
        String hasMapJson = new Gson().toJson(inferenceScoreRequestHashMap);
        this.preferences.edit()
                        .putString("novaHashMap", hasMapJson)
                        .apply();
    }

    @Override
    public void setTechnicianFlag(boolean flag) {
        // isFirstRun reads this same key, so the value passed here is what isFirstRun returns.
        this.preferences.edit().putBoolean("wifiAlertSeen", flag).apply();
    }

    @Override
    public void clear() {
        // Keys are taken from a snapshot before editing, and removals are staged in one editor, so
        // the loop never changes the map it walks.
        Map<String, ?> all = preferences.getAll();

        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> pref : all.entrySet()) {
            // Only these two exact key names survive, so the global token and token config outlive
            // the reset while getUserIdentifier's app type does not.
            if (!pref.getKey().equals("global_token_details") && !pref.getKey().equals("token_config")) {//Token data is kept
                editor.remove(pref.getKey());
            }
        }

        editor.apply();
    }

    @Override
    public void clearTechnicianTokens() {
        this.preferences.edit().remove("technician_tokens").apply();
    }

    @Override
    public boolean contains(String key) {
        return this.preferences.contains(key);
    }

    @Override
    public void setMaxRetries(int maxRetries) {
        this.preferences.edit().putInt("totalResultsEvaluated", maxRetries).apply();
    }

    @Override
    public void setDeviceToken(String deviceToken) {
        // Removes the map entry whose key equals the argument, then writes the map back; an absent
        // key leaves the stored JSON unchanged.
        Map<String, String> globalKeyValueMap = getPreferenceMap();
        globalKeyValueMap.remove(deviceToken);
        String mapJson = gson.toJson(globalKeyValueMap);
        this.preferences.edit()
                        .putString("user_accepted_consent", mapJson)
                        .apply();
    }

    @Override
    public void setNotificationsEnabled(boolean isEnabled) {
        // isSessionActive reads this flag, defaulting to false when unset.
        this.preferences.edit().putBoolean("is_incomplete_phone_number_flow", isEnabled).apply();
    }

    @Override
    public boolean isSessionActive() {
        return this.preferences.getBoolean("is_incomplete_phone_number_flow", false);
    }

    @Override
    public Inference getInference() {
        String inferenceJson = this.preferences.getString("inference_result", null);
        // Returns null for a missing key, which includes after saveInference(null) or
        // resetSettings.
        return ((inferenceJson != null) ? gson.fromJson(inferenceJson, Inference.class) : null);
    }

    @Override
    public void setLastUsedKey(String fcmToken) {
        this.preferences.edit()
                        .putString("fcmToken", fcmToken)
                        .apply();
    }

    @Override
    public GlobalConstantsModel getGlobalConstants() {
        String globalConstantJson = this.preferences.getString("global_constants", null);
        // No null check is needed here, since Gson returns null for null input when the key is
        // missing.
        return gson.fromJson(globalConstantJson, GlobalConstantsModel.class);
    }

    @Override
    public boolean isOnboarded() {
        return this.preferences.getBoolean("exerciseSetStarted", false);
    }

    @Override
    public MeasureList[] getAllMeasures() {
        String measuresListJson = this.preferences.getString("measures_array", null);
        // A missing key yields an empty array, so callers can iterate without a null check.
        MeasureList[] measuresList = (measuresListJson != null) ? gson.fromJson(measuresListJson, MeasureList[].class) : new MeasureList[0];
        return measuresList;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    @Override
    public String getFcmToken() {
        return this.preferences.getString("fcmToken", null);
    }

    @Override
    public GlobalToken getGlobalTokenDetail() {
        String globalToken = this.preferences.getString("global_token_details", null);
        // A token saved as null is stored as the text "null", which also parses back to null here.
        GlobalToken globalTokenToUse = (globalToken != null) ? gson.fromJson(globalToken, GlobalToken.class) : null;

        return globalTokenToUse;

    }

    @Override
    public Version getMeasureActivityVersion() {
        String versionJson = this.preferences.getString("measure_activity_version", null);
        // A missing key, including after setMeasureActivityVersion(null), returns null without
        // calling gson.fromJson.
        if (versionJson == null) {
            return null;
        }
        return gson.fromJson(versionJson, Version.class);
    }

    @Override
    public TechnicianSelectedSiteDetails getTechnicianPreference() {
        String technicianPreference = this.preferences.getString("technicianPreference", null);
        // Gson returns null both for a missing key and for a preference saved as null, which Gson
        // writes as "null".
        return gson.fromJson(technicianPreference, TechnicianSelectedSiteDetails.class);
    }

    @Override
    public String getUserLastConfiguredVersionId() {
        return this.preferences.getString("UserLastConfiguredVersionId", null);
    }

    @Override
    public Measure[] getUserMeasures() {
        String measuresJson = this.preferences.getString("user_measures", null);
        // Mirrors getAllMeasures: a missing key gives an empty array.
        Measure[] measures = (measuresJson != null) ? gson.fromJson(measuresJson, Measure[].class) : new Measure[0];
        return measures;
    }

    @Override
    public String getUserModeLastAcceptedConsentVersionId() {
        return this.preferences.getString("userModeLastAcceptedConsentVersionId", null);
    }

    @Override
    public HashMap<String, InferenceScoreRequest> getInferenceScoreRequests() {
        // The default of "" marks "never stored" and yields a new empty map. An empty map saved by
        // resetSettings is not "", so it goes through gson.fromJson instead.
        String scoreRequestMapData = this.preferences.getString("novaHashMap", "");
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, InferenceScoreRequest>>() {
        }.getType();
        final HashMap<String, InferenceScoreRequest> resultMap = new HashMap<>();
        return (!scoreRequestMapData.equals("")) ? (HashMap<String, InferenceScoreRequest>) gson.fromJson(scoreRequestMapData, type) : resultMap;
    }

    @Override
    public void clearSignupQuestionnaireId() {
        this.preferences.edit().remove("signup_questionnaire_id").apply();
    }

    @Override
    public boolean isConsentUpdatePending() {
        return this.preferences.getBoolean("consentUpdatePending", false);
    }

    @Override
    public boolean isTechnicianAttemptedExercise() {
        return this.preferences.getBoolean("technicianAttemptedExcersise", false);
    }

    @Override
    public boolean isUserAcknowledgedToManagerAlert() {
        return this.preferences.getBoolean("is_user_acknoledged_tp_manag_alert", false);
    }

    @Override
    public ArrayList<GetScoreResponseBody> getScoreResponses() {
        // The result is cast to ArrayList, which holds because Gson builds an ArrayList for a List
        // type by default.
        Type type = new com.google.gson.reflect.TypeToken<List<GetScoreResponseBody>>() {
        }.getType();
        // With the "" default, or after setResultResponseEmpty writes "", Gson returns null for
        // empty input, so this getter can return null.
        String resultsJson = this.preferences.getString("resultJson", "");

        return (ArrayList<GetScoreResponseBody>) gson.fromJson(resultsJson, type);
    }

    @Override
    public boolean isFirstRun() {
        // Reads the flag that setTechnicianFlag writes, defaulting to false.
        return this.preferences.getBoolean("wifiAlertSeen", false);
    }

    @Override
    public QuestionnaireIdResp getQuestionnaireId() {
        String questionnaireId = this.preferences.getString("one_time_questionnaire", null);
        return (questionnaireId != null) ? gson.fromJson(questionnaireId, QuestionnaireIdResp.class) : null;
    }

    @Override
    public HashMap<String, String> getStringMap() {
        String fileAnswerListData = this.preferences.getString("measure_answer_files", "");
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {
        }.getType();
        final HashMap<String, String> resultMap = new HashMap<>();

        // Both a missing key and a stored "" give a new empty map; other content is parsed by
        // Gson.
        return (!fileAnswerListData.isEmpty()) ? (HashMap<String, String>) gson.fromJson(fileAnswerListData, type) : resultMap;
    }

    @Override
    public ArrayList<TechnicianToken> getTechnicianTokens() {
        String tokenData = this.preferences.getString("technician_tokens", null);
        if (tokenData != null) {
            Type type = new com.google.gson.reflect.TypeToken<List<TechnicianToken>>() {
            }.getType();
            // Returns null, not an empty list, when no tokens were saved or after
            // clearTechnicianTokens.
            return (ArrayList<TechnicianToken>) gson.fromJson(tokenData, type);
        }

        return null;
    }

    @Override
    public HashMap<String, InferenceScoreRequest> getPendingScoreRequests() {
        // Same "" sentinel as getInferenceScoreRequests, but for the map stored by
        // saveScoreRequests.
        String scoreRequestMapData = this.preferences.getString("last_elck_failed_nova_hash_map", "");
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, InferenceScoreRequest>>() {
        }.getType();
        final HashMap<String, InferenceScoreRequest> resultMap = new HashMap<>();
        return (!scoreRequestMapData.equals("")) ? (HashMap<String, InferenceScoreRequest>) gson.fromJson(scoreRequestMapData, type) : resultMap;
    }

    @Override
    public String getRegistrationId() {
        return preferences.getString("questionnaire_response_id", null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    @Override
    public void clearUserSession() {
        // Unlike clear, this also removes "global_token_details" and "token_config".
        this.preferences.edit().clear().apply();
    }

    @Override
    public int getRetryCount() {
        // The default of -1 separates a value that was never stored from a stored 0.
        return this.preferences.getInt("totalResultsEvaluated", -1);
    }

    @Override
    public boolean isReady() {
        return preferences.getBoolean("isUserCognitoAuthenticated", false);
    }

    @Override
    public void setConsentUpdatePending(boolean enablePending) {
        this.preferences.edit().putBoolean("consentUpdatePending", enablePending).apply();
    }

    @Override
    public void setGlobalTokenDetail(GlobalToken tokenDetails) {
        // Unlike the other savers, null is not turned into a removal; Gson writes "null", which
        // getGlobalTokenDetail reads back as null.
        this.preferences.edit().putString("global_token_details", gson.toJson(tokenDetails)).apply();
    }

    @Override
    public void setMeasureActivityVersion(Version version) {
        // Null is stored as a removal, which lets getMeasureActivityVersion return early without
        // calling Gson.
        String versionJson = (version != null) ? gson.toJson(version) : null;
        this.preferences.edit().putString("measure_activity_version", versionJson).apply();
        // Same ordering as setAppVersion: the version is written before the helper call that
        // receives this store.
        ExerciseHelper.setExerciseSetStarted(this, false);
    }

    @Override
    public void setRecurringNotificationReceived(boolean recurringNotificationReceived) {
        this.preferences.edit()
                        .putBoolean("recurringNotificationReceived", recurringNotificationReceived)
                        .apply();
    }

    @Override
    public void setResultResponseEmpty() {
        resultList.clear();
        // Writes an empty string rather than removing the key; getScoreResponses treats both the
        // same way.
        this.preferences.edit().putString("resultJson", "").apply();
    }

    @Override
    public void setTechnicianAttemptedExercise(boolean guestUserPerformedTask) {
        this.preferences.edit()
                        .putBoolean("technicianAttemptedExcersise", guestUserPerformedTask)
                        .apply();
    }

    @Override
    public void setTechnicianPreference(TechnicianSelectedSiteDetails technicianPreference) {
        // Null becomes the text "null", which getTechnicianPreference parses back to null.
        String technicianPreferenceJson = new Gson().toJson(technicianPreference);
        this.preferences.edit()
                        .putString("technicianPreference", technicianPreferenceJson)
                        .apply();
    }

    @Override
    public void setUserAcknowledgedToManagerAlert() {
        this.preferences.edit().putBoolean("is_user_acknoledged_tp_manag_alert", true).apply();
    }

    @Override
    public void setUserLastConfiguredVersionId(String versionId) {
        this.preferences.edit().putString("UserLastConfiguredVersionId", versionId).apply();
    }

    @Override
    public void setUserModeAcceptedConsentVersionId(String versionId) {
        this.preferences.edit()
                        .putString("userModeLastAcceptedConsentVersionId", versionId)
                        .apply();
    }

    @Override
    public TokenConfig getTokenConfig() {
        String tokenConfig = this.preferences.getString("token_config", null);
        // Null for a missing key, which happens after saveTokenExistsResponse received a null
        // response or a null config.
        return ((tokenConfig == null) ? null : gson.fromJson(tokenConfig, TokenConfig.class));
    }

    @Override
    public Version getAppVersion() {
        String appVersionJson = this.preferences.getString("version", null);
        // Gson returns null when the key is missing.
        return gson.fromJson(appVersionJson, Version.class);
    }

    @Override
    public void clearCache() {
        // Steps the saved page back by one and never below zero: 3 becomes 2, while 0 stays 0 and
        // is not rewritten.
        int currentPage = getExerciseSetProgress();
        if (currentPage > 0) {
            currentPage--;
            this.setPageIndex(currentPage);
        }
    }

    @Override
    public void resetSettings() {
        // Empty maps are written rather than keys removed, so both score-request getters, and
        // getStringMap, take the gson.fromJson path afterwards.
        saveScoreRequestsMap(new HashMap<String, InferenceScoreRequest>());
        saveScoreRequests(new HashMap<String, InferenceScoreRequest>());
        saveStringMap(new HashMap<String, String>());
        setRetryCount(0);
        saveInference(null);
    }

    @Override
    public HashMap<String, String> getPreferenceMap() {
        // An empty result is a new map that is not stored; changes to it persist only once
        // storeKeyValue or setDeviceToken writes it back.
        String consentMapData = this.preferences.getString("user_accepted_consent", "");
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> resultMap = new HashMap<String, String>();
        resultMap = (!consentMapData.isEmpty()) ? ((HashMap<String, String>) gson.fromJson(consentMapData, type)) : resultMap;
        return resultMap;
    }

    @Override
    public long getLastSyncTime() {
        return preferences.getLong("lastVersionSyncTime", 0L);
    }

    public int getExerciseSetProgress() {
        // Zero means no page has been stored, which also stops clearCache from decrementing.
        return this.preferences.getInt("exerciseSetProgress", 0);
    }


}
