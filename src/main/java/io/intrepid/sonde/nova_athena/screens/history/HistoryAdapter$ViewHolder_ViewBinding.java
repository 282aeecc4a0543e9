/*
 * Connects a HistoryAdapter.ViewHolder to its inflated item layout. The constructor fills the
 * holder's view fields from the source view by resource id. It also gives both charts and the
 * history card click listeners, and each of them calls the holder's onViewClicked. The three
 * clickable views are kept in fields so unbind can detach their listeners later. unbind clears the
 * holder's fields and those listeners, and a second call throws.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.github.mikephil.charting.charts.LineChart;

import io.sonde.R;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, and that is how a repeated unbind is detected.
   */
  private HistoryAdapter.ViewHolder target;

  /**
   * These three views are kept only so unbind can remove the click listeners the constructor
   * attaches to them.
   */
  private View viewPredictedScoreChart;

  private View viewRefineScoreChart;

  private View viewHistoryCard;

  public HistoryAdapter$ViewHolder_ViewBinding(final HistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.name = c_2.b(source, R.id.name, "field 'name'", TextView.class);
    target.timeStamp = c_2.b(source, R.id.timeStamp, "field 'timeStamp'", TextView.class);
    target.inferenceScore = c_2.b(source, R.id.my_rating_score_text, "field 'inferenceScore'", AppCompatTextView.class);
    target.refineScore = c_2.b(source, R.id.refine_score_text, "field 'refineScore'", AppCompatTextView.class);
    target.dividerScale = c_2.a(source, R.id.divider_scale, "field 'dividerScale'");
    target.scale0 = c_2.a(source, R.id.scale_0, "field 'scale0'");
    target.scaleText0 = c_2.b(source, R.id.scale_text_0, "field 'scaleText0'", AppCompatTextView.class);
    target.scale50 = c_2.a(source, R.id.scale_50, "field 'scale50'");
    target.scale100 = c_2.a(source, R.id.scale_100, "field 'scale100'");
    target.scaleText100 = c_2.b(source, R.id.scale_text_100, "field 'scaleText100'", AppCompatTextView.class);
    // The predicted-score chart is both a holder field and a click source, so the same view is
    // fetched once, stored as a LineChart in the field and remembered for unbinding.
    view = c_2.a(source, R.id.predicted_score_chart, "field 'inferenceScoreChart' and method 'onViewClicked'");
    target.inferenceScoreChart = c_2.a(view, R.id.predicted_score_chart, "field 'inferenceScoreChart'", LineChart.class);
    viewPredictedScoreChart = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        // Both charts and the card reach this same method, so a tap anywhere on those parts of the
        // row reports the same item.
        target.onViewClicked();
      }
    });
    view = c_2.a(source, R.id.refine_score_chart, "field 'refineScoreChart' and method 'onViewClicked'");
    target.refineScoreChart = c_2.a(view, R.id.refine_score_chart, "field 'refineScoreChart'", LineChart.class);
    viewRefineScoreChart = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClicked();
      }
    });
    target.historyContainer = c_2.b(source, R.id.history_container, "field 'historyContainer'", RelativeLayout.class);
    // The history card only gets a click listener; no holder field receives this view.
    view = c_2.a(source, R.id.history_card, "method 'onViewClicked'");
    viewHistoryCard = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.timeStamp = null;
    target.inferenceScore = null;
    target.refineScore = null;
    target.dividerScale = null;
    target.scale0 = null;
    target.scaleText0 = null;
    target.scale50 = null;
    target.scale100 = null;
    target.scaleText100 = null;
    target.inferenceScoreChart = null;
    target.refineScoreChart = null;
    target.historyContainer = null;

    // The anonymous listeners capture the final target, so removing them drops the last references
    // this binding's views hold to the holder.
    viewPredictedScoreChart.setOnClickListener(null);
    viewPredictedScoreChart = null;
    viewRefineScoreChart.setOnClickListener(null);
    viewRefineScoreChart = null;
    viewHistoryCard.setOnClickListener(null);
    viewHistoryCard = null;
  }
}
