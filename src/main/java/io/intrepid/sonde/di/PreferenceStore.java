/*
 * Declares the contract for persisted settings and cached data: session, onboarding and consent
 * flags, tokens, retry and sync counters, pending score requests, measures, and raw key-value
 * access. Callers depend only on this interface, so where and how each value is kept is up to the
 * implementing class. Many values have a matching getter and setter, but some are declared with
 * only one side, such as setDeviceToken, getFcmToken and saveTokenExistsResponse.
 */
package io.intrepid.sonde.di;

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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Key-value store for settings and cached data.
 */

public interface PreferenceStore {
  String getUserIdentifier();

  boolean isSessionActive();

  /**
   * Paired with getSyncIndex further down, which reads back the index set here.
   */
  void setSyncIndex(int syncIndex);

  boolean isFirstRun();

  void setSignupQuestionnaireId(String s);

  GlobalToken getGlobalTokenDetail();

  GlobalConstantsModel getGlobalConstants();

  String getRegistrationId();

  TokenConfig getTokenConfig();

  void setRegistrationId(String registrationId);

  String getFcmToken();

  String getSignupQuestionnaireId();

  void setDeviceToken(String token);

  /**
   * setRetryCount and getRetryCount form a pair, while setMaxRetries has no getter declared in
   * this interface.
   */
  void setRetryCount(int retriesCount);

  int getRetryCount();

  void setMaxRetries(int maxRetriesCount);

  Version getAppVersion();

  void setAppVersion(Version version);

  long getLastSyncTime();

  void setLastSyncTime(long currentTimeMillis);

  /**
   * There are two pairs for score requests: saveScoreRequests/getPendingScoreRequests and
   * saveScoreRequestsMap/getInferenceScoreRequests. The implementation decides which save feeds which
   * getter.
   */
  HashMap<String, InferenceScoreRequest> getPendingScoreRequests();

  int getSyncIndex();

  void saveScoreRequests(HashMap<String, InferenceScoreRequest> scoreRequests);

  QuestionnaireIdResp getQuestionnaireId();

  void saveQuestionnaireId(QuestionnaireIdResp questionnaireId);

  /**
   * The caller supplies the default, which the signature implies is returned when the key has no
   * stored value; putBoolean is the matching writer.
   */
  boolean getBoolean(String key, boolean defaultVal);

  /**
   * Takes both a key and an index, unlike getLongByKey; how the two are combined into a stored
   * entry is left to the implementation.
   */
  long getLongForIndex(String key, int index);

  long getLongByKey(String key);

  boolean contains(String key);

  /**
   * storeKeyValue and putString have the same signature, and nothing here says whether they
   * differ.
   */
  void storeKeyValue(String key, String value);

  void putString(String key, String value);

  void setPageIndex(int pageIndex);

  /**
   * Varargs, so the language also allows a call with no keys at all.
   */
  void removeKeys(String... keys);

  void putBoolean(String key, boolean value);

  boolean isOnboarded();

  void setAnalyticsEnabled(boolean enabled);

  void setNotificationsEnabled(boolean enabled);

  void setTechnicianFlag(boolean isActive);

  void saveScoreRequestsMap(HashMap<String, InferenceScoreRequest> scoreRequestsMap);

  /**
   * Read back by getTechnicianTokens and emptied by clearTechnicianTokens.
   */
  void saveTechnicianTokens(ArrayList<TechnicianToken> tokens);

  HashMap<String, InferenceScoreRequest> getInferenceScoreRequests();

  ArrayList<TechnicianToken> getTechnicianTokens();

  void clearTechnicianTokens();

  void setResultResponseEmpty();

  ArrayList<GetScoreResponseBody> getScoreResponses();

  void clearSignupQuestionnaireId();

  /**
   * Written here and read back by getStringMap.
   */
  void saveStringMap(HashMap<String, String> stringMap);

  boolean isTechnicianAttemptedExercise();

  void setTechnicianAttemptedExercise(boolean bool);

  void saveInference(Inference response);

  void setUserModeAcceptedConsentVersionId(String versionId);

  String getUserModeLastAcceptedConsentVersionId();

  void setUserLastConfiguredVersionId(String versionId);

  String getUserLastConfiguredVersionId();

  boolean isUserAcknowledgedToManagerAlert();

  /**
   * Takes no argument, so this method can only record the acknowledgement; there is no way to pass
   * false through it.
   */
  void setUserAcknowledgedToManagerAlert();

  void setLastUsedKey(String key);

  HashMap<String, String> getStringMap();

  /**
   * clear, resetSettings, clearCache, clearUserSession and clearSignupQuestionnaireId are separate resets.
   * Each one's scope is set by the implementation.
   */
  void clear();

  void resetSettings();

  void clearCache();

  TechnicianSelectedSiteDetails getTechnicianPreference();

  void setTechnicianPreference(TechnicianSelectedSiteDetails technicianSelectedSiteDetails);

  void setGlobalTokenDetail(GlobalToken globalToken);

  Inference getInference();

  Version getMeasureActivityVersion();

  void setMeasureActivityVersion(Version version);

  /**
   * User measures are a Measure array, while the full set saved by saveAllMeasures is a
   * MeasureList array, despite that method's parameter name.
   */
  Measure[] getUserMeasures();

  void saveUserMeasures(Measure[] measures);

  MeasureList[] getAllMeasures();

  void saveAllMeasures(MeasureList[] userMeasures);

  void saveTokenExistsResponse(DoesTokenExistsResponse doesTokenExistsResponse);

  void clearUserSession();

  void setConsentAccepted(boolean consentAccepted);

  boolean isConsentUpdatePending();

  void setConsentUpdatePending(boolean pendingStatus);

  boolean isReady();

  void setRecurringNotificationReceived(boolean status);

  /**
   * Returns string values keyed by string, separate from the typed getters above.
   */
  HashMap<String, String> getPreferenceMap();
}
