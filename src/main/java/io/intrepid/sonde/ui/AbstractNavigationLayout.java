/*
 * Base for navigation bars that inflate a subclass-chosen layout into themselves and then bind its
 * primary text and panel views. setPrimaryText shows a string resource in the bound text view.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

public abstract class AbstractNavigationLayout extends RelativeLayout {

    @BindView(R.id.primary_text) TextView primaryTextView;
    @BindView(R.id.panel_layout) View panelLayout;

    /**
     * The constructors call this before subclass fields are initialized, so implementations must
     * return a constant resource id.
     */
    protected abstract int getLayoutResourceId();

    public AbstractNavigationLayout(Context context) {
        super(context);
        inflateAndBind();
    }

    public AbstractNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind();
    }

    protected void inflateAndBind() {
        LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), this, true);
        // Binding must follow inflation, because the required views only exist as children once
        // the layout is attached to this view.
        ButterKnife.bind(this, this);
    }

    public void setPrimaryText(int primaryTextId) {
        primaryTextView.setText(primaryTextId);
    }
}
