/*
 * Binds the begin-session button of BeginExerciseFragment to onButtonClick through a debouncing
 * listener, and removes that listener on unbind.
 */
package io.intrepid.sonde.screens.exercisebegin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class BeginExerciseFragment_ViewBinding implements Unbinder {
    private BeginExerciseFragment target;

    private View viewBeginSession;

    public BeginExerciseFragment_ViewBinding(final BeginExerciseFragment target, View source) {
        this.target = target;

        viewBeginSession = Utils.findRequiredView(source, R.id.btn_begin_session, "method 'onButtonClick'");
        viewBeginSession.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null; clearing the listener stops the
        // button from calling into the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewBeginSession.setOnClickListener(null);
        viewBeginSession = null;
    }
}
