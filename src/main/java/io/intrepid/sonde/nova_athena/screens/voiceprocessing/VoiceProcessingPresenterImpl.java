/*
 * Decides where the voice processing screen goes once an inference result, or the lack of one, is
 * known. A stored Inference is read on attach after a 1.5 s delay and on each inference-called
 * broadcast. Its status picks the measures, result, screening, unreliable-score or error screen,
 * or hands control to the decision-algorithm path. That path either opens a questionnaire directly
 * or posts to the inference service and branches on the returned risk outcome. A countdown that
 * starts at 60 s runs while the view is attached and shows a timeout error when it runs out.
 */
package io.intrepid.sonde.nova_athena.screens.voiceprocessing;

import android.os.CountDownTimer;
import android.os.Handler;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.DecicionAlgoResponse;
import io.intrepid.sonde.data.model.DecisionAlgoRequest;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.UserSessionRepository;
import io.intrepid.sonde.models.DecisionAlgoData;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Inference;
import io.intrepid.sonde.nova_athena.models.InferenceScoreError;
import io.intrepid.sonde.nova_athena.models.InferenceScoreRequest;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.repository.UserSessionRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.ExerciseHelper;
import io.sonde.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import m.a.a;

public class VoiceProcessingPresenterImpl extends BasePresenter<VoiceProcessingView> implements VoiceProcessingPresenter {
  private static String TAG = "VoiceProcessingPresenter";
  private final UserRepositoryImpl userRepository;
  private final ResourceConfig resourceConfig;
  /**
   * Holds the measures and errors when a status-1 inference arrives with no view attached;
   * onAttached shows them and clears both.
   */
  private ArrayList<InferenceMeasure> pendingMeasures;
  private ArrayList<InferenceScoreError> pendingMeasuresError;
  private CountDownTimer timer;
  /**
   * Remaining countdown time, rewritten on every tick, so a timer recreated after detach and
   * re-attach resumes from it. If the view detaches with 42000 ms left, the next timer runs for 42
   * s, not 60.
   */
  private long millisUntilFinished = 60000;
  private boolean lowInternetWarning = false;
  /**
   * String resource shown when the countdown ends; it is set by startTimer, onTick and
   * getTimeoutMessageId.
   */
  private int timeoutMessageId;
  /**
   * True while the delayed handling from onViewAttached is queued, so onInferenceCalled does not
   * handle the same stored inference a second time.
   */
  private boolean inferencePending;
  /**
   * Refreshed by onInferenceNotCalled before the questionnaire or decision-algorithm path reads
   * it.
   */
  private DecisionAlgoData decisionAlgoData;

  public VoiceProcessingPresenterImpl(VoiceProcessingView view, PresenterDependencies dependencies) {
    super(view, dependencies);
    new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
    // Read once here; goToScreeningOrError uses this copy, while handleInference reads the token
    // config again.
    resourceConfig = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
  }

  /**
   * Posts to the decision-algorithm endpoint for the current measure version. With base URL B and
   * measure version 12, the URL is B + inference/measure-version/12/decision-algorithm. The
   * request pairs the string stored under key 12 in the data store's string map with the selected
   * study version's performed activity group id. decisionAlgoData must be set first, as
   * onInferenceNotCalled does.
   */
  private void callDecisionAlgorithm() {
    HashMap<String, String> stringHashMap = dataStore.getStringMap();
    ConfigurationRepositoryImpl configurationRepository = new ConfigurationRepositoryImpl(dataStore);
    UserSessionRepository userSessionRepository = new UserSessionRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()));
    String baseUrl = configurationRepository.getInferenceURL();
    String inferenceUrl = baseUrl + "inference/measure-version/" + decisionAlgoData.getMeasureVersionId()
        + "/decision-algorithm";
    final DecisionAlgoRequest decisionAlgoRequest = new DecisionAlgoRequest(stringHashMap.get(String.valueOf(decisionAlgoData.getMeasureVersionId()))
        , userRepository.getSelectedStudyVersion().getPerformedActivityGroupId());
    a.a("!! calling callDecisionAlgorithm : VoiceProcessingPresenter", new Object[0]);
    disposables.b(userSessionRepository
        .checkHighLowRisk(inferenceUrl, decisionAlgoRequest)
        .a(applySchedulersFlowable())
        .a((c_2<DecicionAlgoResponse>) response -> {
              // The response arrives asynchronously and the view may have detached by then, in
              // which case nothing is done.
              if (view != null) {
                a.a("!! Decision Outcome : " + response.getOutcome(), new Object[0]);
                // Only a HIGH_RISK outcome, compared ignoring case, leads to the questionnaire;
                // every other outcome goes to screening or the error dialog.
                if (response.getOutcome().equalsIgnoreCase("HIGH_RISK")) {
                  goToQuestionnaire();
                } else {
                  goToScreeningOrError();
                }
              }
            },
            throwable -> {
              a.a(throwable);
              if (view != null) {
                view.showErrorMessage(R.string.error_message_retrieving_inference_results);
              }
            }));
  }

  private void goToScreeningOrError() {
    // Screening opens only when the resource config read in the constructor exists and enables it;
    // otherwise the session error dialog is shown.
    if (resourceConfig != null && resourceConfig.isScreeningEnabled()) {
      view.openScreeningResult();
    } else {
      view.showErrorMessage(R.string.error_message_elck_session_error);
    }
  }

  /**
   * Picks the timeout text by upload state and also stores it in timeoutMessageId. With 3 counted
   * exercises and 3 stored score requests, the generic timeout message is used; with 2 requests,
   * the files-not-uploaded message is used.
   */
  private int getTimeoutMessageId() {
    if (areAllFilesUploaded()) {
      timeoutMessageId = R.string.quick_clinical_fact_time_out_message;
      return timeoutMessageId;
    } else {
      timeoutMessageId = R.string.inference_calculation_all_files_not_uploaded;
      return timeoutMessageId;
    }
  }

  private void fallbackAfterCheck() {
    goToScreeningOrError();
  }

  private void goToQuestionnaire() {
    // Only the single questionnaire id from decisionAlgoData is passed on; without one, the flow
    // falls back to screening or the error dialog.
    if (hasQuestionnaireId()) {
      if (view != null) {
        ArrayList<String> questionniareList = new ArrayList<>();
        questionniareList.add(String.valueOf(decisionAlgoData.getQuestionnaireId()));
        view.showAdditionalQuestions(questionniareList);
      }
    } else {
      goToScreeningOrError();
    }
  }

  private void showUnreliableScore() {
    view.openUnreliableScore();
  }

  private void runDecisionAlgorithm() {
    callDecisionAlgorithm();
  }

  private boolean areAllFilesUploaded() {
    HashMap<String, InferenceScoreRequest> inferenceScoreRequestHashMap = dataStore.getInferenceScoreRequests();
    Version measureVersion = userRepository.getMeasureActivityVersion();

    // A null request map counts as not uploaded.
    if (inferenceScoreRequestHashMap != null && ExerciseHelper.countExercisesWithoutRemoteCheckIns(measureVersion) == inferenceScoreRequestHashMap.size()) {
      return true;
    }
    return false;
  }

  private boolean hasQuestionnaireId() {
    return decisionAlgoData != null && decisionAlgoData.getQuestionnaireId() != null;
  }

  private boolean hasResourceConfig() {
    return ConfigHelper.isVersion3Or4(dataStore);
  }

  private void startTimer() {
    // Counts down from millisUntilFinished in 1 s ticks, and resets the message to the generic
    // timeout text each time it starts.
    timeoutMessageId = R.string.quick_clinical_fact_time_out_message;
    timer = new CountDownTimer(millisUntilFinished, 1000) {
      public void onTick(long m) {
        millisUntilFinished = m;
        a.a(TAG + millisUntilFinished, new Object[0]);
        // The window is one second wide, matching the tick interval. Only within it can the
        // message switch to the low-internet text, and only if lowInternetWarning is set.
        if (millisUntilFinished < 15000 && millisUntilFinished >= 14000) {
          if (lowInternetWarning) {
            a.a(TAG + millisUntilFinished + lowInternetWarning, new Object[0]);
            timeoutMessageId = R.string.low_internet_error;
          }
        }
      }

      public void onFinish() {
        // getTimeoutMessageId overwrites timeoutMessageId here, so the message shown depends on
        // the upload state at finish.
        timeoutMessageId = getTimeoutMessageId();
        disposables.a();
        if (view != null) {
          view.showErrorMessage(timeoutMessageId);
        }
      }
    }.start();

  }

  /**
   * Branches on the inference call status. Status 1 shows results, 4 opens the unreliable-score
   * screen, and 3 takes the same decision-algorithm path as onInferenceNotCalled. Any other value
   * cancels the timer and shows the retrieval error.
   */
  private void handleInference(Inference inference) {
    if (1 == inference.getInferenceCallStatus()) {
      ArrayList<InferenceMeasure> inferenceMeasures = inference.getInferenceMeasures();
      ArrayList<InferenceScoreError> measuresError = inference.getMeasuresError();
      inferenceMeasures = mergeMeasuresInOrder(inferenceMeasures);

      // With no view, the results are parked for onAttached and the stored inference is kept. With
      // a view, the stored inference is cleared first so it is not handled again.
      if (view == null) {
        pendingMeasures = inferenceMeasures;
        pendingMeasuresError = measuresError;
      } else {
        dataStore.saveInference(null);
        ResourceConfig resourceConfig = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
        // When the score screen is disabled, screening takes priority over the resource screen. If
        // neither is enabled, or there is no config, the measures screen opens.
        if (resourceConfig != null && !resourceConfig.isScoreScreenEnabled()) {
          if (resourceConfig.isScreeningEnabled()) {
            view.openScreeningResult();
            return;
          } else if (resourceConfig.isResourceScreenEnabled()) {
            view.openResult();
            return;
          }
        }

        view.showMeasures(inferenceMeasures, measuresError);
      }
    } else if (4 == inference.getInferenceCallStatus()) {
      showUnreliableScore();
    } else if (3 == inference.getInferenceCallStatus()) {
      onInferenceNotCalled();
    } else {
      cancelTimer();
      if (view != null) {
        view.showErrorMessage(R.string.error_message_retrieving_inference_results);
      }
    }
  }

  // Orders the measures as in the stored measure list; measures missing from that list go last.
  private ArrayList<InferenceMeasure> mergeMeasuresInOrder(ArrayList<InferenceMeasure> inferenceMeasures) {
    // Keyed by measure version id, so duplicate ids collapse to the last measure given.
    HashMap<Integer, InferenceMeasure> inferenceMeasures1 = new HashMap<>();
    MeasureList[] allMeasures = dataStore.getAllMeasures();
    ArrayList<InferenceMeasure> inferenceMeasures2 = new ArrayList<>();

    for (InferenceMeasure inferenceMeasure : inferenceMeasures) {
      inferenceMeasures1.put(inferenceMeasure.getMeasureVersionId(), inferenceMeasure);
    }

    // For example, results for ids 7, 3 and 9 with stored order 3, 5, 7 give 3 and 7, then 9;
    // remove() ensures each measure is added only once.
    for (MeasureList sortedMeasure : allMeasures) {
      if (inferenceMeasures1.get(sortedMeasure.measureVersionID) != null) {
        inferenceMeasures2.add(inferenceMeasures1.remove(sortedMeasure.measureVersionID));
      }
    }

    // Leftover measures follow HashMap iteration order, not their arrival order.
    for (Map.Entry<Integer, InferenceMeasure> inferenceMeasureEntry : inferenceMeasures1.entrySet()) {
      inferenceMeasures2.add(inferenceMeasureEntry.getValue());
    }

    return inferenceMeasures2;
  }

  @Override
  public void onViewAttached() {
    super.onViewAttached();
    final Inference inference = dataStore.getInference();
    if (inference != null) {
      inferencePending = true;
      // Handler() binds to the calling thread's looper, so the delayed handling runs on that
      // thread.
      new Handler().postDelayed(() -> {
        handleInference(inference);
        inferencePending = false;
      }, 1500);
    }
  }

  @Override
  public void onInferenceCalled() {
    // Re-reads the stored inference rather than taking it from the broadcast; if none is stored,
    // the broadcast has no effect.
    final Inference inference = dataStore.getInference();
    if (inference != null && !inferencePending) {
      handleInference(inference);
    }
  }

  @Override
  public void onInferenceNotCalled() {
    // Resolved fresh on every call, since both later branches read decisionAlgoData.
    decisionAlgoData = ConfigHelper.findDecisionAlgoData(dataStore);
    // When ConfigHelper.isVersion3Or4 reports true, the questionnaire path is chosen without
    // calling the decision algorithm.
    if (hasResourceConfig()) {
      goToQuestionnaire();
    } else if (hasQuestionnaireId()) {
      runDecisionAlgorithm();
    } else {
      fallbackAfterCheck();
    }

  }

  @Override
  public void goHome() {
    // Clears the stored inference first so a later visit to this screen does not replay it in
    // onViewAttached.
    dataStore.saveInference(null);
    // A missing selected study version, or one without a study id, goes to the nova_athena home;
    // otherwise the user goes to the study home.
    if (userRepository.getSelectedStudyVersion() == null
        || userRepository.getSelectedStudyVersion().getStudyId() == null) {
      view.openMainHome();
    } else {
      view.openHome();
    }
  }

  @Override
  protected void onBeforeDetach() {
    super.onBeforeDetach();
    // Stops the countdown while detached; millisUntilFinished keeps the remaining time for the
    // next startTimer.
    cancelTimer();
  }

  @Override
  protected void onAttached() {
    super.onAttached();
    // Parked results are delivered once and then cleared, and no timer starts in that case because
    // showMeasures leaves the screen.
    if (pendingMeasures != null || pendingMeasuresError != null) {
      view.showMeasures(pendingMeasures, pendingMeasuresError);
      pendingMeasures = null;
      pendingMeasuresError = null;
    } else {
      startTimer();
    }
  }

  /**
   * Must run after startTimer, since timer is only created there.
   */
  public void cancelTimer() {
    timer.cancel();
  }
}
