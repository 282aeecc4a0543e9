/*
 * Shows one screening result: the fragment fills its views when the presenter calls the
 * ScreeningResultView methods, and forwards clicks, spinner picks and dialog confirmations back to
 * the presenter. The presenter is built in createPresenter and learns in onViewCreated whether the
 * screen was opened from home. It then pushes the name, picture, outcome and measure list into the
 * views. Navigation methods start another activity and finish the host activity, so this screen
 * does not stay on the back stack. Dialogs run as a separate activity, and only the error dialog's
 * OK result comes back to the presenter.
 */
package io.intrepid.sonde.screens.screeningresult.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.models.MeasureSessionOutcome;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.result.ResultActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.screeningresult.details.ScreeningResultDetailFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.sonde.R;

import k.b.a.b;
import k.b.a.g_2;

public class ScreeningResultFragment extends BaseFragment2<ScreeningResultPresenter> implements ScreeningResultView {
    private static final String IS_FROM_HOME_SCREEN = "is_from_home_screen";

    @BindView(R.id.loading_animation) FrameLayout loadingAnimation;
    @BindView(R.id.textView_result_status) TextView textViewResultStatus;
    @BindView(R.id.textView_date_time) TextView textViewDateTime;
    @BindView(R.id.textView_name) TextView textViewName;
    @BindView(R.id.select_hc_msg) TextView selectHcMessageTextView;
    @BindView(R.id.imageView_profile) ImageView imageViewProfile;
    @BindView(R.id.imageView_result_status) ImageView imageViewResultStatus;
    @BindView(R.id.button_view_details) Button buttonViewDetail;
    @BindView(R.id.measure_spinner) Spinner measureSpinner;
    @BindView(R.id.done_button) Button buttonDone;
    @BindView(R.id.spinner_line) View viewSpinnerLine;
    @BindView(R.id.img_warning) ImageView imgWarning;
    /**
     * Used only by showErrorMessage and checked in onActivityResult; the warning dialog is started
     * with code 0, so its result never matches here.
     */
    private int requestCode = 111;

    public static ScreeningResultFragment newInstance(boolean isFromHomeScreen) {
        Bundle args = new Bundle();
        args.putBoolean(IS_FROM_HOME_SCREEN, isFromHomeScreen);

        ScreeningResultFragment fragment = new ScreeningResultFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the date line: the screening date formatted with the pattern below, then a bracketed
     * "today" label or an "N days ago" phrase.
     */
    private String formatScreeningDate(String screeningTime) {
        Date screeningDate = DateTimeUtils.parseIsoUtcToDate(screeningTime);
        String profileDateText = DateTimeUtils.createFormatter("EEEE, MMM dd").format(screeningDate);

        String diffDateText;
        if (DateUtils.isToday(screeningDate.getTime())) {
            // The bracketed text replaces the day count entirely for screenings that happened
            // today.
            diffDateText = String.format(getString(R.string.bracked_text), getString(R.string.today));
        } else {
            b newDate = new b(screeningDate);
            b today = new b();

            g_2 diff = g_2.a(newDate.l(), today.l());
            int days = diff.h();

            // A past screening is never shown as "0 days ago"
            if (days == 0) {
                days = 1;
            }

            // The day count is both the plural quantity and the format argument. After the fix-up
            // above, 0 is sent as 1, so the singular form is used.
            String duration = getResources().getQuantityString(R.plurals.duration_days, days, days);

            diffDateText = String.format(getString(R.string.days_ago), duration);
        }

        // A single space separates the formatted date from the relative part.
        return profileDateText.concat(" " + diffDateText);
    }

    /**
     * A null time leaves the previous date text and warning icon state untouched.
     */
    private void updateScreeningDate(String screeningTime) {
        if (screeningTime != null) {
            String screeningDate = formatScreeningDate(screeningTime);
            textViewDateTime.setText(screeningDate);

            // The time is parsed again here. The warning icon is shown for every screening not
            // from today, and tapping it opens the warning dialog through the presenter.
            if (DateUtils.isToday(DateTimeUtils.parseIsoUtcToDate(screeningTime).getTime())) {
                imgWarning.setVisibility(View.GONE);
            } else {
                imgWarning.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screening_result;
    }

    @Override
    public void setName(String name) {
        textViewName.setText(name);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so callers
     * must only use this while the fragment is attached.
     */
    @Override
    public Context getContext() {
        return requireActivity();
    }

    /**
     * Empties the outcome views and hides the details button. The name and profile picture are
     * left unchanged.
     */
    @Override
    public void clearResult() {
        textViewDateTime.setText(null);
        textViewResultStatus.setText(null);
        imageViewResultStatus.setImageDrawable(null);
        buttonViewDetail.setVisibility(View.GONE);
    }

    @Override
    public ScreeningResultPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new ScreeningResultPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            presenter.onDialogConfirmed();
        }
    }

    @Override
    public void setProfileImage(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        imageViewProfile.setImageBitmap(bitmap);
    }

    @Override
    public void showResult(MeasureSessionOutcome measureSessionOutcome) {
        // The interpretation is HTML. The link movement method set next makes any links in it
        // tappable, drawn in the app background colour.
        Spanned resultMsg = Html.fromHtml(measureSessionOutcome.getMeasureSessionOutcomeInterpretation().getInterpretation());
        textViewResultStatus.setMovementMethod(LinkMovementMethod.getInstance());
        textViewResultStatus.setLinkTextColor(requireActivity().getColor(R.color.nova_app_bg_color));
        textViewResultStatus.setText(resultMsg);

        updateScreeningDate(measureSessionOutcome.getScreeningTime());

        Drawable drawable;
        // The comparison is case-insensitive, and a null outcome string counts as not passing. So
        // anything other than "pass"/"PASS" gets red text and the failed icon.
        if ("pass".equalsIgnoreCase(measureSessionOutcome.getMeasureSessionOutcomeInterpretation().getMeasureSessionOutcome())) {
            textViewResultStatus.setTextColor(requireActivity().getColor(R.color.text_colour_green));
            drawable = requireActivity().getDrawable(R.drawable.ic_pass);
        } else {
            textViewResultStatus.setTextColor(requireActivity().getColor(R.color.text_colour_red));
            drawable = requireActivity().getDrawable(R.drawable.ic_failed);
        }

        imageViewResultStatus.setImageDrawable(drawable);
        // The details button, hidden by clearResult, comes back once a result is present.
        buttonViewDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResultDetail(MeasureSessionOutcome measureSessionOutcome, String screeningTime) {
        ScreeningResultDetailFragment fragment = ScreeningResultDetailFragment.newInstance(measureSessionOutcome, screeningTime);

        // The detail fragment is added over this one in the shared container, not replacing it.
        // With the back-stack entry, Back removes it and shows this result again.
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments or a missing key both default to false.
        boolean isFromHomeScreen = false;
        if (getArguments() != null) {
            isFromHomeScreen = getArguments().getBoolean(IS_FROM_HOME_SCREEN, false);
        }

        presenter.setFromHomeScreen(isFromHomeScreen);
    }

    @Override
    public void onChanged(boolean isActive) {
        // Loading overlay toggle. It is driven by the presenter through the BooleanListener
        // callback.
        loadingAnimation.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMeasures(final MeasureList[] measures, String measureLabel) {
        // Labels are added in array order, so a spinner position maps straight back to
        // measures[position]. If labels repeat, the last match wins: for labels [A, B, A] and
        // measureLabel A, the selection is 2. If nothing matches, the first item is selected.
        List<String> labels = new ArrayList<>();
        int measureIndex = 0;
        for (int i = 0; i < measures.length; i++) {
            if (measures[i].getLabel().equals(measureLabel)) {
                measureIndex = i;
            }
            labels.add(measures[i].getLabel());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dropdown, labels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        measureSpinner.setAdapter(arrayAdapter);
        // The initial selection is set before the listener is attached.
        measureSpinner.setSelection(measureIndex);

        measureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Sends the selected MeasureList object itself to the presenter, not its label.
                presenter.selectMeasure(measures[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Nothing
            }
        });
    }

    @Override
    public void openResultScreen() {
        // Each open* method finishes the host activity after starting the target, so Back does not
        // return here.
        Intent intent = ResultActivity.createIntent(requireActivity());
        startActivity(intent);
        requireActivity().finish();
    }

    @Override
    public void openHomeScreen() {
        Intent intent = HomeActivity.newIntent(requireActivity(), 1);
        startActivity(intent);
        requireActivity().finish();
    }

    @Override
    public void openNovaHomeScreen() {
        Intent intent = io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(requireActivity());
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Click wiring for the three handlers below comes from ScreeningResultFragment_ViewBinding,
     * which maps each to its view id.
     */
    @OnClick
    public void onDoneButtonClick() {
        presenter.onDoneClicked();
    }

    @OnClick
    public void onViewDetailsButtonClick() {
        presenter.onViewDetailsClicked();
    }

    @OnClick
    public void onWarningButtonClick() {
        presenter.onWarningClicked();
    }

    @Override
    public void finishScreen() {
        requireActivity().finish();
    }

    @Override
    public void setDoneButtonText(int textRes) {
        buttonDone.setText(getString(textRes));
    }

    @Override
    public void showWarningDialog() {
        // Same dialog setup as showErrorMessage, but with a fixed message and request code 0, so
        // its OK result does not trigger onDialogConfirmed.
        DialogComponent dialogComponent = new DialogComponent();

        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(R.string.screening_warning_message));
        Intent intent = DialogActivity.createIntent(requireActivity(), dialogComponent);
        startActivityForResult(intent, 0);
        // Passing zero resources removes the activity transition animation, so the dialog appears
        // in place.
        requireActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void showErrorMessage(int res) {
        DialogComponent dialogComponent = new DialogComponent();

        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(res));
        Intent intent = DialogActivity.createIntent(requireActivity(), dialogComponent);
        startActivityForResult(intent, requestCode);
        requireActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void setSpinnerVisible(boolean visible) {
        // The spinner, its underline and the prompt text are always shown or hidden together.
        int value = (visible) ? View.VISIBLE : View.GONE;
        measureSpinner.setVisibility(value);
        viewSpinnerLine.setVisibility(value);
        selectHcMessageTextView.setVisibility(value);
    }

    @Override
    public void showProfilePictureError() {
        Toast.makeText(requireActivity(), R.string.failed_load_profile_picture, Toast.LENGTH_SHORT).show();
    }
}
