/*
 * Connects AskQuestionsActivity to its views. The constructor fills loadingAnimation and routes
 * clicks on the skip link and the start button to the activity's two click handlers, and unbind
 * undoes all of it.
 */
package io.intrepid.sonde.screens.questionnaire;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class AskQuestionsActivity_ViewBinding implements Unbinder {
  private AskQuestionsActivity target;

  private View viewGoToQuestions;

  private View viewSkipNow;

  public AskQuestionsActivity_ViewBinding(AskQuestionsActivity target, View source) {
    this.target = target;

    View view;
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // Each lookup is required, so source must contain loading_animation, tv_skip_now and
    // btn_go_to_questions, or construction throws.
    view = Utils.findRequiredView(source, R.id.tv_skip_now, "method 'onSkipNowClick'");
    viewSkipNow = view;
    // The listeners are ButterKnife debouncing listeners, so a rapid second tap is not passed on
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_to_questions, "method 'onGoToQuestionsButtonClick'");
    viewGoToQuestions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoToQuestionsButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of running twice. The listeners
    // are then removed so the views no longer reach the activity.
    AskQuestionsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loadingAnimation = null;

    viewSkipNow.setOnClickListener(null);
    this.viewSkipNow = null;
    viewGoToQuestions.setOnClickListener(null);
    this.viewGoToQuestions = null;
  }
}
