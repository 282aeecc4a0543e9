/*
 * Handles the No choice by switching the user to the token named "default" and moving on.
 * onNoSelected chains three remote steps in order: change the token, load the token configuration,
 * fetch updated user details. It then routes by the stored questionnaire id. The chain is held in
 * disposables with the view's loading indicator attached, and a failure becomes an error dialog
 * chosen by exception type.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.q;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import retrofit2.HttpException;

import java.net.UnknownHostException;

public class YesNoTokenPresenterImpl extends BasePresenter<YesNoTokenView> implements YesNoTokenPresenter{
    private UserRepository userRepository;
    private SiteStudyRepository siteStudyRepository;

    public YesNoTokenPresenterImpl(YesNoTokenView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
    }

    @Override
    public void onNoSelected() {
        UserLatestVersionUserCase userLatestVersionUserCase = new UserLatestVersionUserCase(userRepository,siteStudyRepository);

        // "default" is the token name sent; the Boolean result is not read by the next step.
        disposables.b(userRepository.changeToken("default")
                .a((e_2<Boolean, q<? extends DoesTokenExistsResponse>>) ignored -> {
                    return userLatestVersionUserCase.getTokenConfiguration();
                })
                .a((e_2<DoesTokenExistsResponse, q<? extends SondeUser>>) doesTokenExistsResponse -> {
                    // The configuration response is not read; this step only makes the user fetch
                    // come after it.
                    return userRepository.fetchUpdatedUserDetails().e();
                })
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<SondeUser>) ignore -> {
                    QuestionnaireIdResp questionnaireIdResp = dataStore.getQuestionnaireId();
                    // && binds tighter than ||, so this means no stored id, or a response whose id
                    // is present; both go Home. For example, a stored id with a null response
                    // opens the questionnaire with questionnaireIdResp.getId().
                    if (questionnaireIdResp == null || (questionnaireIdResp.getResponse() != null) && (questionnaireIdResp.getResponse().getId() != null)) {
                        view.navigateToHome();
                    } else {
                        view.openQuestionnaire(questionnaireIdResp.getId());
                    }
                }, error1 -> {
                    m.a.a.a(error1);
                    if(error1 instanceof UnknownHostException) {
                        view.showError(R.string.no_internet_error);
                    } else if (error1 instanceof HttpException) {
                        view.showErrorMessage(ConfigHelper.extractErrorMessage((HttpException) error1));
                    } else {
                        view.showError(R.string.sorry_something_went_wrong);
                    }
                }));
    }
}
