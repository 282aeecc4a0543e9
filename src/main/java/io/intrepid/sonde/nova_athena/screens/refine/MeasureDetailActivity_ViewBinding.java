/*
 * Binds MeasureDetailActivity's fields to its layout. The constructor looks up each required view
 * in the given root by id and type, assigns it to the matching activity field, and routes
 * debounced clicks on the back icon to onViewClicked. unbind nulls every field and removes the
 * click listener, and it can succeed only once.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.RefineView;
import io.sonde.R;

public class MeasureDetailActivity_ViewBinding implements Unbinder {
  private MeasureDetailActivity target;

  private View icBackView;

  public MeasureDetailActivity_ViewBinding(final MeasureDetailActivity target, View source) {
        this.target = target;

        View view;
        target.measureTypeIV = Utils.findRequiredViewAsType(source, R.id.measure_type, "field 'measureTypeIV'", ImageView.class);
        target.inferenceTextView = Utils.findRequiredViewAsType(source, R.id.instruction_text, "field 'inferenceTextView'", TextView.class);
        target.rateTextView = Utils.findRequiredViewAsType(source, R.id.please_rate_message, "field 'rateTextView'", TextView.class);
        target.novaScoreText = Utils.findRequiredViewAsType(source, R.id.nova_score, "field 'novaScoreText'", TextView.class);
        target.refinedScoreText = Utils.findRequiredViewAsType(source, R.id.refined_score, "field 'refinedScoreText'", TextView.class);
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
        target.refineView = Utils.findRequiredViewAsType(source, R.id.refine_measure, "field 'refineView'", RefineView.class);
        // The back icon is fetched once as a plain View. That one view fills the icBack field
        // after a cast to ImageView and is also the click target kept for unbind.
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'icBack' and method 'onViewClicked'");
        target.icBack = Utils.castView(view, R.id.ic_back, "field 'icBack'", ImageView.class);
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

  @Override
  public void unbind() {
        MeasureDetailActivity target = this.target;
        // A repeat call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.measureTypeIV = null;
        target.inferenceTextView = null;
        target.rateTextView = null;
        target.novaScoreText = null;
        target.refinedScoreText = null;
        target.loadingAnimation = null;
        target.refineView = null;
        target.icBack = null;

        icBackView.setOnClickListener(null);
        icBackView = null;
    }
}
