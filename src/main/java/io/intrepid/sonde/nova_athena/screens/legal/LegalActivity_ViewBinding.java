/*
 * Connects a LegalActivity to its inflated layout by filling the recycler view field and sending
 * taps on the back icon to onViewClicked, and undoes both in unbind.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class LegalActivity_ViewBinding implements Unbinder {
  private LegalActivity target;

  private View backView;

  public LegalActivity_ViewBinding(final LegalActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    backView = Utils.findRequiredView(source, R.id.ic_back, "method 'onViewClicked'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap calls finish only once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LegalActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
