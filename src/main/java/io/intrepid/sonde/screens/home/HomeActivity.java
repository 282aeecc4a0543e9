/*
 * Home screen that lays out tabbed pages and routes presenter events to other screens and dialogs.
 * The presenter, HomePresenter2, drives it through HomeView. showTabs builds the pager from the
 * given fragments, with titles chosen by two flags. The token and study callbacks either open
 * DialogActivity for a result or start another activity. Dialog results come back through
 * onActivityResult under request codes 4 to 7 and go to the matching presenter method; onResume
 * notifies the presenter on every return, and back navigation depends on whether the tab bar is
 * visible.
 */
package io.intrepid.sonde.screens.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.addtoken.YesNoTokenActivity;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.blockeduser.BlockedUserActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.screens.technician.TechnicianActivity;
import io.intrepid.sonde.util.ViewUtils;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BasePresenterActivity<HomePresenter> implements HomeView {
    /**
     * These view fields are filled by HomeActivity_ViewBinding when the layout is bound, so they
     * must not be used before then.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;
    @BindView(R.id.top_icon_layout)
    RelativeLayout topIcon;


    /**
     * The default entry opens page 1 and keeps the existing task.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("start_screen", 1);
        return intent;
    }

    public static Intent newIntent(Context context, int startScreen) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("start_screen", startScreen);
        // Clearing the task makes this home screen the only activity left in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;

    }

    /**
     * Same dialog setup as showMessageDialog, but the caller picks the request code, which
     * onActivityResult uses to route the result.
     */
    private void showDialog(String message, int type) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_info);
        component.setMessageText(message);
        startActivityForResult(DialogActivity.createIntent(this, component), type);
        // Zero for both animations shows the dialog without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public HomePresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new HomePresenter2(this, presenterDependencies);
    }

    @Override
    public void showMessageDialog(int messageId) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_info);
        String message = getString(messageId);
        component.setMessageText(message);
        // Request code 4 makes onActivityResult call onTokenDeletedAcknowledged when this dialog
        // closes.
        startActivityForResult(DialogActivity.createIntent(this, component), 4);
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        ViewUtils.addStatusBarTopMargin(this, tabLayout);
    }

    @Override
    public void openQuestions(String id) {
        Intent intent = AskQuestionsActivity.newIntent(this, id);
        // Clears the task, and finish ends this activity as well, so the questions screen is left
        // on its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onChanged(boolean loading) {
        loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTabs(boolean showResearch, List<Fragment> fragments, boolean showSettings) {
        // Defaults to page 1 when the intent has no start_screen extra.
        int startScreen = getIntent().getIntExtra("start_screen", 1);
        // The fragments must line up with the titles: with showSettings and showResearch both true
        // the order is settings, activities, resources, and with showSettings false only
        // activities remains, whatever showResearch is.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), buildTabTitles(showResearch, showSettings), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with three
        // tabs no page is destroyed when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(startScreen);
        // Called after the adapter is set, so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Without the settings tab the tab bar is hidden and the top icon shown; onBackPressed
        // reads this visibility.
        if (!showSettings) {
            topIcon.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.back_icon)
    public void onBackButtonPress() {
        onBackPressed();
    }

    @Override
    public void openConditionSelection() {
        startActivity(ConditionSelectionActivity.createIntent(this));
    }

    @Override
    public void onTokenDeleted() {
        // Deleted and invalid tokens both go to the yes/no screen, which also finishes this
        // activity.
        showYesNoDialog(R.string.token_deleted_message);
    }

    @Override
    public void onTokenUpdate() {
        String message = getString(R.string.token_update_message);
        // Request codes 5 and 6 both lead to onTokenUpdated.
        showDialog(message, 5);
    }

    @Override
    public void onTokenInvalid() {
        showYesNoDialog(R.string.token_invalid_message);
    }

    @Override
    public void openBlockedUser() {
        startActivity(BlockedUserActivity.createIntent(this));
    }

    @Override
    public void openNovaHome() {
        startActivity(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(this));
        finish();
    }

    @Override
    public void onTokenChanged() {
        String message = getString(R.string.token_change_message);
        showDialog(message, 6);
    }

    @Override
    public void openTechnician() {
        startActivity(TechnicianActivity.createIntent(this));
        finish();
    }

    @Override
    public void showInactiveStudyAlert() {
        DialogComponent component = new DialogComponent();
        component.setButtonVisible(true);
        component.setButtonText(getString(R.string.common_ok));
        component.setTextViewVisible(true);
        component.setImageId(R.drawable.ic_info);
        String message = getString(R.string.inactive_study_alert);
        component.setMessageText(message);
        // Unlike the other dialogs, this one makes its text view visible; code 7 routes its
        // dismissal to onInactiveStudyDismissed.
        startActivityForResult(DialogActivity.createIntent(this, component), 7);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, including results from unrelated activities, is ignored.
        switch (requestCode) {
            case 7:
                presenter.onInactiveStudyDismissed();
                break;

            case 4:
                presenter.onTokenDeletedAcknowledged();
                break;

            case 5:
            case 6:
                presenter.onTokenUpdated();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible tab bar means the full layout, so back behaves as usual; otherwise back opens
        // the nova_athena home and closes this screen.
        if (tabLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            startActivity(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(this));
            finish();
        }
    }

    private void showYesNoDialog(int messageId) {
        startActivity(YesNoTokenActivity.createIntent(this, getString(messageId)));
        finish();
    }

    /**
     * Titles are added in page order, which the fragments list passed to showTabs must follow.
     */
    private String[] buildTabTitles(boolean showResearch, boolean showSettings) {
        List<String> tabTitles = new ArrayList<String>();

        if (showSettings) {
            tabTitles.add(getString(R.string.settings));
        }

        tabTitles.add(getString(R.string.activities));

        // The resources tab appears only when both flags are true.
        if (showSettings && showResearch) {
            tabTitles.add(getString(R.string.resources));
        }

        return tabTitles.toArray(new String[tabTitles.size()]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onReady() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so the presenter sees a dialog's
        // result before this call.
        presenter.onResumed();
    }
}
