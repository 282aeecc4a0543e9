package io.intrepid.sonde.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PagerDotsLayout extends LinearLayout {

    private int dotCount;

    public PagerDotsLayout(Context context) {
        super(context);
    }

    public PagerDotsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first dotCount children must all be PagerDotLayout; an index outside that range leaves
     * every dot deselected.
     */
    public void setPagerDotSelected(int index) {
        for (int itr = 0; itr < dotCount; itr++) {
            PagerDotLayout pagerDotLayout = (PagerDotLayout) getChildAt(itr);
            if (itr == index) {
                pagerDotLayout.setSelected(true);
            } else {
                pagerDotLayout.setSelected(false);
            }

        }
    }

    /**
     * Appends to any existing children; dotCount records only this call's count.
     */
    public void setPagerDots(int dotCount) {
        this.dotCount = dotCount;
        for (int itr = 0; itr < dotCount; itr++) {
            addView(new PagerDotLayout(getContext()));
        }
    }
}
