/*
 * Binds the tab layout, pager and finish button of the activity's layout to its fields and sends
 * finish taps to onFinishButtonClick through a debouncing listener. unbind clears those fields and
 * the listener, and a second call throws IllegalStateException.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import io.sonde.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  /**
   * Kept so unbind can detach the listener once the activity's own field is null.
   */
  private View finishedBtnView;

  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.finished_btn, "field 'finishedBtn' and method 'onFinishButtonClick'");
    target.finishedBtn = Utils.castView(view, R.id.finished_btn, "field 'finishedBtn'", TextView.class);
    finishedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFinishButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // Nulling target before clearing the fields turns a repeated unbind into an immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
    target.finishedBtn = null;

    finishedBtnView.setOnClickListener(null);
    finishedBtnView = null;
  }
}
