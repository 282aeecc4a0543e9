/*
 * Adapter for the RecyclerView of question and answer rows on the detail screen. Each row shows
 * the question text and then its answers in one of three layouts. A multi-selection question gets
 * one inflated line per response in a container. Any other type shows only its first response,
 * placed either beside the question or below it depending on length. Because rows are recycled,
 * every bind path sets the visibility of all three answer areas and of the divider.
 */
package io.intrepid.sonde.screens.screeningresult.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.models.QuestionAnswerType;
import io.intrepid.sonde.models.QuestionResponse;
import io.intrepid.sonde.models.UserResponse;
import io.sonde.R;

import java.util.ArrayList;

public class ScreeningResultDetailQuestionAdapter
        extends RecyclerView.Adapter<ScreeningResultDetailQuestionAdapter.ViewHolder> {

    /*
        Answers with fewer characters than sameLineMaxLength are displayed on the same line as
        the question, otherwise the answer is displayed on the line below.
    */
    private int sameLineMaxLength = 7;

    /**
     * The list is used as given, so later changes to it show only after the adapter is told about
     * them.
     */
    ArrayList<QuestionResponse> questions;

    public ScreeningResultDetailQuestionAdapter(ArrayList<QuestionResponse> questions) {
        this.questions = questions;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuestionResponse questionData = this.questions.get(position);
        holder.questionTextView.setText(questionData.getQuestion());
        // A null response list leaves only the question visible; the reset clears any answer left
        // in a recycled row.
        if (questionData.getUserResponses() == null) {
            resetAnswerViews(holder);
        } else {
            QuestionAnswerType questionAnswerType =
                    QuestionAnswerType.getQuestionAnswerType(questionData.getAnswerType());
            if (questionAnswerType == QuestionAnswerType.MULTI_SELECTION) {
                showMultipleAnswers(holder, questionData);
            } else {
                // The reset runs first so that a row reused from a multi-selection question loses
                // its answers even when this question has no responses or a null first response.
                resetAnswerViews(holder);
                if (questionData.getUserResponses().size() > 0) {
                    String answer = questionData.getUserResponses().get(0).getResponse();
                    if (answer != null) {
                        // A cut-off of 7 puts "72" (length 2) beside the question, while
                        // "Sometimes" (length 9) and any 7-character answer go below it.
                        if (answer.length() < sameLineMaxLength) {
                            holder.answerSameLineTextView.setText(answer);
                            holder.answerSameLineTextView.setVisibility(View.VISIBLE);
                            holder.answerBelowTextView.setVisibility(View.GONE);
                        } else {
                            holder.answerBelowTextView.setText(answer);
                            holder.answerBelowTextView.setVisibility(View.VISIBLE);
                            holder.answerSameLineTextView.setVisibility(View.GONE);
                        }
                        holder.multipleAnswerContainer.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Hiding divider line at the end of list.
        int lastItemIndex = questions.size() - 1;
        View dividerView = holder.dividerLine;
        // A recycled holder may have been the last row before, so the divider is set explicitly in
        // both cases.
        if (position == lastItemIndex) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    // Remove any previous saved answers from views
    private void resetAnswerViews(ViewHolder holder) {
        holder.answerBelowTextView.setText(null);
        holder.answerSameLineTextView.setText(null);
        holder.answerBelowTextView.setVisibility(View.GONE);
        holder.answerSameLineTextView.setVisibility(View.GONE);
        holder.multipleAnswerContainer.setVisibility(View.GONE);
    }

    private void showMultipleAnswers(ViewHolder holder, QuestionResponse questionData) {
        // Without clearing, a recycled holder would keep the answer lines of the previous question
        // and add new ones after them.
        clearMultipleAnswers(holder);

        for (int i = 0; i < questionData.getUserResponses().size(); i++) {
            // Inflating with a null parent means the root attributes of the answer item layout
            // that depend on a parent are ignored; views are added in response order.
            View answerView =
                    LayoutInflater.from(holder.multipleAnswerContainer.getContext())
                            .inflate(R.layout.layout_answer_item, null, false);
            TextView answerTextView = answerView.findViewById(R.id.answer_textView);
            String response = questionData.getUserResponses().get(i).getResponse();
            answerTextView.setText(response);
            holder.multipleAnswerContainer.addView(answerView);
        }

        holder.multipleAnswerContainer.setVisibility(View.VISIBLE);
        holder.answerBelowTextView.setVisibility(View.GONE);
        holder.answerSameLineTextView.setVisibility(View.GONE);
    }

    private void clearMultipleAnswers(ViewHolder holder) {
        int invalidCount = 0;
        // The check only skips an empty container; removing all children either way gives the same
        // result.
        if (holder.multipleAnswerContainer.getChildCount() > invalidCount) {
            holder.multipleAnswerContainer.removeAllViews();
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View questionRowView = inflater.inflate(R.layout.layout_screening_result_question_item,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(questionRowView);
        return viewHolder;
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_question)
        TextView questionTextView;

        @BindView(R.id.textView_answer_same_line)
        TextView answerSameLineTextView;

        @BindView(R.id.textView_answer_below)
        TextView answerBelowTextView;

        @BindView(R.id.multiple_answer_container)
        LinearLayout multipleAnswerContainer;

        @BindView(R.id.divider_line)
        View dividerLine;

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            // Binding fills the annotated fields from the row view, so every field is set before
            // the first onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
