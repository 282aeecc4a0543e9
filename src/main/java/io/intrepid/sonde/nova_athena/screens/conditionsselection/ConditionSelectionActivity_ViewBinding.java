/*
 * Connects the activity's annotated fields and click handlers to the inflated layout. The
 * constructor finds each required view by ID, stores it in the matching activity field, and
 * attaches debounced click listeners that call onContinueClicked and onBackButtonPress. unbind
 * reverses all of this and may run only once per binding.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ConditionSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private ConditionSelectionActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View continueButtonView;

  private View backIconView;

  public ConditionSelectionActivity_ViewBinding(final ConditionSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // One lookup serves both the continueBtn field and its click handler, so the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueBtn' and method 'onContinueClicked'");
    target.continueBtn = Utils.castView(view, R.id.continue_button, "field 'continueBtn'", Button.class);
    continueButtonView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, runs, which limits double submits from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    target.measureRecyclerView = Utils.findRequiredViewAsType(source, R.id.conditions_recycler_view, "field 'measureRecyclerView'", RecyclerView.class);
    target.studyRecyclerView = Utils.findRequiredViewAsType(source, R.id.conditions_study_recycler_view, "field 'studyRecyclerView'", RecyclerView.class);
    target.dividerLineView = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLineView'");
    target.measureLayout = Utils.findRequiredViewAsType(source, R.id.measure_layout, "field 'measureLayout'", LinearLayout.class);
    target.studyLayout = Utils.findRequiredViewAsType(source, R.id.study_layout, "field 'studyLayout'", LinearLayout.class);
    target.headingTitle = Utils.findRequiredViewAsType(source, R.id.heading_title, "field 'headingTitle'", TextView.class);
    // The back icon gets no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPress();
      }
    });
  }

  @Override
  public void unbind() {
    ConditionSelectionActivity target = this.target;
    // A second call fails fast instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
    target.continueBtn = null;
    target.measureRecyclerView = null;
    target.studyRecyclerView = null;
    target.dividerLineView = null;
    target.measureLayout = null;
    target.studyLayout = null;
    target.headingTitle = null;

    // Removing listeners stops the views from reaching the released activity.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
