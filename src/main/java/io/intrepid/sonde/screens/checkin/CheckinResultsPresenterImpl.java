/*
 * Shows check-in results on two pages. Selecting a result loads it by index from the selected
 * study version's content and shows its excerpt and take-action text. Learn More switches to the
 * result's about-your-score text, and back returns from there to the result page. Separately, the
 * technician status is read from the stored user and passed to the view.
 */
package io.intrepid.sonde.screens.checkin;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.models.Result;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import m.a.a;

class CheckinResultsPresenterImpl extends BasePresenter<CheckinResultsView>
        implements CheckinResultsPresenter {

    /**
     * Built directly on the application singleton, like the check-in presenters, and used both to
     * look up results and to read the user.
     */
    private final UserRepositoryImpl studyRepository;
    private Result result;
    /**
     * The page currently shown. It is changed only through setDisplayMode and is read by
     * onBackPressed.
     */
    private ResultPage displayMode;

    CheckinResultsPresenterImpl(CheckinResultsView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        studyRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
    }

    @Override
    public void onHomeClicked() {
        view.navigateToHome();
    }

    @Override
    public void onResultSelected(int resultIndex) {
        // The result index is looked up in the content of the currently selected study version, so
        // the same index can give a different result if another version is selected.
        result = ExerciseHelper.getResult(studyRepository.getSelectedStudyVersion().getContent(), resultIndex);
        setDisplayMode(ResultPage.RESULT);
    }

    /**
     * Both pages read from result, so a result must already be selected before either page is
     * shown.
     */
    void setDisplayMode(ResultPage resultPage) {
        displayMode = resultPage;

        switch (resultPage) {
            case RESULT:
                view.showExcerpt(result.getExcerpt(), result.getTakeAction());
                break;
            case LEARN_MORE:
                view.showAboutYourScore(result.getAboutYourScore());
                break;
        }
    }

    @Override
    public void onLearnMoreClicked() {
        setDisplayMode(ResultPage.LEARN_MORE);
    }

    @Override
    public void loadTechnicianStatus() {
        // Only the technician flag of the loaded user is passed to the view.
        f.b.b0.b disposable = studyRepository.getUser()
                .a(applySchedulersObservable())
                .a(sondeUser -> {
                    view.setTechnicianMode(sondeUser.isTechnicianLoggedIn());
                }, (c_2<Throwable>) a::a);
        disposables.b(disposable);
    }

    @Override
    public boolean onBackPressed() {
        // Only LEARN_MORE handles back, by returning to the result page and reporting true. From
        // RESULT it returns false, leaving back to the caller.
        switch (displayMode) {
            case LEARN_MORE:
                setDisplayMode(ResultPage.RESULT);
                return true;
            case RESULT:
            default:
                return false;
        }
    }

    enum ResultPage {
        RESULT,
        LEARN_MORE
    }
}
