/*
 * Resolves a picked study id to its study name for a token-picker view and passes the text to
 * showSelectedToken. The name comes from a SiteStudyRepositoryImpl that the constructor builds
 * from the application's Retrofit API, study DAO and mapper. If the lookup fails, the study id
 * itself is shown instead, so the view still gets a label.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import m.a.a;

public class StudyNamePresenter extends BasePresenter<TokenPickerView> implements TokenPickerPresenter {

    private final SiteStudyRepositoryImpl siteStudyService;

    StudyNamePresenter(TokenPickerView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        siteStudyService = new SiteStudyRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper());
    }

    @Override
    public void onTokenPicked(String studyId) {
        disposables.b(
                siteStudyService.getStudyName(studyId)
                        .a(applySchedulersObservable())
                        .a(
                                name -> {
                                    // The view is checked before use, since it may be gone by the
                                    // time the name arrives.
                                    if (view != null) view.showSelectedToken(name);
                                },
                                error -> {
                                    a.a(error);
                                    // Fallback after a failed lookup: the raw study id is
                                    // displayed as the label.
                                    view.showSelectedToken(studyId);
                                }
                        )
        );
    }
}
