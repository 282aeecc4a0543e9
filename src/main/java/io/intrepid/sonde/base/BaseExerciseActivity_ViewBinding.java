/*
 * Looks up the exercise activity's views by id, stores them in its fields and attaches click
 * listeners for the info, continue, audio play and back icon views. Each listener calls the
 * matching activity method, and unbind undoes all of it.
 */
package io.intrepid.sonde.base;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.intrepid.sonde.ui.PagerDotsLayout;
import io.sonde.R;

public class BaseExerciseActivity_ViewBinding implements Unbinder {
  private BaseExerciseActivity target;

  /**
   * The four listener views are kept so that unbind can detach their click listeners; the back
   * icon has no field on the activity and is held only here.
   */
  private View infoButtonListenerView;

  private View navigationListenerView;

  private View audioPlayListenerView;

  private View backIconListenerView;

  public BaseExerciseActivity_ViewBinding(final BaseExerciseActivity target, View source) {
    this.target = target;

    View view;
    target.containerView = c_2.a(source, R.id.container, "field 'containerView'");
    target.viewPager = c_2.b(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The info button is stored as a plain View, so no widget type is required of it.
    view = c_2.a(source, R.id.info_button, "field 'infoButton' and method 'infoButtonClicked'");
    target.infoButton = view;
    infoButtonListenerView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.infoButtonClicked();
      }
    });
    target.pagerDotsLayout = c_2.b(source, R.id.pagerDotsLayout, "field 'pagerDotsLayout'", PagerDotsLayout.class);
    view = c_2.a(source, R.id.nav_layout, "field 'navigationLayout' and method 'primaryNavButtonClicked'");
    // The Button field is taken from the same view that just received the lookup for the click
    // listener.
    target.navigationLayout = c_2.a(view, R.id.nav_layout, "field 'navigationLayout'", Button.class);
    navigationListenerView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.primaryNavButtonClicked();
      }
    });
    target.activityText = c_2.b(source, R.id.activity_text, "field 'activityText'", TextView.class);
    view = c_2.a(source, R.id.audio_play_button, "field 'audioPlayButton' and method 'audioPlayButtonClicked'");
    target.audioPlayButton = c_2.a(view, R.id.audio_play_button, "field 'audioPlayButton'", Button.class);
    audioPlayListenerView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.audioPlayButtonClicked();
      }
    });
    target.audioProgressBar = c_2.b(source, R.id.audio_progress_bar, "field 'audioProgressBar'", ProgressBar.class);
    // The back icon is bound only for its click, which calls onBackButtonPress and from there the
    // presenter's isValid check.
    view = c_2.a(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconListenerView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onBackButtonPress();
      }
    });
  }

  /**
   * Clears the target first, so a second call throws. It then nulls every bound field and removes
   * each click listener, because the anonymous listeners hold a reference to the activity.
   */
  @Override
  public void unbind() {
    BaseExerciseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.viewPager = null;
    target.infoButton = null;
    target.pagerDotsLayout = null;
    target.navigationLayout = null;
    target.activityText = null;
    target.audioPlayButton = null;
    target.audioProgressBar = null;

    infoButtonListenerView.setOnClickListener(null);
    infoButtonListenerView = null;
    navigationListenerView.setOnClickListener(null);
    navigationListenerView = null;
    audioPlayListenerView.setOnClickListener(null);
    audioPlayListenerView = null;
    backIconListenerView.setOnClickListener(null);
    backIconListenerView = null;
  }
}
