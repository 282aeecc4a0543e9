/*
 * Shows one row per monthly aggregate in a RecyclerView. Each row gets a short month name taken
 * from the aggregate's start date, its label, its run count put into a localized pattern, and its
 * score rounded to two decimals. The adapter keeps the caller's list reference, so rows reflect
 * that list's contents at the moment they are bound.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.yearly;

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
import m.a.a;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class YearlyTrendsAdapter extends RecyclerView.Adapter<YearlyTrendsAdapter.ViewHolder> {

    private ArrayList<InferenceAggregate> aggregates;

    public YearlyTrendsAdapter(ArrayList<InferenceAggregate> aggregates) {
        this.aggregates = aggregates;

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.label)
        TextView label;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.activities)
        TextView activities;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yearly_trends_record, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InferenceAggregate agg = aggregates.get(position);

        // If the start date fails to parse, the exception goes to a.a and the month view keeps
        // whatever text it had, but label, activities and score are still set below.
        try {
            String monthName = DateTimeUtils.getShortMonthName(
                    DateTimeUtils.parseDateToCalendar(agg.getStartDate()).get(Calendar.MONTH));
            holder.month.setText(monthName);
        } catch (ParseException e) {
            a.a(e);
        }

        holder.label.setText(agg.getLabel());
        // The num_activities resource is used as a format pattern. The run count fills its
        // placeholder, so a count of 12 puts 12 into the localized text.
        String activitiesStr = String.format(holder.activities.getResources().getString(R.string.num_activities),
                agg.getRunCount());
        holder.activities.setText(activitiesStr);
        // The rounded value is printed with String.valueOf, so its text follows Java's float or
        // double formatting rather than a locale pattern.
        holder.score.setText(String.valueOf(NumberRounder.roundToTwoDecimals(agg.getScore())));

    }

    @Override
    public int getItemCount() {
        return aggregates.size();
    }
}
