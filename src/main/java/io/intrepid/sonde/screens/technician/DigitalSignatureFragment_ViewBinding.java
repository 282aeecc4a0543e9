/*
 * Binds the done button, signature pad and loading overlay into DigitalSignatureFragment's fields,
 * and gives the done button, refresh text and back icon debounced click listeners that call the
 * matching fragment methods. unbind clears the three fields, detaches each listener and may run
 * only once.
 */
package io.intrepid.sonde.screens.technician;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import io.sonde.R;

public class DigitalSignatureFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DigitalSignatureFragment target;
  private View doneView;
  private View refreshView;
  private View backView;

  public DigitalSignatureFragment_ViewBinding(final DigitalSignatureFragment target,
      View source) {
    this.target = target;

    View view;
    // The done button is both a field and a click target, so its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.done, "field 'doneButton' and method 'digitalSignatureButtonClicked'");
    target.doneButton = Utils.castView(view, R.id.done, "field 'doneButton'", Button.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.digitalSignatureButtonClicked();
      }
    });
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // The refresh text has no field; it is bound only so its clicks reach onRefreshClicked.
    view = Utils.findRequiredView(source, R.id.refresh_text, "method 'onRefreshClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed();
      }
    });
  }

  /**
   * A second call throws, because target is nulled at the start of the first call.
   */
  @Override
  public void unbind() {
    DigitalSignatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButton = null;
    target.signaturePad = null;
    target.loadingAnimation = null;

    // Each stored view loses its click listener before its reference is dropped.
    doneView.setOnClickListener(null);
    doneView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
