/*
 * Connects ScreeningResultDetailFragment to its layout. The constructor looks up the four
 * annotated views by id, stores them in the fragment's fields and wires the OK button to
 * onOkButtonClick. unbind reverses this so the views and the fragment can be released once the
 * view is gone.
 */
package io.intrepid.sonde.screens.screeningresult.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ScreeningResultDetailFragment_ViewBinding implements Unbinder {
  private ScreeningResultDetailFragment target;

  private View okButtonView;

  public ScreeningResultDetailFragment_ViewBinding(final ScreeningResultDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws with the quoted
    // field name.
    target.textViewResultStatus = Utils.findRequiredViewAsType(source, R.id.textView_result_status, "field 'textViewResultStatus'", TextView.class);
    target.textViewDateTime = Utils.findRequiredViewAsType(source, R.id.textView_date_time, "field 'textViewDateTime'", TextView.class);
    target.answersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_answers, "field 'answersRecyclerView'", RecyclerView.class);
    target.imageViewResultStatus = Utils.findRequiredViewAsType(source, R.id.imageView_result_status, "field 'imageViewResultStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'onOkButtonClick'");
    okButtonView = view;
    // The debouncing listener drops further clicks that arrive before the current frame ends, so a
    // double tap reaches the host listener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScreeningResultDetailFragment target = this.target;
    // unbind may be called only once; a second call throws because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewResultStatus = null;
    target.textViewDateTime = null;
    target.answersRecyclerView = null;
    target.imageViewResultStatus = null;

    // Removing the listener releases the anonymous listener's reference to the fragment.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
