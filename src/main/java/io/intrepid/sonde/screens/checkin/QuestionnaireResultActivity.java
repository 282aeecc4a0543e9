/*
 * Result screen for a check-in. When it is created, it reads the result index from the intent and
 * passes it to the presenter. The presenter answers through showExcerpt or showAboutYourScore,
 * which fill the text views and choose whether the learn-more or the back-to-exercises control is
 * visible. Clicks go to the presenter, and navigation comes back as navigateToHome or
 * setTechnicianMode, each of which opens the home screen.
 */
package io.intrepid.sonde.screens.checkin;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeFragmentWithHelper;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class QuestionnaireResultActivity extends BaseSondeFragmentWithHelper<CheckinResultsPresenter> implements CheckinResultsView {

    @BindView(R.id.root)
    RelativeLayout rootView;
    @BindView(R.id.nav_layout)
    SimpleNavigationLayout navigationLayout;
    @BindView(R.id.excerpt_text_view)
    TextView excerptText;
    @BindView(R.id.take_action_text_view)
    TextView takeActionText;
    @BindView(R.id.learn_more_text_view)
    TextView learnMoreButton;
    @BindView(R.id.back_to_exercises_text_view)
    TextView backToExercisesButton;

    /**
     * Clears the action text and shows only back-to-exercises; showExcerpt is the opposite and
     * shows only learn more.
     */
    @Override
    public void showAboutYourScore(final String score) {
        excerptText.setText(score);
        takeActionText.setText("");
        learnMoreButton.setVisibility(View.GONE);
        backToExercisesButton.setVisibility(View.VISIBLE);
    }

    @Override
    public CheckinResultsPresenter createPresenter(final PresenterDependencies dependencies) {
        return new CheckinResultsPresenterImpl(this, dependencies);
    }

    @Override
    public void onFrameDetached() {
        super.onFrameDetached();
    }

    @Override
    protected void onCreate2(final Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // A missing "result_index" extra falls back to 0.
        final int score = getIntent().getIntExtra("result_index", 0);
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.results);
            bar.setDisplayHomeAsUpEnabled(true);
        }
        navigationLayout.setPrimaryText(R.string.view_resources);
        presenter.onResultSelected(score);
    }

    /**
     * The click only asks the presenter for technician status; this class opens a screen only from
     * setTechnicianMode or navigateToHome.
     */
    @OnClick(R.id.nav_layout)
    public void primaryNavButtonClicked() {
        presenter.loadTechnicianStatus();
    }

    @Override
    public void setTechnicianMode(final Boolean isTechnicianMode) {
        // The flag is not read; every call opens home with argument 2, while navigateToHome passes
        // 1.
        startActivity(HomeActivity.newIntent(this, 2));
    }

    @OnClick(R.id.back_to_exercises_text_view)
    public void backToExercisesClicked() {
        presenter.onHomeClicked();
    }

    @Override
    public void showExcerpt(final String excerpt, final String action) {
        excerptText.setText(excerpt);
        takeActionText.setText(action);
        learnMoreButton.setVisibility(View.VISIBLE);
        backToExercisesButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.learn_more_text_view)
    public void learnMoreClicked() {
        presenter.onLearnMoreClicked();
    }

    @Override
    public void navigateToHome() {
        startActivity(HomeActivity.newIntent(this, 1));
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back first, and default back runs only when it returns false.
        if (!presenter.onBackPressed()) super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire_result;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.pale_teal, R.color.greeny_blue};
    }
}
