/*
 * One answer row: inflates selection_panel_layout into itself, binds the panel, text and selector
 * views, and swaps colors and icon between the selected and unselected looks. checkable is fixed
 * at construction and picks checkbox icons over radio circles. Selection is held in its own field
 * and reported through isSelected, which SelectionPanelGroupLayout reads to toggle panels.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.models.QuestionnaireAnswer;
import io.sonde.R;

public class SelectionPanelLayout extends FrameLayout {

    @BindView(R.id.panel)
    FrameLayout panel;

    @BindView(R.id.panel_text)
    TextView panelText;

    @BindView(R.id.panel_selector)
    ImageView panelSelector;

    /**
     * Own flag, separate from View's selected state; only select and deselect change it.
     */
    private boolean selected;

    /**
     * Null for panels filled through setPanelText.
     */
    private QuestionnaireAnswer answer;
    private boolean checkable;

    public SelectionPanelLayout(Context context, boolean checkable) {
        super(context);
        this.checkable = checkable;
        initView();
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated content to this view; binding must follow so panel, panelText and
        // panelSelector exist before they are used.
        inflater.inflate(R.layout.selection_panel_layout, this, true);
        ButterKnife.bind(this, this);
        if (checkable) {
            panelSelector.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_checkbox_unchecked));
        } else {
            panelSelector.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_question_empty_circle));
        }
    }

    public void setPanelAnswerObject(QuestionnaireAnswer answer) {
        this.answer = answer;
        panelText.setText(answer.getAnswerText());
    }

    public void setPanelText(int id) {
        panelText.setText(id);
    }

    /**
     * Highlights the row and shows the checked icon that matches checkable.
     */
    public void select() {
        selected = true;
        panel.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.login_title));
        panelText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        if (checkable) {
            panelSelector.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_checkbox_checked));
        } else {
            panelSelector.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_question_check_radio));
        }
    }

    public void deselect() {
        selected = false;
        panel.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        if (checkable) {
            panelSelector.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_checkbox_unchecked));
        } else {
            panelSelector.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_question_empty_circle));
        }
        panelText.setTextColor(ContextCompat.getColor(getContext(), R.color.nova_text_color));
    }

    public QuestionnaireAnswer getQuestionnaireAnswer() {
        return answer;
    }

    /**
     * Overridden so the value follows select and deselect rather than View's built-in selected
     * state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
