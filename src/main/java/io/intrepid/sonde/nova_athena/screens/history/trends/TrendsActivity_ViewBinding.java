/*
 * Connects TrendsActivity's annotated view fields to the views in source by resource id, and
 * forwards clicks on the back icon to onBackButtonClick. a() undoes the binding: it nulls every
 * field it set and removes the click listener.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.google.android.material.tabs.TabLayout;

import io.sonde.R;

public class TrendsActivity_ViewBinding implements Unbinder {
  private TrendsActivity target;

  /**
   * Kept so that a() can detach the click listener it installed.
   */
  private View backButtonView;

  public TrendsActivity_ViewBinding(final TrendsActivity target, View source) {
    this.target = target;

    target.pager = c_2.b(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = c_2.b(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);

    View view;
    // The back icon is used twice: it fills the backButtonImageView field and it receives the
    // click listener.
    view = c_2.a(source, R.id.back_icon, "field 'backButtonImageView' and method 'onBackButtonClick'");
    target.backButtonImageView = c_2.a(view, R.id.back_icon, "field 'backButtonImageView'",
        ImageView.class);
    backButtonView = view;
    // The listener's a(View) ignores its argument and calls target.onBackButtonClick.
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onBackButtonClick();
      }
    });
    target.title = c_2.b(source, R.id.title, "field 'title'", TextView.class);
    target.loadingAnimation = c_2.b(source, R.id.trends_loading_animation, "field 'loadingAnimation'",
        FrameLayout.class);
  }

  /**
   * May run once per binding; a second call finds target already null and throws.
   */
  @Override
  public void a() {
    TrendsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any repeated call fails at the check above.
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
    target.backButtonImageView = null;
    target.title = null;
    target.loadingAnimation = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
