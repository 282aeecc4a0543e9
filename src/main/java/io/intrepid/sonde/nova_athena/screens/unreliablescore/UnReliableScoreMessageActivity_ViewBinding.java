/*
 * Connects the message screen's title, directions, icon and loading overlay to the activity. It
 * also sends debounced continue-button taps to onLetsGoButtonClicked, and unbind nulls every field
 * and detaches the listener.
 */
package io.intrepid.sonde.nova_athena.screens.unreliablescore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class UnReliableScoreMessageActivity_ViewBinding implements Unbinder {
  private UnReliableScoreMessageActivity target;

  private View continueButton;

  public UnReliableScoreMessageActivity_ViewBinding(final UnReliableScoreMessageActivity target, View source) {
      this.target = target;

      // Each lookup must find a view of the stated type in the inflated layout; otherwise binding
      // throws an error that names the quoted field.
      target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
      target.directionsTextView = Utils.findRequiredViewAsType(source, R.id.directions, "field 'directionsTextView'", TextView.class);
      target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
      target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
      View view;
      // The shared layout must contain continue_button, because its taps are the only route into
      // onLetsGoButtonClicked.
      view = Utils.findRequiredView(source,R.id.continue_button,"method 'onLetsGoButtonClicked'");
      continueButton = view;
      // Debouncing filters out rapid repeated taps, so a quick double tap does not start two risk
      // requests.
      continueButton.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onLetsGoButtonClicked();
          }
      });
  }

  @Override
  public void unbind() {
      UnReliableScoreMessageActivity target = this.target;
      // unbind works once; a second call throws because the target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.titleTextView = null;
      target.directionsTextView = null;
      target.iconImageView = null;
      target.loadingAnimation = null;

      continueButton.setOnClickListener(null);
      continueButton = null;
  }
}
