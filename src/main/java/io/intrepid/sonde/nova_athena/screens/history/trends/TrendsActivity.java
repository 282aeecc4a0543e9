/*
 * Hosts the trends screen for one measure: a ViewPager of period pages with a matching tab strip,
 * a back button and a title. createIntent puts the measure name and id into the intent, and
 * onCreate2 reads them back to set the title and build a TrendsPagerAdapter whose page titles come
 * from a string array resource. The activity also holds a selected Calendar that the pages read
 * and write through getSelectedDate and setSelectedDate, so the date survives switching between
 * pages.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

import java.util.Calendar;

public class TrendsActivity extends BasePresenterActivity<TrendsPresenter> implements TrendsView {
  /**
   * Page indices in pager order, usable with setCurrentTab.
   */
  public int firstTab = 0, secondTab = 1, thirdTab = 2;
  @BindView
  ViewPager pager;
  @BindView
  TabLayout tabLayout;
  @BindView
  ImageView backButtonImageView;
  @BindView
  TextView title;
  @BindView
  FrameLayout loadingAnimation;
  private TrendsPagerAdapter pagerAdapter;
  /**
   * Starts as the current moment, so a page that reads it before any pick loads the present day.
   */
  private Calendar selectedDate = Calendar.getInstance();
  /**
   * The extra keys here must match those read in onCreate2; a missing extra arrives there as null.
   */
  public static Intent createIntent(Context context, String measureId, String name) {
    Intent intent = new Intent(context, TrendsActivity.class);
    intent.putExtra("measureName", name);
    intent.putExtra("measureId", measureId);
    return intent;
  }

  @Override public TrendsPresenter createPresenter(PresenterDependencies dependencies) {
    return new TrendsPresenterImpl(this, dependencies);
  }

  @Override protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    String measureName = getIntent().getStringExtra("measureName");
    String measureId = getIntent().getStringExtra("measureId");
    title.setText(measureName);
    // The length of this array sets the number of pages and supplies each tab's label.
    String[] tabTitlesArray = getResources().getStringArray(R.array.history_tabs);
    pagerAdapter = new TrendsPagerAdapter(getSupportFragmentManager(), measureId, tabTitlesArray);
    pager.setAdapter(pagerAdapter);
    // The tabs are built from the adapter's page titles, so the adapter must be set first.
    tabLayout.setupWithViewPager(pager);
  }

  @Override protected int getLayoutId() {
    return R.layout.trends_activity;
  }

  /**
   * Keeps the passed Calendar object itself, so later changes made through the caller's reference
   * show up here too.
   */
  public void setSelectedDate(Calendar selectedDate) {
    this.selectedDate = selectedDate;
  }

  public Calendar getSelectedDate() {
    return selectedDate;
  }

  public void setCurrentTab(int tab) {
    pager.setCurrentItem(tab);
  }

  /**
   * Wired to the back icon by TrendsActivity_ViewBinding.
   */
  @OnClick
  public void onBackButtonClick() {
    finish();
  }
}
