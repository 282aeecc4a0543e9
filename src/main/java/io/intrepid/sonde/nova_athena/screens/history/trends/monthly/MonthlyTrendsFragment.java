/*
 * Fragment for one month of trends for a measure: a candlestick chart, a min/max row and a list of
 * aggregates. It forwards user actions (title tap, next and previous arrows, chart taps, date
 * picks, becoming visible) to MonthlyTrendsPresenter, and the presenter fills the screen back
 * through the MonthlyTrendsView methods. The selected date lives in the hosting TrendsActivity: it
 * is read through getSelectedCalendar when loading and written back through setSelectedDate when
 * the month or day changes. measureId goes from newInstance through the fragment arguments to the
 * presenter in onViewCreated.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.monthly;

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

public class MonthlyTrendsFragment extends BaseFragment2<MonthlyTrendsPresenter>
        implements MonthlyTrendsView, DatePickerDialog.OnDateSetListener, OnChartValueSelectedListener {
    private String measureId;

    @BindView
    protected RecyclerView recyclerView;

    @BindView
    protected CandleStickChart candleStickChart;

    @BindView
    protected CardView cardView;

    @BindView
    protected TextView candleChartEmptyTextView;

    @BindView
    protected FrameLayout loadingAnimation;

    @BindView
    protected ScrollView scrollView;

    @BindView
    protected RelativeLayout minMaxRelativeLayout;

    @BindView
    protected TextView monthTitleTextView;

    @BindView
    ImageView nextImageView;

    @BindView
    ImageView previousImageView;

    @BindView
    TextView minNumberTextView;

    @BindView
    TextView maxNumberTextView;

    @BindView
    TextView selectedTimeTextView;

    /**
     * Reads the date held by the hosting TrendsActivity, so this tab loads the date chosen there.
     */
    private Calendar getSelectedCalendar() {
        TrendsActivity parent = (TrendsActivity) requireActivity();
        if (parent != null) {
            return parent.getSelectedDate();
        }
        return null;
    }

    /**
     * measureId goes into the arguments bundle under "measureId", the key onViewCreated reads, so
     * it is available again when the fragment is recreated.
     */
    public static MonthlyTrendsFragment newInstance(String measureId) {
        MonthlyTrendsFragment fragment = new MonthlyTrendsFragment();

        Bundle args = new Bundle();
        args.putString("measureId", measureId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void showMonthTitle(String date) {
        monthTitleTextView.setText(date);
        selectedTimeTextView.setText(date);
    }

    @Override
    public void onNothingSelected() { }

    /**
     * Reloads each time the tab becomes visible, but only once the view is ready, since loading
     * writes into the bound views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isViewReady()) {
            loadData();
        }
    }

    @Override
    public void openDetailView() {
        TrendsActivity activity = (TrendsActivity) requireActivity();
        if (activity != null) {
            activity.setCurrentTab(activity.secondTab);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trends_fragment_common;
    }

    @Override
    public MonthlyTrendsPresenter createPresenter(PresenterDependencies dependencies) {
        return new MonthlyTrendsPresenterImpl(this, dependencies);
    }

    @Override
    public void showError(int resourceId) { }

    @Override
    public void setMinMaxNumbers(int min, int max) {
        minNumberTextView.setText(String.valueOf(min));
        maxNumberTextView.setText(String.valueOf(max));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TrendsActivity parent = (TrendsActivity) requireActivity();

        // The loading overlay belongs to the hosting activity, not to this fragment's layout
        loadingAnimation = parent.findViewById(R.id.trends_loading_animation);
        measureId = args.getString("measureId");
        // setMeasureId must run before loadData, because the presenter's setSelectedDate loads
        // with the stored id.
        presenter.setMeasureId(measureId);

        // Chart taps arrive in onValueSelected(), which forwards entry.getX() to selectChartPoint.
        // That method truncates it to a label index.
        candleStickChart.setOnChartValueSelectedListener(this);
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // fitScreen resets any chart zoom before the presenter reacts to the tap.
        candleStickChart.fitScreen();
        presenter.selectChartPoint(entry.getX());
    }

    @Override
    public void showAggregates(ArrayList<InferenceAggregate> aggregates) {

        // A new layout manager and adapter are set on each call, so the list shows only the latest
        // aggregates.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        MonthlyTrendsAdapter adapter = new MonthlyTrendsAdapter(aggregates);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showChart(ArrayList<String> labels, CandleDataSet dataSet, float max, float min) {
        new CandleChartConfigurator().init(candleStickChart, labels, dataSet, max, min);
        scrollView.smoothScrollTo(0, candleStickChart.getTop());
    }

    @Override
    public void setSelectedDate(Calendar calendar) {
        TrendsActivity parent = (TrendsActivity) requireActivity();
        if (parent !=  null) {
            parent.setSelectedDate(calendar);
        }
    }

    @Override
    public void onChanged(boolean isLoading) {
        // Shows the activity's overlay while loading and removes it from layout with GONE
        // afterwards.
        loadingAnimation.setVisibility(isLoading? View.VISIBLE:View.GONE);
    }

    @Override
    public void setEmptyTextVisibility(int visibility) {
        // The text is reset to the month empty message on every call, whatever visibility is
        // passed.
        candleChartEmptyTextView.setText(getString(R.string.candle_chart_empty_month));
        candleChartEmptyTextView.setVisibility(visibility);
    }

    @Override
    public void setChartVisibility(int visibility) {
        // Chart, min/max row and card are always shown or hidden together.
        candleStickChart.setVisibility(visibility);
        minMaxRelativeLayout.setVisibility(visibility);
        cardView.setVisibility(visibility);
    }

    @Override
    public void setNextVisibility(int visibility) {
        nextImageView.setVisibility(visibility);
    }

    @OnClick
    public void onClickDateTextView(){
        // The picker gets this fragment both as its date listener and as its target fragment, and
        // is shown under the tag "date picker".
        DatePickerFragment newFragment = new DatePickerFragment(false, true, true);
        newFragment.setOnDateSetListener(this::onDateSet);
        newFragment.setTargetFragment(this, 0);
        newFragment.show(requireActivity().getSupportFragmentManager(), "date picker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // getInstance starts from the current time; only year, month and day are replaced, so the
        // time of day stays.
        Calendar selectedCalendar = Calendar.getInstance();

        selectedCalendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based, the same range Calendar.MONTH uses, so it is set
        // unchanged.
        selectedCalendar.set(Calendar.MONTH, month);
        // Forcing day 1 makes any picked day load the whole month it falls in.
        selectedCalendar.set(Calendar.DATE, 1);

        setSelectedDate(selectedCalendar);

        presenter.loadMonth(measureId, selectedCalendar);
    }

    @OnClick
    public void onNextClicked() {
        // nextMonth steps the presenter's own calendar, so a month must have been loaded before.
        presenter.nextMonth();
    }

    @OnClick
    public void onPreviousClicked() {
        presenter.previousMonth();
    }

    @Override
    public void loadData() {
        // Asks the presenter for the activity's date; a null date makes the presenter load the
        // current month.
        super.loadData();
        if (!isViewAttached()) { return; }
        presenter.setSelectedDate(getSelectedCalendar());
    }
}
