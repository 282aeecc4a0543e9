/*
 * Square card that shows one prompt string in a chosen color. It fills its parent's width inside a
 * default_padding margin on every side and is centered in the parent.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

public class FocusEventView extends FrameLayout {

    @BindView(R.id.prompt) TextView promptTextView;

    public FocusEventView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.focus_event_view, this, true);
        ButterKnife.bind(this, this);
        // FrameLayout's LayoutParams, so that gravity can be set; match-parent in both directions
        // with equal margins taken from the default_padding dimension.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
    }

    public void setPromptAndColor(String prompt, int textColor) {
        promptTextView.setText(prompt);
        promptTextView.setTextColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so the prompt child is measured; the size it records is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep the view square, sized by the available width
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: a width spec of 400 px gives a 400 x 400 view even when less
        // height is offered.
        setMeasuredDimension(size, size);
    }
}
