/*
 * Connects ConsentFragment to its layout. The constructor assigns each bound field from the source
 * view by its R.id, and wires clicks on the checkbox, continue button and back icon to
 * consentCheckboxClicked, continueButtonClicked and onClick. a() reverses this by nulling the
 * fields and listeners, and it can run only once.
 */
package io.intrepid.sonde.screens.consent;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import io.sonde.R;

public class ConsentFragment_ViewBinding implements Unbinder {
  private ConsentFragment target;

  private View consentCheckboxView;

  private View buttonNavLayoutView;

  private View backIconView;

  public ConsentFragment_ViewBinding(final ConsentFragment target, View source) {
    this.target = target;

    View view;
    target.rootView = butterknife.c.c_2.b(source, R.id.frag_root, "field 'rootView'", RelativeLayout.class);
    // For a view with both a field and a click handler, the same view object receives the listener
    // and is also stored in the typed field.
    view = butterknife.c.c_2.a(source, R.id.consent_checkbox, "field 'consentCheckbox' and method 'consentCheckboxClicked'");
    target.consentCheckbox = butterknife.c.c_2.a(view, R.id.consent_checkbox, "field 'consentCheckbox'", CheckBox.class);
    consentCheckboxView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View clicked) {
        target.consentCheckboxClicked();
      }
    });
    view = butterknife.c.c_2.a(source, R.id.button_nav_layout, "field 'buttonNavLayout' and method 'continueButtonClicked'");
    target.buttonNavLayout = butterknife.c.c_2.a(view, R.id.button_nav_layout, "field 'buttonNavLayout'", Button.class);
    buttonNavLayoutView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View clicked) {
        target.continueButtonClicked();
      }
    });
    target.loadingAnimation = butterknife.c.c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.consentSectionContainer = butterknife.c.c_2.b(source, R.id.consent_section_container, "field 'consentSectionContainer'", LinearLayout.class);
    // The back icon has no field, only a click handler, so only its View is kept for unbinding.
    view = butterknife.c.c_2.a(source, R.id.back_icon, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void a() {
    ConsentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.consentCheckbox = null;
    target.buttonNavLayout = null;
    target.loadingAnimation = null;
    target.consentSectionContainer = null;

    // Clearing each listener releases the anonymous classes that capture target, so the layout
    // stops referencing the fragment.
    consentCheckboxView.setOnClickListener(null);
    consentCheckboxView = null;
    buttonNavLayoutView.setOnClickListener(null);
    buttonNavLayoutView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
