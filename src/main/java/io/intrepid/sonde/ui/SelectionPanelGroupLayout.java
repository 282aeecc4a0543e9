/*
 * Stacks one SelectionPanelLayout per answer or label, tags each with its position and routes
 * clicks into setPanelSelected. In single mode the chosen position is kept in selectedIndex and
 * the earlier panel is deselected. In multi mode positions collect in selectedAnswers, and an
 * answer containing a "none of" phrase excludes all others. After each click the index goes to
 * itemClicks or the list to answerClicks. setMultiSelection must come before panels are built,
 * since each panel fixes its checkbox or radio look when created.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import f.b.i0.a;
import f.b.n;

import io.intrepid.sonde.models.QuestionnaireAnswer;

import java.util.ArrayList;
import java.util.List;

public class SelectionPanelGroupLayout extends LinearLayout {

    /**
     * The tag set when a panel is added is its child index, used to find it again.
     */
    private final View.OnClickListener clickListener = v -> setPanelSelected((int) v.getTag());

    private final a<Integer> itemClicks = a.j();
    private final a<List<Integer>> answerClicks = a.j();
    private List<Integer> selectedAnswers;
    /**
     * -1 means nothing has been chosen yet in single mode.
     */
    private int selectedIndex = -1;
    private boolean multiSelection = false;

    public SelectionPanelGroupLayout(Context context) {
        super(context);
        selectedAnswers = new ArrayList<>();
    }

    public SelectionPanelGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedAnswers = new ArrayList<>();
    }

    public void clearPanels() {
        removeAllViews();
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public n<List<Integer>> getAnswersClicks() {
        return answerClicks.c();
    }

    public n<Integer> getItemClicks() {
        return itemClicks.c();
    }

    public void setAnswerLabels(List<QuestionnaireAnswer> labels) {
        // Replaces all panels and resets both selection states, so indexes from an earlier list do
        // not carry over.
        removeAllViews();
        selectedIndex = -1;
        selectedAnswers.clear();

        if (labels != null) {
            int i = 0;
            for (QuestionnaireAnswer qa : labels) {
                SelectionPanelLayout view = new SelectionPanelLayout(getContext(), isMultiSelection());
                view.setPanelAnswerObject(qa);
                view.setTag(i);
                view.setOnClickListener(clickListener);
                addView(view);
                i += 1;
            }
        }
    }

    public void setLabels(List<Integer> labels) {
        // Appends text-resource panels without removing existing children or resetting selection,
        // unlike setAnswerLabels; tags restart at 0.
        int i = 0;
        for (int label : labels) {
            SelectionPanelLayout view = new SelectionPanelLayout(getContext(), isMultiSelection());
            view.setPanelText(label);
            view.setTag(i);
            view.setOnClickListener(clickListener);
            addView(view);
            i += 1;
        }
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    private boolean isNoneOfAnswer(QuestionnaireAnswer qa) {
        // Matches English or Spanish "none of the above" wording, ignoring case; null answers, as
        // on panels from setLabels, never match.
        if (qa != null) {
            return qa.getAnswerText().toLowerCase().contains("none of") ||
                    qa.getAnswerText().toLowerCase().contains("ninguna de las anteriores");
        }
        return false;
    }

    private void deselectNoneOption() {
        int child = getChildCount();
        for (int i = 0; i < child; i++) {
            SelectionPanelLayout panel = (SelectionPanelLayout) getChildAt(i);
            if (isNoneOfAnswer(panel.getQuestionnaireAnswer())) {
                panel.deselect();
                // Boxed so remove drops this value, not the element at position i.
                Integer index = i;
                selectedAnswers.remove(index);
                break;
            }
        }
    }

    private void deselectAll() {
        int child = getChildCount();
        for (int i = 0; i < child; i++) {
            SelectionPanelLayout panel = (SelectionPanelLayout) getChildAt(i);
            panel.deselect();
        }
    }

    public void setPanelSelected(int index) {
        SelectionPanelLayout selected = (SelectionPanelLayout) getChildAt(index);
        if (selected != null) {
            // An already selected panel toggles off only in multi mode; in single mode it stays
            // selected and the same index is emitted again.
            if (selected.isSelected()) {
                if (isMultiSelection()) {
                    // Cast to Integer so remove works by value.
                    selectedAnswers.remove((Integer) index);
                    selected.deselect();
                }
            } else {
                if (!isMultiSelection()) {
                    if (selectedIndex >= 0) {
                        SelectionPanelLayout prevSelected = (SelectionPanelLayout) getChildAt(selectedIndex);
                        prevSelected.deselect();
                    }

                    selectedIndex = index;
                } else {
                    // Picking the none option clears every other choice, and picking anything else
                    // drops the none option, so the two never coexist. Example: with 0 and 2
                    // selected, picking none at 3 leaves [3].
                    if (isNoneOfAnswer(selected.getQuestionnaireAnswer())) {
                        selectedAnswers.clear();
                        deselectAll();
                    } else {
                        deselectNoneOption();
                    }
                    selectedAnswers.add(index);
                }
                selected.select();
            }
            // Emitted even when the click changed nothing.
            if (isMultiSelection()) {
                answerClicks.b(selectedAnswers);
            } else {
                itemClicks.b(selectedIndex);
            }
        }
    }
}
