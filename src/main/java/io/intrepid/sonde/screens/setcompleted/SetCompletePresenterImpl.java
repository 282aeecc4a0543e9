/*
 * Resets the user's stored exercise progress for the selected study version and then sends the
 * view home. The repository combines the Retrofit API, the database's user DAO and a mapper;
 * resultStore is the shared preference store that every reset writes to.
 */
package io.intrepid.sonde.screens.setcompleted;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SetCompletePresenterImpl extends BasePresenter<SetCompleteView> implements SetCompletePresenter {
    private final UserRepositoryImpl userRepository;
    private final PreferenceStore resultStore;

    public SetCompletePresenterImpl(SetCompleteView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        resultStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }

    @Override
    public void resetExercises() {
        Version version = userRepository.getSelectedStudyVersion();
        List<String> exercises = version.getExerciseSet().getExercises();
        // Copies through a HashSet so each exercise name is reset once even if the set lists it
        // twice; for example [a, b, a] becomes {a, b}, in no fixed order.
        List<String> uniqueExercises = new ArrayList<>(new HashSet<>(exercises));

        for (int i = 0; i < uniqueExercises.size(); i++) {
            ExerciseHelper.resetExerciseCompletion(resultStore, version
                    .getContent(), uniqueExercises.get(i));
        }
        // After per-exercise completion is cleared, the stored result response is emptied and max
        // retries is set to -1.
        resultStore.setResultResponseEmpty();
        resultStore.setMaxRetries(-1);


        // The view callback comes last, after every store write above.
        view.onGoButtonClicked();
    }
}
