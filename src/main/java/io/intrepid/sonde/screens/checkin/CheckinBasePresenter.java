/*
 * Drives the check-in questionnaire flow for its subclasses. loadQuestionnaires takes
 * questionnaire IDs from the caller, or from the selected study version's content by exercise type
 * when none are given. fetchQuestionnaires then loads each questionnaire through the repository
 * and hands the combined list to the view, or shows the empty state. buildQuestionPrompts flattens
 * the questionnaires into prompts, and populateMetadata fills the results metadata with
 * directions, duration and the responses held statically in BaseCheckInQuestionnaireActivity.
 * Moving forward goes to the base navigation when the exercise has an activity ID and to the
 * subclass hook isBadElckAllowed otherwise, and a flag set on detach makes each later attach check
 * whether the exercise is complete.
 */
package io.intrepid.sonde.screens.checkin;

import android.text.TextUtils;

import f.b.d0.c_2;
import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.ExercisePresenter2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.QuestionnaireMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.repository.QuestionnaireRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.Questionnaire;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import m.a.a;

public abstract class CheckinBasePresenter <T extends CheckinQuestionnaireView>
        extends ExercisePresenter2<T, CheckinResultsMetadata>
        implements CheckinQuestionnairePresenter<T> {

    private final QuestionnaireRepositoryImpl questionnaireRepository;
    protected final PreferenceStore sessionStore;
    protected final UserRepositoryImpl userRepository;
    /**
     * Stays false until the first detach, so the completion check is skipped on the first attach
     * and runs on every attach after that.
     */
    private boolean resumed;

    public CheckinBasePresenter(T view,
                                PresenterDependencies presenterDependencies,
                                CurrentExercise currentExercise,
                                CheckinResultsMetadata metadata) {
        super(view, presenterDependencies, currentExercise, metadata);
        // These dependencies come from the application singleton rather than from
        // presenterDependencies, so SondeApplication must be initialised before any check-in
        // presenter is built.
        this.sessionStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());

        QuestionnaireMapper questionnaireDataMapper = new QuestionnaireMapper();
        this.questionnaireRepository = new QuestionnaireRepositoryImpl(
                SondeApplication.getInstance().getDatabase().questionnaireDao(),
                questionnaireDataMapper, sondeApi);
    }

    /**
     * Called by onNavigateNext when there is no current exercise or its activity ID is empty; each
     * subclass decides what happens then.
     */
    public abstract void isBadElckAllowed();

    /**
     * Sends the view home when the current exercise is already complete for the selected study
     * version. It is reached only from onAttached after a detach.
     */
    private void isElckBadSample() {
        if (currentExercise != null && ExerciseHelper.isCurrentExerciseComplete(userRepository.getSelectedStudyVersion(), currentExercise)) {
            view.navigateToHome();
        }
    }

    /**
     * Each lookup has a fallback that returns a questionnaire without an id for a throwable, and
     * those entries are dropped below. IDs that fail are skipped while the rest keep their ID order.
     */
    private void fetchQuestionnaires(List<String> questionnaireIds) {
        List questionnaires = new ArrayList<>();
        for (int i = 0; i < questionnaireIds.size(); i++) {
            questionnaires.add(questionnaireRepository.getQuestionnaire(questionnaireIds.get(i))
                    .e()
                    .f(throwable -> new Questionnaire()));
        }
        // The combiner receives one result per lookup, in the same order as the IDs. It keeps only
        // those results that have a questionnaire ID, so fallback entries never reach the view.
        f.b.b0.b disposable = RxLoadingUtils.retryWithDelay(n.a(questionnaires, objects -> {
            List<Questionnaire> response = new ArrayList<>();
            for (int i = 0; i < questionnaires.size(); i++) {
                Questionnaire questionnaire = (Questionnaire) objects[i];
                if (questionnaire.getQuestionnaireId() != null) {
                    response.add(questionnaire);
                }
            }
            return response;
        }))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<List>) questionnairesList -> {
                    List<Questionnaire> list = new ArrayList<>();
                    // The list is empty when no lookup produced a questionnaire with an ID; for
                    // example, if all three of three IDs fail.
                    if (questionnairesList.isEmpty()) {
                        view.showEmptyState();
                    } else {
                        for (Object item : questionnairesList) {
                            Questionnaire q = (Questionnaire) item;
                            if (q != null) {
                                list.add(q);
                            }
                        }
                        // A new random registration ID is stored every time questionnaires are
                        // shown, so each successful load starts under a fresh ID.
                        sessionStore.setRegistrationId(UUID.randomUUID().toString());
                        view.showQuestionnaires(list);
                    }

                }, (c_2<Throwable>) throwable -> a.a(throwable, "Error cannot get questionnaires"));
        disposables.b(disposable);
    }

    /**
     * Does nothing once the view is gone, so a cancel that arrives after detach is ignored.
     * Otherwise it passes -100 as the question index and schedules the first activity events.
     */
    @Override
    public void onCancel() {
        if (view != null) {
            view.setQuestionIndex(-100);
            scheduleFirstActivityEvents();
        }
    }

    /**
     * Changes the prompts in place, setting each prompt's questionnaire ID and using the
     * questionnaire title as its test type. It then concatenates the prompts in questionnaire
     * order; for example, questionnaires with 3 and 2 questions give 5 prompts.
     */
    @Override
    public ArrayList<QuestionPrompt> buildQuestionPrompts(List<Questionnaire> questionnaires) {
        ArrayList<QuestionPrompt> questionPrompts = new ArrayList<>();
        for (Questionnaire questionnaire : questionnaires) {
            List<QuestionPrompt> questions = questionnaire.getQuestionnaireQuestions();
            String questionnaireId = questionnaire.getQuestionnaireId();
            String title = questionnaire.getTitle();
            for (QuestionPrompt questionPrompt : questions) {
                questionPrompt.setQuestionnaireId(questionnaireId);
                questionPrompt.setTestType(title);
            }
            questionPrompts.addAll(questions);
        }
        return questionPrompts;
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        // The elapsed time is the end time minus the start time, both parsed by DateTimeUtils. It
        // is stored only when a current exercise exists, together with the directions for that
        // exercise.
        long elapsedTime = DateTimeUtils.parseIsoUtcToMillis(metadata.getEndTime()) - DateTimeUtils.parseIsoUtcToMillis(metadata.getStartTime());
        if (currentExercise != null) {
            Content content = userRepository.getSelectedStudyVersion().getContent();
            metadata.setDirections(ExerciseHelper.getDirections2(content, currentExercise));
            metadata.setActivityDuration(elapsedTime);
        }
        // The responses are read from a static field on BaseCheckInQuestionnaireActivity, so they
        // are attached even when there is no current exercise.
        metadata.setQuestionnaireData(BaseCheckInQuestionnaireActivity.responses);
    }

    /**
     * A null list means the IDs come from study content: CHECK_IN uses the check-in questionnaire
     * IDs, and CHECK_IN_REMOTE uses the remote IDs for the exercise's activity ID. Any other type,
     * or a missing exercise, leaves the list null.
     */
    @Override
    public void loadQuestionnaires(ArrayList<String> questionnaires) {
        if (questionnaires == null) {
            Content content = userRepository.getSelectedStudyVersion().getContent();
            if (currentExercise != null) {
                switch (currentExercise.getExerciseType()) {
                    case CHECK_IN:
                        List<String> questionnaireIds = ExerciseHelper.getCheckInQuestionnaireIds(content);
                        if (questionnaireIds != null) {
                            questionnaires = new ArrayList<>(questionnaireIds);
                        }
                        break;
                    case CHECK_IN_REMOTE:
                        List<String> remoteQuestionnaireIds = ExerciseHelper.getRemoteQuestionnaireIds(content, currentExercise.getActivityId());
                        if (remoteQuestionnaireIds != null) {
                            questionnaires = new ArrayList<>(remoteQuestionnaireIds);
                        }
                        break;
                }
            }
        }
        // Both a null list and an empty list end in the empty state, so fetchQuestionnaires is
        // never called with an empty ID list.
        if (questionnaires != null && !questionnaires.isEmpty()) {
            fetchQuestionnaires(questionnaires);
        } else {
            view.showEmptyState();
        }
    }

    @Override
    public void onNext() {
        view.finishWithResult();
    }

    /**
     * With an activity ID, the base navigation runs and the first activity events are scheduled.
     * Without one, the subclass hook runs instead; in CheckinSubmitPresenter, that hook saves the
     * answers.
     */
    @Override
    public void onNavigateNext() {
        if (currentExercise != null && !TextUtils.isEmpty(currentExercise.getActivityId())) {
            super.onNavigateNext();
            scheduleFirstActivityEvents();
        } else {
            isBadElckAllowed();
        }
    }

    /**
     * Skipping has no effect during check-in.
     */
    @Override
    public void onSkip() {
    }

    @Override
    protected String getFilePrefix() {
        return null;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Runs only when the view returns after an earlier detach, so a user who finished the
        // exercise elsewhere is sent home.
        if (resumed) {
            isElckBadSample();
        }
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        // Set to true and never reset, so every attach after the first detach runs the completion
        // check.
        resumed = true;
    }
}
