/*
 * Shows the measures passed in the intent as a two-column staggered grid. The user can open a
 * measure to refine it, then continue. The presenter receives the list and calls back
 * showMeasureResults, and Continue and dialog results go back through presenter calls. Each screen
 * or dialog started for a result gets its own request code: 100 for measure detail, 300 for upload
 * failed, 400 for upload incomplete, 500 for the interpretation error. The help text appears only
 * when a respiratory measure is listed.
 */
package io.intrepid.sonde.nova_athena.screens.measures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.models.InferenceScoreError;
import io.intrepid.sonde.nova_athena.models.ResourceLink;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.refine.MeasureDetailActivity;
import io.intrepid.sonde.nova_athena.screens.result.ResultActivity;
import io.intrepid.sonde.screens.questionnaire.additionalques.AdditionalQuesDirectionActivity;
import io.intrepid.sonde.screens.screeningresult.ScreeningResultActivity;
import io.sonde.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeasuresActivity extends BasePresenterActivity<MeasuresView> implements MeasuresScreenView, MeasuresAdapter.OnMeasureClickListener {

    @BindView
    RecyclerView recyclerView;

    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Replaced by the intent extra in onCreate2. The adapter holds this same list, so replacing an
     * entry here shows in the grid after a notify.
     */
    ArrayList<InferenceMeasure> measures = new ArrayList<>();
    /**
     * Copy of the intent's errors. Only the first is shown, and only when there are no measures.
     */
    ArrayList<InferenceScoreError> pendingErrors = new ArrayList<>();

    @BindView
    Button buttonContinue;

    @BindView
    FrameLayout loadingAnimation;

    private static String MEASURES_EXTRA_KEY = "inference_measures";
    /**
     * Key under which the detail screen returns the edited measure in its result.
     */
    private static String MEASURE_EXTRA_KEY = "inferenceMeasureObject";
    private static String INFERENCE_ERROR_EXTRA_KEY = "inference_error";
    private ArrayList<InferenceScoreError> inferenceErrors;

    @BindView
    TextView iButtonHelpTextView;

    /**
     * Both ArrayLists are stored as Serializable extras and read back with getSerializable.
     */
    public static Intent createIntent(Context context, ArrayList<InferenceMeasure> measures, ArrayList<InferenceScoreError> inferenceError) {
        Intent intent = new Intent(context, MeasuresActivity.class);
        intent.putExtra(MEASURES_EXTRA_KEY, measures);
        intent.putExtra(INFERENCE_ERROR_EXTRA_KEY, inferenceError);
        return intent;
    }

    /**
     * Shows the help text when at least one listed measure passes isRespiratoryMeasure; otherwise
     * hides it.
     */
    private void updateHelpTextVisibility() {
        iButtonHelpTextView.setVisibility(
                measures.stream().anyMatch(measure -> isRespiratoryMeasure(measure.getName(), measure.getResourceLinks()))
                        ? View.VISIBLE
                        : View.GONE
        );
    }

    @Override
    public MeasuresView createPresenter(PresenterDependencies presenterDependencies) {
        return new MeasuresPresenter(this, presenterDependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, nothing is loaded, the grid stays empty and the help text keeps
        // its layout visibility.
        if (bundle != null) {
            measures = (ArrayList<InferenceMeasure>) bundle.getSerializable(MEASURES_EXTRA_KEY);
            inferenceErrors = (ArrayList<InferenceScoreError>) bundle.getSerializable(INFERENCE_ERROR_EXTRA_KEY);
            if (inferenceErrors != null) {
                pendingErrors.addAll(inferenceErrors);
            }
            loadMeasuresOrShowError();
        }
    }

    /**
     * With no measures, a toast shows the first pending error, or nothing if there are none; no
     * adapter is set. With one or more measures, the presenter is asked to display them.
     */
    private void loadMeasuresOrShowError() {
        if (measures.size() == 0) {
            if (pendingErrors.size() > 0) {
                InferenceScoreError errorMsg = pendingErrors.get(0);
                // The empty-string concatenation turns a null error into the text "null" rather
                // than throwing.
                Toast.makeText(this, "" + errorMsg.getError(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Passes the raw extra, which may be null, rather than pendingErrors.
            presenter.showMeasureResults(measures, inferenceErrors);
        }
    }

    @Override
    public void showMeasureResults(ArrayList<InferenceMeasure> measures, ArrayList<InferenceMeasure> inferenceErrors) {
        // Uses the field, not the parameter, so the adapter shares the list that onActivityResult
        // edits in place.
        adapter = new MeasuresAdapter(this.measures, inferenceErrors, this);
        recyclerView.setAdapter(adapter);
        updateHelpTextVisibility();
    }

    @Override
    public void onMeasureClick(InferenceMeasure measure) {
        // Request code 100; the edited measure comes back in onActivityResult.
        startActivityForResult(MeasureDetailActivity.createIntent(this, measure), 100);
    }

    @OnClick
    public void onConfirmClicked() {
        // Sends the current list, including any refinements made in the detail screen.
        presenter.showScoredMeasures(measures);
    }

    @Override
    public void setLoading(boolean active) {
        buttonContinue.setEnabled(active);
    }

    @Override
    public void showMessage(int message) {
        // The int is a string resource id, set as the Continue button's label.
        buttonContinue.setText(message);
    }

    @Override
    public void showRefinedResults() {
        startActivity(ResultActivity.createIntent(this));
    }

    @Override
    public void showInterpretationError(int messageId) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(messageId));
        // Request code 500; OK in onActivityResult continues with showDecisionPending.
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 500);
        overridePendingTransition(0, 0);
    }

    @Override
    public void navigateToQuestionnaires(ArrayList<String> questionnaireIds) {
        startActivity(AdditionalQuesDirectionActivity.createIntent(this, questionnaireIds));
        // Finished so back does not return to the measures after leaving for the questionnaires.
        finish();
    }

    @Override
    public void navigateToScreening() {
        startActivity(ScreeningResultActivity.createIntent(this, false));
        finish();
    }

    @Override
    public void showStudyPrompt(boolean hasMeasures) {
        // With measures, this opens the home screen imported above; without, it opens the other
        // home screen with argument 1.
        startActivity((hasMeasures)
                ? HomeActivity.createIntent(this)
                : io.intrepid.sonde.screens.home.HomeActivity.newIntent(this, 1));
        finish();
    }

    @Override
    public void showUploadIncomplete(int messageId) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.continue_text));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(messageId));
        // Request code 400; only OK leads on to the results screen.
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 400);
        overridePendingTransition(0, 0);
    }

    @Override
    public void showUploadFailed(int messageId) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.retry_text));
        dialogComponent.setTextViewTitle(getString(R.string.continue_without_refining_text));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(messageId));
        // Request code 300. The button carries the retry text and the text view offers continuing
        // without refining.
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 300);
        overridePendingTransition(0, 0);
    }

    @Override
    public File[] getAnswerFiles() {
        File baseFolder = new File(FileUtils.getMeasuresDir(this));
        // A missing folder yields an empty array, so callers need not check for existence.
        return (baseFolder.exists()) ? baseFolder.listFiles() : new File[0];
    }

    @Override
    public void onChanged(boolean active) {
        loadingAnimation.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nova_measures;
    }

    /**
     * Matching is case-insensitive and a null name is false. "Respiratory Fitness" always matches.
     * "Respiratory Symptom Risk" matches with 3 or more links and fails with 2 or with a null
     * list.
     */
    public boolean isRespiratoryMeasure(String name, List<ResourceLink> resourceLinks) {
        return name != null
                && (name.toLowerCase().contains("respiratory fitness")
                || (name.toLowerCase().contains("respiratory symptom risk") && resourceLinks != null && resourceLinks.size() >= 3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    InferenceMeasure measureData = data.getParcelableExtra(MEASURE_EXTRA_KEY);
                    for (int i = 0; i < measures.size(); i++) {
                        // Measures are matched by measureId, and only the first match is replaced.
                        if (measures.get(i).getMeasureId().equals(measureData.getMeasureId())) {
                            measures.set(i, measureData);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 300:
                if (resultCode == Activity.RESULT_OK) {
                    // OK on the failed-upload dialog re-runs scoring. Any other result goes to the
                    // results screen without refining.
                    presenter.showScoredMeasures(measures);
                } else {
                    startActivity(ResultActivity.createIntent(this));
                }
                break;
            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    // Any result other than OK leaves the user on this screen.
                    startActivity(ResultActivity.createIntent(this));
                }
                break;
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    // Only OK continues; other results leave the screen as it is.
                    presenter.showDecisionPending();
                }
                break;
        }
    }
}
