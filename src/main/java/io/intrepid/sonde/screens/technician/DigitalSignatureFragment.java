/*
 * Shows a signature pad and hands the drawn bitmap to a ConsentPhotoPresenter, then moves on
 * according to what the presenter reports back. Four factory overloads put different sets of keys
 * into the fragment arguments, and onViewCreated reads every key, leaving absent ones null or
 * false. Those values decide which of four presenter calls the done button makes. The presenter
 * answers through the ConsentPhotoView callbacks: showPhotoPath or showConsentPhotoPath replace
 * the container with PatientDetailsFragment on the back stack, onSaved starts HomeActivity, and
 * setLoading, hideLoading, onChanged and showError drive the button, pad and overlay.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

/**
 * Registered as the pad's OnSignedListener in onViewCreated, so pad events arrive in
 * onStartSigning, onSigned and onClear.
 */
public class DigitalSignatureFragment extends BaseSondeFragment<ConsentPhotoPresenterContract>
        implements ConsentPhotoView, Validatable, SignaturePad.OnSignedListener {
    /**
     * Starts disabled in onViewCreated; only setLoading and hideLoading change its enabled state
     * afterwards.
     */
    @BindView
    Button doneButton;
    @BindView
    FrameLayout loadingAnimation;
    /**
     * These are all filled from the arguments in onViewCreated; any key the chosen factory did not
     * set reads back as null.
     */
    private String studyId;
    private String siteName;
    private String siteId;
    private String participationId;
    private String identifier;
    private String patientId;
    private boolean userExistsInCognito;
    private SiteParticipantForIdentifierResponse siteParticipantResponse;
    private String participantGender;
    private String participantBirthYear;
    /**
     * The same key constants are used when writing in the factories and when reading in
     * onViewCreated, so the two sides stay matched.
     */
    private static String genderKey = "participantGender";
    private static String birthYearKey = "participantBirthYear";

    @BindView
    SignaturePad signaturePad;

    /**
     * Sets no participationId, response or flag, so after onViewCreated the flag is false and both
     * are null, and the done button takes the final showPhoto branch.
     */
    public static DigitalSignatureFragment newInstance(
            final String siteId,
            final String studyId,
            final String siteName,
            final String identifier,
            final String patientId) {

        final Bundle args = new Bundle();
        args.putString("selectedSiteId", siteId);
        args.putString("selectedStudyId", studyId);
        args.putString("selectedSiteName", siteName);
        args.putString("identifier", identifier);
        args.putString("patientId", patientId);

        final DigitalSignatureFragment fragment = new DigitalSignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets participationId but no response, so with the flag false the done button calls
     * savePatientDetails with patientId, gender and birth year.
     */
    public static DigitalSignatureFragment newInstance(String siteId, String studyId,
                                                       String patientId,
                                                       String participationId,
                                                       String participantGender,
                                                       String participantBirthYear) {
        final Bundle args = new Bundle();
        args.putString("selectedSiteId", siteId);
        args.putString("selectedStudyId", studyId);
        args.putString("patientId", patientId);
        args.putString("participationId", participationId);
        args.putString(genderKey, participantGender);
        args.putString(birthYearKey, participantBirthYear);
        final DigitalSignatureFragment fragment = new DigitalSignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the response parcel and the flag; true leads to showConsentPhoto, false to
     * savePatientWithResponse with a null participationId.
     */
    public static DigitalSignatureFragment newInstance(String siteId,
                                                       String studyId,
                                                       boolean userExistsInCognito,
                                                       SiteParticipantForIdentifierResponse siteParticipantResponse) {
        final Bundle args = new Bundle();
        args.putString("selectedStudyId",studyId);
        args.putString("selectedSiteId",siteId);
        args.putBoolean("userExistsInCognito",userExistsInCognito);
        args.putParcelable("siteParticipantForIdentifierResponse",siteParticipantResponse);
        final DigitalSignatureFragment fragment = new DigitalSignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the previous overload, but also passes participationId through to
     * savePatientWithResponse when the flag is false.
     */
    public static DigitalSignatureFragment newInstance(String siteId, String studyId,
                                                       boolean userExistsInCognito,
                                                       String participationId,
                                                       SiteParticipantForIdentifierResponse siteParticipantResponse) {
        final Bundle args = new Bundle();
        args.putString("selectedStudyId", studyId);
        args.putString("selectedSiteId", siteId);
        args.putBoolean("userExistsInCognito", userExistsInCognito);
        args.putString("participationId", participationId);
        args.putParcelable("siteParticipantForIdentifierResponse", siteParticipantResponse);
        final DigitalSignatureFragment fragment = new DigitalSignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the soft keyboard through the focused view's window token; when nothing has focus, it
     * does nothing.
     */
    private void hideKeyboard() {
        final View view = requireActivity().getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onStartSigning() {
    }

    /**
     * Sends the pad's current bitmap to the presenter each time the pad reports it has been
     * signed.
     */
    @Override
    public void onSigned() {
        presenter.onPhotoSubmitted(signaturePad.getSignatureBitmap());
    }

    /**
     * Replaces the container with PatientDetailsFragment carrying the response object, and adds
     * the transaction to the back stack so Back returns here.
     */
    @Override
    public void showConsentPhotoPath(String photoPath) {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        final PatientDetailsFragment fragment = PatientDetailsFragment.newInstance(
                studyId,
                siteId,
                photoPath,
                "SignatureImage",
                siteName,
                identifier,
                siteParticipantResponse);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClear() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_digital_signature;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Clears the pad and disables the done button, so the user has to sign again before
     * resubmitting.
     */
    @Override
    public void hideLoading() {
        signaturePad.clear();
        doneButton.setEnabled(false);
    }

    /**
     * The done button's enabled state is set to the loading value exactly as the presenter passes
     * it.
     */
    @Override
    public void setLoading(final boolean loading) {
        doneButton.setEnabled(loading);
    }

    /**
     * Same navigation as showConsentPhotoPath, but passes patientId in place of the response
     * object.
     */
    @Override
    public void showPhotoPath(String photoPath) {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        final PatientDetailsFragment fragment;
        fragment = PatientDetailsFragment.newInstance(
                studyId,
                siteId,
                photoPath,
                "SignatureImage",
                siteName,
                identifier,
                patientId);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The presenter is given this fragment as its view, which is how the ConsentPhotoView
     * callbacks below get called.
     */
    @Override
    public ConsentPhotoPresenterContract createPresenter(final PresenterDependencies presenterDependencies) {
        return new ConsentPhotoPresenter(this, presenterDependencies);
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.nova_home_background};
    }

    /**
     * getArguments is dereferenced without a check, so the fragment must be created through one of
     * the factories; otherwise this line throws a NullPointerException.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        siteId = args.getString("selectedSiteId");
        studyId = args.getString("selectedStudyId");
        siteName = args.getString("selectedSiteName");
        participationId = args.getString("participationId");
        args.getString("latestVersionId");
        identifier = args.getString("identifier");
        patientId = args.getString("patientId");
        // getBoolean returns false for a missing key, so both string-only factories leave the flag
        // false.
        userExistsInCognito = args.getBoolean("userExistsInCognito");
        participantGender = args.getString(genderKey);
        participantBirthYear = args.getString(birthYearKey);
        // getParcelable returns null when the key is absent, which sends the click handler past
        // the response branch.
        siteParticipantResponse = args.getParcelable("siteParticipantForIdentifierResponse");
        doneButton.setText(R.string.done);
        // The button stays disabled until the presenter enables it through setLoading.
        doneButton.setEnabled(false);
        signaturePad.setOnSignedListener(this);

        // The listener only detaches itself after the first layout pass.
        final ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Shows the loading overlay when show is true and removes it from layout otherwise.
     */
    @Override
    public void onChanged(final boolean show) {
        loadingAnimation.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * errorMessage is a string resource id. The keyboard is hidden before the snackbar is shown on
     * the button's root view.
     */
    @Override
    public void showError(final int errorMessage) {
        hideKeyboard();
        final Snackbar errorDialog = Snackbar.make(doneButton.getRootView(), errorMessage, Snackbar.LENGTH_SHORT);
        ViewUtils.setSnackbarTextColor(errorDialog, R.color.error_bg);
        errorDialog.show();
    }

    /**
     * Branch order decides the call: the flag wins over everything, then a non-null response, then
     * a non-null participationId. For example, the last factory with the flag true goes to
     * showConsentPhoto and ignores its participationId.
     */
    @OnClick
    public void digitalSignatureButtonClicked() {
        if(userExistsInCognito) {
            presenter.showConsentPhoto(getContext(), signaturePad.getSignatureBitmap());
        } else if (siteParticipantResponse != null) {
            presenter.savePatientWithResponse(getContext(), signaturePad.getSignatureBitmap(),
                    participationId,
                    siteId,
                    studyId,
                    siteParticipantResponse);
        } else if(participationId != null) {
            presenter.savePatientDetails(getContext(), signaturePad.getSignatureBitmap(),
                    patientId, participationId, siteId, studyId, participantGender, participantBirthYear);
        } else {
            presenter.showPhoto(getContext(), signaturePad.getSignatureBitmap());
        }
    }

    @OnClick
    public void onBackButtonPressed() {
        requireActivity().onBackPressed();
    }

    /**
     * Bound to the refresh text in the binding class and forwarded straight to the presenter.
     */
    @OnClick
    public void onRefreshClicked() {
        presenter.onRetake();
    }

    /**
     * Starts HomeActivity with the value 1; this fragment does not remove itself first.
     */
    @Override
    public void onSaved() {
        startActivity(HomeActivity.newIntent(getContext(), 1));
    }
}
