/*
 * Supplies the trends pages: position 0 is daily, 1 weekly, 2 monthly and 3 yearly. Each page is
 * built with the same measure id. The page count and tab titles both come from the titles array
 * handed to the constructor.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.intrepid.sonde.nova_athena.screens.history.trends.daily.DailyTrendsFragment;
import io.intrepid.sonde.nova_athena.screens.history.trends.monthly.MonthlyTrendsFragment;
import io.intrepid.sonde.nova_athena.screens.history.trends.weekly.WeeklyTrendsFragment;
import io.intrepid.sonde.nova_athena.screens.history.trends.yearly.YearlyTrendsFragment;

public class TrendsPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * Static, so every adapter instance shares one array and the most recent constructor call
   * decides it.
   */
  private static String[] titles;
  private String measureId;

  public TrendsPagerAdapter(FragmentManager fm, String measureId, String[] titlesArray) {
    super(fm);
    this.measureId = measureId;
    titles = titlesArray;
  }

  @Override public int getCount() {
    // The count follows the titles array, not the four page kinds in getItem.
    return titles.length;
  }

  @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  @Override public Fragment getItem(int position) {
    Fragment fragment;
    switch (position) {
      // default falls through to case 0, so any position outside 1 to 3 gets a daily page. With a
      // five-title array, position 4 would show a second daily page.
      default:
      case 0:
        fragment = DailyTrendsFragment.newInstance(measureId);
        break;
      case 1:
        new WeeklyTrendsFragment();
        fragment = WeeklyTrendsFragment.newInstance(measureId);
        break;
      case 2:
        new MonthlyTrendsFragment();
        fragment = MonthlyTrendsFragment.newInstance(measureId);
        break;
      case 3:
        new YearlyTrendsFragment();
        fragment = YearlyTrendsFragment.newInstance(measureId);
        break;
    }
    return fragment;
  }
}
