/*
 * Binds the terms screen's layout views to the activity's fields and sends taps on the continue
 * button to onContinueClick. unbind undoes every assignment so the activity stops holding view
 * references.
 */
package io.intrepid.sonde.nova_athena.screens.termsconditions;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class TermsConditionActivity_ViewBinding implements Unbinder {
  private TermsConditionActivity target;

  private View continueButton;

  public TermsConditionActivity_ViewBinding(final TermsConditionActivity target, View source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing from the layout or the view has a
      // different type, so removing one of these ids from the layout makes the screen fail as soon
      // as binding runs.
      target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
      target.noiseView = Utils.findRequiredViewAsType(source, R.id.noise, "field 'noiseView'", ImageView.class);
      target.termsAndConditionWebView =
          Utils.findRequiredViewAsType(source, R.id.terms_and_condition_web_view, "field 'termsAndConditionWebView'", WebView.class);
      View view;
      view = Utils.findRequiredView(source,R.id.continue_button,"method 'onContinueClick'");
      continueButton = view;
      // The debouncing listener filters out rapid repeated taps, so one quick double tap does not
      // accept the terms twice.
      continueButton.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onContinueClick();
          }
      });
  }

  @Override
  public void unbind() {
      TermsConditionActivity target = this.target;
      // Binding can be cleared only once; a second unbind throws because the first one nulled the
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.rootLayout = null;
      target.noiseView = null;
      target.termsAndConditionWebView = null;

      // Detaching the listener drops the reference to the activity that the anonymous listener
      // class holds through the button.
      continueButton.setOnClickListener(null);
      continueButton = null;
  }
}
