/*
 * Shows one week of trend data for a measure: a candle chart with min and max labels, a list of
 * aggregates and a week title, all driven by WeeklyTrendsPresenterImpl. onViewCreated reads the
 * measure id from the arguments and hands it to the presenter. onResume then passes the date held
 * by TrendsActivity to presenter.setDate, which loads the week. Date picks, chart taps and the
 * next and previous arrows go back to the presenter. Date changes are written into TrendsActivity,
 * so a later onResume reads the same selection back.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.weekly;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.nova_athena.screens.history.trends.DatePickerFragment;
import io.intrepid.sonde.nova_athena.screens.history.trends.TrendsActivity;
import io.intrepid.sonde.util.CandleChartConfigurator;
import io.sonde.R;

import java.util.ArrayList;
import java.util.Calendar;

public class WeeklyTrendsFragment extends BaseFragment2<WeeklyTrendsPresenter> implements WeeklyTrendsView, DatePickerDialog.OnDateSetListener, OnChartValueSelectedListener {

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.candle_stick_chart)
    protected CandleStickChart candleStickChart;

    @BindView(R.id.card_view)
    protected CardView cardView;

    @BindView(R.id.candle_chart_empty_text_view)
    protected TextView candleChartEmptyTextView;

    @BindView(R.id.loading_animation)
    protected FrameLayout loadingAnimation;

    @BindView(R.id.result_scroll_view)
    protected ScrollView scrollView;

    @BindView(R.id.min_max_layout)
    protected RelativeLayout minMaxRelativeLayout;

    @BindView(R.id.date_text_view)
    protected TextView weekTitleTextView;

    @BindView(R.id.next)
    ImageView nextImageView;

    @BindView(R.id.previous)
    ImageView previousImageView;

    @BindView(R.id.min_number)
    TextView minNumberTextView;

    @BindView(R.id.max_number)
    TextView maxNumberTextView;

    @BindView(R.id.date)
    TextView selectedTimeTextView;

    /**
     * Set from the arguments in onViewCreated; onDateSet passes it to loadWeek together with the
     * picked date.
     */
    private String measureId;

    @Override
    protected int getLayoutId() {
        return R.layout.trends_fragment_common;
    }

    @Override
    public WeeklyTrendsPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new WeeklyTrendsPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void setLoadingProgress(int value) {
    }

    @Override
    public void setMinMaxValues(int minValue, int maxValue) {
        minNumberTextView.setText(String.valueOf(minValue));
        maxNumberTextView.setText(String.valueOf(maxValue));
    }

    @Override
    public void setWeekTitle(String title) {
        // The tappable date label and the date text view both show the same label built by the
        // presenter.
        weekTitleTextView.setText(title);
        selectedTimeTextView.setText(title);
    }

    @Override
    public void reload() {
        // Switches TrendsActivity to its firstTab; the cast throws ClassCastException when the
        // host activity is of any other type.
        TrendsActivity trendsActivity = ((TrendsActivity) requireActivity());
        if (trendsActivity != null)
            trendsActivity.setCurrentTab(trendsActivity.firstTab);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the tab becomes visible and isResumed() holds.
        if (isVisibleToUser && isResumed()) {
            // Running onResume again passes the activity's selected date to presenter.setDate, so
            // the week is reloaded when the tab is shown.
            onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieves the measure id from the fragment arguments
        measureId = getArguments().getString("measureId");
        // The bound loadingAnimation field is replaced here by the activity's
        // trends_loading_animation view, so onChanged shows or hides that activity-level view
        // instead.
        loadingAnimation = (FrameLayout) ((TrendsActivity) requireActivity()).findViewById(R.id.trends_loading_animation);

        // This must happen before onResume, which comes later in the fragment lifecycle, because
        // setDate loads the week with the presenter's stored measure id.
        presenter.setMeasureId(measureId);

        candleStickChart.setOnChartValueSelectedListener(this);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The entry's x is the bar's centred position (day index plus 0.5). fitScreen resets any
        // zoom before the presenter moves the selected date to that day.
        candleStickChart.fitScreen();
        presenter.onChartClicked(e.getX());
    }

    @Override
    public void showAggregates(ArrayList<InferenceAggregate> history) {

        // set up the linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Each call installs a fresh layout manager and adapter, so the list is replaced whole
        // rather than updated.
        WeeklyTrendsAdapter adapter = new WeeklyTrendsAdapter(history);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void showCandleChart(ArrayList<String> labels, CandleDataSet dataSet, float maxValue, float minValue) {

        CandleChartConfigurator candleChartConfigurator = new CandleChartConfigurator();
        candleChartConfigurator.init(candleStickChart, labels, dataSet, maxValue, minValue);

        // After the chart is configured, the scroll view scrolls until the chart's top edge is at
        // the top.
        scrollView.smoothScrollTo(0, candleStickChart.getTop());
    }

    @Override
    public void setSelectedDate(Calendar date) {
        // TrendsActivity keeps the selected date, and getSelectedCalendar reads it back in
        // onResume.
        TrendsActivity trendsActivity = (TrendsActivity) requireActivity();
        if (trendsActivity != null)
            trendsActivity.setSelectedDate(date);
    }

    @Override
    public void onChanged(boolean isChanged) {
        // true shows the loading view looked up in onViewCreated; false removes it from the layout
        // with GONE.
        loadingAnimation.setVisibility(isChanged ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyTextVisibility(int visibility) {
        candleChartEmptyTextView.setText(getString(R.string.candle_chart_empty_week));
        candleChartEmptyTextView.setVisibility(visibility);
    }

    @Override
    public void setChartVisibility(int visibility) {
        // The chart, its min/max row and the card always share one visibility.
        candleStickChart.setVisibility(visibility);
        minMaxRelativeLayout.setVisibility(visibility);
        cardView.setVisibility(visibility);
    }

    @Override
    public void setNextVisibility(int visibility) {
        // Only the next arrow has its visibility changed; the previous arrow stays as laid out.
        nextImageView.setVisibility(visibility);
    }

    @OnClick(R.id.date_text_view)
    public void onClickDateTextView() {
        // Opens a DatePickerFragment whose date callback is this fragment's onDateSet; it is shown
        // under the tag "date picker".
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDateSetListener(this::onDateSet);
        datePickerFragment.setTargetFragment(this, 0);
        datePickerFragment.show(requireActivity().getSupportFragmentManager(), "date picker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // getInstance starts from now, so the picked year, month (zero-based, as DatePicker gives
        // it) and day replace the date while the time of day stays the current one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // The activity's date is updated before loading, so a later onResume reloads the picked
        // week rather than the old one.
        setSelectedDate(calendar);

        presenter.loadWeek(measureId, calendar);
    }

    @Override
    public void onNothingSelected() {
    }

    @OnClick(R.id.next)
    public void onNextClicked() {
        presenter.nextWeek();
    }

    @OnClick(R.id.previous)
    public void onPreviousClicked() {
        presenter.previousWeek();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops after the base call unless isAdded() holds.
        if (!isAdded()) {
            return;
        }

        // If this is null, loadWeek falls back to the current week.
        Calendar date = getSelectedCalendar();
        presenter.setDate(date);
    }

    private Calendar getSelectedCalendar() {
        TrendsActivity trendsActivity = (TrendsActivity) requireActivity();
        if (trendsActivity != null)
            return trendsActivity.getSelectedDate();

        return null;
    }

    public static WeeklyTrendsFragment newInstance(String measureId) {
        // The argument key must match the "measureId" key read in onViewCreated.
        WeeklyTrendsFragment fragment = new WeeklyTrendsFragment();
        Bundle args = new Bundle();
        args.putString("measureId", measureId);
        fragment.setArguments(args);
        return fragment;
    }

}
