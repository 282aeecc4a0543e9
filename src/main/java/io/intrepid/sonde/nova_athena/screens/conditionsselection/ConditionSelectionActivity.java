/*
 * Shows a screen where the user picks measures and a study, then hands the picks to a presenter.
 * The presenter drives the screen through the view methods: showMeasures and showStudies build
 * flexbox lists with their adapters, updateHeading sets the title, and showConsent opens a consent
 * screen whose result comes back through onActivityResult. The adapters call back on every
 * selection change, which updates two sets of chosen and dropped measures and the continue
 * button's state. Continue sends both sets and the chosen study name to the presenter.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.screens.consent.ConsentActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ConditionSelectionActivity extends BasePresenterActivity<ConditionSelectionPresenter>
        implements ConditionSelectionView, ConditionsAdapter.ConditionSelectionListener,ConditionsAdapter2.ConditionSelectionListener {


    /**
     * Holds the autoAccept flag from showConsent until the consent result arrives, then is passed
     * to presenter.setLoading.
     */
    private boolean consentAccepted;
    /**
     * Stays null until showMeasures gets a non-empty list, which updateContinueButton checks for.
     */
    private ConditionsAdapter measureAdapter;
    /**
     * Null until showStudies gets a non-empty list; while null, continue sends an empty study
     * name.
     */
    private ConditionsAdapter2 studyAdapter;
    /**
     * Measures chosen by the user or added by the presenter; being a set, repeated adds of an
     * equal measure keep one entry.
     */
    private HashSet<MeasureList> selectedMeasures = new HashSet<>();
    /**
     * Deselected measures the presenter allowed to drop; a later selection takes the measure back
     * out.
     */
    private HashSet<MeasureList> removedMeasures = new HashSet<>();

    @BindView(R.id.loading_animation) protected FrameLayout loadingAnimation;
    @BindView(R.id.continue_button) protected Button continueBtn;
    @BindView(R.id.conditions_recycler_view) RecyclerView measureRecyclerView;
    @BindView(R.id.conditions_study_recycler_view) RecyclerView studyRecyclerView;
    @BindView(R.id.divider_line) View dividerLineView;
    @BindView(R.id.measure_layout) LinearLayout measureLayout;
    @BindView(R.id.study_layout) LinearLayout studyLayout;
    @BindView(R.id.heading_title) TextView headingTitle;

    public static Intent createIntent(Context context) {
        return new Intent(context, ConditionSelectionActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nova_conditionselection;
    }

    private ConditionsAdapter createMeasureAdapter(List<MeasureList> measureList) {
        return new ConditionsAdapter(this, measureList, this);
    }

    @Override
    public ConditionSelectionPresenter createPresenter(PresenterDependencies dependencies) {
        return new ConditionsSelectionPresenter(this, dependencies);
    }

    @Override
    public void onBackPressed() {
        // As task root there is no activity below it, so the home screen is started instead; this
        // activity is not finished here.
        if (isTaskRoot()) {
            startActivity(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(this));
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onChanged(boolean isChanged) {
        // True hides the button with INVISIBLE, which keeps its space, and shows the loading
        // animation; false restores the button, as after a declined consent.
        if (isChanged) {
            continueBtn.setVisibility(View.INVISIBLE);
            loadingAnimation.setVisibility(View.VISIBLE);
        } else {
            continueBtn.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateContinueButton() {

        // Either list having a selection enables continue; a list never shown has a null adapter
        // and counts as empty. E.g. no measures shown and one study picked gives enabled true.
        boolean enabled = false;

        if (measureAdapter != null && measureAdapter.hasSelectedMeasure()){
            enabled = true;
        }else if (studyAdapter != null && studyAdapter.hasSelection()) {
            enabled = true;
        }

        continueBtn.setEnabled(enabled);
        continueBtn.setBackgroundResource(enabled? R.drawable.drawable_conditions_selected : R.drawable.drawable_disable_button);
    }

    @Override
    public void onSelectionChanged(MeasureList measure, boolean selection) {

        // Selecting moves the measure from the removed set to the selected set, so this call
        // leaves it in at most one of the two.
        if (selection) {
            selectedMeasures.add(measure);
            removedMeasures.remove(measure);
        } else {
            // Deselected measures the presenter allows are tracked for removal
            final boolean canDeselect = presenter.canDeselectMeasure(measure);
            selectedMeasures.remove(measure);
            if (canDeselect)
                removedMeasures.add(measure);
        }

        updateContinueButton();
    }

    @Override
    public void addSelectedMeasure(MeasureList measure) {
        selectedMeasures.add(measure);
    }

    @Override
    public void showSnackbar(int message) {
        Snackbar snackbar = Snackbar.make(measureRecyclerView.getRootView().getRootView(), message,
                Snackbar.LENGTH_LONG);
        ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
        snackbar.show();
    }

    @Override
    public void showConsent(ArrayList<ConsentSection> consentSections, String consentID, boolean autoAccept) {
        consentAccepted = autoAccept;
        // Request code 1002 is matched in onActivityResult to handle this consent screen's result.
        startActivityForResult(ConsentActivity.createIntent(this, consentSections, consentID), 1002);
    }

    @Override
    public void updateHeading(int measureCount, int studyCount) {

        // Example: 3 measures and 0 studies shows the measure-only text; the divider is made
        // visible only when both counts are non-zero and hidden when both are zero.
        if (measureCount == 0 && studyCount == 0){
            dividerLineView.setVisibility(View.GONE);
            headingTitle.setVisibility(View.GONE);
        }else {
            if (measureCount != 0 && studyCount == 0) {
                headingTitle.setText(getString(R.string.select_hc_to_complete));
            } else if (measureCount == 0 && studyCount != 0) {
                headingTitle.setText(getString(R.string.select_study_to_complete));
            } else {
                dividerLineView.setVisibility(View.VISIBLE);
                headingTitle.setText(getString(R.string.select_hc_and_study_to_complete));
            }
            headingTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMeasures(ArrayList<MeasureList> measureList, boolean shouldSelectMeasures) {

        // A null or empty list hides the section and returns before any adapter is built or
        // replaced.
        if(measureList == null || measureList.isEmpty())
        {
            measureLayout.setVisibility(View.GONE);
            return;
        }


        measureRecyclerView.setHasFixedSize(true);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setJustifyContent(2);

        measureRecyclerView.setLayoutManager(layoutManager);
        measureAdapter = createMeasureAdapter(measureList);

        measureRecyclerView.setAdapter(measureAdapter);
        measureLayout.setVisibility(View.VISIBLE);

        // The adapter built here gets this activity as its selection listener, so toggles reach
        // onSelectionChanged.
        measureAdapter.setSelectionEnabled(shouldSelectMeasures);
    }

    @Override
    public void showStudies(ArrayList<StudyId> studyIds, String selectedStudyId, boolean shouldSelectStudies) {

        if(studyIds == null || studyIds.isEmpty())
        {
            studyLayout.setVisibility(View.GONE);
            return;
        }

        studyRecyclerView.setHasFixedSize(true);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setJustifyContent(2);

        studyRecyclerView.setLayoutManager(layoutManager);

        studyAdapter = new ConditionsAdapter2(studyIds, this);

        studyRecyclerView.setAdapter(studyAdapter);
        // The preselected study is applied once the adapter is attached, before the section is
        // shown.
        studyAdapter.selectStudy(selectedStudyId);

        studyLayout.setVisibility(View.VISIBLE);

        studyAdapter.setSelectionEnabled(shouldSelectStudies);
    }

    @Override
    public void navigateHome() {
        // Uses a different home screen than onBackPressed, and finishes so this screen leaves the
        // back stack.
        startActivity(HomeActivity.newIntent(this));
        finish();
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // Minimum height is 27% of the screen height in pixels, e.g. 2000 px gives 540.
        measureRecyclerView.setMinimumHeight((int) (getScreenHeight() * .27));
    }

    @Override
    public void onStudySelected(String studyID) {
        // The ID is not stored; the chosen study name is read from the adapter when continue is
        // pressed.
        updateContinueButton();
    }

    private int getScreenHeight() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002) {
            // OK passes the stored autoAccept flag to the presenter; any other result clears the
            // loading state and restores the button.
            if (resultCode == RESULT_OK) {
                presenter.setLoading(consentAccepted);
            } else {
                onChanged(false);
            }
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackButtonPress() {
        onBackPressed();
    }

    @OnClick(R.id.continue_button)
    public void onContinueClicked() {
        // The sets are copied into new lists, so list order follows HashSet iteration; without a
        // study list an empty name is sent.
        presenter.submitSelections(new ArrayList<MeasureList>(selectedMeasures),
                new ArrayList<MeasureList>(removedMeasures),(studyAdapter!=null?studyAdapter.getSelectedStudyName():""));
    }
}
