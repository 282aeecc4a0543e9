/*
 * Connects TechnicianConsentFragment to its layout. The constructor fills the fragment's six view
 * fields from source and attaches click listeners that forward to its four click handlers. It
 * keeps each clicked view so that a() can later clear the listeners and the fields, and a() must
 * run at most once.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class TechnicianConsentFragment_ViewBinding implements Unbinder {
    private TechnicianConsentFragment target;

    /**
     * These are the views that received listeners. The back icon has no field on the fragment and
     * is held only here.
     */
    private View backIconView;
    private View consentCheckboxView;
    private View voiceConfirmationButtonView;
    private View digitalSignatureButtonView;

    public TechnicianConsentFragment_ViewBinding(final TechnicianConsentFragment target, View source) {
        this.target = target;

        View view;
        // The fields written here have no access modifier, so this class must stay in the
        // fragment's package.
        target.rootView = c_2.b(source, R.id.root, "field 'rootView'", RelativeLayout.class);
        // The checkbox view is kept both as the typed field and in consentCheckboxView, and the
        // listener's override forwards each click to consentCheckboxClicked.
        view =  c_2.a(source, R.id.consent_checkbox, "field 'consentCheckbox' and method 'consentCheckboxClicked'");
        target.consentCheckbox = c_2.a(view, R.id.consent_checkbox, "field 'consentCheckbox'", CheckBox.class);
        consentCheckboxView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                target.consentCheckboxClicked();
            }
        });

        view =  c_2.a(source, R.id.button_nav_layout_voice_confirmation, "field 'buttonNavLayoutVoiceConfirmation' and method 'voiceConfirmationButtonClicked'");
        target.buttonNavLayoutVoiceConfirmation = c_2.a(view, R.id.button_nav_layout_voice_confirmation, "field 'buttonNavLayoutVoiceConfirmation'", Button.class);
        voiceConfirmationButtonView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                target.voiceConfirmationButtonClicked();
            }
        });

        view =  c_2.a(source, R.id.button_nav_layout_digital_signature, "field 'buttonNavLayoutDigitalSignature' and method 'digitalSignatureButtonClicked'");
        target.buttonNavLayoutDigitalSignature = c_2.a(view, R.id.button_nav_layout_digital_signature, "field 'buttonNavLayoutDigitalSignature'", Button.class);
        digitalSignatureButtonView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                target.digitalSignatureButtonClicked();
            }
        });

        target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);

        target.consentSectionContainer = c_2.b(source, R.id.consent_section_container, "field 'consentSectionContainer'", LinearLayout.class);

        // Only a listener is attached here, and its override calls onBackButtonPress.
        view = c_2.a(source, R.id.back_icon, "method 'onBackButtonPress'");
        backIconView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                target.onBackButtonPress();
            }
        });
    }

    @Override
    public void a() {
        // target is set to null first, so a second call throws IllegalStateException instead of
        // clearing twice.
        TechnicianConsentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every view field written in the constructor is reset to null here.
        target.rootView = null;
        target.consentCheckbox = null;
        target.buttonNavLayoutVoiceConfirmation = null;
        target.buttonNavLayoutDigitalSignature = null;
        target.loadingAnimation = null;
        target.consentSectionContainer = null;

        // Each stored view loses its listener, so a click after unbinding no longer reaches the
        // fragment.
        consentCheckboxView.setOnClickListener(null);
        consentCheckboxView = null;
        voiceConfirmationButtonView.setOnClickListener(null);
        voiceConfirmationButtonView = null;
        digitalSignatureButtonView.setOnClickListener(null);
        digitalSignatureButtonView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
