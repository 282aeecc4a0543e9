/*
 * Shows one inference measure and lets the user refine its score with a RefineView slider.
 * onCreate2 passes the measure from the intent to the presenter, and the view callbacks
 * showMeasure and setRefineParts fill the label, icon, scores, colors and slider segments.
 * Releasing the slider opens a confirmation dialog. Saving submits the score through the
 * presenter, stores it on the measure and returns the measure to the caller with RESULT_OK.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.nova_athena.models.RefineParts;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;
import io.intrepid.sonde.ui.RefineView;
import io.sonde.R;

import java.util.ArrayList;

public class MeasureDetailActivity  extends BasePresenterActivity<MeasureDetailPresenter> implements MeasureDetailView, RefineView.ProgressCallback  {


    private static String MEASURE_EXTRA_KEY = "inference_measure";
    private static String RESULT_MEASURE_KEY = "inferenceMeasureObject";
    /**
     * Set only in showMeasure; applyMeasureTypeIcon, onRelease and saveRefinedScore read it, so
     * they depend on that call having happened.
     */
    private InferenceMeasure measure;
    @BindView(R.id.instruction_text)
    TextView inferenceTextView;

    @BindView(R.id.ic_back)
    ImageView icBack;

    @BindView(R.id.please_rate_message)
    TextView rateTextView;

    @BindView(R.id.nova_score)
    TextView novaScoreText;

    @BindView(R.id.refined_score)
    TextView refinedScoreText;

    @BindView(R.id.refine_measure)
    RefineView refineView;

    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;

    @BindView(R.id.measure_type)
    protected ImageView measureTypeIV;

    public static Intent createIntent(Context context, InferenceMeasure measure) {
        Intent intent = new Intent(context, MeasureDetailActivity.class);
        intent.putExtra(MEASURE_EXTRA_KEY, measure);
        return intent;
    }

    /**
     * Picks the icon by the first keyword found in the lower-cased name, checked in the order
     * shown. For example, a name containing both "sleep" and "speech" gets the sleep icon, and a
     * name matching none gets the fallback. The tint applies in every branch.
     */
    private void applyMeasureTypeIcon() {
        String name = measure.getName().toLowerCase();
        int icon;
        if (name.contains("sleep")) {
            icon = R.drawable.ic_bathtub;
            measureTypeIV.setImageResource(icon);
        } else if (name.contains("speech")) {
            icon = R.drawable.ic_speech_balloon;
            measureTypeIV.setImageResource(icon);
        } else if (name.contains("sinus") || name.contains("nasality")) {
            icon = R.drawable.ic_swimming_goggles;
            measureTypeIV.setImageResource(icon);
        } else if (name.contains("respiratory")) {
            icon = R.drawable.ic_kite;
            measureTypeIV.setImageResource(icon);
        } else {
            icon = R.drawable.ic_stethoscope;
            measureTypeIV.setImageResource(icon);
        }


        measureTypeIV.setColorFilter(ContextCompat.getColor(this, R.color.nova_app_bg_color));
    }



    @Override
    public String getScreenName(){
        return FileUtils.getMeasuresDir(this);
    } ;

    @Override
    public void onProgress(int percent) {
        refinedScoreText.setText(String.valueOf(percent));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_measure_refine;
    }

    @Override
    public MeasureDetailPresenter createPresenter(PresenterDependencies peDeps) {
        return new RefinePresenter(this, peDeps);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // This local shadows the measure field, which stays unset here. With no extras, nothing is
        // loaded at all.
        InferenceMeasure measure;
        if (bundle != null) {
            measure = bundle.getParcelable(MEASURE_EXTRA_KEY);
            presenter.loadMeasure(measure);
        }
    }


    @Override
    public void showMeasure(InferenceMeasure measure) {
        this.measure = measure;

        inferenceTextView.setText(measure.getLabel());

        applyMeasureTypeIcon();
        rateTextView.setText(R.string.please_rate_inference);
        int progress;
        int novaProgress;
        // A non-negative stored progress that differs from the inference score is shown as the
        // main value, with the inference score as the second range value. For example, progress 70
        // and score 55.4 give 70 and 55. Otherwise, for example progress -1 and score 55.6, the
        // values are 56 and 0.
        if (measure.getProgress() > -1 && measure.getProgress() != measure.getInferenceScore()) {
            //User may have refined score
            novaProgress = Math.round(measure.getProgress());
            progress = Math.round(measure.getInferenceScore());
        }else {
            novaProgress = Math.round(measure.getInferenceScore());progress = 0;
        }
        presenter.onMeasureDisplayed();

        refinedScoreText.setText(String.valueOf(novaProgress));

        refineView.setPercentRange(novaProgress, progress);

        String[] parts ;
        // Expects a color string such as "#RRGGBB"; splitting on "#" leaves an empty first element
        // and puts the hex digits in parts[1].
        parts = measure.getCategory().split("#");

        int gradientStart = Color.parseColor(measure.getCategory());
        // Prefixing the digits with 33 yields an #AARRGGBB value with alpha 0x33, so "#FF8800"
        // becomes "#33FF8800", a faint fill behind the opaque thumb and progress color.
        int gradientEnd = Color.parseColor("#33" +parts[1]);

        refineView.setThumbColor(gradientStart);
        refineView.setProgressColor(gradientStart);
        refineView.setProgressFillColor(gradientEnd);
        refineView.setBreakTitleColor(ContextCompat.getColor(this, android.R.color.black));
    }


    @Override
    public void onChanged(boolean loading) {
        loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefineParts(ArrayList<RefineParts> partList) {
        refineView.setPartValues(partList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1011 closes this screen; all other results are
        // ignored.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
                finish();
        }
    }


    @OnClick(R.id.ic_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Writes the new score into the measure and returns the whole measure under RESULT_MEASURE_KEY
     * with RESULT_OK before closing.
     */
    public void saveRefinedScore(int newProgress) {
        measure.setProgress(newProgress);
        Intent intent = new Intent();
        intent.putExtra(RESULT_MEASURE_KEY, measure);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRelease() {
        int newProgress = refineView.getProgress();
        // The message shows the slider value at the moment of release, while the save handler
        // reads getProgress again at click time.
        final String confirmMsg = String.format(getString(R.string.refine_score_confirmation_msg), newProgress);
        final Dialog dialog_ = new Dialog(this);
        dialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and touches outside the dialog leave it open; only the
        // save or cancel views close it.
        dialog_.setCancelable(false);
        dialog_.setContentView(R.layout.layout_dialog_refineconf);

        dialog_.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView confirmationMessage = (TextView) dialog_.findViewById(R.id.refine_text_view);
        confirmationMessage.setText(confirmMsg);
        Button saveButton = (Button) dialog_.findViewById(R.id.confirm_refine_score);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_.dismiss();
                presenter.submitRefinedScore(measure, refineView.getProgress());
                saveRefinedScore(refineView.getProgress());
            }
        });

        TextView cancel = (TextView) dialog_.findViewById(R.id.cancel_text_view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog: the slider keeps its moved position and
                // nothing is submitted.
                dialog_.dismiss();
            }
        });

        dialog_.show();
    }
}
