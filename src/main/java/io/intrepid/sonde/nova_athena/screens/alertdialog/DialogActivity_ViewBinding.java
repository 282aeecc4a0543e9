/*
 * Binds DialogActivity's fields to views in the given source view by resource id and wires the OK
 * button, cancel text and detailed-logs text to the activity's click handlers. The three clickable
 * views are also kept in fields so unbind can remove their listeners. unbind nulls every bound
 * field on the activity and can succeed only once.
 */
package io.intrepid.sonde.nova_athena.screens.alertdialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class DialogActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private DialogActivity target;

    private View okButtonView;
    private View cancelView;
    private View detailedLogsView;

    public DialogActivity_ViewBinding(final DialogActivity target, View source) {
        this.target = target;

        target.errorMessageTextView = c_2.b(source, R.id.remaining_text_view,
                "field 'errorMessageTextView'", TextView.class);
        target.titleTextView = c_2.b(source, R.id.title_text_view,
                "field 'titleTextView'", TextView.class);
        // Each clickable view is fetched once and reused for both the activity field and the click
        // listener, then stored for unbind.
        View view = c_2.a(source, R.id.ok_button, "field 'okButton' and method 'onOkButtonClicked'");
        target.okButton = c_2.a(view,
                R.id.ok_button, "field 'okButton'", Button.class);
        okButtonView = view;
        // A click forwards to onOkButtonClicked on the activity passed to the constructor.
        view.setOnClickListener(new butterknife.c.b() {
            @Override
            public void a(View p0) {
                target.onOkButtonClicked();
            }
        });
        view = c_2.a(source, R.id.cancel_text_view,
                "field 'cancelTextView' and method 'onCancelClicked'");
        target.cancelTextView = c_2.a(view,
                R.id.cancel_text_view, "field 'cancelTextView'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new butterknife.c.b() {
            @Override
            public void a(View p0) {
                target.onCancelClicked();
            }
        });
        target.alertIconImageView = c_2.b(source, R.id.alert_icon_image_view,
                "field 'alertIconImageView'", ImageView.class);
        target.rootLayout = c_2.b(source, R.id.root_layout,
                "field 'rootLayout'", RelativeLayout.class);
        // dialogRelativeLayout is a plain View on the activity, so no widget class is passed here.
        target.dialogRelativeLayout = c_2.a(source, R.id.dialog_relative_layout,
                "field 'dialogRelativeLayout'");
        target.relativeLayout = c_2.b(source, R.id.relative_layout,
                "field 'relativeLayout'", RelativeLayout.class);
        view = c_2.a(source, R.id.tv_detailed_logs,
                "field 'tvDetailedLogs' and method 'onDetailedLogsClicked'");
        target.tvDetailedLogs = c_2.a(view,
                R.id.tv_detailed_logs, "field 'tvDetailedLogs'", TextView.class);
        detailedLogsView = view;
        view.setOnClickListener(new butterknife.c.b() {
            @Override
            public void a(View p0) {
                target.onDetailedLogsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DialogActivity target = this.target;
        // A second call throws IllegalStateException instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.errorMessageTextView = null;
        target.titleTextView = null;
        target.okButton = null;
        target.cancelTextView = null;
        target.alertIconImageView = null;
        target.rootLayout = null;
        target.dialogRelativeLayout = null;
        target.relativeLayout = null;
        target.tvDetailedLogs = null;

        // Removing the listeners drops their references to the activity, which each listener
        // captures through target.
        okButtonView.setOnClickListener(null);
        okButtonView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        detailedLogsView.setOnClickListener(null);
        detailedLogsView = null;
    }
}
