/*
 * Signs the technician out after wiping local data, and only when the network is reachable.
 * logoutAndClearData runs one chain: site-study deletion, then questionnaire deletion started from
 * its result, then the Cognito logout and the user-repository logout. Schedulers and a loading
 * indicator are attached before the view hears that logout finished. Offline, only the no-internet
 * message is shown and nothing is deleted.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;

import f.b.d0.e_2;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.QuestionnaireMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.QuestionnaireRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import io.sonde.R;

import m.a.a;

/**
 * Clears local data and signs the technician out. Repositories are built from the application
 * instance, and only the sondeApi comes from dependencies.
 */
public class LogoutPresenter extends BasePresenter<LogoutView> implements LogoutContract {

    /**
     * Field initializers run in declaration order after the superclass constructor and read the
     * application singleton, so the application must exist before this presenter is built.
     */
    private UserRepository userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
    private ConfigurationRepository configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    /**
     * Reads the Cognito pool id, client id and secret from configurationRepository; this works
     * only because that field is declared, and so initialized, just above.
     */
    private CognitoUserRepository cognitoUserRepository = new CognitoUserRepositoryImpl(SondeApplication.getInstance(), configurationRepository.getCognitoUserPoolId(), configurationRepository.getCognitoClientId(), configurationRepository.getCognitoClientSecret());
    private final SiteStudyRepositoryImpl siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
    private final QuestionnaireRepositoryImpl questionnaireRepository;

    public LogoutPresenter(LogoutView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        // Built here rather than at the field because it needs the API from the dependencies
        // argument.
        this.questionnaireRepository = new QuestionnaireRepositoryImpl(SondeApplication.getInstance().getDatabase().questionnaireDao(), new QuestionnaireMapper(), dependencies.getSondeApi());

    }

    @Override
    public void logoutAndClearData(Context context) {
        if (ApiHelper.isNetworkAvailable(context)) {
            // The questionnaire deletion is returned from the lambda that receives the site-study
            // result, and that boolean is not checked.
            disposables.b(siteStudyRepository.deleteAllSiteStudy().a((e_2<Boolean, y<Boolean>>) booleanAll -> questionnaireRepository.deleteAllQuestionnaire())
                    .b(isDeletedQuestionnaire -> {
                        // The Cognito logout is called for its side effect, and the
                        // user-repository logout is what gets returned to the chain.
                        cognitoUserRepository.logout();
                        return userRepository.logout();
                    })
                    .a(applySchedulersCompletable())
                    .a(RxLoadingUtils.loadingIndicatorCompletable(view))
                    .a(() -> view.onLogoutComplete(), error -> a.a(error)));
        } else
            view.showError(R.string.no_internet_error);
    }
}
