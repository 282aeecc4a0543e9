/*
 * Progress bar split into equal sections that shows progress by right-padding an inflated
 * background bar. setSectionCount must be called with a nonzero count before setProgress.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

public class QuestionnaireProgressBarLayout extends FrameLayout {

    @BindView(R.id.background_bar) FrameLayout backgroundBar;

    private int sectionCount;

    public QuestionnaireProgressBarLayout(Context context) {
        super(context);
        inflateAndBind();
    }

    public QuestionnaireProgressBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind();
    }

    protected void inflateAndBind() {
        LayoutInflater.from(getContext()).inflate(R.layout.questionnaire_progress_bar, this, true);
        ButterKnife.bind(this, this);
    }

    public void setProgress(int progress) {
        // Integer division comes first: width 300 with 7 sections gives 42 per section, so
        // progress 3 gives 126 and an offset of 174 px. A zero section count throws
        // ArithmeticException; before measurement the width is 0, so the padding is 0.
        int correctWidth = getMeasuredWidth() / sectionCount * progress;
        int offset = getMeasuredWidth() - correctWidth;
        backgroundBar.setPadding(0, 0, offset, 0);
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }
}
