/*
 * Connects the views of the passage reading recording screen to the activity's fields, on top of
 * the base recording bindings, and releases them again in a(). Binding runs in the constructor,
 * after the base class binds its own views.
 */
package io.intrepid.sonde.screens.passagereading;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import io.intrepid.sonde.base.BaseRecordingActivity_ViewBinding;
import io.intrepid.sonde.ui.PagerDotsLayout;
import io.sonde.R;

public class PassageReadingRecordingActivity_ViewBinding extends BaseRecordingActivity_ViewBinding {
  private PassageReadingRecordingActivity target;

  public PassageReadingRecordingActivity_ViewBinding(PassageReadingRecordingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.viewPager = butterknife.c.c_2.b(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.passageReadingLayout = butterknife.c.c_2.b(source, R.id.passage_reading_layout, "field 'passageReadingLayout'", LinearLayout.class);
    target.passageReadingTextView = butterknife.c.c_2.b(source, R.id.passage_reading_text_view, "field 'passageReadingTextView'", TextView.class);
    target.pagerDotsLayout = butterknife.c.c_2.b(source, R.id.pagerDotsLayout, "field 'pagerDotsLayout'", PagerDotsLayout.class);
  }

  @Override
  public void a() {
    PassageReadingRecordingActivity target = this.target;
    // Clearing twice is rejected: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class clears its own four fields first, then lets the base binding clear the fields it
    // set.
    target.viewPager = null;
    target.passageReadingLayout = null;
    target.passageReadingTextView = null;
    target.pagerDotsLayout = null;

    super.a();
  }
}
