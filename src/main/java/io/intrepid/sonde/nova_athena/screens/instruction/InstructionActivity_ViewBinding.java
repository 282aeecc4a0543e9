/*
 * Binds InstructionActivity's annotated fields to views in its layout and routes clicks on two of
 * them. The constructor fills each field through c_2 with the view id, a description and the
 * expected class. For the start button and the back icon it also sets listeners whose a method
 * calls onLetsGoClick or onBackButtonPressed. Those two views are kept so that a() can remove the
 * listeners; a() nulls every field and may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.instruction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class InstructionActivity_ViewBinding implements Unbinder {
  private InstructionActivity target;

  private View letsBeginButtonView;

  private View backButtonView;

  public InstructionActivity_ViewBinding(final InstructionActivity target, View source) {
    this.target = target;

    View view;
    target.noiseView = c_2.b(source, R.id.noise, "field 'noiseView'", ImageView.class);
    target.rootLayout = c_2.b(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.instructionRelativeLayout = c_2.b(source, R.id.instruction_relative_layout, "field 'instructionRelativeLayout'", RelativeLayout.class);
    // The same view is both a field and a click target, so it is kept in letsBeginButtonView for
    // unbinding.
    view = c_2.a(source, R.id.lets_begin_button, "field 'lets_begin_button' and method 'onLetsGoClick'");
    target.lets_begin_button = c_2.a(view, R.id.lets_begin_button, "field 'lets_begin_button'", Button.class);
    letsBeginButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onLetsGoClick();
      }
    });
    target.instructionAbout = c_2.b(source, R.id.instruction_about, "field 'instructionAbout'", TextView.class);
    target.instructionTitleText = c_2.b(source, R.id.instruction_title, "field 'instructionTitleText'", TextView.class);
    target.instructionBackground = c_2.b(source, R.id.instruction_background, "field 'instructionBackground'", ImageView.class);
    target.instructionHomeBackground = c_2.b(source, R.id.instruction_home_background_image, "field 'instructionHomeBackground'", ImageView.class);
    view = c_2.a(source, R.id.ic_back, "field 'icBack' and method 'onBackButtonPressed'");
    target.icBack = c_2.a(view, R.id.ic_back, "field 'icBack'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onBackButtonPressed();
      }
    });
    target.instructionIcon = c_2.b(source, R.id.instruction_icon, "field 'instructionIcon'", ImageView.class);
  }

  @Override
  public void a() {
    InstructionActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noiseView = null;
    target.rootLayout = null;
    target.instructionRelativeLayout = null;
    target.lets_begin_button = null;
    target.instructionAbout = null;
    target.instructionTitleText = null;
    target.instructionBackground = null;
    target.instructionHomeBackground = null;
    target.icBack = null;
    target.instructionIcon = null;

    // The listeners are removed through the kept views, since the activity's fields were nulled
    // just above.
    letsBeginButtonView.setOnClickListener(null);
    letsBeginButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
