/*
 * Connects PatientIDFragment's annotated fields and click handlers to views in an inflated layout,
 * and undoes that in unbind. The constructor does the wiring for one source view, and unbind must
 * be called at most once afterwards.
 */
package io.intrepid.sonde.screens.technician;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class PatientIDFragment_ViewBinding implements Unbinder {
  private PatientIDFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View addNewSubjectView;

  private View confirmButtonView;

  private View backIconView;

  /**
   * Every view ID here is looked up in source; each click goes through ButterKnife's
   * DebouncingOnClickListener, which ignores rapid repeat clicks before calling the fragment's
   * handler.
   */
  public PatientIDFragment_ViewBinding(final PatientIDFragment target, View source) {
    this.target = target;

    target.loadingAnimation = Utils.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.patientIdInput = Utils.b(source, R.id.patient_id_input, "field 'patientIdInput'", EditText.class);
    // One view serves both as the addPatientView field and as the click target for
    // onAddPatientClicked.
    View view = Utils.findRequiredView(source, R.id.add_new_subject, "field 'addPatientView' and method 'onAddPatientClicked'");
    target.addPatientView = Utils.a(view, R.id.add_new_subject, "field 'addPatientView'", Button.class);
    addNewSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPatientClicked();
      }
    });
    target.tvMessage = Utils.b(source, R.id.scr_message, "field 'tvMessage'", TextView.class);
    target.orTextLayout = Utils.b(source, R.id.or_text_layout, "field 'orTextLayout'", LinearLayout.class);
    // confirm_button and back_icon only get listeners, since the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirmButtonClicked'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPress();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because the first one cleared target. Removing the listeners matters
    // because each anonymous listener captures the fragment, so views that outlive it would
    // otherwise keep it reachable.
    PatientIDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
    target.patientIdInput = null;
    target.addPatientView = null;
    target.tvMessage = null;
    target.orTextLayout = null;

    addNewSubjectView.setOnClickListener(null);
    addNewSubjectView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
