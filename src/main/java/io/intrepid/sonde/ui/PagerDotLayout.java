package io.intrepid.sonde.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

public class PagerDotLayout extends FrameLayout {

    @BindView(R.id.pager_dot) ImageView pagerDot;

    public PagerDotLayout(Context context) {
        super(context);
        inflateAndBind();
    }

    protected void inflateAndBind() {
        LayoutInflater.from(getContext()).inflate(R.layout.single_pager_dot, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Forwards only to the inner dot image and skips super, so this layout's own selected state
     * never changes.
     */
    @Override
    public void setSelected(boolean selected) {
        pagerDot.setSelected(selected);
    }
}
