/*
 * Drives the results screen. When the view attaches, it records an analytics event, may show a
 * done message, and asks the inference service for a high/low risk decision if the stored decision
 * data names a questionnaire. showMeasureResults fills inference measures with stored metadata
 * matched by id and builds the unscored list from the score errors. showScoredMeasures fetches an
 * upload URL into a shared field and PUTs each answer file, reruns the batch once after the first
 * error, and on completion routes to questionnaires, screening, a study prompt or refined results.
 * highRisk affects routing only if the decision response arrived before the uploads completed.
 */
package io.intrepid.sonde.nova_athena.screens.measures;

import f.b.d0.c_2;
import f.b.d0.f_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.DecicionAlgoResponse;
import io.intrepid.sonde.data.model.DecisionAlgoRequest;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.UserSessionRepository;
import io.intrepid.sonde.models.DecisionAlgoData;
import io.intrepid.sonde.models.UploadRequestBody;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.InferenceScoreError;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.repository.UserSessionRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class MeasuresPresenter extends BasePresenter<MeasuresScreenView> implements MeasuresView {
  /**
   * Shared between setUploadUrl and uploadFile. The per-file combiner writes it right before
   * uploadFile reads it for the same file, and it stays null until the first URL arrives.
   */
  private String uploadUrl = null;
  /**
   * Set only when the decision outcome equals HIGH_RISK, ignoring case, and nothing in this class
   * resets it.
   */
  private boolean highRisk;
  /**
   * Once the retry is used up, the first error shows showUploadFailed and raises this count to 1.
   * Every later error shows showUploadIncomplete.
   */
  private int uploadFailures = 0;
  private final UserRepositoryImpl userRepository = new UserRepositoryImpl(
          SondeRetrofitClient.getApi(SondeApplication.getInstance()),
          SondeApplication.getInstance().getDatabase().userDao(),
          new UserDataMapper());
  /**
   * The first upload error raises this to 1 and reruns showScoredMeasures. From then on, errors
   * only show messages.
   */
  private int uploadRetries = 0;
  private final PreferenceStore session = SharedPreferenceStore.getInstance(SondeApplication.getInstance());

  private final ResourceConfig resourceConfig;
  private DecisionAlgoData decisionData;

  public MeasuresPresenter(MeasuresScreenView view, PresenterDependencies dependencies) {
    super(view, dependencies);
    // May be null, and each use checks for null first.
    resourceConfig = ConfigHelper.getResourceConfig(session.getTokenConfig());
  }

  @Override
  protected boolean shouldRetainView() {
    return true;
  }

  private void trackResultScreen() {
    disposables.b(
            userRepository.getUser()
                    .a(applySchedulersObservable())
                    .a(user -> {
                              AnalyticsTracker.getInstance().logEvent("result_screen",
                                      new EventParam("user_id", String.valueOf(user.getUserId())),
                                      new EventParam("performed_activity_group_id", userRepository.getSelectedStudyVersion().getPerformedActivityGroupId())
                              );
                            }
                            , (c_2<Throwable>) m.a.a::a));
  }

  @Override
  public void onViewAttached() {
    super.onViewAttached();

    trackResultScreen();
    showDoneIfNotScreening();

    // Read again on every attach. A request is made only when a questionnaire id is present,
    // because only that case can change routing.
    decisionData = ConfigHelper.findDecisionAlgoData(session);

    if (decisionData != null && decisionData.getQuestionnaireId() != null) {
      requestDecisionAlgorithm();
    }
  }

  @Override
  public void showMeasureResults(ArrayList<InferenceMeasure> measures, ArrayList<InferenceScoreError> scoreErrorList) {
    // Copies stored metadata onto each inference measure by id, and the first stored match wins. A
    // measure with no match keeps its own fields.
    final Measure[] storedMeasures = session.getUserMeasures();
    for (int i = 0; i < measures.size(); i++) {
      final InferenceMeasure measure = measures.get(i);
      for (int j = 0; j < storedMeasures.length; j++) {
        final Measure storedMeasure = storedMeasures[j];
        if (measure.getMeasureId().equals(storedMeasure.getMeasureId())) {
          measure.setName(storedMeasure.getName());
          measure.setDescription(storedMeasure.getServiceType());
          measure.setCategory(storedMeasure.getColor());
          measure.setQuestionnaire(storedMeasure.getQuestionnaire());
          measure.setQuestionnaire(storedMeasure.getQuestionnaire());
          // getResource must be non-null for each matched stored measure, or this line throws.
          measure.setResourceLinks(storedMeasure.getResource().getResourceLinks());
          measure.setLabel(storedMeasure.getLabel());
          break;
        }
      }
    }

    final ArrayList<InferenceMeasure> unScoredMeasures = buildMeasures(scoreErrorList, storedMeasures); // build list of un-scored measures (if any)
    view.showMeasureResults(measures, unScoredMeasures);
  }

  private void setUploadUrl(String url) {
    uploadUrl = url;
  }

  private void showDoneIfNotScreening() {
    if (resourceConfig != null && !resourceConfig.isScreeningEnabled()
            && !resourceConfig.isResourceScreenEnabled()) {
      view.showMessage(R.string.done);
    }
  }

  /**
   * Builds unscored measures in score-error order. Errors with a null id or no stored match are
   * skipped, and a non-numeric id makes Integer.parseInt throw NumberFormatException. No progress
   * or inference score is set on these measures.
   */
  private ArrayList<InferenceMeasure> buildMeasures(ArrayList<InferenceScoreError> scoreErrorList, Measure[] storedMeasures) {
    final ArrayList<InferenceMeasure> unScoredAlgoMeasureList = new ArrayList<>(); // list of un-scored measures (if present any)

    // A null error list gives an empty list, so the screen shows only scored cards.
    if (scoreErrorList == null) return unScoredAlgoMeasureList;

    for (int i = 0; i < scoreErrorList.size(); i++) {
      for (int j = 0; j < storedMeasures.length; j++) {
        Measure storedMeasure = storedMeasures[j];
        if (scoreErrorList.get(i).getMeasureId() != null && Integer.parseInt(scoreErrorList.get(i).getMeasureId()) == storedMeasure.getMeasureId()) {
          InferenceMeasure unScoredAlgoMeasure = new InferenceMeasure();
          unScoredAlgoMeasure.setMeasureId(Integer.parseInt(scoreErrorList.get(i).getMeasureId()));
          unScoredAlgoMeasure.setName(storedMeasure.getName());
          unScoredAlgoMeasure.setDescription(storedMeasure.getServiceType());
          unScoredAlgoMeasure.setCategory(storedMeasure.getColor());
          unScoredAlgoMeasure.setQuestionnaire(storedMeasure.getQuestionnaire());
          unScoredAlgoMeasure.setResourceLinks(storedMeasure.getResource().getResourceLinks());
          unScoredAlgoMeasure.setLabel(storedMeasure.getLabel());
          unScoredAlgoMeasureList.add(unScoredAlgoMeasure);
          break;
        }
      }
    }
    return unScoredAlgoMeasureList;
  }

  @Override
  public void showScoredMeasures(ArrayList<InferenceMeasure> measures) {
    final Version version = userRepository.getSelectedStudyVersion();

    final MeasuresPresenter that = this;

    // Each file whose name contains ".answers" gets an upload URL requested for the selected
    // version's session id. The URL is stored, and the file is then PUT synchronously by
    // uploadFile.
    disposables.b(f.b.n.a(view.getAnswerFiles())
            .a((f_2<File>) file -> file.getName().contains(".answers"))
            .a(file -> {
                      final UploadRequestBody uploadRequestBody = new UploadRequestBody();
                      final UploadRequestBody.UploadData uploadData = new UploadRequestBody.UploadData();
                      uploadData.setType("Nova");
                      uploadData.setExerciseId(version.getSessionId());
                      uploadData.setFileName(file.getName());
                      uploadRequestBody.setUploadData(uploadData);

                      return sondeApi
                              .requestUploadUrl(uploadRequestBody);
                    }
                    , (file, uploadUrlPayloadResponseWrapper) -> {
                      setUploadUrl(uploadUrlPayloadResponseWrapper.getPayload().getUrl());
                      return file;
                    })
            .d(file -> {
              that.uploadFile(file);
              return file;
            })
            .b(f.b.h0.a.b())
            .a(f.b.a0.b.a.a())
            .a(applySchedulersFlowable())
            .a(RxLoadingUtils.loadingIndicatorObservable(view))
            .a(
                    (c_2<File>) answerFile ->
                            m.a.a.a("!! uploaded answer file=%s ", answerFile.getName())
                    , (c_2<Throwable>) e -> {
                      m.a.a.a(e);

                      // when answer file upload fails for several times( depends on uploadRetries count)
                      if (uploadRetries >= 1) {
                        // Trace: the first error sets uploadRetries to 1 and reruns everything.
                        // The second error shows the failed message and sets uploadFailures to 1.
                        // Any later error shows the incomplete message.
                        if (uploadFailures == 1) {
                          view.showUploadIncomplete(R.string.upload_not_completed_text);
                        } else {
                          view.showUploadFailed(R.string.upload_fail_text);
                          uploadFailures++;
                        }
                      } else {
                        uploadRetries++;
                        showScoredMeasures(measures);
                      }
                    },
                    () -> {
                      // highRisk can be true only after onViewAttached checked that decisionData
                      // is non-null. When highRisk is false, && stops before decisionData is read.
                      if (highRisk && decisionData.getQuestionnaireId() != null) {
                        if (view != null) {
                          final ArrayList<String> questionnaireIds = new ArrayList<>();
                          questionnaireIds.add(String.valueOf(decisionData.getQuestionnaireId()));
                          view.navigateToQuestionnaires(questionnaireIds);
                        }
                      }
                      else {
                        if (resourceConfig != null) {
                          // Screening comes first. Next, a disabled resource screen shows a study
                          // prompt, offering add-to-study only when the version has no study id.
                          // Otherwise, as with a null config, refined results are shown.
                          if (resourceConfig.isScreeningEnabled()) {
                            view.navigateToScreening();
                          } else if (!resourceConfig.isResourceScreenEnabled()) {
                            final boolean showAddToStudy = version.getStudyId() == null;
                            view.showStudyPrompt(showAddToStudy);
                          } else {
                            refineMeasures(measures, version);
                          }
                        } else {
                          refineMeasures(measures, version);
                        }
                      }
                    }));
  }

  /**
   * Only measures with progress above 0 are logged, and refined results are shown even when none
   * qualify.
   */
  private void refineMeasures(ArrayList<InferenceMeasure> measures, Version version) {
    List<String> refinedMeasures = new ArrayList<>();
    for (InferenceMeasure measure : measures) {
      if (measure.getProgress() > 0) {
        refinedMeasures.add(measure.getLabel());
      }
    }
    logRefinedScore(refinedMeasures, version);
    if (view != null) {
      view.showRefinedResults();
    }
  }

  /**
   * Blocks the calling thread with execute(). A non-success response is only logged and does not
   * reach the stream's error handler; an IOException is rethrown unchecked so that it does. The
   * file is deleted only after a successful PUT.
   */
  private File uploadFile(File source) {
    OkHttpClient client = new OkHttpClient();
    MediaType TEXT = MediaType.parse("text");

    // Depends on setUploadUrl having just stored this file's URL.
    Request request = new Request.Builder()
            .url(uploadUrl.toString())
            .put(RequestBody.create(TEXT, source))
            .build();
    try (Response response = client.newCall(request).execute()) {
      if (response.isSuccessful()) {
        FileUtils.deleteFileIfExists(source);
        m.a.a.a("Successfully uploaded file." + source.getName());
      } else {
        m.a.a.b("Failure transmitting file %s", source.getName());
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    return source;
  }

  private void logRefinedScore(List<String> refinedMeasures, Version version) {
    // Nothing is sent for a null or empty list. Otherwise the labels go out as one JSON array
    // string, such as ["Sleep","Speech"].
    if (refinedMeasures != null && !refinedMeasures.isEmpty()) {
      final JSONArray measuresJsonObj = new JSONArray();
      for (String measure : refinedMeasures) {
        measuresJsonObj.put(measure);
      }

      disposables.b(
              userRepository.getUser()
                      .a(applySchedulersObservable())
                      .a(user -> {
                                AnalyticsTracker.getInstance().logEvent("refined_score",
                                        new EventParam("user_id", String.valueOf(user.getUserId())),
                                        new EventParam("refined_measures", measuresJsonObj.toString()),
                                        new EventParam("performed_activity_group_id", version.getPerformedActivityGroupId())
                                );
                              }
                              , (c_2<Throwable>) m.a.a::a));
    }
  }

  private void requestDecisionAlgorithm() {
    // Loading is set to false here and back to true when the response or error arrives. Both of
    // those later calls check the view for null.
    view.setLoading(false);
    final HashMap<String, String> selfReportedMeasureMap = session.getStringMap();
    ConfigurationRepositoryImpl config = new ConfigurationRepositoryImpl(session);
    UserSessionRepository dialog = new UserSessionRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()));

    // The base URL is joined directly to inference/measure-version/<id>/decision-algorithm, so it
    // must end with a slash. For example, id 12 ends in measure-version/12/decision-algorithm.
    String endpoint =  config.getInferenceURL() + "inference/measure-version/" + decisionData.getMeasureVersionId() + "/decision-algorithm";
    DecisionAlgoRequest requestBody = new DecisionAlgoRequest(
            selfReportedMeasureMap.get(String.valueOf(decisionData.getMeasureVersionId())),
            userRepository.getSelectedStudyVersion().getPerformedActivityGroupId()
    );

    m.a.a.a( "!! calling callDecisionAlgorithm : MeasuresPresenter");

    disposables.b(
            dialog.checkHighLowRisk(endpoint, requestBody)
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a((c_2<DecicionAlgoResponse>) response -> {
                      m.a.a.a("!! Decision Outcome : " + response.getOutcome());
                      if (response.getOutcome().equalsIgnoreCase("HIGH_RISK")) {
                        highRisk = true;
                      }
                      if (view != null) {
                        view.setLoading(true);
                      }
                    }, e -> {
                      m.a.a.a(e);
                      if (view != null) {
                        view.setLoading(true);
                        // A failed request leaves highRisk as it was and reports that the
                        // interpretation could not be calculated.
                        view.showInterpretationError(R.string.screening_interpretation_calculation_failed);
                      }
                    }));
  }

  @Override
  public void showDecisionPending() {
    if (view != null) {
      view.showStudyPrompt(true);
    }
  }
}
