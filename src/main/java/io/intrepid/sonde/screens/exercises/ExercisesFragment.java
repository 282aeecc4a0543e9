/*
 * Shows the exercises tab. The presenter reports the session through showRemainingActivities, and
 * the fragment turns the version's exercise set into list rows, shows the "pending/all" count and
 * picks which session buttons show for a technician or a participant. Each button forwards to one
 * presenter action. The presenter answers through the view methods here, which open an exercise,
 * show dialogs and toasts, or start the technician or home screens. The pending count saved by
 * showRemainingActivities is passed on when a score-mode participant's task opens the instruction
 * screen.
 */
package io.intrepid.sonde.screens.exercises;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.ExerciseTypeEnum;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.screens.instruction.InstructionActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.TechnicianActivity;
import io.intrepid.sonde.screens.technician.dialogs.ChangePatientDialogFragment;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.IntentFactory;
import io.sonde.R;

/**
 * Exercises tab of the research home: the exercise set of the selected study version, how many are
 * left, and the session controls (start, change subject, back to technician, repeat, end).
 */
public class ExercisesFragment extends BaseFragment2<ExercisesPresenter> implements ExercisesView {

    /**
     * Created with the fragment, so the list can be filled again on each report without a new
     * adapter.
     */
    private final ExercisesAdapter adapter = new ExercisesAdapter();
    private TextView remainingTextView;
    private Button startButton;
    private Button changeSubjectButton;
    private Button backToTechnicianButton;
    private Button newSessionButton;
    private Button repeatButton;
    private Button endSessionButton;
    private View loadingAnimation;
    /**
     * The pending count from the last showRemainingActivities call. It is 0 until the first report
     * and is handed to the instruction screen in openExercise.
     */
    private int pendingTasks;

    public static ExercisesFragment newInstance() {
        return new ExercisesFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercises;
    }

    @Override
    public ExercisesPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new ExercisePresenter(this, presenterDependencies);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are looked up and the list is attached before anything can report to this
        // view, because showRemainingActivities and onChanged write to these fields.
        remainingTextView = view.findViewById(R.id.remaining_activities_text);
        startButton = view.findViewById(R.id.start_session_button);
        changeSubjectButton = view.findViewById(R.id.change_subject_button);
        backToTechnicianButton = view.findViewById(R.id.back_to_technician_button);
        newSessionButton = view.findViewById(R.id.new_session_button);
        repeatButton = view.findViewById(R.id.repeat_session_button);
        endSessionButton = view.findViewById(R.id.end_session_button);
        loadingAnimation = view.findViewById(R.id.loading_animation);
        RecyclerView exercisesList = view.findViewById(R.id.exercises_list);
        exercisesList.setLayoutManager(new LinearLayoutManager(requireContext()));
        exercisesList.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);

        // Each listener reads the presenter only when tapped.
        startButton.setOnClickListener(v -> presenter.startExercise(requireContext()));
        changeSubjectButton.setOnClickListener(v -> presenter.onChangeSubject());
        backToTechnicianButton.setOnClickListener(v -> presenter.onContinue());
        newSessionButton.setOnClickListener(v -> presenter.retry());
        repeatButton.setOnClickListener(v -> presenter.repeatSession());
        endSessionButton.setOnClickListener(v -> presenter.endSession());
        // Called last, once every view field and listener is set, so the presenter's first report
        // finds the buttons and the count text in place.
        presenter.onViewReady();
    }

    @Override
    public void onChanged(boolean isLoading) {
        // Loading can be reported before onViewCreated has found the animation view, so the call
        // is ignored until then.
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showRemainingActivities(int allTasks, int pendingTasks, CurrentExercise exercise, Version version,
                                        SondeUser user) {
        List<ExerciseTypeEnum> exercises = new ArrayList<>();
        // A missing version, exercise set or name list gives an empty list. Names that
        // getExerciseType maps to null are skipped, so the list can have fewer rows than the set
        // has names.
        if (version != null && version.getExerciseSet() != null && version.getExerciseSet().getExercises() != null) {
            for (String name : version.getExerciseSet().getExercises()) {
                ExerciseTypeEnum type = ExerciseTypeEnum.getExerciseType(name);
                if (type != null) {
                    exercises.add(type);
                }
            }
        }
        adapter.setExercises(exercises);
        this.pendingTasks = pendingTasks;
        // For example, 2 pending out of 5 formats num_activities with "2/5".
        remainingTextView.setText(getString(R.string.num_activities, pendingTasks + "/" + allTasks));

        // user must not be null here.
        boolean technician = user.isTechnicianLoggedIn();
        // Something counts as pending only when a current exercise is also present. A positive
        // count with no exercise hides the start button.
        boolean pending = pendingTasks > 0 && exercise != null;
        // Start shows only when something is pending. Change subject and back to technician show
        // for a technician whatever the count. New session (technician) and repeat and end
        // (participant) show only when nothing is pending. For example, a technician with 0
        // pending sees change subject, back to technician and new session.
        startButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        changeSubjectButton.setVisibility(technician ? View.VISIBLE : View.GONE);
        backToTechnicianButton.setVisibility(technician ? View.VISIBLE : View.GONE);
        newSessionButton.setVisibility(technician && !pending ? View.VISIBLE : View.GONE);
        repeatButton.setVisibility(!technician && !pending ? View.VISIBLE : View.GONE);
        endSessionButton.setVisibility(!technician && !pending ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openExercise(CurrentExercise exercise, boolean technician, String userMode) {
        // A score-mode participant's voice tasks run through the instruction and recording
        // screens, which carry on to the next task or to voice processing by themselves.
        Intent intent = !technician && UserMode.SCORE.name().equals(userMode) && isScoreModeTask(exercise)
                ? InstructionActivity.createIntent(requireContext(), exercise, pendingTasks)
                : IntentFactory.getExerciseIntent(requireContext(), exercise, userMode);
        // Nothing starts if no intent comes back.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Only reached for a participant in score mode, because the condition in openExercise checks
     * those first. exercise must not be null here.
     */
    private static boolean isScoreModeTask(CurrentExercise exercise) {
        Exercise type = exercise.getExerciseType();
        return type == Exercise.FREE_SPEECH || type == Exercise.SENTENCE_READING
                || type == Exercise.PASSAGE_READING || type == Exercise.TIMED_RECORDING;
    }

    @Override
    public void showToast(int messageId) {
        // Short toast on this fragment's context.
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int messageId) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(requireContext())
                .setMessage(messageId)
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }

    /**
     * An app from the store opens the store page; otherwise the given address opens in a browser.
     */
    @Override
    public void showUpdateDialog(String url, boolean hostedOnPlayStore) {
        // Not cancelable and with no other button, so the dialog leaves only through the update
        // button.
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.app_update_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.update_app, (dialog, which) -> startActivity(hostedOnPlayStore
                        ? IntentFactory.getPlayStoreIntent()
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .show();
    }

    @Override
    public boolean hasInternetConnection() {
        return ApiHelper.isNetworkAvailable(requireContext());
    }

    @Override
    public void showInternetAlert() {
        // Shown as the same OK dialog as other errors.
        showError(R.string.no_internet_error);
    }

    @Override
    public void showChangePatientDialog() {
        // Both of the dialog's choices go straight to the presenter. The dialog runs on the child
        // fragment manager and is tagged with its class name.
        ChangePatientDialogFragment dialog = ChangePatientDialogFragment.newInstance();
        dialog.setListener(new ChangePatientDialogFragment.Listener() {
            @Override
            public void onNewSubjectSelected(String siteId, String studyId, String patientId, String siteName,
                                             String studyName) {
                presenter.onNewSubjectSelected(siteId, studyId, patientId, siteName, studyName);
            }

            @Override
            public void onExistingSubjectSelected(String siteId, String studyId, String siteName) {
                presenter.onExistingSubjectSelected(siteId, studyId, siteName);
            }
        });
        dialog.show(getChildFragmentManager(), ChangePatientDialogFragment.class.getName());
    }

    @Override
    public void goToTechnicianSession() {
        // Same as goToTechnician.
        goToTechnician();
    }

    @Override
    public void goToTechnicianForSubject(String siteId, String studyId, String siteName) {
        // No patient signature is passed, and the host activity is finished, so back does not
        // return to this tab.
        startActivity(TechnicianActivity.createIntentWithSiteAndNames(requireContext(), siteId, studyId, null, siteName));
        requireActivity().finish();
    }

    @Override
    public void goToTechnicianWithSession(String siteId, String studyId, String patientId, String siteName,
                                          String studyName) {
        // Only the site, study and their names go to the technician screen. The host activity is
        // finished afterwards.
        startActivity(TechnicianActivity.createIntentForNewSubject(requireContext(), siteId, studyId, siteName, studyName));
        requireActivity().finish();
    }

    @Override
    public void goToTechnician() {
        Intent intent = TechnicianActivity.createIntent(requireContext());
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the technician screen
        // becomes the only one. That is why the host is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void goToHome() {
        // Written out in full because HomeActivity is already imported from another package. The
        // host activity is finished afterwards.
        startActivity(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(requireContext()));
        requireActivity().finish();
    }

    @Override
    public void goToHomeTab() {
        // The current activity stays open under the home screen.
        startActivity(HomeActivity.newIntent(requireContext(), 1));
    }
}
