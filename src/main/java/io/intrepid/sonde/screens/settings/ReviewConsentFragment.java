/*
 * Lists the study's consent sections. Once the view exists it asks the presenter to load them, and
 * showConsentSections inflates one title-and-body item per section into the container.
 */
package io.intrepid.sonde.screens.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.ConsentSection;
import io.sonde.R;

import java.util.List;

public class ReviewConsentFragment extends BaseFragment2<ConsentPresenter> implements ConsentView {
    @BindView
    FrameLayout rootView;
    @BindView
    LinearLayout consentSectionContainer;
    @BindView
    ImageView reviewConsentNoise;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_review_consent;
    }

    @Override
    public ConsentPresenter createPresenter(PresenterDependencies dependencies) {
        return new ConsentPresenterImpl(this, dependencies);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        presenter.loadConsentSections();
    }

    @Override
    public void showConsentSections(List<ConsentSection> consentSections) {
        View reviewConsentView;
        // Each call appends to whatever the container already holds; an empty list adds nothing.
        for (int i = 0; i < consentSections.size(); i++) {
            ConsentSection consentSection = consentSections.get(i);
            // Inflated with no parent, so the layout attributes on the item's root are not
            // applied; the container supplies its own default params when the view is added.
            reviewConsentView = getLayoutInflater().inflate(R.layout.item_review_consent, null);
            TextView titleText = (TextView) reviewConsentView.findViewById(R.id.review_consent_title);
            TextView bodyText = (TextView) reviewConsentView.findViewById(R.id.review_consent_body);
            titleText.setText(consentSection.getSectionTitle());
            bodyText.setText(consentSection.getExpanded());

            // Only items after the first get a top margin, spacing them from the one above. With
            // three sections, items 1 and 2 get it and item 0 keeps the default params.
            if (i > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // getDimension returns pixels as a float and the cast truncates, so 24.75 becomes
                // 24.
                lp.setMargins(0, (int)getResources().getDimension(R.dimen.review_consent_title_margin_top), 0, 0);
                reviewConsentView.setLayoutParams(lp);
            }
            consentSectionContainer.addView(reviewConsentView);
        }
    }
}
