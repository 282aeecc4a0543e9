/*
 * Connects HistoryListActivity to its layout. The constructor fills the activity's six view fields
 * from the source view and gives the back icon, the perform-activity button and the try-again
 * button click listeners that call the matching activity methods. Those three views are stored so
 * unbind can remove their listeners. unbind nulls every field and throws if it is called twice.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class HistoryListActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private HistoryListActivity target;

  /**
   * These three views are only click sources, with no activity field of their own, so they are
   * kept here so that unbind can reach them.
   */
  private View viewBackIcon;

  private View viewPerformActivityButton;

  private View viewTryAgain;

  public HistoryListActivity_ViewBinding(final HistoryListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = c_2.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.emptyScreen = c_2.a(source, R.id.layout_empty_history_screen, "field 'emptyScreen'");
    target.errorScreen = c_2.a(source, R.id.layout_history_error_screen, "field 'errorScreen'");
    target.noInternetScreen = c_2.a(source, R.id.history_no_internet_screen_layout, "field 'noInternetScreen'");
    target.subtitle = c_2.b(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // The back icon is fetched as a plain View, since only its click is needed.
    view = c_2.a(source, R.id.back_icon, "method 'onClick'");
    viewBackIcon = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClick();
      }
    });
    view = c_2.a(source, R.id.perform_activity_button, "method 'onPerformActivityClick'");
    viewPerformActivityButton = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onPerformActivityClick();
      }
    });
    view = c_2.a(source, R.id.try_again, "method 'onTryAgainClicked'");
    viewTryAgain = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onTryAgainClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryListActivity target = this.target;
    // A second unbind fails here before touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingAnimation = null;
    target.emptyScreen = null;
    target.errorScreen = null;
    target.noInternetScreen = null;
    target.subtitle = null;

    // Detaching the listeners releases the anonymous listeners that hold the activity.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewPerformActivityButton.setOnClickListener(null);
    viewPerformActivityButton = null;
    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
  }
}
