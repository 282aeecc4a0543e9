/*
 * Adapts a list of InferenceAggregate records to RecyclerView rows for the weekly trends screen.
 * onCreateViewHolder inflates a weekly_trends_record row, and the ViewHolder binds its views
 * through ButterKnife. onBindViewHolder then fills the row at a position with the start date split
 * into day and month, the label, the run count and the rounded score. The row count is the size of
 * the list given to the constructor.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.weekly;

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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class WeeklyTrendsAdapter extends RecyclerView.Adapter<WeeklyTrendsAdapter.ViewHolder> {


    /**
     * This is the same list instance the caller passes in, and the adapter never changes it, so
     * getItemCount follows whatever the list holds.
     */
    private ArrayList<InferenceAggregate> items;

    public WeeklyTrendsAdapter(ArrayList<InferenceAggregate> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        InferenceAggregate aggregate = items.get(i);

        try {
            Calendar date = DateTimeUtils.parseDateToCalendar(aggregate.getStartDate());
            holder.day.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            holder.month.setText(DateTimeUtils.getShortMonthName(date.get(Calendar.MONTH)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.label.setText(aggregate.getLabel());
        holder.activities.setText(String.format(holder.activities.getResources().getString(R.string.num_activities), aggregate.getRunCount()));
        holder.score.setText(String.valueOf(NumberRounder.roundToTwoDecimals(aggregate.getScore())));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View viewItem = layoutInflater.inflate(R.layout.weekly_trends_record, viewGroup, false);

        return new ViewHolder(viewItem);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.month)
        TextView month;

        @BindView(R.id.day)
        TextView day;

        @BindView(R.id.label)
        TextView label;

        @BindView(R.id.activities)
        TextView activities;

        @BindView(R.id.score)
        TextView score;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
