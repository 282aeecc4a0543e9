/*
 * Drives the ask-questions screen. On attach it verifies the user's token with the server and,
 * when any status flag is set, tells the view which message to show. Starting a questionnaire
 * fetches and stores it before opening the sign-up questions, and skipping clears the stored
 * sign-up id and goes home. After a token dialog, the view calls checkQuestionnaireStatus, which
 * refreshes the user details and then either relaunches with a pending questionnaire or goes home.
 * Both repositories and the preference store are built here from the application singleton.
 */
package io.intrepid.sonde.screens.questionnaire;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.Token;
import io.intrepid.sonde.models.TokenRequest;
import io.intrepid.sonde.models.TokenResponse;
import io.intrepid.sonde.models.UserToken;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;

public class AskQuestionsPresenterImpl extends BasePresenter<AskQuestionsView> implements AskQuestionsPresenter {

    private final SiteStudyRepositoryImpl siteStudyUseCase;
    private final UserRepositoryImpl userUseCase;
    private final PreferenceStore questionnaireStore;

    AskQuestionsPresenterImpl(AskQuestionsView askQuestionsView, PresenterDependencies presenterDependencies) {
        super(askQuestionsView, presenterDependencies);
        siteStudyUseCase = new SiteStudyRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper()
        );
        userUseCase = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        questionnaireStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }

    @Override
    public void setQuestionnaireId(String id) {
        // This stored sign-up id is what skipNow and the sign-up questions presenter clear later.
        questionnaireStore.setSignupQuestionnaireId(id);
    }

    @Override
    public void startQuestionnaire(String questionnaireId) {
        // The single id is wrapped in a set to suit fetchAndStoreQuestionnaire. The same set is
        // then copied into the list handed to openSignUpQuestions.
        HashSet<String> questionnaireIds = new HashSet<>();
        questionnaireIds.add(questionnaireId);
        disposables.b(siteStudyUseCase.fetchAndStoreQuestionnaire(questionnaireIds)
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(purposes -> {
                    // The view may have detached by the time the fetch finishes, so both handlers
                    // check it before use.
                    if (view != null) {
                        view.openSignUpQuestions(new ArrayList<>(questionnaireIds));
                    }
                }, error -> {
                    m.a.a.a(error);
                    if (view != null) {
                        // An UnknownHostException maps to no_internet_error, and any other failure
                        // maps to failed_to_fetch_questions.
                        view.showError(error instanceof UnknownHostException ?
                                R.string.no_internet_error : R.string.failed_to_fetch_questions);
                    }
                })
        );
    }

    private void verifyUserToken() {
        f.b.b0.b subscription = userUseCase.getUser()
                .c(user -> {
                    UserToken userToken = user.getToken();
                    // The request is built from the locally stored user's token name and config
                    // mod count.
                    TokenRequest tokenRequest = new TokenRequest(userToken.getTokenName(), userToken.getConfigModCount());
                    return sondeApi.verifyToken(tokenRequest);
                })
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(tokenResponse -> {
                    // Nothing happens when every flag is clear, so a token with no status change
                    // leaves the screen untouched.
                    if (isTokenStatusChanged(tokenResponse)) {
                        handleTokenResponse(tokenResponse);
                    }
                }, error -> {
                    m.a.a.a(error);
                    view.showError(error instanceof UnknownHostException ?
                            R.string.no_internet_error : R.string.unable_to_verify_user_token);
                });
        disposables.b(subscription);
    }

    /**
     * Sets isInForeground to true, then shows exactly one message for the first flag that holds,
     * in the order delinked, deleted, invalid, updated, changed. For example, a response that is
     * both delinked and updated shows only the blocked-user screen.
     */
    private void handleTokenResponse(TokenResponse tokenResponse) {
        SondeApplication.isInForeground = true;
        if (tokenResponse.isDelinked()) {
            view.showBlockedUser();
        } else if (tokenResponse.getUserTokenDetails().isTokenDeleted()) {
            view.showTokenDeletedMessage();
        } else if (!tokenResponse.getUserTokenDetails().isTokenValid()) {
            view.showTokenInvalidMessage();
        } else if (tokenResponse.isTokenUpdated()) {
            view.showTokenUpdatedMessage();
        } else if (tokenResponse.getUserTokenDetails().isTokenChanged()) {
            view.showTokenChangedMessage();
        }
    }

    /**
     * Tests the same five conditions as handleTokenResponse, so whenever this returns true, one
     * branch there fires.
     */
    private boolean isTokenStatusChanged(TokenResponse tokenResponse) {
        Token userTokenDetails = tokenResponse.getUserTokenDetails();
        return tokenResponse.isTokenUpdated() || userTokenDetails.isTokenChanged() ||
                userTokenDetails.isTokenDeleted() || !userTokenDetails.isTokenValid() || tokenResponse.isDelinked();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        verifyUserToken();
    }

    @Override
    public void skipNow() {
        // Also reached from checkQuestionnaireStatus when no questionnaire needs a restart.
        questionnaireStore.clearSignupQuestionnaireId();
        view.navigateToHome();
    }

    @Override
    public void checkQuestionnaireStatus() {
        // Sets isInForeground back to false, the opposite of what handleTokenResponse does.
        SondeApplication.isInForeground = false;
        f.b.b0.b subscribe = userUseCase.fetchUpdatedUserDetails()
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(user -> {
                    QuestionnaireIdResp questionnaireId = questionnaireStore.getQuestionnaireId();
                    // Relaunches only when a value is stored and either its response or that
                    // response's id is null. For example, a stored entry with a null response
                    // restarts the screen with its id. An entry whose response carries an id, or
                    // no stored entry at all, falls through to skipNow.
                    if (questionnaireId != null && (questionnaireId.getResponse() == null || questionnaireId.getResponse().getId() == null)) {
                        view.restartWithQuestionnaire(questionnaireId.getId());
                    } else {
                        skipNow();
                    }
                }, error -> {
                    m.a.a.a(error);
                    // An UnknownHostException maps to no_internet_error, and every other failure
                    // maps to please_try_again.
                    view.showError(error instanceof UnknownHostException ? R.string.no_internet_error : R.string.please_try_again);
                });
        disposables.b(subscribe);
    }
}
