/*
 * Lists one day's inference results, one row each, showing the label, a 12-hour time and a score.
 * Rows are inflated from daily_trends_records and their text views are held by ViewHolder. Each
 * bind reads the matching entry from the list the adapter was given.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.models.InferenceTrends;
import io.intrepid.sonde.util.DateTimeUtils;
import io.sonde.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

class DailyTrendsAdapter extends RecyclerView.Adapter<DailyTrendsAdapter.ViewHolder> {

  /**
   * Held by reference, not copied; getItemCount and onBindViewHolder both read it.
   */
  private ArrayList<InferenceTrends> trends;

  public DailyTrendsAdapter(ArrayList<InferenceTrends> trends) {
    this.trends = trends;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    InferenceTrends inferenceTrends = this.trends.get(position);

    holder.label.setText(inferenceTrends.getLabel());
    holder.time.setText(extractTime(inferenceTrends.getInferredAt()));
    Long refinedScore = inferenceTrends.getRefinedScore();
    // A non-null refined score wins. Otherwise the plain score is shown through its intValue, so
    // any fraction is dropped.
    String score =
        refinedScore == null ? String.valueOf(inferenceTrends.getScore().intValue()) : String.valueOf(
            inferenceTrends.getRefinedScore());
    holder.score.setText(score);
  }

  /**
   * Expects a date part, a space, then the time. For example, "<date> 14:05:00" splits into two
   * parts; "14:05:00" is parsed as HH:mm:ss and reformatted as h:mm a, giving 2:05 PM.
   */
  private String extractTime(String inferredAt) {
    String time24 = " ";
    String inferredAtArray[] = inferredAt.split(" ");
    String timeString = inferredAtArray[1];
    try {
      Date date = DateTimeUtils.createFormatter("HH:mm:ss").parse(timeString);
      time24 = DateTimeUtils.createFormatter("h:mm a").format(date);
    } catch (ParseException e) {
      m.a.a.a(e);
    }
    return time24;
  }

  @Override
  public int getItemCount() {
    return this.trends.size();
  }

  @Override
  public DailyTrendsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because the RecyclerView adds the row itself.
    View trendsView = inflater.inflate(R.layout.daily_trends_records, parent, false);
    return new ViewHolder(trendsView);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView
    TextView label;
    @BindView
    TextView time;
    @BindView
    TextView score;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.a(this, itemView);
    }
  }
}
