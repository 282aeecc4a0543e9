/*
 * Extends the base recording binding with this activity's three text and layout fields. The base
 * binds its own views first through super, and a() clears these fields before delegating to
 * super.a().
 */
package io.intrepid.sonde.screens.technician.consent;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.c.c_2;

import io.intrepid.sonde.base.BaseRecordingActivity_ViewBinding;
import io.sonde.R;

public class VoiceConfirmationRecordingActivity_ViewBinding extends BaseRecordingActivity_ViewBinding {
    /**
     * Kept apart from the base class's reference, so this level can detect its own second unbind.
     */
    private VoiceConfirmationRecordingActivity target5;

    public VoiceConfirmationRecordingActivity_ViewBinding(VoiceConfirmationRecordingActivity target, View source) {
        super(target, source);
        this.target5 = target;
        target5.voiceConsentText = c_2.b(source, R.id.voice_consent_text, "field 'voiceConsentText'", TextView.class);
        target5.relativeLayout = c_2.b(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
        target5.upperPartRelativeLayout = c_2.b(source, R.id.upper_part_relative_layout, "field 'upperPartRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void a() {
        VoiceConfirmationRecordingActivity target = this.target5;
        // A second call throws before super.a() runs.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target5 = null;

        target.voiceConsentText = null;
        target.relativeLayout = null;
        target.upperPartRelativeLayout = null;

        super.a();
    }
}
