/*
 * Wires a check-in questionnaire fragment to its layout. The constructor sets each of the
 * fragment's view fields from a call keyed by the source view and a resource id. It routes taps on
 * the navigation view to onNextClicked through a debounced listener, and sends every text change
 * in the time and free-text entries to their handlers. The listener views and watchers are kept in
 * fields so unbind can detach exactly what the constructor attached, and unbind may run only once
 * per binding.
 */
package io.intrepid.sonde.screens.checkin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.QuestionnaireProgressBarLayout;
import io.intrepid.sonde.ui.SelectionPanelGroupLayout;
import io.sonde.R;

public class CheckInQuestionnaireFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private CheckInQuestionnaireFragment target;

  /**
   * Kept only so unbind can remove the click listener after the fragment's own field has already
   * been cleared.
   */
  private View navLayoutView;

  private View timeEntryView;

  /**
   * The same watcher instance must be passed to removeTextChangedListener in unbind, so it is held
   * rather than recreated.
   */
  private TextWatcher timeEntryTextWatcher;

  private View textFieldEntryView;

  private TextWatcher textFieldEntryTextWatcher;

  public CheckInQuestionnaireFragment_ViewBinding(final CheckInQuestionnaireFragment target,
      View source) {
    this.target = target;

    View view;
    target.fragRoot = Utils.b(source, R.id.frag_root, "field 'fragRoot'", RelativeLayout.class);
    // The lookup message names both the field and the handler method, because this view feeds
    // both.
    view = Utils.findRequiredView(source, R.id.nav_layout, "field 'navigationLayout' and method 'onNextClicked'");
    target.navigationLayout = Utils.a(view, R.id.nav_layout, "field 'navigationLayout'", Button.class);
    navLayoutView = view;
    // A debounced listener keeps a quick double tap from calling onNextClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.progressBarLayout = Utils.b(source, R.id.progress_bar, "field 'progressBarLayout'", QuestionnaireProgressBarLayout.class);
    target.selectionPanelGroupLayout = Utils.b(source, R.id.selection_panel_group_layout, "field 'selectionPanelGroupLayout'", SelectionPanelGroupLayout.class);
    view = Utils.findRequiredView(source, R.id.time_entry, "field 'timeEntry' and method 'onTimeEntryTextChanged'");
    target.timeEntry = Utils.a(view, R.id.time_entry, "field 'timeEntry'", EditText.class);
    timeEntryView = view;
    // Only onTextChanged forwards, with no arguments, so the handler runs once per edit and must
    // read the field's text itself.
    timeEntryTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTimeEntryTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(timeEntryTextWatcher);
    view = Utils.findRequiredView(source, R.id.text_field_entry, "field 'textFieldEntry' and method 'onTextFieldEntryTextChanged'");
    target.textFieldEntry = Utils.a(view, R.id.text_field_entry, "field 'textFieldEntry'", EditText.class);
    textFieldEntryView = view;
    textFieldEntryTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextFieldEntryTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textFieldEntryTextWatcher);
    target.questionText = Utils.b(source, R.id.question_text_view, "field 'questionText'", TextView.class);
    target.selector = Utils.b(source, R.id.spinner, "field 'selector'", Spinner.class);
    target.timeEntryLayout = Utils.b(source, R.id.time_entry_layout, "field 'timeEntryLayout'", FrameLayout.class);
    target.questionCountText = Utils.b(source, R.id.question_count_text, "field 'questionCountText'", TextView.class);
    target.scrollView = Utils.b(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    CheckInQuestionnaireFragment target = this.target;
    // The first unbind nulled target, so a repeated call stops here instead of touching views that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragRoot = null;
    target.navigationLayout = null;
    target.progressBarLayout = null;
    target.selectionPanelGroupLayout = null;
    target.timeEntry = null;
    target.textFieldEntry = null;
    target.questionText = null;
    target.selector = null;
    target.timeEntryLayout = null;
    target.questionCountText = null;
    target.scrollView = null;

    // The listeners are detached through the cached views, since the fragment's fields were just
    // set to null.
    navLayoutView.setOnClickListener(null);
    navLayoutView = null;
    ((TextView) timeEntryView).removeTextChangedListener(timeEntryTextWatcher);
    timeEntryTextWatcher = null;
    timeEntryView = null;
    ((TextView) textFieldEntryView).removeTextChangedListener(textFieldEntryTextWatcher);
    textFieldEntryTextWatcher = null;
    textFieldEntryView = null;
  }
}
