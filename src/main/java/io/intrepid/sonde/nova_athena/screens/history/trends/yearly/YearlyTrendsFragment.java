/*
 * Hosts the yearly trends page: a candlestick chart of monthly score ranges, a list of monthly
 * aggregates, a year title with next and previous arrows, and a year picker. It is the passive
 * half of a presenter pair. onViewCreated reads the measure id from its arguments and passes it to
 * the presenter. Each refresh sends the host TrendsActivity's selected date so the presenter loads
 * that year, and the presenter then calls the show and set methods here. The selected date is
 * stored in TrendsActivity rather than in this fragment, and tapping a candle switches the host to
 * its thirdTab.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.yearly;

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

public class YearlyTrendsFragment extends BaseFragment2<YearlyTrendsPresenter> implements YearlyTrendsView, DatePickerDialog.OnDateSetListener, OnChartValueSelectedListener {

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
    protected TextView yearTitleTextView;
    @BindView(R.id.next)
    ImageView nextImageView;
    @BindView(R.id.previous)
    ImageView previousImageView;

    /**
     * Read from the arguments in onViewCreated and passed again to loadYear when the picker sets a
     * year. It stays null until onViewCreated runs.
     */
    private String measureId;
    @BindView(R.id.min_number)
    TextView minNumberTextView;
    @BindView(R.id.max_number)
    TextView maxNumberTextView;
    @BindView(R.id.date)
    TextView selectedTimeTextView;

    public YearlyTrendsFragment() {}

    /**
     * The measure id is stored in the arguments bundle under "measureId", the key onViewCreated
     * reads back. Because arguments survive fragment recreation by the framework, the id is
     * restored along with them.
     */
    public static YearlyTrendsFragment newInstance(String measureArgs) {

        Bundle args = new Bundle();
        args.putString("measureId", measureArgs);

        YearlyTrendsFragment fragment = new YearlyTrendsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * requireActivity throws if the fragment is not attached, and the cast requires the host to be
     * a TrendsActivity.
     */
    private Calendar getTrendsCalendar() {
        final TrendsActivity activity = (TrendsActivity) requireActivity();
        if (activity != null) {
            return activity.getSelectedDate();
        }

        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trends_fragment_common;
    }

    @Override
    public YearlyTrendsPresenter createPresenter(PresenterDependencies dependencies) {
        return new YearlyTrendsPresenterImpl(this, dependencies);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the page becomes visible and isResumed() holds, so hidden tabs do not fetch.
        if (isVisibleToUser && isResumed()) {

            refreshData();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Returns early when the fragment is not attached, because getTrendsCalendar needs the
        // host activity. When it is attached, the presenter reloads the year of the activity's
        // selected date, or the current year if that date is null.
        if (!isAdded()) {
            return;
        }

        presenter.setDate(getTrendsCalendar());
    }

    @Override
    public void setMinMaxValues(int minValue, int maxValue) {
        minNumberTextView.setText(String.valueOf(minValue));
        maxNumberTextView.setText(String.valueOf(maxValue));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        final TrendsActivity activity = (TrendsActivity) requireActivity();
        // The loading overlay bound from this fragment's layout is replaced by the activity's
        // overlay, so onChanged shows and hides the activity-level spinner.
        loadingAnimation = activity.findViewById(R.id.trends_loading_animation);

        // The arguments must exist, which is the case when the fragment is built by newInstance.
        // Without them, getString is called on null and throws.
        measureId = bundle.getString("measureId");
        presenter.setMeasureId(measureId);

        candleStickChart.setOnChartValueSelectedListener(this);
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // fitScreen resets any zoom before the tab changes. The candle's x is the month index plus
        // 0.5, and selectMonth truncates it, so 3.5 becomes 3, which is April in Calendar's
        // zero-based months.
        candleStickChart.fitScreen();
        presenter.selectMonth(e.getX());
    }

    /**
     * The presenter passes a string resource id here when a fetch fails.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void showAggregates(ArrayList<InferenceAggregate> aggregates) {
        // Each call creates a new layout manager and adapter, so the previous rows are replaced
        // rather than updated.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new YearlyTrendsAdapter(aggregates));
    }

    @Override
    public void showCandleChart(ArrayList<String> monthLabels, CandleDataSet candleDataSet, float max, float min) {
        CandleChartConfigurator configurator = new CandleChartConfigurator();
        configurator.init(candleStickChart, monthLabels, candleDataSet, max, min);

        // Scrolls so the top of the chart is in view once the chart is configured.
        scrollView.smoothScrollTo(0, candleStickChart.getTop());
    }

    @Override
    public void showSelectedDate(Calendar date) {
        final TrendsActivity activity = (TrendsActivity) requireActivity();
        if (activity != null) {
            activity.setSelectedDate(date);
        }
    }

    @Override
    public void onChanged(boolean result) {
        // true shows the shared loading overlay and false removes it from layout with GONE.
        loadingAnimation.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisibility(int visibility) {
        // The year-specific empty text is set on every call, whatever visibility is passed.
        candleChartEmptyTextView.setText(getString(R.string.candle_chart_empty_year));
        candleChartEmptyTextView.setVisibility(visibility);
    }

    @Override
    public void setChartVisibility(int visibility) {
        candleStickChart.setVisibility(visibility);
        minMaxRelativeLayout.setVisibility(visibility);
        cardView.setVisibility(visibility);
    }

    @Override
    public void setNextVisibility(int visibility) {
        nextImageView.setVisibility(visibility);
    }

    @Override
    public void navigateToMonth() {
        final TrendsActivity activity = (TrendsActivity) requireActivity();
        if (activity != null) {
            activity.setCurrentTab(activity.thirdTab);
        }
    }

    @Override
    public void setYearTitle(String yearTitle) {
        yearTitleTextView.setText(yearTitle);
        selectedTimeTextView.setText(yearTitle);
    }

    @OnClick(R.id.date_text_view)
    public void onClickDateTextView() {
        // The three flags are passed to DatePickerFragment unchanged, and the chosen value comes
        // back through onDateSet.
        DatePickerFragment dialog = new DatePickerFragment(false, false, true);
        dialog.setOnDateSetListener(this::onDateSet);
        dialog.setTargetFragment(this, 0);
        dialog.show(requireActivity().getSupportFragmentManager(), "date picker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the picked year is kept. Month and day are forced to the first day of that year,
        // whatever day was chosen, and the time of day stays the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The host receives the new date before the presenter loads. loadYear makes its own copy,
        // so later presenter changes do not reach this Calendar.
        showSelectedDate(calendar);

        presenter.loadYear(measureId, calendar);
    }

    @OnClick(R.id.next)
    public void onNextClicked() {
        // The presenter moves its stored calendar by one year and reloads. The next arrow's
        // visibility is recomputed on each load.
        presenter.nextYear();
    }

    @OnClick(R.id.previous)
    public void onPreviousClicked() {
        presenter.previousYear();
    }
}
