/*
 * Hosts the two-step contact flow in one container: the phone-entry fragment first, then the
 * verification-code fragment once the number is saved. Its intent extras come from
 * createSubscriptionIntent or createEditProfileIntent. They are read again for each fragment it
 * creates and decide whether back navigation is allowed.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class SecondaryContactActivity
    extends BasePresenterActivity<SecondaryContactPresenter>
    implements SecondaryContactView, MobileOrEmailFragment.OnFragmentInteractionListener,
    VerificationCodeFragment.BackPressListener {

  private static final String KEY_SUBSCRIPTION_ID = "subscription_id";
  private static final String KEY_IS_FROM_EDIT_PROFILE = "is_from_edit_profile";
  private static final String KEY_PHONE_NUMBER = "phone_number";
  private static final String KEY_IS_ORG_ADMIN = "is_org_admin";

  @Override
  public void showPhoneFragment() {
    // Skips when the container already holds a fragment, so a step restored after recreation is
    // not replaced by the phone form.
    if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
      return;
    }
    androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.container,
        MobileOrEmailFragment.newInstance(getIntent().getBooleanExtra(KEY_IS_FROM_EDIT_PROFILE, false),
            getIntent().getStringExtra(KEY_PHONE_NUMBER), getIntent().getBooleanExtra(KEY_IS_ORG_ADMIN, false)));
    fragmentTransaction.commit();
  }

  /**
   * Leaves out the edit-profile flag and phone number, so this flow reads them as false and null:
   * no back navigation and no unchanged-number check.
   */
  public static Intent createSubscriptionIntent(Context context, String subscriptionId, boolean isOrgAdmin) {
    Intent intent = new Intent(context, SecondaryContactActivity.class);
    intent.putExtra(KEY_SUBSCRIPTION_ID, subscriptionId);
    intent.putExtra(KEY_IS_ORG_ADMIN, isOrgAdmin);
    return intent;
  }

  public static Intent createEditProfileIntent(
      Context context, boolean isFromEditProfile, String value, boolean isOrgAdmin) {
    Intent intent = new Intent(context, SecondaryContactActivity.class);
    intent.putExtra(KEY_IS_FROM_EDIT_PROFILE, isFromEditProfile);
    intent.putExtra(KEY_PHONE_NUMBER, value);
    intent.putExtra(KEY_IS_ORG_ADMIN, isOrgAdmin);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_secondary_contact;
  }

  @Override
  public SecondaryContactPresenter createPresenter(PresenterDependencies dependencies) {
    return new SecondaryContactPresenterImpl(this, dependencies);
  }

  @Override
  public void onPhoneNumberSaved(String value) {
    // The saved number goes through the presenter, which asks this activity to show the
    // verification step.
    presenter.onPhoneSubmitted(value);
  }

  @Override
  public void onBackButtonPressed() {
    // Calls the base back handling directly, skipping the gate in onBackPressed, so the
    // verification screen's back icon works in every flow.
    super.onBackPressed();
  }

  @Override
  public void onBackPressed() {
    //back is only allowed when coming from edit profile
    if (getIntent().getBooleanExtra(KEY_IS_FROM_EDIT_PROFILE, false)) {
      super.onBackPressed();
    }
  }

  @Override
  public void showVerificationFragment(final String value) {
    // The subscription id is null in the edit-profile flow, since createEditProfileIntent does not
    // set it.
    Fragment fragment = VerificationCodeFragment.newInstance(value,
        getIntent().getStringExtra(KEY_SUBSCRIPTION_ID),
        getIntent().getBooleanExtra(KEY_IS_FROM_EDIT_PROFILE, false),
        getIntent().getBooleanExtra(KEY_IS_ORG_ADMIN, false));
    androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.container, fragment);
    // Adding to the back stack lets back return from verification to the phone form.
    fragmentTransaction.addToBackStack((String)null);
    fragmentTransaction.commit();
  }
}
