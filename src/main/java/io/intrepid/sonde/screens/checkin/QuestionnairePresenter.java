/*
 * Presenter that steps a user through question prompts, which may span several questionnaires, and
 * collects the answers. showPrompts or restoreState loads a starting question. selectOption,
 * setSelectedIndices, onTextEntered and onTextAnswer hold the pending answer and toggle the view's
 * loading state. onSubmit or onBackClicked then commits it as a QuestionResponse and advances,
 * stops on a crisis trigger, or finishes. Responses gather in responses and move into
 * savedResponses whenever the questionnaire id changes. Scores recorded for non-skippable
 * questions are summed at the end to pick a result bucket.
 */
package io.intrepid.sonde.screens.checkin;

import android.text.TextUtils;

import f.b.b0.b;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.models.QuestionAnswerType;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.QuestionResponse;
import io.intrepid.sonde.models.QuestionnaireAnswer;
import io.intrepid.sonde.models.QuestionnaireResponses;
import io.intrepid.sonde.models.UserResponse;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.DateTimeUtils;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

class QuestionnairePresenter extends BasePresenter<QuestionnairePageView> implements QuestionnairePagePresenter {

    /**
     * Full prompt list; questionIndex indexes into it, and its last index sets isLastQuestion.
     */
    private List<QuestionPrompt> questionPrompts;
    private List<QuestionnaireAnswer> answers;
    /**
     * Checked answer indices for a multi-selection question; only a non-empty list replaces them,
     * so clearing the selection leaves the old indices in place.
     */
    private List<Integer> selectedIndices;
    private QuestionnaireAnswer currentAnswer;
    private QuestionPrompt currentPrompt;
    private QuestionAnswerType answerType;
    /**
     * -1 means no option chosen; it is reset after each response is built.
     */
    private int selectedIndex = -1;
    /**
     * Responses for the questionnaire in progress; moved into savedResponses when the
     * questionnaire id changes or the last question is submitted.
     */
    private List<QuestionResponse> responses;
    private List<QuestionnaireResponses> savedResponses;
    /**
     * Set by onNextClicked and consumed by onAttached.
     */
    private boolean nextRequested;
    private boolean isLastQuestion;
    /**
     * Holds the response popped when going back, so loadCurrentQuestion can show the earlier
     * choices again; onSubmit clears it.
     */
    private QuestionResponse questionResponse;
    private int questionIndex;
    /**
     * 1-based number for the next response within the current questionnaire: after two responses
     * in a questionnaire it is 3, and it resets to 1 when a new questionnaire starts.
     */
    private int responseIndex = 1;

    /**
     * One matcher reused through reset, so each keystroke does not create a new matcher.
     */
    private Matcher timeMatcher = ValidationPatterns.TIME_PATTERN.matcher("");
    private boolean skipped = false;
    private String textInput;

    /**
     * Filled by recordAnswerScore for non-skippable questions and summed by submitResponses.
     */
    private List<Integer> scores = new ArrayList<>();
    private String questionnaireId;
    /**
     * Questionnaire id of the last recorded response; a different id at the next submit saves the
     * pending group.
     */
    private String previousQuestionnaireId;
    private String testType;
    private String previousTestType;
    private String startTime;
    private String questionStartTime;
    private UserRepositoryImpl userRepository;

    QuestionnairePresenter(final QuestionnairePageView view, final PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        this.responses = new ArrayList<>();
        this.savedResponses = new ArrayList<>();
    }

    /**
     * The back control works only on skippable prompts, because onBackClicked submits the question
     * as skipped.
     */
    private void updateSkipState() {
        view.setBackEnabled(currentPrompt.isUserCanSkip());
    }

    /**
     * Reads questionIndex, so callers set it first. It also refreshes isLastQuestion through
     * updateNavigationLabel and restarts questionStartTime, which becomes the start time of the
     * next built response.
     */
    private void loadCurrentQuestion() {
        currentPrompt = questionPrompts.get(questionIndex);
        answerType = QuestionAnswerType.getQuestionAnswerType(currentPrompt.getAnswerType());
        answers = currentPrompt.getQuestionnaireAnswers();
        questionnaireId = currentPrompt.getQuestionnaireId();
        testType = currentPrompt.getTestType();
        String prompt = currentPrompt.getQuestionPrompt();
        // The counter is 1-based: index 2 of 5 prompts passes 3 and 5.
        String answerText = view.getAnswerText(questionIndex + 1, questionPrompts.size());
        view.setLoading(false);
        view.showText(answerText);

        view.setTotalPages(questionIndex + 1);

        updateNavigationLabel();
        updateSkipState();

        // Show question based on answer type
        switch (answerType) {
            case MULTIPLE_CHOICE_QUESTION:
                answers = currentPrompt.getQuestionnaireAnswers();
                view.showAnswers(prompt, answers);
                // questionResponse is set when canGoBack pops a response, so an earlier choice
                // comes back by mapping each saved score to the first answer with that score.
                if (questionResponse != null && !questionResponse.isUserDidSkip()) {
                    for (UserResponse response : questionResponse.getUserResponses()) {
                        int selectionIndex = indexOfScore(answers, response.getScore());
                        view.setProgressBar(selectionIndex);
                    }
                }
                break;
            case MULTI_SELECTION:
                answers = currentPrompt.getQuestionnaireAnswers();
                view.showTextAnswers(prompt, answers);
                if (questionResponse != null && !questionResponse.isUserDidSkip()) {
                    for (UserResponse response : questionResponse.getUserResponses()) {
                        int selectionIndex = indexOfScore(answers, response.getScore());
                        view.setProgressBar(selectionIndex);
                    }
                }
                break;
            case TIME_QUESTION:
                view.showQuestion(prompt);
                break;
            case TEXT_FIELD_QUESTION:
                view.showError(prompt);
                break;
        }
        questionStartTime = DateTimeUtils.nowIsoUtc();
    }

    /**
     * True as soon as one checked index points at an answer flagged for crisis prevention; false
     * with no answers or no selection.
     */
    private boolean hasCrisisTrigger() {
        boolean hasCrisisTrigger = false;
        if (answers != null && !answers.isEmpty() && selectedIndices != null) {
            for (int index : selectedIndices) {
                final QuestionnaireAnswer choice = answers.get(index);
                if (choice.isTriggerCrisisPrevention()) {
                    hasCrisisTrigger = true;
                    break;
                }
            }
        }
        return hasCrisisTrigger;
    }

    private void submitResponses() {
        // With no recorded scores, for example when every question was skippable, the summary is
        // shown without looking up the user.
        if (scores.isEmpty()) {
            view.showSummary(savedResponses);
        } else {
            int resultIndex = 0;
            int sum = 0;

            for (int score : scores) {
                sum += score;
            }

            // Buckets the total: 0–9 gives 0, 10–19 gives 2, and 20 or more gives 1. For example,
            // scores 3, 4 and 5 sum to 12 and give 2. A negative sum matches no branch and stays
            // 0.
            if (sum >= 0 && sum <= 9) {
                resultIndex = 0;
            } else if (sum >= 10 && sum <= 19) {
                resultIndex = 2;
            } else if (sum >= 20) {
                resultIndex = 1;
            }

            final int resultIndexFinal = resultIndex;
            final b disposable = userRepository.getUser()
                    .a(applySchedulersObservable())
                    .c(user -> {
                        // A logged-in technician gets the summary instead of the scored result.
                        if (!user.isTechnicianLoggedIn()) {
                            view.showResponses(resultIndexFinal, savedResponses);
                        } else {
                            view.showSummary(savedResponses);
                        }
                    });
            disposables.b(disposable);
        }
    }

    /**
     * When the questionnaire changes, turn the pending QuestionResponses into a QuestionnaireResponses object,
     * then record the response to the current question.
     */
    private void recordResponses() {
        // previousQuestionnaireId is null before the first response, so the first submit never
        // saves a group; a saved group runs from startTime to now, and startTime then restarts for
        // the new questionnaire.
        if (previousQuestionnaireId != null && !questionnaireId.equals(previousQuestionnaireId)) {
            DateTimeUtils.parseIsoUtcToMillis(DateTimeUtils.nowIsoUtc());
            DateTimeUtils.parseIsoUtcToMillis(startTime);
            // The list is copied before responses.clear(), so the saved group keeps its entries.
            final ArrayList<QuestionResponse> finalResponses = new ArrayList<>();
            finalResponses.addAll(responses);
            final QuestionnaireResponses questionnaireResponses = new QuestionnaireResponses(
                dataStore.getRegistrationId(), previousQuestionnaireId, previousTestType, startTime, DateTimeUtils.nowIsoUtc(), finalResponses, null);
            savedResponses.add(questionnaireResponses);
            responses.clear();
            responseIndex = 1;
            startTime = DateTimeUtils.nowIsoUtc();
        }
        buildQuestionResponse();
    }

    /**
     * Multi-selection records the sum of the checked answers, so checked scores 1 and 3 add 4.
     * Multiple choice adds a score only when an answer was chosen.
     */
    private void recordAnswerScore() {
        if (answerType == QuestionAnswerType.MULTI_SELECTION) {
            int sum = 0;
            if (selectedIndices != null) {
                for (int index : selectedIndices) {
                    sum += answers.get(index).getScore();
                }
            }
            scores.add(sum);
        } else if (answerType == QuestionAnswerType.MULTIPLE_CHOICE_QUESTION) {
            if (currentAnswer != null) {
                scores.add(currentAnswer.getScore());
            }
        } else {
            // Text and time answers carry no score, but one entry keeps removeLastScore in step.
            scores.add(0);
        }
    }

    /**
     * At the start of a questionnaire (responseIndex 1) with saved groups, the last saved group is
     * reopened as the current list and its last entry dropped. A group of 3 gives responseIndex 3
     * with 2 left, so the redone answer is numbered 3 again. Otherwise the last response is popped
     * into questionResponse.
     */
    private void undoLastResponse() {
        if (responseIndex == 1 && !savedResponses.isEmpty()) {
            // Pop responses from a saved questionnaire responses.
            responses = savedResponses.get(savedResponses.size() - 1).getQuestionResponses();
            responseIndex = responses.size();
            responses.remove(responses.size() - 1);
            savedResponses.remove(savedResponses.size() - 1);
        } else {
            // Pop the last response if it's in the current questionnaire
            final int lastIndex = responses.size() - 1;
            questionResponse = responses.remove(lastIndex);
            responseIndex--;
        }
    }

    /**
     * canGoBack calls this after loadCurrentQuestion, so currentPrompt is the question being
     * returned to; onSubmit recorded its score only if it was non-skippable.
     */
    private void removeLastScore() {

        if (!currentPrompt.isUserCanSkip()) {
            if (!scores.isEmpty()) {
                scores.remove(scores.size() - 1);
            }
        }
    }

    /**
     * A skipped question gets null user responses, and a time question gets an empty list, since
     * no case adds to it.
     */
    private void buildQuestionResponse() {
        List<UserResponse> userResponses = null;

        if (!skipped) {
            userResponses = new ArrayList<>();
            switch (answerType) {
                case MULTIPLE_CHOICE_QUESTION:
                    //  Add the single response for the QuestionResponse
                    userResponses.add(new UserResponse(currentAnswer.getAnswerText(), currentAnswer.getScore()));
                    break;
                case MULTI_SELECTION:
                    //  Add responses for each checked score
                    for (int index : selectedIndices) {
                        final QuestionnaireAnswer choice = answers.get(index);
                        userResponses.add(new UserResponse(choice.getAnswerText(), choice.getScore()));
                    }
                    break;
                case TEXT_FIELD_QUESTION:
                    //  A single response, but no score
                    userResponses.add(new UserResponse(textInput, null));
                    break;
            }
        }
        final String questionEndDateTime = DateTimeUtils.nowIsoUtc();
        // The response takes the current responseIndex before the increment below, so responses
        // are numbered 1, 2, 3 within a questionnaire.
        final QuestionResponse response = new QuestionResponse(skipped, responseIndex, questionStartTime, questionEndDateTime, currentPrompt.getQuestionPrompt(), answerType.getName(), userResponses);
        // Remembers this response's questionnaire so the next recordResponses can detect a change.
        previousQuestionnaireId = questionnaireId;
        previousTestType = testType;
        responses.add(response);
        responseIndex++;
        selectedIndex = -1;
    }

    private boolean matchesTimeEntry(String text) {
        // Null or empty text never matches, so an empty time field turns loading off.
        return !TextUtils.isEmpty(text) && timeMatcher.reset(text).matches();
    }

    /**
     * Returns the first answer whose score equals score; with no match or null answers it returns
     * 0, so the first answer is shown as selected.
     */
    private int indexOfScore(final List<QuestionnaireAnswer> answers, final int score) {
        int index = 0;
        if (answers != null) {
            for (int i = 0; i < answers.size(); ++i) {
                if (answers.get(i).getScore() == score) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void setSelectedIndex(int selectedPage) {
        selectedIndex = selectedPage;
    }

    /**
     * Returns the selected option index (-1 when none); the question position comes from
     * getCurrentPage.
     */
    @Override
    public int getQuestionIndex() {
        return selectedIndex;
    }

    @Override
    public List<QuestionnaireResponses> getQuestionnaireResponses() {
        return savedResponses;
    }

    @Override
    public void onTextAnswer(final String text) {
        if (answerType == QuestionAnswerType.TIME_QUESTION) {
            view.setLoading(matchesTimeEntry(text));
        }
    }

    /**
     * Returns the next response number, which restoreState accepts back as totalQuestions.
     */
    @Override
    public int getTotalQuestions() {
        return responseIndex;
    }

    @Override
    public List<QuestionPrompt> getQuestionPrompts() {
        return questionPrompts;
    }

    /**
     * Puts back the lists and numbering, then takes previousQuestionnaireId from the prompt before
     * index so the next submit detects a questionnaire change. showPrompts restarts startTime and
     * sets answerType, so the selected score is applied again only if the reloaded question is
     * multiple choice.
     */
    @Override
    public void restoreState(int index, int totalQuestions, List<QuestionPrompt> questions, int selectedScore,
                             List<QuestionResponse> responses, List<QuestionnaireResponses> savedResponses) {
        responseIndex = totalQuestions;
        this.responses = responses;
        this.savedResponses = savedResponses;
        this.previousQuestionnaireId = index > 0 ? questions.get(index - 1).getQuestionnaireId() : null;
        this.previousTestType = index > 0 ? questions.get(index - 1).getTestType() : null;
        view.showPrompts(index, questions);
        if (selectedScore >= 0) {
            if (answerType == QuestionAnswerType.MULTIPLE_CHOICE_QUESTION) {
                view.setProgressBar(selectedScore);
                selectOption(selectedScore);
            }
        }
    }

    /**
     * Builds the user repository that submitResponses uses, so it must run before any submit.
     */
    @Override
    public void showPrompts(final int questionIndex, final List<QuestionPrompt> questionPrompts) {
        this.questionIndex = questionIndex;
        this.questionPrompts = questionPrompts;
        this.startTime = DateTimeUtils.nowIsoUtc();
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        loadCurrentQuestion();
    }

    /**
     * An empty list turns loading off without clearing the earlier indices.
     */
    @Override
    public void setSelectedIndices(List<Integer> indices) {
        if (!indices.isEmpty()) {
            view.setLoading(true);
            selectedIndices = indices;
        } else {
            view.setLoading(false);
        }
    }

    /**
     * A negative index only turns loading off; a non-negative one must be a valid index into
     * answers.
     */
    @Override
    public void selectOption(int pageIndex) {
        setSelectedIndex(pageIndex);
        if (selectedIndex >= 0) {
            view.setLoading(true);
            currentAnswer = answers.get(pageIndex);
        } else {
            view.setLoading(false);
        }
    }

    @Override
    public void onNextClicked() {
        nextRequested = true;
    }

    @Override
    public void onBackClicked() {
        // A blank non-null answer keeps onSubmit's crisis check from reading a null currentAnswer.
        currentAnswer = new QuestionnaireAnswer();
        currentAnswer.setAnswerText("");
        skipped = true;
        onSubmit();
    }

    /**
     * The order matters. questionIndex drops first so the earlier prompt loads, undoLastResponse
     * runs before loading so the popped answer is shown, and removeLastScore runs last so it
     * checks the earlier prompt.
     */
    @Override
    public boolean canGoBack() {
        if (questionIndex > 0) {
            questionIndex--;
            previousQuestionnaireId = questionPrompts.get(questionIndex).getQuestionnaireId();
            undoLastResponse();
            loadCurrentQuestion();
            removeLastScore();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getCurrentPage() {
        return questionIndex;
    }

    @Override
    public void onCommentEntered(final String comment) {
    }

    @Override
    public void onTextEntered(final String comment) {
        textInput = comment;
        if (QuestionAnswerType.TEXT_FIELD_QUESTION == answerType) {
            if (view != null) {
                view.setLoading(!TextUtils.isEmpty(comment));
            }
        }
    }

    /**
     * A next request made while the view was detached is replayed here: it submits on the last
     * question, otherwise it moves forward.
     */
    @Override
    protected void onAttached() {
        super.onAttached();
        if (view != null) {
            view.setNextEnabled(true);
        }
        if (nextRequested) {
            nextRequested = false;
            if (isLastQuestion) {
                submitResponses();
            } else {
                // Navigate to the next question
                questionIndex++;
                loadCurrentQuestion();
            }
        }
    }

    @Override
    public List<QuestionResponse> getUserResponses() {
        return responses;
    }

    /**
     * recordResponses reads skipped before it is reset, and the score step runs only for
     * non-skippable prompts.
     */
    @Override
    public void onSubmit() {
        // Clears an answer restored by going back, so the next question shows no stale choice.
        questionResponse = null;
        if (isLastQuestion) {
            // Disable the next button on the final question
            view.setNextEnabled(false);
        }

        recordResponses();

        skipped = false;
        if (!currentPrompt.isUserCanSkip()) {
            recordAnswerScore();
        }

        if (!isLastQuestion) {
            // An answer that triggers crisis prevention does not advance; control falls through to
            // showSubmitting instead.
            if (!(answerType == QuestionAnswerType.MULTIPLE_CHOICE_QUESTION && currentAnswer.isTriggerCrisisPrevention()
                    || answerType == QuestionAnswerType.MULTI_SELECTION && hasCrisisTrigger())) {
                // Navigate to the next question
                questionIndex++;
                loadCurrentQuestion();
                return;
            }
        } else {
            // Last question
            DateTimeUtils.parseIsoUtcToMillis(DateTimeUtils.nowIsoUtc());
            DateTimeUtils.parseIsoUtcToMillis(startTime);
            // On the last question the current group is saved at once, without waiting for a
            // questionnaire change.
            final QuestionnaireResponses questionnaireResponses = new QuestionnaireResponses(
                    dataStore.getRegistrationId(), questionnaireId, testType, startTime, DateTimeUtils.nowIsoUtc(), responses, null);
            savedResponses.add(questionnaireResponses);
            if (!(answerType == QuestionAnswerType.MULTIPLE_CHOICE_QUESTION && currentAnswer.isTriggerCrisisPrevention()
                    || answerType == QuestionAnswerType.MULTI_SELECTION && hasCrisisTrigger())) {
                submitResponses();
                return;
            }
        }
        // An answer triggered crisis prevention
        view.showSubmitting();
    }

    private void updateNavigationLabel() {
        // With 5 prompts, index 4 is the last question and gets the finished label.
        if ((questionIndex >= (questionPrompts.size() - 1))) {
            isLastQuestion = true;
            view.setPageNumber(R.string.finished);
        } else {
            isLastQuestion = false;
            view.setPageNumber(R.string.next);
        }
    }
}
