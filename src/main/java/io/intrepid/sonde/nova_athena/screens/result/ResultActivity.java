/*
 * Shows one tab per measure name, each holding a resources fragment, and a finish button that
 * leaves for a home screen. The presenter supplies the tab names through showMeasureLabels and the
 * button text through showMessage. That text later decides which home screen onFinishButtonClick
 * opens.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.sonde.R;

import java.util.ArrayList;

public class ResultActivity extends BasePresenterActivity<MeasureScreenContract>
    implements
    MeasureScreenView {

  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.pager) ViewPager pager;
  @BindView(R.id.finished_btn) TextView finishedBtn;

  public static Intent createIntent(Context context) {
    return new Intent(context, ResultActivity.class);
  }

  @Override
  public MeasureScreenContract createPresenter(PresenterDependencies dependencies) {
    return new MeasureScreenPresenter(this, dependencies);
  }

  @Override public void showMeasureLabels(ArrayList<String> measureNames) {
    // A name equal to All, ignoring case, gets a fragment carrying the whole name list with All
    // included; every other name gets a single-measure fragment. For example, [All, Mood] gives an
    // All tab loading both names and a Mood tab.
    ResultPagerAdapter resultPagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
    String label = "";
    for (String names : measureNames) {
      if (names.equalsIgnoreCase("All")) {
        label = names;
        ResourcesFragment resourcesFragment =
            ResourcesFragment.loadMeasures(label, measureNames.toArray(new String[measureNames.size()]));
        resultPagerAdapter.addFragment(resourcesFragment, label);
      } else {
        ResourcesFragment resourcesFragment = ResourcesFragment.newInstance(names);
        resultPagerAdapter.addFragment(resourcesFragment, names);
      }
    }
    pager.setAdapter(resultPagerAdapter);
    // Keeps one page on each side of the current one alive.
    pager.setOffscreenPageLimit(1);
    tabLayout.setupWithViewPager(pager);
  }

  /**
   * Back is ignored, so the finish button is the way out of this screen.
   */
  @Override
  public void onBackPressed() {}

  /**
   * Text matching go_to_nova opens one home screen, and any other text opens the other with
   * argument 1. finishAffinity then finishes this activity and those below it in the task that
   * share its affinity.
   */
  @OnClick(R.id.finished_btn) public void onFinishButtonClick() {
    Intent intent;
    if (finishedBtn.getText().toString().equals(getString(R.string.go_to_nova))) {
      intent = HomeActivity.createIntent(this);
    } else {
      intent = io.intrepid.sonde.screens.home.HomeActivity.newIntent(this, 1);
    }
    startActivity(intent);
    finishAffinity();
  }

  @Override
  public void showMessage(int flowResId) {
    finishedBtn.setText(flowResId);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_result_athena;
  }
}
