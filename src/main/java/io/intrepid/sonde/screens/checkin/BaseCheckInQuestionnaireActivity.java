/*
 * Base activity that hosts a check-in questionnaire. On a fresh start it asks the presenter to
 * load questionnaires using the id list from the launching intent, then shows them in a single
 * CheckInQuestionnaireFragment and relays that fragment's callbacks. The fragment reports
 * responses, skip visibility and crisis requests through its Listener interface. Responses and the
 * current question index are stored in fields before the presenter is told to navigate next. A
 * result from the empty-state dialog cancels through the presenter, and an OK result from the
 * crisis screen retries the current question.
 */
package io.intrepid.sonde.screens.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseActivity;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.Questionnaire;
import io.intrepid.sonde.models.QuestionnaireResponses;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.screens.crisis.CrisisActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCheckInQuestionnaireActivity<T extends CheckinQuestionnairePresenter> extends BaseActivity<T>
    implements CheckinQuestionnaireView, CheckInQuestionnaireFragment.Listener {

  private static final String TAG_QUESTIONNAIRE_FRAGMENT = "checkInFragment";

  private static final int REQUEST_DONE = 1;
  private static final int REQUEST_CRISIS = 2;
  /**
   * Static, so the latest responses are shared by all instances of this class and outlive any
   * single activity.
   */
  public static List<QuestionnaireResponses> responses;
  /**
   * Set by onResponses or setQuestionIndex. The fragment passes -1 when it reports the summary.
   */
  protected int questionIndex;

  @BindView(R.id.skip_text_view)
  TextView skipTextView;
  @BindView(R.id.loading_animation)
  FrameLayout loadingAnimation;

  private Validatable navigationHandler;
  private CheckInQuestionnaireFragment questionnaireFragment;

  /**
   * The fragment is added under a fixed tag so onCreate2 can find it again after recreation. It
   * also becomes the handler consulted on back presses.
   */
  private void showQuestionnaireFragment(ArrayList<QuestionPrompt> questionPrompts) {
    questionnaireFragment = CheckInQuestionnaireFragment.newInstance(questionPrompts);
    androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.container, questionnaireFragment, TAG_QUESTIONNAIRE_FRAGMENT);
    transaction.commit();
    navigationHandler = questionnaireFragment;
  }

  @Override
  protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);

    // Only a fresh start loads questionnaires. After recreation the fragment manager restores the
    // fragment, so it is only looked up again by its tag.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      presenter.loadQuestionnaires(intent.getStringArrayListExtra("questionnaire_ids"));
    } else {
      // findFragmentByTag returns null if no fragment had been added before state was saved, which
      // leaves both fields null.
      navigationHandler = questionnaireFragment = (CheckInQuestionnaireFragment)
          getSupportFragmentManager().findFragmentByTag(TAG_QUESTIONNAIRE_FRAGMENT);
    }
  }

  @Override
  public void onResponses(List<QuestionnaireResponses> responses, int questionIndex) {
    this.responses = responses;
    this.questionIndex = questionIndex;
    presenter.onNavigateNext();
  }

  @Override
  public void onChanged(boolean loading) {
    loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setSkipVisible(boolean visible) {
    skipTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showQuestionnaires(List<Questionnaire> questionnaires) {
    showQuestionnaireFragment(presenter.buildQuestionPrompts(questionnaires));
  }

  @Override
  public void navigateToHome() {
    Intent intent = HomeActivity.newIntent(this);
    startActivity(intent);
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_check_in_questionnaire;
  }

  @Override
  protected int[] getFrameIds() {
    return new int[] {
        R.color.nova_recording_background
    };
  }

  @Override
  public void showEmptyState() {
    DialogComponent component = new DialogComponent();
    component.setButtonVisible(true);
    component.setButtonText(getString(R.string.common_ok));
    component.setTextViewVisible(true);
    component.setImageId(R.drawable.ic_alert_dialog);
    component.setMessageText(getString(R.string.activity_unavailable_alert));
    Intent intent = DialogActivity.createIntent(BaseCheckInQuestionnaireActivity.this, component);
    // REQUEST_DONE routes the dialog's return to presenter.onCancel(), whatever the result code.
    BaseCheckInQuestionnaireActivity.this.startActivityForResult(intent, REQUEST_DONE);
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_DONE:
        presenter.onCancel();
        break;

      case REQUEST_CRISIS:
        // Only RESULT_OK retries the question; any other crisis result leaves the fragment on its
        // current page.
        if (resultCode == Activity.RESULT_OK) {
          questionnaireFragment.retryCurrentQuestion();
        }
    }

  }

  @OnClick(R.id.back_icon)
  public void onBackButtonPress() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // presenter.onNext() runs only when there is no handler or the handler is not valid. The
    // fragment's isValid returns presenter.canGoBack(), so while it can go back, a back press does
    // nothing here.
    if (navigationHandler == null || !navigationHandler.isValid()) {
      presenter.onNext();
    }
  }

  @OnClick(R.id.skip_text_view)
  public void onSkipButtonClicked() {

    // Makes the skip view unclickable for 1000 ms to ignore rapid repeat taps. The Handler posts
    // on the looper of the thread that created it.
    skipTextView.setClickable(false);
    new Handler().postDelayed(() -> skipTextView.setClickable(true), 1000);

    // Skip is forwarded to the fragment, which passes it to its presenter's onBackClicked.
    questionnaireFragment.onSkipButtonClicked();
  }

  @Override
  public void openCrisis() {
    Intent intent = CrisisActivity.createIntent(this);
    // The result comes back to onActivityResult under REQUEST_CRISIS.
    startActivityForResult(intent, REQUEST_CRISIS);
  }

  @Override
  public void setQuestionIndex(int progress) {
    questionIndex = progress;
  }

}
