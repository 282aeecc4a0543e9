/*
 * Connects SelectSiteFragment's annotated fields and click and selection handlers to views in the
 * layout. The constructor looks up each id under source, stores the view in the fragment field and
 * attaches listeners that call the fragment's handlers, and unbind undoes all of it. The views
 * that carry listeners are kept in fields so unbind can detach them, and unbind may run once per
 * binding.
 */
package io.intrepid.sonde.screens.technician;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectSiteFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as released.
     */
    private SelectSiteFragment target;

    /**
     * Views holding listeners, kept so unbind can remove exactly those listeners.
     */
    private View goView;
    private View siteSpinnerView;
    private View forceSyncView;
    private View supportImageView;

    public SelectSiteFragment_ViewBinding(final SelectSiteFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView puts this description, naming the field and method, in the error it
        // raises when the id is absent from the layout.
        view = Utils.findRequiredView(source, io.sonde.R.id.nav_layout, "field 'go' and method 'onGoButtonClicked'");
        target.go = Utils.a(view, io.sonde.R.id.nav_layout, "field 'go'", Button.class);
        goView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one is
        // handled, across all its instances.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onGoButtonClicked();
            }
        });
        target.loadingAnimation = Utils.b(source, io.sonde.R.id.loading_animation, "field 'loadingAnimation'",
                FrameLayout.class);
        view = Utils.findRequiredView(source, io.sonde.R.id.site_spinner, "field 'siteSpinner' and method 'siteSelected'");
        target.siteSpinner = Utils.a(view, io.sonde.R.id.site_spinner, "field 'siteSpinner'", Spinner.class);
        siteSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.siteSelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.studyIdSpinner = Utils.b(source, io.sonde.R.id.study_id_spinner, "field 'studyIdSpinner'", Spinner.class);
        target.filesLeftCountTextView =
                Utils.b(source, io.sonde.R.id.files_left_count_textView, "field 'filesLeftCountTextView'", TextView.class);
        target.lastSyncTimeTextView =
                Utils.b(source, io.sonde.R.id.last_sync_time_textView, "field 'lastSyncTimeTextView'", TextView.class);
        target.loadingAnimationMessage = Utils.b(source, io.sonde.R.id.loading_message, "field 'loadingAnimationMessage'", TextView.class);
        view = Utils.findRequiredView(source, io.sonde.R.id.force_sync, "method 'onForceSyncClicked'");
        forceSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onForceSyncClicked();
            }
        });
        view = Utils.findRequiredView(source, io.sonde.R.id.support_image, "method 'onSupportButtonClick'");
        supportImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onSupportButtonClick();
            }
        });
    }

    @Override public void unbind() {
        SelectSiteFragment target = this.target;
        // Clearing target first makes a second unbind throw IllegalStateException instead of
        // touching released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment fields lets the fragment's own null checks see that its views are
        // gone.
        target.go = null;
        target.loadingAnimation = null;
        target.siteSpinner = null;
        target.studyIdSpinner = null;
        target.filesLeftCountTextView = null;
        target.lastSyncTimeTextView = null;
        target.loadingAnimationMessage = null;

        // Detaching listeners stops released views from calling back into the fragment.
        goView.setOnClickListener(null);
        goView = null;
        ((AdapterView<?>) siteSpinnerView).setOnItemSelectedListener(null);
        siteSpinnerView = null;
        forceSyncView.setOnClickListener(null);
        forceSyncView = null;
        supportImageView.setOnClickListener(null);
        supportImageView = null;
    }
}
