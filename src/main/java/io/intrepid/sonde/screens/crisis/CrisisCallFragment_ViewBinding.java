/*
 * Wires CrisisCallFragment to its layout. Three view fields are assigned by ID. The website link,
 * the call panel and the back icon get listeners that forward to visitWebsiteClicked,
 * callCrisisHotLineClicked and onBackButtonPress. unbind reverses all of this, once.
 */
package io.intrepid.sonde.screens.crisis;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class CrisisCallFragment_ViewBinding implements Unbinder {
  private CrisisCallFragment target;

  /**
   * These three fields hold the clickable views so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View visitWebsiteView;

  private View backIconView;

  private View panelLayoutView;

  /**
   * target is final so the anonymous listeners can call it. They keep that reference even after
   * this.target is cleared, which is why unbind must also remove them.
   */
  public CrisisCallFragment_ViewBinding(final CrisisCallFragment target, View source) {
    this.target = target;

    View view;
    target.rootView = c_2.b(source, R.id.frag_root, "field 'rootView'", RelativeLayout.class);
    target.crisisCallDescription = c_2.b(source, R.id.crisis_call_description, "field 'crisisCallDescription'", TextView.class);
    target.navigationLayout = c_2.b(source, R.id.nav_layout, "field 'navigationLayout'", SimpleNavigationLayout.class);
    view = c_2.a(source, R.id.crisis_visit_website, "method 'visitWebsiteClicked'");
    visitWebsiteView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.visitWebsiteClicked();
      }
    });
    // The whole panel, not a separate button, is the tap target for calling the hotline.
    view = c_2.a(source, R.id.panel_layout, "method 'callCrisisHotLineClicked'");
    panelLayoutView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.callCrisisHotLineClicked();
      }
    });
    view = c_2.a(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onBackButtonPress();
      }
    });
  }

  @Override
  public void unbind() {
    CrisisCallFragment target = this.target;
    // target is copied to a local first, so the fragment's fields can still be cleared after
    // this.target is set to null. A second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.crisisCallDescription = null;
    target.navigationLayout = null;

    // Listeners are removed before the references are dropped. Otherwise the views would keep
    // forwarding taps to a fragment whose bound fields are null.
    visitWebsiteView.setOnClickListener(null);
    visitWebsiteView = null;
    panelLayoutView.setOnClickListener(null);
    panelLayoutView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
