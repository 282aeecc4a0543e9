/*
 * Connects MobileOrEmailFragment to its inflated layout. The constructor assigns each annotated
 * field from source by layout id and attaches click listeners that call onNextButtonClicked and
 * onBackButtonClicked. Method a reverses this by nulling the fields and removing both listeners,
 * and it may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class MobileOrEmailFragment_ViewBinding implements Unbinder {
  private MobileOrEmailFragment target;

  /**
   * The clicked views are kept so that a can detach their listeners later.
   */
  private View nextButtonView;
  private View backButtonView;

  public MobileOrEmailFragment_ViewBinding(MobileOrEmailFragment target, View source) {
    this.target = target;

    View view;
    target.countryCodeSpinner = c_2.b(source, R.id.country_code_spinner, "field 'countryCodeSpinner'", Spinner.class);
    view = c_2.a(source, R.id.go_image_view, "field 'nextButton' and method 'onNextButtonClicked'");
    // The same view serves as the click source and as the nextButton field.
    target.nextButton = c_2.a(view, R.id.go_image_view, "field 'nextButton'", ImageView.class);
    nextButtonView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View v) {
        target.onNextButtonClicked();
      }
    });
    target.mobileNumberEditText = c_2.b(source, R.id.mobile_number_edit_text, "field 'mobileNumberEditText'", TextInputEditText.class);
    target.mobileNumberTextInputLayout = c_2.b(source, R.id.mobile_number_textinputlayout, "field 'mobileNumberTextInputLayout'", TextInputLayout.class);
    target.errorText = c_2.b(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    view = c_2.a(source, R.id.back_icon, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = c_2.a(view, R.id.back_icon, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View v) {
        target.onBackButtonClicked();
      }
    });
    // The title field is bound to the email_text_view id.
    target.titleTextView = c_2.b(source, R.id.email_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void a() {
    MobileOrEmailFragment target = this.target;
    if (target == null) {
      // A second call finds target already null and throws, so a must be called at most once per
      // binding.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target first means this binding no longer holds the fragment after teardown.
    this.target = null;

    target.countryCodeSpinner = null;
    target.nextButton = null;
    target.mobileNumberEditText = null;
    target.mobileNumberTextInputLayout = null;
    target.errorText = null;
    target.loadingAnimation = null;
    target.backButton = null;
    target.titleTextView = null;

    // Removing the listeners stops clicks from reaching a fragment whose fields are now null.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
