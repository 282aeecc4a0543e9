/*
 * Butterknife binding for HomeActivity: the constructor looks up four views by id into the
 * activity's fields and wires the back icon's click to onBackButtonPress, and unbind undoes both.
 * findRequiredView fails when an id is missing from the layout, and each description string names
 * the field or method in that error.
 */
package io.intrepid.sonde.screens.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import io.sonde.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View backIconView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.topIcon = Utils.findRequiredViewAsType(source, R.id.top_icon_layout, "field 'topIcon'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    // The debouncing listener filters rapid repeat clicks, so a burst of taps does not call
    // onBackButtonPress several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPress();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.loadingAnimation = null;
    target.topIcon = null;

    // Removing the listener drops the listener's reference to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
