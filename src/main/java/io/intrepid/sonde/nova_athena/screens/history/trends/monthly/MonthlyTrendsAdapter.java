/*
 * Shows one list row per InferenceAggregate. onCreateViewHolder inflates the row layout and binds
 * its text views, and onBindViewHolder fills them from the aggregate at that position. The list
 * given to the constructor is held as is and read on every bind and count, so its current size
 * sets the number of rows.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.monthly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.NumberRounder;
import io.sonde.R;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthlyTrendsAdapter extends RecyclerView.Adapter<MonthlyTrendsAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView month;

        @BindView
        TextView week;

        @BindView
        TextView label;

        @BindView
        TextView activities;

        @BindView
        TextView score;

        public ViewHolder(View v){
            super(v);
            // The five TextView fields stay unset until this bind runs.
            ButterKnife.bind(this, v);
        }
    }

    private ArrayList<InferenceAggregate> aggregates;

    public MonthlyTrendsAdapter(ArrayList<InferenceAggregate> aggregates) {
        this.aggregates = aggregates;
    }

    @Override
    public int getItemCount() {
        return aggregates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflator = LayoutInflater.from(context);

        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching the row to the RecyclerView.
        View v = inflator.inflate(R.layout.monthly_trends_record, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InferenceAggregate currentAggregate = aggregates.get(position);

        // If either date fails to parse, the week and month texts are not set in this call, but
        // label, activity count and score below are still filled.
        try {

            Calendar date = DateTimeUtils.parseDateToCalendar(currentAggregate.getStartDate());
            Calendar date2 = DateTimeUtils.parseDateToCalendar(currentAggregate.getEndDate());

            // Shows the span as day numbers, e.g. a start on day 3 and an end on day 9 give "3 -
            // 9".
            String weekOfMonth = MessageFormat.format("{0} - {1}",
                    date.get(Calendar.DAY_OF_MONTH),
                    date2.get(Calendar.DAY_OF_MONTH));

            holder.week.setText(weekOfMonth);
            // Calendar.MONTH is zero-based, so getShortMonthName receives 0 to 11.
            String monthName = DateTimeUtils.getShortMonthName(date.get(Calendar.MONTH));
            holder.month.setText(monthName);

        } catch (ParseException e) {
            m.a.a.a(e);
        }

        holder.label.setText(currentAggregate.getLabel());

        // num_activities is used as a format string that takes the run count as its one argument.
        holder.activities.setText(String.format(holder.activities.getResources().getString(R.string.num_activities), currentAggregate.getRunCount()));

        holder.score.setText(String.valueOf(NumberRounder.roundToTwoDecimals(currentAggregate.getScore())));
    }

}
