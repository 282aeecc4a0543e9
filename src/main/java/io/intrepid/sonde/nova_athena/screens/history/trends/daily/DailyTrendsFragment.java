/*
 * Shows one day's results for a measure: a candle chart, a list of that day's inferences, previous
 * and next arrows, and a date label that opens a date picker. The presenter drives the screen
 * through the DailyTrendsView callbacks, and the fragment passes taps, chart selections and picked
 * dates back to it. The chosen day is stored in the host TrendsActivity, not here: showDate writes
 * it there and onResume reads it back to reload. onViewCreated gives the presenter the measure id
 * before onResume asks it to load, and the loading overlay belongs to the activity's layout.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import io.intrepid.sonde.models.InferenceTrends;
import io.intrepid.sonde.nova_athena.screens.history.trends.DatePickerFragment;
import io.intrepid.sonde.nova_athena.screens.history.trends.TrendsActivity;
import io.intrepid.sonde.util.CandleChartConfigurator;
import io.sonde.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyTrendsFragment extends BaseFragment2<DailyTrendsPresenter>
    implements DailyTrendsView, DatePickerDialog.OnDateSetListener, OnChartValueSelectedListener {

  @BindView
  CandleStickChart candleStickChart;
  @BindView
  TextView dateTextView;
  @BindView
  RecyclerView recyclerView;
  @BindView
  ImageView nextImageView;
  @BindView
  ImageView previousImageView;
  @BindView
  TextView candleChartEmptyTextView;
  @BindView
  TextView minNumberTextView;
  @BindView
  TextView maxNumberTextView;
  @BindView
  RelativeLayout minMaxRelativeLayout;
  @BindView
  CardView cardView;
  @BindView
  TextView markerMonthTextView;
  @BindView
  TextView markerMaxValueTextView;
  @BindView
  TextView markerMinValueTextView;
  @BindView
  TextView markerYearTextView;
  @BindView protected ScrollView scrollView;
  @BindView TextView selectedTimeTextView;
  @BindView RelativeLayout chartValueMarker;
  /**
   * Not bound by annotation; it is looked up in onViewCreated, so onChanged works only after that
   * point.
   */
  FrameLayout loadingAnimationView;
  private String measureId;

  /**
   * Casts the host to TrendsActivity, so this fragment can only live inside that activity.
   */
  @Nullable
  private Calendar getSelectedDate() {
    TrendsActivity context = (TrendsActivity) this.requireActivity();
    if (context != null) {
      return context.getSelectedDate();
    }

    return null;
  }

  /**
   * Stores the id under the key that onViewCreated reads. A fragment created any other way has no
   * arguments, and onViewCreated would fail on them.
   */
  public static DailyTrendsFragment newInstance(String measureId) {
    DailyTrendsFragment dailyTrendsFragment = new DailyTrendsFragment();
    Bundle arguments = new Bundle();
    arguments.putString("measureId", measureId);
    dailyTrendsFragment.setArguments(arguments);
    return dailyTrendsFragment;
  }

  /**
   * The same text goes to the date label above the chart and to the marker's time label.
   */
  @Override
  public void showSelectedDate(String date) {
    dateTextView.setText(date);
    selectedTimeTextView.setText(date);
  }

  @Override
  public void onNothingSelected() {
    // Deselecting a candle hides the marker that showMarker revealed.
    chartValueMarker.setVisibility(View.GONE);
  }

  /**
   * The pager reports visibility here. Data reloads when the page becomes visible and isResumed() holds.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && isResumed()) {
      // Reuses onResume, so becoming visible and resuming both reload from the activity's shared
      // date.
      onResume();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.trends_fragment_common;
  }

  @Override
  public DailyTrendsPresenter createPresenter(PresenterDependencies dependencies) {
    return new DailyTrendsPresenterImpl(this, dependencies);
  }

  /**
   * pixel becomes the marker's x position. The scroll afterwards brings the chart's top into view
   * so the marker can be seen.
   */
  @Override
  public void showMarker(float pixel, String day, String year, String minTemp, String maxTemp) {
    markerMonthTextView.setText(day);
    markerYearTextView.setText(year);
    markerMinValueTextView.setText(minTemp);
    markerMaxValueTextView.setText(maxTemp);
    chartValueMarker.setX(pixel);
    chartValueMarker.setVisibility(View.VISIBLE);
    scrollView.smoothScrollTo(0, candleStickChart.getTop());
  }

  @Override
  public void setLoadingVisibility(int view) {

  }

  @Override
  public void setAxisRange(int min, int max) {
    minNumberTextView.setText(String.valueOf(min));
    maxNumberTextView.setText(String.valueOf(max));
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Loaded from assets on every view creation and applied only to the date label.
    Typeface typeface = Typeface.createFromAsset(requireActivity().getAssets(),
        "fonts/MuseoSansRounded-300.otf");
    Bundle arguments = getArguments();
    // Found in the activity's layout, because the overlay sits outside this fragment's own views.
    loadingAnimationView =
        ((TrendsActivity) requireActivity()).findViewById(R.id.trends_loading_animation);
    measureId = arguments.getString("measureId");
    // onViewCreated runs before onResume, so the presenter has the metric type before loadDate is
    // called.
    presenter.setMetricType(measureId);
    // Resets the scroll to the top each time the view is created.
    scrollView.fullScroll(View.FOCUS_UP);
    dateTextView.setTypeface(typeface);
    // Chart taps arrive at onValueSelected(Entry, Highlight), which passes them on to the
    // presenter.
    candleStickChart.setOnChartValueSelectedListener(this);
  }

  @Override public void onValueSelected(Entry e, Highlight h) {
    presenter.onValueSelected(e, h);
  }

  /**
   * Builds a new configurator on each call and hands it the chart, x labels, data set and y
   * bounds.
   */
  @Override
  public void showChart(ArrayList<String> chartXValues, CandleDataSet candleDataSet, float minY,
      float maxY) {
    CandleChartConfigurator candleChartConfigurator = new CandleChartConfigurator();
    candleChartConfigurator.init(candleStickChart, chartXValues, candleDataSet, minY, maxY);
    scrollView.smoothScrollTo(0, candleStickChart.getTop());
  }

  /**
   * Replaces the layout manager and adapter on every call, so the list shows only the newest
   * results.
   */
  @Override
  public void showTrends(ArrayList<InferenceTrends> inferenceTrendsList, String labelMax) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    DailyTrendsAdapter dailyTrendsAdapter = new DailyTrendsAdapter(inferenceTrendsList);
    recyclerView.setAdapter(dailyTrendsAdapter);
  }

  /**
   * The activity keeps the same Calendar object that getSelectedDate later returns.
   */
  @Override
  public void showDate(Calendar calendar) {
    TrendsActivity context = (TrendsActivity) requireActivity();
    if (context != null) {
      context.setSelectedDate(calendar);
    }
  }

  /**
   * true shows the activity's loading overlay; false removes it from layout.
   */
  @Override
  public void onChanged(boolean b) {
    loadingAnimationView.setVisibility(b ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setNextVisibility(int visibility) {
    nextImageView.setVisibility(visibility);
  }

  @Override
  public void setEmptyStateVisibility(int visibility) {
    // The day-specific empty message is set again on every call, before the visibility is applied.
    candleChartEmptyTextView.setText(getString(R.string.candle_chart_empty_day));
    candleChartEmptyTextView.setVisibility(visibility);
  }

  /**
   * The chart, its min/max labels and the card always share one visibility.
   */
  @Override
  public void setChartVisibility(int visibility) {
    candleStickChart.setVisibility(visibility);
    minMaxRelativeLayout.setVisibility(visibility);
    cardView.setVisibility(visibility);
  }

  @Override
  public String getLabel(int resId) {
    return requireActivity() != null ? requireActivity().getString(resId) : null;
  }

  /**
   * The no-arg picker opens the plain dialog, capped at the current time so future days cannot be
   * picked. The listener is set directly, and the target lets a rebuilt dialog fall back to this
   * fragment's onDateSet.
   */
  @OnClick public void onClickDateTextView() {
    DatePickerFragment newFragment = new DatePickerFragment();
    newFragment.setOnDateSetListener(this::onDateSet);
    newFragment.setTargetFragment(this, 0);
    newFragment.show(requireActivity().getSupportFragmentManager(), "date picker");
  }

  /**
   * The picker's month is zero-based, as Calendar.MONTH expects; for example, the third month
   * arrives as 2. The time-of-day fields keep the current clock time. showDate runs first so the
   * activity holds the new day before the presenter loads it.
   */
  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month);
    cal.set(Calendar.DAY_OF_MONTH, day);
    showDate(cal);
    presenter.loadDateWithType(cal, measureId);
  }

  /**
   * The presenter computes the next day; this only forwards the tap.
   */
  @OnClick public void onNextClicked() {
    presenter.nextDay();
  }


  /**
   * The presenter computes the previous day; this only forwards the tap.
   */
  @OnClick public void onPreviousClicked() {
    presenter.previousDay();
  }

  @Override
  public void showLoading() {
    // The cast selects the array overload, and passing null clears any highlighted candle before
    // new data arrives.
    candleStickChart.highlightValues((Highlight[]) null);
    chartValueMarker.setVisibility(View.GONE);
  }

  /**
   * Reloads with the shared selected date, which is null if detached. Nothing loads when isAdded() is
   * false.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!isAdded()) {
      return;
    }
    Calendar selectedDate = getSelectedDate();
    // Any null from getSelectedDate is passed straight to the presenter.
    presenter.loadDate(selectedDate);
  }
}
