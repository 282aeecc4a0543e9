/*
 * Connects three ReviewConsentFragment view fields to layout views and releases them again. The
 * constructor fills rootView, reviewConsentNoise and consentSectionContainer from the given source
 * view. a() clears those fields and the stored target, so it can run only once per binding.
 */
package io.intrepid.sonde.screens.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class ReviewConsentFragment_ViewBinding implements Unbinder {
    private ReviewConsentFragment target;

    public ReviewConsentFragment_ViewBinding(ReviewConsentFragment target, View source) {
        this.target = target;

        target.rootView = c_2.b(source, R.id.frag_root, "field 'rootView'", FrameLayout.class);
        target.reviewConsentNoise = c_2.b(source, R.id.settings_review_consent_noise, "field 'reviewConsentNoise'", ImageView.class);
        target.consentSectionContainer = c_2.b(source, R.id.consent_section_container, "field 'consentSectionContainer'", LinearLayout.class);
    }

    @Override
    public void a() {
        ReviewConsentFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.reviewConsentNoise = null;
        target.consentSectionContainer = null;
    }
}
