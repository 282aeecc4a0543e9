/*
 * Shows one consent section's title and full text, both taken from the arguments that newInstance
 * stores, and closes through the host's back handling.
 */
package io.intrepid.sonde.screens.consent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment;
import io.sonde.R;

public class ConsentExpandedFragment extends BaseFragment {

  @SuppressWarnings("unused") @BindView(R.id.expanded_text_container)
  TextView expandedTextView;

  @SuppressWarnings("unused") @BindView(R.id.title_text)
  TextView titleTextView;

  private void setTitle(String title) {
    titleTextView.setText(title);
  }

  public static ConsentExpandedFragment newInstance(String title, String text) {
    ConsentExpandedFragment fragment = new ConsentExpandedFragment();

    // Arguments are kept by the framework when the fragment is recreated, and their keys must
    // match those read in onViewCreated.
    Bundle bundle = new Bundle();
    bundle.putString("consent_section_title", title);
    bundle.putString("consent_section_expanded", text);

    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_consent_expanded;
  }

  @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    String consentTitle = null;
    String consentSectionText = null;
    Bundle bundle = getArguments();

    // Without arguments both strings stay null and are set on the text views as null.
    if (bundle != null) {
      consentTitle = bundle.getString("consent_section_title");
      consentSectionText = bundle.getString("consent_section_expanded");
    }
    // The listener only unregisters itself on the first layout pass and changes nothing else.
    view.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          });

    setTitle(consentTitle);
    expandedTextView.setText(consentSectionText);
  }

  @OnClick(R.id.back_icon)
  public void onClick() {
    // In ConsentActivity this pops the back stack entry added by onSectionSelected, which returns
    // the user to the section list.
    requireActivity().onBackPressed();
  }
}
