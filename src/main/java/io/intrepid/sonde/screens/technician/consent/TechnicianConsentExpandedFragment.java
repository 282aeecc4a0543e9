/*
 * Shows one consent section on its own screen, with a title, its expanded text and a back icon
 * that leads back. newInstance stores the title and text in the fragment arguments under two keys,
 * and onViewCreated reads those same keys back into the bound text views. getLayoutId supplies the
 * layout the views are bound from.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment;
import io.sonde.R;

public class TechnicianConsentExpandedFragment extends BaseFragment {

    @BindView(R.id.expanded_text_container)
    TextView expandedTextView;

    @BindView(R.id.title_text)
    TextView titleTextView;

    private void setTitleText(String text) {
        titleTextView.setText(text);
    }

    public static TechnicianConsentExpandedFragment newInstance(String title,
                                                                String expandedText) {

        TechnicianConsentExpandedFragment expandedFragment = new TechnicianConsentExpandedFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated, or both views would show no text.
        args.putString("consent_section_title", title);
        args.putString("consent_section_expanded", expandedText);
        expandedFragment.setArguments(args);
        return expandedFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_technician_consent_expanded;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both stay null when no arguments were set, and the text views then show empty text.
        String title = null;
        String consentText = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("consent_section_title");
            consentText = bundle.getString("consent_section_expanded");
        }

        // The listener removes itself on its first layout pass and does nothing else.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        expandedTextView.setText(consentText);
        setTitleText(title);

    }

    @OnClick(R.id.back_icon)
    public void onClick() {
        // Treated as a system back press, so the activity decides where to go.
        requireActivity().onBackPressed();
    }
}
