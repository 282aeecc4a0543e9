/*
 * Drives the results screen from the selected study in the user repository and the score responses
 * kept in the shared preference store. loadResultCount counts the study's closed-loop exercises
 * and hands that count, with the stored retry count, to the view. getResults reads the stored
 * responses for display. On next, the current user is loaded, the stored responses and the retry
 * limit are reset, and the view navigates to set completion with the user's technician flag.
 */
package io.intrepid.sonde.screens.results;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.BaselineTestContent;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.GetScoreResponseBody;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.ArrayList;

public class ResultPresenterImpl extends BasePresenter<ResultView> implements ResultPresenter {
    private final UserRepositoryImpl repository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());

    private final PreferenceStore resultStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());

    public ResultPresenterImpl(ResultView rootView, PresenterDependencies presenterDependencies) {
        super(rootView, presenterDependencies);
    }

    /**
     * Sums closed-loop exercises over the seven exercise lists of the content, skipping any list
     * that is null. With two baseline exercises of which one is closed-loop, and three memory
     * exercises of which two are, the result is 3.
     */
    private int countClosedLoopExercises(Content content) {
        int count = 0;
        ArrayList<ExerciseType<BaselineTestContent>> baselineExercises = content.getBaselineExercise();
        if (baselineExercises != null) {
            for (int i = 0; i < content.getBaselineExercise().size(); i++) {
                if (content.getBaselineExercise().get(i).isClosedLoop())
                    ++count;
            }

        }

        if (content.getPassageReadingExercise() != null) {
            for (int i = 0; i < content.getPassageReadingExercise().size(); i++) {
                if (content.getPassageReadingExercise().get(i).isClosedLoop())
                    ++count;
            }
        }


        if (content.getFreeSpeechExercise() != null) {
            for (int i = 0; i < content.getFreeSpeechExercise().size(); i++) {
                if (content.getFreeSpeechExercise().get(i).isClosedLoop())
                    ++count;
            }
        }


        if (content.getFocusExercise() != null) {
            for (int i = 0; i < content.getFocusExercise().size(); i++) {
                if (content.getFocusExercise().get(i).isClosedLoop())
                    ++count;
            }
        }


        if (content.getMemoryExercise() != null) {
            for (int i = 0; i < content.getMemoryExercise().size(); i++) {
                if (content.getMemoryExercise().get(i).isClosedLoop())
                    ++count;
            }
        }


        if (content.getTimedRecExercise() != null) {
            for (int i = 0; i < content.getTimedRecExercise().size(); i++) {
                if (content.getTimedRecExercise().get(i).isClosedLoop())
                    ++count;
            }
        }


        if (content.getSentenceReadingExercise() != null) {
            for (int i = 0; i < content.getSentenceReadingExercise().size(); i++) {
                if (content.getSentenceReadingExercise().get(i).isClosedLoop())
                    ++count;
            }
        }

        return count;
    }

    private void onUserLoaded(SondeUser user) {
        // Resets the stored responses and writes -1 as the maximum retries before leaving, so the
        // next visit does not start with this set's responses.
        resultStore.setResultResponseEmpty();
        resultStore.setMaxRetries(-1);
        view.navigateToSetComplete(user.isTechnicianLoggedIn());
    }

    @Override
    public void onNextClicked() {
        // Completion is reached only once a user is delivered; onUserLoaded then does the reset
        // and the navigation.
        disposables.b(
                repository.getUser()
                        .a(applySchedulersObservable())
                        .a(user -> {
                            onUserLoaded(user);
                        }, m.a.a::a));
    }

    @Override
    public void loadResultCount() {
        // Needs a selected study version with content. The count is the number of results the view
        // should wait for.
        int resultCount = countClosedLoopExercises(repository.getSelectedStudyVersion().getContent());
        view.onResultCountReady(resultCount, resultStore.getRetryCount());
    }

    @Override
    public ArrayList<GetScoreResponseBody> getResults() {
        return resultStore.getScoreResponses();
    }


}
