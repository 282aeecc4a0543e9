/*
 * Drives the home screen. On attach it loads the stored user and tells the view which tabs to
 * show. On resume it routes by the selected study version. After token events it checks the user's
 * token with the server or refreshes user details, then picks the next screen. Every subscription
 * handle it creates is passed to the inherited disposables, and the token-related chains go
 * through the RxLoadingUtils loading-indicator transformers. The token check depends on
 * requiresTokenAction and handleTokenResponse testing the same five conditions.
 */
package io.intrepid.sonde.screens.home;

import androidx.fragment.app.Fragment;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.Resources;
import io.intrepid.sonde.models.Token;
import io.intrepid.sonde.models.TokenRequest;
import io.intrepid.sonde.models.TokenResponse;
import io.intrepid.sonde.models.UserToken;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.exercises.ExercisesFragment;
import io.intrepid.sonde.screens.resources.ResourcesFragment;
import io.intrepid.sonde.screens.settings.SettingsFragment;
import io.sonde.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

class HomePresenter2 extends BasePresenter<HomeView> implements HomePresenter {
  /**
   * These field initialisers call SondeApplication.getInstance() for the API client and database
   * DAOs, so the application instance must exist before the presenter is constructed. The
   * site-study repository is only used by the use case in syncUserDetails.
   */
  private SiteStudyRepository siteStudyRepository = new SiteStudyRepositoryImpl(
      SondeRetrofitClient.getApi(SondeApplication.getInstance()),
      SondeApplication.getInstance().getDatabase().siteStudyDao(),
      new SiteStudyDataMapper()
  );
  /**
   * Shared by every flow here: getUser for routing and tabs, getSelectedStudyVersion for resume
   * and the resources flag, and fetchUpdatedUserDetails for the sync.
   */
  private final UserRepositoryImpl userRepository = new UserRepositoryImpl(
      SondeRetrofitClient.getApi(SondeApplication.getInstance()),
      SondeApplication.getInstance().getDatabase().userDao(),
      new UserDataMapper());
  /**
   * Read for the stored questionnaire id and the exercise-set check, and written when a resume
   * finds an exercise set available.
   */
  PreferenceStore preferences;

  HomePresenter2(HomeView view, PresenterDependencies dependencies) {
    super(view, dependencies);
    preferences = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
  }

  /**
   * Fetches updated user details, asks the use case for the token configuration, and once that
   * succeeds routes by the questionnaire id stored in preferences rather than by the token
   * response. Failures are reported through a message dialog.
   */
  private void syncUserDetails() {
    // This is a static application-wide flag, so any other code reading it sees false from the
    // moment the sync starts.
    SondeApplication.isInForeground = false;
    UserLatestVersionUserCase userLatestVersionUseCase = new UserLatestVersionUserCase(userRepository, siteStudyRepository);
    f.b.b0.b disposable = userRepository.fetchUpdatedUserDetails()
        .c(user -> {
          return userLatestVersionUseCase.getTokenConfiguration();
        })
        .a(applySchedulersFlowable())
        .a(RxLoadingUtils.loadingIndicatorObservable(view))
        .a((c_2<DoesTokenExistsResponse>) response -> {
          QuestionnaireIdResp questionnaireIdResp = preferences.getQuestionnaireId();
          // Example: a stored questionnaire whose response is null, or whose response id is null,
          // opens the questions for its id. A null stored questionnaire, or one whose response has
          // an id, opens condition selection.
          if(questionnaireIdResp != null && (questionnaireIdResp.getResponse() == null || questionnaireIdResp.getResponse().getId() == null))
            view.openQuestions(questionnaireIdResp.getId());
          else
            view.openConditionSelection();
        }, throwable -> {
          m.a.a.a(throwable);
          // UnknownHostException is treated as no connectivity; every other error gets the generic
          // apology.
          view.showMessageDialog((throwable instanceof UnknownHostException ? R.string.no_internet_error : R.string.sorry_something_went_wrong));
        });
    disposables.b(disposable);
  }

  /**
   * Tab order is fixed: settings first for technicians, then exercises always, then resources for
   * technicians with resources. Example: a technician with resources gets [settings, exercises,
   * resources]; a non-technician gets only [exercises] whatever showResources is.
   */
  private List<Fragment> buildFragmentList(SondeUser user, boolean showResources) {
    final List<Fragment> fragments = new ArrayList<>();
    if (user.isTechnicianLoggedIn()) {
      fragments.add(SettingsFragment.newInstance());
    }
    fragments.add(ExercisesFragment.newInstance());
    if (user.isTechnicianLoggedIn() && showResources) {
      fragments.add(ResourcesFragment.newInstance());
    }
    return fragments;
  }

  /**
   * Sends the token name and config mod count to the verify endpoint. It reacts only when
   * requiresTokenAction reports a change, so a response with nothing to act on is dropped without
   * feedback. Network failures show the no-internet dialog, others the unable-to-verify message.
   */
  private void verifyUserToken(UserToken userToken) {
    TokenRequest tokenRequest = new TokenRequest(userToken.getTokenName(),
        userToken.getConfigModCount());
    f.b.b0.b disposable = sondeApi.verifyToken(tokenRequest)
        .a(applySchedulersFlowable())
        .a(RxLoadingUtils.loadingIndicatorObservable(view))
        .a((c_2<TokenResponse>) tokenResponse -> {
          if (requiresTokenAction(tokenResponse)) {
            handleTokenResponse(tokenResponse);
          }
        }, throwable -> {
          m.a.a.a(throwable);
          view.showMessageDialog(
              (throwable instanceof UnknownHostException ? R.string.no_internet_error
                  : R.string.unable_to_verify_user_token));
        });
    disposables.b(disposable);
  }

  /**
   * Picks exactly one view callback in priority order: deleted, invalid, updated, changed,
   * delinked. Example: a response that is both deleted and updated only triggers onTokenDeleted.
   */
  private void handleTokenResponse(TokenResponse tokenResponse) {
    if (tokenResponse.getUserTokenDetails().isTokenDeleted()) {
      view.onTokenDeleted();
    } else if (!tokenResponse.getUserTokenDetails().isTokenValid()) {
      view.onTokenInvalid();
    } else if (tokenResponse.isTokenUpdated()) {
      view.onTokenUpdate();
    } else if (tokenResponse.getUserTokenDetails().isTokenChanged()) {
      view.onTokenChanged();
    } else if (tokenResponse.isDelinked() ) {
      view.openBlockedUser();
    }
  }

  /**
   * True when any of the five conditions that handleTokenResponse branches on holds. Adding a case
   * to one method but not the other would either skip a needed action or call handleTokenResponse
   * with no matching branch.
   */
  private boolean requiresTokenAction(TokenResponse tokenResponse) {
    Token token = tokenResponse.getUserTokenDetails();
    return tokenResponse.isTokenUpdated()
        || token.isTokenChanged()
        || token.isTokenDeleted()
        || !token.isTokenValid()
        || tokenResponse.isDelinked();
  }

  /**
   * Technicians go to the technician screen and every other user to the nova home. Errors go to
   * the m.a.a::a reference, and nothing is shown to the user.
   */
  private void routeUser() {
    f.b.b0.b disposable = userRepository.getUser()
        .a(applySchedulersObservable())
        .a(user -> {
          if (user.isTechnicianLoggedIn()) {
            view.openTechnician();
          } else {
            view.openNovaHome();
          }
        }, (c_2<Throwable>) m.a.a::a);
    disposables.b(disposable);
  }

  @Override
  public void onViewAttached() {
    super.onViewAttached();
    f.b.b0.b disposable = userRepository.getUser()
        .a(applySchedulersObservable())
        .a(user -> {
          // Ends up true only when a selected study version exists, has content, and that content
          // lists at least one resource; a null at any step leaves it false.
          boolean showResources = false;
          Version version = userRepository.getSelectedStudyVersion();
          Content content = version != null ? version.getContent() : null;
          if (content != null) {
            List<Resources> resourcesList = content.getResources();
            showResources = (resourcesList != null && !resourcesList.isEmpty());
          }
          // The same flag feeds showTabs and the fragment list. For non-technicians the list never
          // holds a resources tab, even when the flag is true.
          view.showTabs(showResources, buildFragmentList(user, showResources),
              user.isTechnicianLoggedIn());
        }, (c_2<Throwable>) m.a.a::a);
    disposables.b(disposable);
  }

  /**
   * After the inactive-study alert is dismissed, the user is routed again by role.
   */
  @Override
  public void onInactiveStudyDismissed() {
    routeUser();
  }

  @Override
  public void onTokenUpdated() {
    syncUserDetails();
  }

  /**
   * Reloads the stored user and, only for non-technicians, re-verifies the token with the server;
   * technicians trigger no request.
   */
  @Override
  public void onTokenDeletedAcknowledged() {
    f.b.b0.b disposable = userRepository.getUser()
        .a(applySchedulersObservable())
        .a(RxLoadingUtils.loadingIndicatorSingle(view))
        .a(user -> {
          if (!user.isTechnicianLoggedIn()) {
            verifyUserToken(user.getToken());
          }
        }, (c_2<Throwable>) m.a.a::a);
    disposables.b(disposable);
  }

  /**
   * No selected version sends the user through routeUser, and an inactive one shows the alert. An
   * active one with an available exercise set clears the recurring-notification flag and signals
   * ready. An active version with no available set does nothing.
   */
  @Override
  public void onResumed() {
    Version version = userRepository.getSelectedStudyVersion();
    if (version == null) {
      routeUser();
    } else if (!version.isActive()) {
      view.showInactiveStudyAlert();
    } else if (ExerciseHelper.isExerciseSetAvailable(version.getExerciseSet(), preferences)) {
      preferences.setRecurringNotificationReceived(false);
      view.onReady();
    }
  }

  @Override
  protected void onAttached() {
    super.onAttached();
    // While the application is not marked ready, attaching runs the same token check as
    // acknowledging a deleted token.
    if (!SondeApplication.isReady) {
      onTokenDeletedAcknowledged();
    }
  }
}
