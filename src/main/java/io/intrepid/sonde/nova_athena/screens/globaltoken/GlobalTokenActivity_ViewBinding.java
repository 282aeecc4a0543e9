/*
 * Wires GlobalTokenActivity's fields and handlers to views in the inflated layout. The constructor
 * looks up views by id and assigns the four view fields. It forwards text changes on the token
 * field, and clicks on the go, no-token and back views, to the activity. Each view that gets a
 * listener is kept so unbind can detach it; unbind also nulls the activity's fields and may be
 * called only once.
 */
package io.intrepid.sonde.nova_athena.screens.globaltoken;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class GlobalTokenActivity_ViewBinding implements Unbinder {
    private GlobalTokenActivity target;

    private View editTextTokenView;

    private TextWatcher editTextTokenTextWatcher;
    private View goImageView;
    private View noTokenTextView;

    public GlobalTokenActivity_ViewBinding(final GlobalTokenActivity target, View source) {
        this.target = target;

        View view;
        // The token field is assigned to tokenEditText and also kept in editTextTokenView, because
        // unbind needs the same view to remove the watcher.
        view = c_2.a(source, R.id.edit_text_token, "field 'tokenEditText' and method 'onPasswordInputChanged'");
        target.tokenEditText = c_2.a(view, R.id.edit_text_token, "field 'tokenEditText'", EditText.class);
        editTextTokenView = view;
        // Only onTextChanged is forwarded, calling onPasswordInputChanged on every edit; the other
        // two callbacks do nothing.
        editTextTokenTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPasswordInputChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(editTextTokenTextWatcher);
        // These three fields are only assigned and get no listeners, so unbind just nulls them.
        target.enterTokenTextInputLayout = c_2.b(source, R.id.input_textinputlayout, "field 'enterTokenTextInputLayout'", TextInputLayout.class);
        target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
        target.appVersionTextView = c_2.b(source, R.id.app_version_text_view, "field 'appVersionTextView'", TextView.class);
        // Each clickable view is stored in a field so unbind can clear its listener later.
        view = c_2.a(source, R.id.go_image_view, "method 'onGoButtonClick'");
        goImageView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onGoButtonClick();
            }
        });
        view = c_2.a(source, R.id.no_token_text_view, "method 'onNoTokenButtonClick'");
        noTokenTextView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onNoTokenButtonClick();
            }
        });
        view = c_2.a(source, R.id.back_icon, "method 'onBackButtonPress'");
        backIconView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onBackButtonPress();
            }
        });
    }

    private View backIconView;

    @Override
    public void unbind() {
        GlobalTokenActivity target = this.target;
        // target also serves as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tokenEditText = null;
        target.enterTokenTextInputLayout = null;
        target.loadingAnimation = null;
        target.appVersionTextView = null;

        ((TextView) editTextTokenView).removeTextChangedListener(editTextTokenTextWatcher);
        editTextTokenTextWatcher = null;
        editTextTokenView = null;
        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        goImageView.setOnClickListener(null);
        goImageView = null;
        noTokenTextView.setOnClickListener(null);
        noTokenTextView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
