/*
 * Wires the check-in result screen to its layout. The constructor sets the screen's view fields by
 * resource id and attaches debounced click listeners. These send taps on the navigation,
 * learn-more and back-to-exercises views to their handlers. The three clickable views are kept in
 * fields so unbind can remove the listeners after clearing the screen's fields, and a second
 * unbind throws.
 */
package io.intrepid.sonde.screens.checkin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class QuestionnaireResultActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as already cleared.
   */
  private QuestionnaireResultActivity target;

  /**
   * These three view fields serve only unbind, because the screen's own fields are cleared before
   * the listeners are removed.
   */
  private View navLayoutView;

  private View learnMoreView;

  private View backToExercisesView;

  public QuestionnaireResultActivity_ViewBinding(final QuestionnaireResultActivity target,
      View source) {
    this.target = target;

    View view;
    // rootView gets no listener, so no view reference is cached for it.
    target.rootView = Utils.b(source, R.id.root, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.nav_layout, "field 'navigationLayout' and method 'primaryNavButtonClicked'");
    target.navigationLayout = Utils.a(view, R.id.nav_layout, "field 'navigationLayout'", SimpleNavigationLayout.class);
    navLayoutView = view;
    // Debounced, so a fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.primaryNavButtonClicked();
      }
    });
    target.excerptText = Utils.b(source, R.id.excerpt_text_view, "field 'excerptText'", TextView.class);
    target.takeActionText = Utils.b(source, R.id.take_action_text_view, "field 'takeActionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.learn_more_text_view, "field 'learnMoreButton' and method 'learnMoreClicked'");
    target.learnMoreButton = Utils.a(view, R.id.learn_more_text_view, "field 'learnMoreButton'", TextView.class);
    learnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnMoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_to_exercises_text_view, "field 'backToExercisesButton' and method 'backToExercisesClicked'");
    target.backToExercisesButton = Utils.a(view, R.id.back_to_exercises_text_view, "field 'backToExercisesButton'", TextView.class);
    backToExercisesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToExercisesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionnaireResultActivity target = this.target;
    // A repeated unbind is rejected here, before it reaches the view fields that the first call
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.navigationLayout = null;
    target.excerptText = null;
    target.takeActionText = null;
    target.learnMoreButton = null;
    target.backToExercisesButton = null;

    // The anonymous listeners hold target, so removing them stops the views from keeping the
    // screen reachable.
    navLayoutView.setOnClickListener(null);
    navLayoutView = null;
    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
    backToExercisesView.setOnClickListener(null);
    backToExercisesView = null;
  }
}
