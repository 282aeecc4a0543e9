/*
 * Runs a two-step password-reset flow in one activity by swapping fragments in R.id.container.
 * When the view attaches, the presenter calls showRequestScreen, which adds the request fragment
 * only if the container is empty. When the request fragment reports through onErrorDismissed, the
 * presenter calls back showConfirmScreen, which replaces that fragment with the confirm fragment.
 * The identifier and country code given to createIntent travel as launch extras and are handed
 * whole to the request fragment. The back icon finishes the activity from either step.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.screens.forgotpassword.confirmforgot.ConfirmForgotPasswordFragment;
import io.intrepid.sonde.nova_athena.screens.forgotpassword.requestforgot.RequestForgotPasswordFragment;
import io.sonde.R;

public class ForgotPasswordActivity extends BasePresenterActivity<ForgotPasswordPresenter> implements ForgotPasswordView,
        RequestForgotPasswordFragment.OnFragmentInteractionListener {

    /**
     * Extra keys written by createIntent; nothing here reads them back by key, because the whole
     * extras bundle goes to the request fragment.
     */
    private static final String IDENTIFIER = "identifier";
    private static final String COUNTRY_CODE = "countryCode";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public ForgotPasswordPresenter createPresenter(PresenterDependencies dependencies) {
        return new ForgotPasswordPresenterImpl(this, dependencies);
    }

    /**
     * Either value may be null; putExtra stores it as given, and the request fragment receives it
     * through getIntent().getExtras().
     */
    public static Intent createIntent(Context context, String identifier, String countryCode) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        intent.putExtra(IDENTIFIER, identifier);
        intent.putExtra(COUNTRY_CODE, countryCode);
        return intent;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    /**
     * Bound to the back_icon view by the matching binding class; finishing here ends the flow at
     * whichever step is showing.
     */
    @OnClick
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    public void showRequestScreen() {
        // The request fragment gets this activity's launch extras, so it sees the identifier and
        // country code given to createIntent. After recreation the restored step stays.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container,
                RequestForgotPasswordFragment.newInstance(getIntent().getExtras()));
        fragmentTransaction.commit();
    }

    @Override
    public void showConfirmScreen() {
        // Unlike showRequestScreen, this has no container check, and the transaction is not added
        // to the back stack, so system back from the confirm step leaves the activity instead of
        // returning to the request step.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, ConfirmForgotPasswordFragment.newInstance());
        fragmentTransaction.commit();
    }

    @Override
    public void onErrorDismissed() {
        // The request fragment's listener callback; sending it to onRequestSucceeded makes
        // dismissing that fragment's dialog the point where the flow moves on to the confirm step.
        presenter.onRequestSucceeded();
    }
}
