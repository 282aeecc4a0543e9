/*
 * Fragment that walks the user through check-in question prompts one page at a time, while a
 * QuestionnairePresenter holds the paging state and the answers. For each question the presenter
 * calls one display method: showQuestion (time spinner), showAnswers (single-select panels),
 * showTextAnswers (multi-select panels) or showError (free-text field). Each of these resets the
 * shared input views before showing its own. Input flows back to the presenter through the
 * text-change, spinner, panel-click and next-button handlers, while results, skip visibility and
 * crisis requests go up to the host activity through Listener. Presenter state is saved to and
 * restored from the instance bundle across recreation.
 */
package io.intrepid.sonde.screens.checkin;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import f.b.b0.a;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.QuestionnaireAnswer;
import io.intrepid.sonde.models.QuestionnaireResponses;
import io.intrepid.sonde.ui.QuestionnaireProgressBarLayout;
import io.intrepid.sonde.ui.SelectionPanelGroupLayout;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public class CheckInQuestionnaireFragment extends BaseFragment2<QuestionnairePagePresenter> implements QuestionnairePageView, Validatable {

  @BindView(R.id.question_count_text)
  TextView questionCountText;
  @BindView(R.id.question_text)
  TextView questionText;
  @BindView(R.id.time_entry_layout)
  FrameLayout timeEntryLayout;
  @BindView(R.id.time_entry)
  EditText timeEntry;
  @BindView(R.id.text_field_entry)
  EditText textFieldEntry;
  @BindView(R.id.response_linear_layout)
  SelectionPanelGroupLayout selectionPanelGroupLayout;
  @BindView(R.id.selector)
  Spinner selector;
  @BindView(R.id.nav_button_layout)
  Button navigationLayout;
  @BindView(R.id.progressBarLayout)
  QuestionnaireProgressBarLayout progressBarLayout;
  @BindView(R.id.fragment_root)
  RelativeLayout fragRoot;
  @BindView(R.id.content_scroll_view)
  ScrollView scrollView;
  /**
   * Holds the panel-click subscriptions added in onStart; onStop calls a() on it.
   */
  protected final a disposables = new a();
  /**
   * Set in onAttach by casting the host context, so the hosting activity must implement Listener
   * or attaching throws ClassCastException.
   */
  private Listener listener;

  @Override
  public void showSubmitting() {
    // Opens the crisis screen through the host; no submitting indicator is shown.
    listener.openCrisis();
  }

  @Override
  public void setBackEnabled(boolean enabled) {
    // The back-enabled state controls whether the host's skip text is visible.
    listener.setSkipVisible(enabled);
  }

  @Override
  public void setPageNumber(int page) {
    // page goes to setText(int), so it is treated as a string resource id.
    navigationLayout.setText(page);
  }

  @Override
  public void showText(String text) {
    questionCountText.setText(text);

  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_check_in_questionnaire;
  }

  public void retryCurrentQuestion() {
    // The host calls this after the crisis screen returns OK; it reruns the presenter's next step
    // for the current question.
    presenter.onNextClicked();
  }

  @Override
  public void setLoading(boolean loading) {
    // The button is enabled when loading is true and disabled when it is false.
    navigationLayout.setEnabled(loading);
  }

  @Override
  public void showError(String message) {
    // Performs the same reset as showQuestion, but leaves only the free-text field visible and
    // shows the message as the question text.
    d.v.o.a(fragRoot);
    hideKeyboard();
    // Asks the parent to bring the question text into view.
    questionText.getParent().requestChildFocus(questionText, questionText);
    questionText.setText(message);
    timeEntry.setText("");
    textFieldEntry.setText("");
    selectionPanelGroupLayout.setVisibility(View.GONE);
    selectionPanelGroupLayout.clearPanels();
    timeEntryLayout.setVisibility(View.GONE);
    textFieldEntry.setVisibility(View.VISIBLE);
  }

  @Override
  public void setProgressBar(int page) {
    // Marks a selection panel as selected; the progress bar is not touched.
    selectionPanelGroupLayout.setPanelSelected(page);
  }

  @Override
  public void setTotalPages(int progress) {
    // Sets the progress value, not the number of sections.
    progressBarLayout.setProgress(progress);
  }

  @Override
  public QuestionnairePagePresenter createPresenter(PresenterDependencies dependencies) {
    return new QuestionnairePresenter(this, dependencies);
  }

  @Override
  public void showResponses(int questionIndex, List<QuestionnaireResponses> responses) {
    m.a.a.a(String.valueOf(responses), new Object[0]);
    // Passes the presenter's responses and question index up to the host activity.
    listener.onResponses(responses, questionIndex);
  }

  /**
   * Implemented by the host activity. BaseCheckInQuestionnaireActivity stores the responses and
   * asks its presenter to navigate next.
   */
  public interface Listener {
    void onResponses(List<QuestionnaireResponses> responses, int questionIndex);

    void setSkipVisible(boolean skipVisible);

    void openCrisis();
  }

  private void hideKeyboard() {
    // Check if no view has focus:
    View view = requireActivity().getCurrentFocus();
    // With nothing focused there is no window token, so the keyboard is left as it is.
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.listener = (Listener) context;
  }

  @Override
  public void showQuestion(String questionSummary) {
    d.v.o.a(fragRoot);
    hideKeyboard();
    questionText.getParent().requestChildFocus(questionText, questionText);
    questionText.setText(questionSummary);
    timeEntry.setText("");
    textFieldEntry.setText("");
    selectionPanelGroupLayout.setVisibility(View.GONE);
    selectionPanelGroupLayout.clearPanels();
    textFieldEntry.setVisibility(View.GONE);
    timeEntryLayout.setVisibility(View.VISIBLE);

    // Time choices come from the R.array.time resource. The adapter and listener are rebuilt for
    // every time question.
    ArrayAdapter adapter = ArrayAdapter.createFromResource(getContext(), R.array.time,
        R.layout.spinner_dropdown);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    selector.setAdapter(adapter);

    // Android also calls onItemSelected for the spinner's initial selection, so the first item is
    // reported as the answer once the spinner is laid out.
    selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        String text = adapter.getItem(position).toString();
        presenter.onCommentEntered(text);
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {

      }
    });

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    int sectionCount;
    // On recreation the presenter is restored from the keys written in onSaveInstanceState.
    // Otherwise the prompts come from the newInstance arguments and start at index 0.
    if (savedInstanceState != null) {
      sectionCount = savedInstanceState.getInt("currentQuestionIndex");
      presenter.restoreState(
          sectionCount, savedInstanceState.getInt("currentQuestionNumber"),
          savedInstanceState.getParcelableArrayList("questionPrompts"),
          savedInstanceState.getInt("answerPosSelected"),
          savedInstanceState.getParcelableArrayList("responses"),
          savedInstanceState.getParcelableArrayList("allResponses"));
    } else {
      sectionCount = 0;
      showPrompts(sectionCount, getArguments().getParcelableArrayList("questionnairePrompts"));
    }
    // Copied into a final local so the layout listener can read it.
    final int finalSectionCount = sectionCount;

    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener removes itself on its first callback, so progress is set once, after the
        // view has been laid out.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Progress is one-based: a restored index of 2 shows progress 3.
        progressBarLayout.setProgress(finalSectionCount + 1);
      }
    });
  }

  /**
   * Prompts travel in the arguments bundle so they are available again when the fragment is
   * recreated.
   */
  public static CheckInQuestionnaireFragment newInstance(ArrayList<QuestionPrompt> questionPrompts) {
    CheckInQuestionnaireFragment fragment = new CheckInQuestionnaireFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("questionnairePrompts", questionPrompts);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void showAnswers(String answerSummary, List<QuestionnaireAnswer> answers) {
    d.v.o.a(fragRoot);
    hideKeyboard();
    questionText.getParent().requestChildFocus(questionText, questionText);
    questionText.setText(answerSummary);
    timeEntry.setText("");
    textFieldEntry.setText("");
    timeEntryLayout.setVisibility(View.GONE);
    textFieldEntry.setVisibility(View.GONE);
    selectionPanelGroupLayout.setVisibility(View.VISIBLE);
    selectionPanelGroupLayout.setMultiSelection(false);
    selectionPanelGroupLayout.setAnswerLabels(answers);
  }

  @Override
  public void showPrompts(int questionNumber, List<QuestionPrompt> prompts) {
    selectionPanelGroupLayout.setOrientation(LinearLayout.VERTICAL);
    // The section count equals the number of prompts and is set before the presenter starts
    // showing them.
    progressBarLayout.setSectionCount(prompts.size());
    presenter.showPrompts(questionNumber, prompts);
  }

  @Override
  public void showTextAnswers(String answerSummary, List<QuestionnaireAnswer> answers) {
    d.v.o.a(fragRoot);
    hideKeyboard();
    questionText.getParent().requestChildFocus(questionText, questionText);
    questionText.setText(answerSummary);
    timeEntry.setText("");
    textFieldEntry.setText("");
    timeEntryLayout.setVisibility(View.GONE);
    textFieldEntry.setVisibility(View.GONE);
    selectionPanelGroupLayout.setVisibility(View.VISIBLE);
    // Identical to showAnswers except that more than one panel can be selected.
    selectionPanelGroupLayout.setMultiSelection(true);
    selectionPanelGroupLayout.setAnswerLabels(answers);
  }

  @Override
  public void showSummary(List<QuestionnaireResponses> responses) {
    // -1 marks the summary, and the host stores it as its question index.
    listener.onResponses(responses, -1);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read in onViewCreated. The casts below throw
    // ClassCastException if the presenter returns a List that is not an ArrayList.
    outState.putInt("currentQuestionIndex", presenter.getCurrentPage());
    outState.putInt("currentQuestionNumber", presenter.getTotalQuestions());
    outState.putParcelableArrayList("questionPrompts",
        (ArrayList<? extends Parcelable>) presenter.getQuestionPrompts());
    outState.putInt("answerPosSelected", presenter.getQuestionIndex());
    outState.putParcelableArrayList("responses",
        (ArrayList<? extends Parcelable>) presenter.getUserResponses());
    outState.putParcelableArrayList("allResponses",
        (ArrayList<? extends Parcelable>) presenter.getQuestionnaireResponses());
  }

  @Override
  public String getAnswerText(int pageNumber, int totalAnswerCount) {
    return String.format(getString(R.string.run_through_progress), pageNumber, totalAnswerCount);
  }

  @Override
  public boolean isValid() {
    // True when the presenter can go back; in that case the host's back press does not call
    // presenter.onNext().
    return presenter.canGoBack();
  }

  @OnClick(R.id.nav_button_layout)
  public void onNextClicked() {
    presenter.onSubmit();
    // Scrolls to the top so the next page is shown from its start.
    scrollView.scrollTo(0, 0);
  }

  public void onSkipButtonClicked() {
    presenter.onBackClicked();
  }

  @OnTextChanged(R.id.text_field_entry)
  public void onTextFieldEntryTextChanged() {
    String input = textFieldEntry.getText().toString();
    // Free-text input goes to onTextEntered, while time_entry text goes to onTextAnswer below.
    presenter.onTextEntered(input);
  }

  @OnTextChanged(R.id.time_entry)
  public void onTimeEntryTextChanged() {
    String input = timeEntry.getText().toString();
    presenter.onTextAnswer(input);
  }

  @Override
  public void setNextEnabled(boolean enabled) {
    // Changes clickability only; the enabled state is controlled separately by setLoading.
    navigationLayout.setClickable(enabled);
  }

  @Override
  public void onStart() {
    super.onStart();

    // A panel click reports a single index to selectOption, and an answer click reports a list to
    // setSelectedIndices. Both subscriptions are added again on every start.
    disposables.b(selectionPanelGroupLayout
        .getItemClicks()
        .d(integer ->
            presenter.selectOption(integer)));

    disposables.b(selectionPanelGroupLayout
        .getAnswersClicks()
        .d(list ->
            presenter.setSelectedIndices(list)));
  }

  @Override
  public void onStop() {
    super.onStop();
    disposables.a();
  }

}
