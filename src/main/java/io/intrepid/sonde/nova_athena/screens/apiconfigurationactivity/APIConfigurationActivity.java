/*
 * Lets the user pick an account, then a region, then a stack from three spinners, each choice
 * unlocking the next. Every pick past the prompt at position 0 is stored in the presenter, which
 * loads the next list and calls back with setRegionOptions or setStackOptions. After a stack is
 * picked the presenter fetches a configuration and asks for a confirmation dialog. OK saves the
 * configuration and restarts the app. Cancel, or closing an error dialog, finishes this screen.
 */
package io.intrepid.sonde.nova_athena.screens.apiconfigurationactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.login.GenderAdapter;
import io.sonde.R;

import java.util.ArrayList;

public class APIConfigurationActivity extends BasePresenterActivity<APIConfigurationPresenter> implements APIConfigurationView {

    /**
     * Request codes for the two DialogActivity launches; onActivityResult uses them to tell a
     * confirmation answer from a closed error dialog.
     */
    private static final int ERROR_WHILE_FETCHING = 1000;
    private static final int SHOW_CONFIRM_DIALOG = 1001;

    /**
     * Below relative layout is for spinner
     */
    @BindView(R.id.account_relative_layout)
    protected RelativeLayout accountRelativeLayout;

    @BindView(R.id.region_relative_layout)
    protected RelativeLayout regionRelativeLayout;

    @BindView(R.id.stack_relative_layout)
    protected RelativeLayout stackRelativeLayout;

    @BindView(R.id.account_spinner)
    protected Spinner accountSpinner;

    @BindView(R.id.stack_spinner)
    protected Spinner stackSpinner;

    @BindView(R.id.region_spinner)
    protected Spinner regionSpinner;

    /**
     * Shown while a presenter request runs, through onChanged; the binding class assigns it from
     * R.id.loading_animation.
     */
    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;

    public static Intent createIntent(Context context) {
        return new Intent(context, APIConfigurationActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_api_configuration;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Filling the account spinner starts the chain; regions and stacks are only requested
        // after an account is picked.
        presenter.loadAccountTypes(this);
    }

    @Override
    public void onChanged(boolean state) {
        loadingAnimation.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public APIConfigurationPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new APIConfigurationPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void setAccountOptions(String[] options) {
        ArrayAdapter<String> adapter = new GenderAdapter(this);
        adapter.addAll(options);
        accountSpinner.setAdapter(adapter);
        accountSpinner.setSelection(0);
        // The account list comes straight from the resource array, so its first entry acts as the
        // prompt. The listener skips position 0, which also ignores the callback the spinner fires
        // for its initial selection.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On select Account Type
                if (position > 0) {
                    // Position indexes options directly because the adapter holds the same array.
                    // The account is stored before loadRegions because the presenter sends it in
                    // the region request.
                    presenter.setAccount(options[position]);
                    presenter.loadRegions();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void restartApp() {
        // Relaunches the app's own launcher entry, then ends the process with System.exit, so the
        // next start runs in a new process with the configuration that applyConfig just saved.
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
    }

    @Override
    public void setRegionOptions(final ArrayList list) {
        regionRelativeLayout.setVisibility(View.VISIBLE);
        // Inserting the prompt at index 0 changes the caller's list and shifts the server items up
        // by one, so adapter positions match array indexes. For example, [A, B] becomes [prompt,
        // A, B], and position 2 selects B. Every element must be a String for the copy into
        // String[] to succeed.
        list.add(0, getResources().getString(R.string.select_text));
        final String options[] = (String[]) list.toArray(new String[list.size()]);
        ArrayAdapter<String> adapter = new GenderAdapter(this);
        adapter.addAll(options);
        regionSpinner.setAdapter(adapter);
        regionSpinner.setSelection(0);
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On select Region
                if (position > 0) {
                    // Region is stored before loadStacks because the presenter sends account and
                    // region together to fetch stacks.
                    presenter.setRegion(options[position]);
                    presenter.loadStacks();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void setStackOptions(final ArrayList list) {
        stackRelativeLayout.setVisibility(View.VISIBLE);
        list.add(0, getResources().getString(R.string.select_text));
        final String options[] = (String[]) list.toArray(new String[list.size()]);
        ArrayAdapter<String> adapter = new GenderAdapter(this);
        adapter.addAll(options);
        stackSpinner.setAdapter(adapter);
        stackSpinner.setSelection(0);
        stackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On select Stack
                if (position > 0) {
                    // Picking a stack completes the account, region and stack triple that
                    // fetchConfig sends.
                    presenter.setStack(options[position]);
                    presenter.fetchConfig();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirmation OK applies the config, which saves it and restarts the app. Cancel closes
        // the screen, and any other result code is ignored. After an error dialog the screen
        // closes whatever the result.
        switch(requestCode) {
            case SHOW_CONFIRM_DIALOG:
                switch (resultCode) {
                    case RESULT_OK: {
                        presenter.applyConfig();
                        break;
                    }
                    case RESULT_CANCELED: {
                        // finish the activity
                        finish();
                        break;
                    }
                }
                break;
            case ERROR_WHILE_FETCHING:
                finish();
                break;
        }
    }


    @Override
    public void showConfirmationDialog() {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(true);
        // The title slot carries the cancel string; the answer comes back to onActivityResult
        // under SHOW_CONFIRM_DIALOG.
        dialogComponent.setTextViewTitle(getString(R.string.cancel));
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(R.string.do_you_want_to_continue));
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), SHOW_CONFIRM_DIALOG);
        overridePendingTransition(0, 0);
    }

    @Override
    public void showError(int errorId) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        // errorId is a string resource id. The title is hidden, so only the message and the OK
        // button show.
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(errorId));
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), ERROR_WHILE_FETCHING);
        overridePendingTransition(0, 0);
    }
}
