/*
 * Decides where the user goes after the message screen by asking an inference service for a risk
 * outcome. onLetsGo loads the decision-algorithm data from the data store, and checkHighLowRisk
 * then builds the request URL and body and handles the response. A HIGH_RISK outcome with a
 * questionnaire id leads to additional questions. Any other outcome, or a missing questionnaire
 * id, leads to the screening result when the token's resource config enables screening, and
 * otherwise to an error dialog. onHomeRequested clears the saved inference and picks between two
 * home screens by whether a study is selected.
 */
package io.intrepid.sonde.nova_athena.screens.unreliablescore;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.DecicionAlgoResponse;
import io.intrepid.sonde.data.model.DecisionAlgoRequest;
import io.intrepid.sonde.domain.UserSessionRepository;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.repository.UserSessionRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.DecisionAlgoData;
import io.intrepid.sonde.nova_athena.models.Inference;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.ArrayList;
import java.util.HashMap;

import m.a.a;

public class UnReliableScorePresenterImpl extends BasePresenter<UnReliableScoreView>
        implements UnReliableScorePresenter {
    /**
     * These initializers run after the BasePresenter constructor, so dataStore must already be
     * set there.
     */
    private final UserRepositoryImpl studyRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());
    private final ResourceConfig resourceConfig = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
    /**
     * Set by each onLetsGo just before checkHighLowRisk reads it. markCheckInCompleted reads it
     * again once the response arrives.
     */
    private DecisionAlgoData decisionAlgoData;

    public UnReliableScorePresenterImpl(UnReliableScoreView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    private void scheduleFirstActivityEvents() {
        // A null resource config is handled the same as screening being disabled: the session
        // error dialog is shown.
        if (resourceConfig != null && resourceConfig.isScreeningEnabled()) {
            view.navigateToScreeningResult();
        } else {
            view.showErrorMessage(R.string.error_message_elck_session_error);
        }
    }

    private void markCheckInCompleted() {
        // For example, questionnaire id 12 becomes the one-element list ["12"]. Without an id, a
        // HIGH_RISK outcome takes the same path as any other outcome.
        if (decisionAlgoData.getQuestionnaireId() != null) {
            // Navigation is skipped when no view is attached.
            if (view != null) {
                ArrayList<String> insightQuestions = new ArrayList<>();
                insightQuestions.add(String.valueOf(decisionAlgoData.getQuestionnaireId()));
                view.navigateToAdditionalQuestions(insightQuestions);
            }
        } else {
            scheduleFirstActivityEvents();
        }
    }

    private void checkHighLowRisk() {

        HashMap<String, String> measureVersionIdMap;
        // Keys are measure version ids as strings. The entry for this decision's measure version
        // becomes the first argument of the request body.
        measureVersionIdMap = dataStore.getStringMap();
        ConfigurationRepositoryImpl configurationRepositoryImpl =
                new ConfigurationRepositoryImpl(dataStore);
        UserSessionRepository repository = new UserSessionRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()));
        String inferenceUrl = configurationRepositoryImpl.getInferenceURL() + "inference/measure-version/" + decisionAlgoData.getMeasureVersionId() + "/decision-algorithm";
        // A selected study version is required here, because its performed activity group id is
        // read directly.
        DecisionAlgoRequest decisionAlgoRequest = new DecisionAlgoRequest(measureVersionIdMap.get(String.valueOf(decisionAlgoData.getMeasureVersionId())), studyRepository.getSelectedStudyVersion().getPerformedActivityGroupId());
        a.a("!! calling callDecisionAlgorithm : UnReliableScoreMessage");
        disposables.b(repository.checkHighLowRisk(inferenceUrl,
                decisionAlgoRequest)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(decicionAlgoResponse -> {
                    // The response is acted on only while a view is attached.
                    if (view != null) {
                        a.a("!! Decision Outcome : " + decicionAlgoResponse.getOutcome());
                        // The comparison ignores case, so high_risk also matches. Every other
                        // outcome string takes the screening path.
                        if (decicionAlgoResponse.getOutcome().equalsIgnoreCase("HIGH_RISK")) {
                            markCheckInCompleted();
                        } else {
                            scheduleFirstActivityEvents();
                        }
                    }
                }, e -> {
                    // Any request failure shows the inference error dialog, and that dialog's OK
                    // then leads home through onHomeRequested.
                    a.a(e);
                    if (view != null) {
                        view.showErrorMessage(R.string.error_message_retrieving_inference_results);
                    }
                }));

    }

    @Override
    public void onLetsGo() {
        // Reloaded on every tap so that each check uses the data store's current decision data.
        decisionAlgoData = ConfigHelper.findDecisionAlgoData(dataStore);
        checkHighLowRisk();
    }

    @Override
    public void onHomeRequested() {
        // The saved inference is cleared before either home screen opens.
        dataStore.saveInference((Inference) null);
        // For example, no selected study version, or one without a study id, opens the nova home
        // screen; otherwise navigateToHome opens the other home screen.
        if (studyRepository.getSelectedStudyVersion() == null
                || studyRepository.getSelectedStudyVersion().getStudyId() == null)
            view.navigateToNovaHome();
        else
            view.navigateToHome();
    }
}
