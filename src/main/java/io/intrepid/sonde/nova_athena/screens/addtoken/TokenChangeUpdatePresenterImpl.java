/*
 * Refreshes the user's token after a change and decides where the app goes next. updateToken
 * fetches fresh user details, checks the user's token name against the platform address from the
 * stored global token, then loads the token configuration. After that it reads the stored
 * questionnaire id to choose a screen. All of this runs as one chain held in disposables, with the
 * view's loading indicator attached, and any failure is reported through showError.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;
import f.b.q;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.net.UnknownHostException;

public class TokenChangeUpdatePresenterImpl  extends BasePresenter<TokenChangeUpdateView> implements TokenChangeUpdatePresenter{
    private UserRepository userRepository;
    private SiteStudyRepository siteStudyRepository;
    /**
     * Shared-preference store: it supplies the global token and the questionnaire id, and receives
     * a token response when that response is valid.
     */
    private final PreferenceStore tokenStorage;

    public TokenChangeUpdatePresenterImpl(TokenChangeUpdateView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        // Both repositories are built here from the application's API client and database, not
        // from the passed dependencies.
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        tokenStorage = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        PreferenceStore storeInstance = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        new ConfigurationRepositoryImpl(storeInstance);
        siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
    }

    @Override
    public void updateToken() {
        // Built fresh on each call from the two repositories; it supplies getTokenConfiguration.
        UserLatestVersionUserCase userLatestVersionUserCase = new UserLatestVersionUserCase(userRepository, siteStudyRepository);

    disposables.b(userRepository.fetchUpdatedUserDetails()
                .c(user -> {
                    // The freshly fetched user is what doesTokenExist checks, so the check uses
                    // the server's current token name, not a cached one.
                    return doesTokenExist(user);
                })
                .a((e_2<Boolean, q<? extends DoesTokenExistsResponse>>) isValid -> {
                    // The Boolean from doesTokenExist is not read; this step runs whatever its
                    // value is.
                    return userLatestVersionUserCase.getTokenConfiguration();
                })
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<DoesTokenExistsResponse>) e -> {
                    QuestionnaireIdResp questionnaireId = tokenStorage.getQuestionnaireId();
                    // Routing, worked through: no stored id goes to condition selection; a stored
                    // id whose response has an id also goes to condition selection; a stored id
                    // with a null response, or a response with a null id, opens the questionnaire
                    // with questionnaireId.getId().
                    if (questionnaireId == null || ((questionnaireId.getResponse() != null) && (questionnaireId.getResponse().getId() != null))) {
                        view.openConditionSelection();
                    } else {
                        view.openQuestionnaire(questionnaireId.getId());
                    }
                }, throwable -> {
                    m.a.a.a(throwable);
                    // UnknownHostException means the host name could not be resolved, so the
                    // no-internet message is shown; every other error gets the generic message.
                    // Either way the view's error dialog then restarts the app.
                    if (throwable instanceof UnknownHostException) {
                        view.showError(R.string.no_internet_error);
                    } else {
                        view.showError(R.string.sorry_something_went_wrong);
                    }
                }));
    }

    private n<Boolean> doesTokenExist(SondeUser user) {
        // Needs a stored global token with a deployment config. The address is platform +
        // "/token/tokenName/" + name, so platform "P" and token name "abc" give
        // "P/token/tokenName/abc".
        GlobalToken globalToken = tokenStorage.getGlobalTokenDetail();
        String tokenName = user.getToken().getTokenName();
        String url = new StringBuilder(globalToken.getDeployment()
        .getConfig()
        .getPlatform())
        .append("/token/tokenName/")
        .append(tokenName)
        .toString();
        return sondeApi.doesTokenExists(url).a((e_2<DoesTokenExistsResponse, q<? extends Boolean>>) doesTokenExistsResponse -> {
        // Only a valid response is saved. An invalid one is dropped, yet true is still emitted, so
        // the chain goes on either way.
        if (doesTokenExistsResponse.getIsValid())
            tokenStorage.saveTokenExistsResponse(doesTokenExistsResponse);
        return n.a(true);
        });
    }
}
