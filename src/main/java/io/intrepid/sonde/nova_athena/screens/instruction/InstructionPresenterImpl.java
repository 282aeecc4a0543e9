/*
 * Supplies the instruction screen's content and navigation for one exercise. The title is a fixed
 * label per exercise type, and the description comes from the selected study version's content;
 * only timed recording sets an icon. Starting needs a network connection. Without one, the view
 * shows an error; with one, the current user is fetched and the recording screen matching the
 * exercise type is launched with the exercise, the task index and the user's mode.
 */
package io.intrepid.sonde.nova_athena.screens.instruction;

import android.content.Intent;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.screens.passagereading.PassageReadingRecordingActivity;
import io.intrepid.sonde.nova_athena.screens.recording.RecordingActivity;
import io.intrepid.sonde.nova_athena.screens.sentencereading.SentenceReadingRecordingActivity;
import io.intrepid.sonde.nova_athena.screens.timedrec.TimedRecordingActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import m.a.a;

public class InstructionPresenterImpl extends BasePresenter<InstructionView>
        implements InstructionPresenter {

    /**
     * Supplies both the selected study version for the text and the current user for navigation.
     */
    private final UserRepositoryImpl userRepository;


    public InstructionPresenterImpl(InstructionView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
    }

    @Override
    public void loadExerciseInfo(CurrentExercise currentExercise) {
        Version version = userRepository.getSelectedStudyVersion();

        Content content = version.getContent();

        String title;
        String body;
        switch (currentExercise.getExerciseType()) {
            case FREE_SPEECH:
                title = "Free Speech";
                break;
            case SENTENCE_READING:
                title = "Sentence Reading";
                break;
            case PASSAGE_READING:
                title = "Passage Reading";
                break;
            case TIMED_RECORDING:
                title = "Timed Recording";
                break;
            // An unlisted type gets an empty title but still gets directions.
            default:
                title = "";
        }

        body = ExerciseHelper.getDirections2(content, currentExercise);

        view.setTitleAndDescription(title, body);
    }

    @Override
    public void startExercise(CurrentExercise currentExercise, int incompleteTask) {
        // Checked before any fetch, so an offline user sees the error dialog and stays on this
        // screen.
        if (ApiHelper.isNetworkAvailable(view.getContext())) {

            disposables.b(userRepository.getUser()
                    .a(applySchedulersObservable())
                    .a(sondeUser -> {
                        Intent intent;
                        switch (currentExercise.getExerciseType()) {
                            case FREE_SPEECH:
                                intent = RecordingActivity.createIntent(
                                        view.getContext(), currentExercise, incompleteTask
                                        , sondeUser.getUserMode());
                                break;
                            case SENTENCE_READING:
                                intent = SentenceReadingRecordingActivity.createIntent(
                                        view.getContext(), currentExercise, incompleteTask
                                        , sondeUser.getUserMode());
                                break;
                            case PASSAGE_READING:
                                intent = PassageReadingRecordingActivity.createIntent(
                                        view.getContext(), currentExercise, incompleteTask
                                        , sondeUser.getUserMode());
                                break;
                            case TIMED_RECORDING:
                                intent = TimedRecordingActivity.getStartIntent(
                                        view.getContext(), currentExercise, incompleteTask
                                        , sondeUser.getUserMode());
                                break;
                            // An unlisted type launches nothing and leaves the screen unchanged.
                            default:
                                return;
                        }
                        view.launchNextScreen(intent);
                    }, (c_2<Throwable>) a::a));
        } else {
            view.showErrorMessage(R.string.instruction_screen_error_message);
        }

    }

    @Override
    public void loadExerciseIcon(CurrentExercise currentExercise) {
        // Every other type leaves the icon view as the layout set it, since setIcon is not called.
        switch (currentExercise.getExerciseType()) {
            case TIMED_RECORDING:
                view.setIcon(R.drawable.ic_timer);
            default:
        }
    }
}
