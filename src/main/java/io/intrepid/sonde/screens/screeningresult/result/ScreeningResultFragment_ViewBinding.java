/*
 * Connects the fragment's @BindView fields and @OnClick handlers to the inflated layout. The
 * constructor looks up each id in the source view and assigns it to the fragment. It also attaches
 * listeners so the details button, done button and warning icon call onViewDetailsButtonClick,
 * onDoneButtonClick and onWarningButtonClick. unbind reverses this: it nulls every field and
 * detaches the three listeners.
 */
package io.intrepid.sonde.screens.screeningresult.result;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class ScreeningResultFragment_ViewBinding implements Unbinder {
  private ScreeningResultFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View viewDetailButtonView;
  private View doneButtonView;
  private View warningButtonView;

  public ScreeningResultFragment_ViewBinding(final ScreeningResultFragment target, View source) {
    this.target = target;

    View view;
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.textViewResultStatus = c_2.b(source, R.id.textView_result_status, "field 'textViewResultStatus'", TextView.class);
    target.textViewDateTime = c_2.b(source, R.id.textView_date_time, "field 'textViewDateTime'", TextView.class);
    target.textViewName = c_2.b(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.selectHcMessageTextView = c_2.b(source, R.id.select_hc_msg, "field 'selectHcMessageTextView'", TextView.class);
    target.imageViewProfile = c_2.b(source, R.id.imageView_profile, "field 'imageViewProfile'", ImageView.class);
    target.imageViewResultStatus = c_2.b(source, R.id.imageView_result_status, "field 'imageViewResultStatus'", ImageView.class);
    // Each clickable view is looked up once, and that same view then supplies the typed field, so
    // the field and the listener target are the same view.
    view = c_2.a(source, R.id.button_view_details, "field 'buttonViewDetail' and method 'onViewDetailsButtonClick'");
    target.buttonViewDetail = c_2.a(view, R.id.button_view_details, "field 'buttonViewDetail'", Button.class);
    viewDetailButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewDetailsButtonClick();
      }
    });
    target.measureSpinner = c_2.b(source, R.id.measure_spinner, "field 'measureSpinner'", Spinner.class);
    view = c_2.a(source, R.id.done_button, "field 'buttonDone' and method 'onDoneButtonClick'");
    target.buttonDone = c_2.a(view, R.id.done_button, "field 'buttonDone'", Button.class);
    doneButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onDoneButtonClick();
      }
    });
    // The spinner underline is bound as a plain View, with no type argument.
    target.viewSpinnerLine = c_2.a(source, R.id.spinner_line, "field 'viewSpinnerLine'");
    view = c_2.a(source, R.id.img_warning, "field 'imgWarning' and method 'onWarningButtonClick'");
    target.imgWarning = c_2.a(view, R.id.img_warning, "field 'imgWarning'", ImageView.class);
    warningButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onWarningButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScreeningResultFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
    target.textViewResultStatus = null;
    target.textViewDateTime = null;
    target.textViewName = null;
    target.selectHcMessageTextView = null;
    target.imageViewProfile = null;
    target.imageViewResultStatus = null;
    target.buttonViewDetail = null;
    target.measureSpinner = null;
    target.buttonDone = null;
    target.viewSpinnerLine = null;
    target.imgWarning = null;

    // Detaching the listeners stops them from calling into a fragment whose fields are now null.
    viewDetailButtonView.setOnClickListener(null);
    viewDetailButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    warningButtonView.setOnClickListener(null);
    warningButtonView = null;
  }
}
