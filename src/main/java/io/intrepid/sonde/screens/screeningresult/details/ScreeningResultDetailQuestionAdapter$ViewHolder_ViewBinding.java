/*
 * Connects each ScreeningResultDetailQuestionAdapter row holder to its layout. The constructor
 * looks up the question text, the two single-answer views, the multiple-answer container and the
 * divider by id and stores them in the holder. unbind clears them again. Every lookup is required,
 * so a row layout lacking any of these ids throws when the holder is created.
 */
package io.intrepid.sonde.screens.screeningresult.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class ScreeningResultDetailQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScreeningResultDetailQuestionAdapter.ViewHolder target;

  public ScreeningResultDetailQuestionAdapter$ViewHolder_ViewBinding(
      ScreeningResultDetailQuestionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.textView_question, "field 'questionTextView'", TextView.class);
    target.answerSameLineTextView = Utils.findRequiredViewAsType(source, R.id.textView_answer_same_line, "field 'answerSameLineTextView'", TextView.class);
    target.answerBelowTextView = Utils.findRequiredViewAsType(source, R.id.textView_answer_below, "field 'answerBelowTextView'", TextView.class);
    target.multipleAnswerContainer = Utils.findRequiredViewAsType(source, R.id.multiple_answer_container, "field 'multipleAnswerContainer'", LinearLayout.class);
    // The divider is looked up as a plain View because only its visibility is changed.
    target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
  }

  @Override
  public void unbind() {
    ScreeningResultDetailQuestionAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTextView = null;
    target.answerSameLineTextView = null;
    target.answerBelowTextView = null;
    target.multipleAnswerContainer = null;
    target.dividerLine = null;
  }
}
