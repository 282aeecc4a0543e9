/*
 * Shows the details of one screening outcome: a pass or fail banner, the screening time and a list
 * of answers. newInstance stores the outcome and a measure label in the arguments, and
 * onViewCreated reads them back and calls showOutcome. showOutcome turns every questionnaire's
 * responses, plus one synthetic response carrying the inference score, into a flat list for
 * ScreeningResultDetailQuestionAdapter. The host must implement FragmentInteractionListener,
 * because the OK button is forwarded to it.
 */
package io.intrepid.sonde.screens.screeningresult.details;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.models.InferenceScore;
import io.intrepid.sonde.models.MeasureSessionOutcome;
import io.intrepid.sonde.models.QuestionAnswerType;
import io.intrepid.sonde.models.QuestionResponse;
import io.intrepid.sonde.models.UserResponse;
import io.intrepid.sonde.nova_athena.models.refine.QuestionnaireData;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public class ScreeningResultDetailFragment
    extends BaseFragment2<ScreeningResultDetailPresenter>
    implements ScreeningResultDetailView {
    private static String OUTCOME_KEY = "screening_result";
    private static String MEASURE_LABEL_KEY = "measure_label";

    @BindView(R.id.textView_result_status)
    TextView textViewResultStatus;

    @BindView(R.id.textView_date_time)
    TextView textViewDateTime;

    @BindView(R.id.recyclerView_answers)
    RecyclerView answersRecyclerView;

    @BindView(R.id.imageView_result_status)
    ImageView imageViewResultStatus;

    /**
     * Set in onAttach, which throws if the host lacks the interface, so it is non-null by the time
     * OK can be clicked.
     */
    private FragmentInteractionListener listener;
    private MeasureSessionOutcome outcome;
    private String measureLabel;

    public interface FragmentInteractionListener {
        void onOkButtonClick();
    }

    /**
     * Wraps the score as a single text-field answer, so the adapter shows it like any one-answer
     * question, with measureLabel among the constructor values.
     */
    private QuestionResponse buildScoreResponse(InferenceScore inferenceScore) {
        ArrayList<UserResponse> userResponses = new ArrayList<>();

        // intValue drops any fraction, so a score of 72.9 shows as "72". A missing score object or
        // value gives an empty answer, which the adapter shows on the same line as the question
        // because its length of 0 is below the threshold of 7.
        String score =
                inferenceScore != null && inferenceScore.getScore() != null
                        ? String.valueOf(inferenceScore.getScore().intValue()) : "";

        userResponses.add(new UserResponse(score, 0));

        return new QuestionResponse(
                false,
                0,
                "",
                "",
                measureLabel,
                QuestionAnswerType.TEXT_FIELD_QUESTION.getName(),
                userResponses);
    }

    /**
     * Expects a non-null list whose entries return non-null response lists, since addAll on null
     * throws.
     */
    private ArrayList<QuestionResponse> buildQuestionResponses(List<QuestionnaireData> questionnaireDataList,
                                                               InferenceScore inferenceScore) {
        ArrayList<QuestionResponse> arrayList = new ArrayList<>();

        // Responses keep the order of the questionnaires and, within each one, their own order;
        // duplicates are not removed.
        for (int i = 0; i < questionnaireDataList.size(); i++) {
            List<QuestionResponse> questionResponseList =
                    questionnaireDataList.get(i).getQuestionResponsesList();
            arrayList.addAll(questionResponseList);
        }

        // The score row is always appended last, so it becomes the final list item, the one whose
        // divider the adapter hides.
        QuestionResponse scoreQuestionResponse = buildScoreResponse(inferenceScore);
        arrayList.add(scoreQuestionResponse);
        return arrayList;
    }

    private void showOutcome(MeasureSessionOutcome outcome) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        answersRecyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<QuestionResponse> questionResponseList =
                buildQuestionResponses(outcome.getQuestionnaireData(), outcome.getInferenceScore());
        ScreeningResultDetailQuestionAdapter questionAdapter =
                new ScreeningResultDetailQuestionAdapter(questionResponseList);
        answersRecyclerView.setAdapter(questionAdapter);
        // The match ignores case, so "PASS" and "Pass" also count. Any other value, including
        // null, takes the fail branch.
        if ("pass".equalsIgnoreCase(outcome.getMeasureSessionOutcomeInterpretation()
                .getMeasureSessionOutcome())) {
            textViewResultStatus.setText(getString(R.string.allowed_entry));
            textViewResultStatus.setTextColor(requireActivity().getColor(R.color.text_colour_green));
            imageViewResultStatus.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_pass));
        } else {
            // The failure interpretation is parsed as HTML, and LinkMovementMethod makes any links
            // in it clickable.
            Spanned spanned = Html.fromHtml(outcome.getMeasureSessionOutcomeInterpretation()
                    .getInterpretation());
            textViewResultStatus.setMovementMethod(LinkMovementMethod.getInstance());
            textViewResultStatus.setLinkTextColor(requireActivity().getColor(R.color.nova_app_bg_color));
            textViewResultStatus.setText(spanned);
            textViewResultStatus.setTextColor(requireActivity().getColor(R.color.text_colour_red));
            imageViewResultStatus.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_failed));
        }
        showScreeningTime(outcome);
    }

    /**
     * The outcome goes into the arguments Bundle as a Parcelable so that it survives the fragment
     * being recreated.
     */
    public static ScreeningResultDetailFragment newInstance(MeasureSessionOutcome
                                                                    outcome, String measureLabel) {
        Bundle args = new Bundle();
        args.putParcelable(OUTCOME_KEY, outcome);
        args.putString(MEASURE_LABEL_KEY, measureLabel);
        ScreeningResultDetailFragment fragment = new ScreeningResultDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showScreeningTime(MeasureSessionOutcome outcome) {
        String screeningTime = outcome.getScreeningTime();
        // With no screening time the date view keeps whatever text the layout gives it.
        if (screeningTime != null) {
            // The pattern gives the full weekday name, short month, two-digit day, then a 12-hour
            // time with an AM/PM marker; the time zone display name is appended after a space.
            String dateTime = DateTimeUtils.reformatIsoUtc(
                    screeningTime, "EEEE, MMM dd 'at' hh:mm a");
            String timeZone = DateTimeUtils.getTimeZoneDisplayName();

            this.textViewDateTime.setText(dateTime + " " + timeZone);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screening_result_detail;
    }

    @Override
    public ScreeningResultDetailPresenter createPresenter(
            PresenterDependencies presenterDependencies) {
        return new ScreeningResultDetailPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time rather than with a NullPointerException later on OK.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are read again on every view creation. Without arguments, outcome stays as it
        // was, so a fragment made without newInstance shows nothing.
        if (arguments != null) {
            outcome = arguments.getParcelable(OUTCOME_KEY);
            measureLabel = arguments.getString(MEASURE_LABEL_KEY);
        }
        if (outcome != null) {
            showOutcome(outcome);
        }
    }

    @OnClick(R.id.ok_button)
    public void onOkButtonClick() {
        listener.onOkButtonClick();
    }
}
