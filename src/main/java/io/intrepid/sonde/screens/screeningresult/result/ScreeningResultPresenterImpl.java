/*
 * Drives the screening result screen. On attach it checks for a network connection, then loads the
 * measure list and the user's profile. A list with one measure selects it at once, while a longer
 * list fills a spinner; selecting a measure requests that measure version's session outcome. The
 * request carries the selected measure ids from the data store and, unless the screen was opened
 * from home, the performed activity group id. Each outcome or failure is shown on the view and
 * sent as a "screening_result" analytics event. setFromHomeScreen must run before a measure is
 * selected, because shouldSkipMeasure is read when the request is built and also decides the Done
 * and dialog actions.
 */
package io.intrepid.sonde.screens.screeningresult.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.SessionOutcomeRequest;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.ErrorResponse;
import io.intrepid.sonde.models.MeasureSessionOutcome;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.DownloadImageRequest;
import io.intrepid.sonde.nova_athena.models.GetMeasures;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;

import m.a.a;

class ScreeningResultPresenterImpl extends BasePresenter<ScreeningResultView> implements
        ScreeningResultPresenter {

    /**
     * Built directly from application singletons. Used here for the user, the measure list and the
     * selected study version.
     */
    private final UserRepositoryImpl screeningRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
    /**
     * Supplies the inference metrics base URL used to build each session outcome URL.
     */
    private final ConfigurationRepositoryImpl apiConfig =
            new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(
                    SondeApplication.getInstance()));
    /**
     * Read once, when the presenter is built, from the token config in dataStore. It may be null,
     * and both updateNextLabel and onDoneClicked treat null the same as a disabled resource
     * screen.
     */
    private final ResourceConfig resourceConfig = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
    /**
     * Holds the latest outcome received. It stays null until a load succeeds and is passed to
     * showResultDetail as it is.
     */
    private MeasureSessionOutcome measureSessionOutcome;
    /**
     * Label of the selected measure. It is set before the outcome request starts, so both result
     * callbacks log it.
     */
    private String measureLabel;
    /**
     * True when the screen was opened from home. It drops the activity group id from the request
     * and makes Done finish the screen.
     */
    private boolean shouldSkipMeasure = false;
    /**
     * Set when the token has one measure or none. Together with shouldSkipMeasure it lets
     * onDialogConfirmed finish the screen.
     */
    private boolean measureUnavailable = false;

    public ScreeningResultPresenterImpl(ScreeningResultView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    /**
     * Returns null when opened from home, when no study version is selected, or when the version
     * has no performed activity group id. Otherwise it returns that id.
     */
    @Nullable
    private String getActivityGroupId() {
        String activityGroupId = null;
        if (!shouldSkipMeasure) {
            //if not coming from home screen
            Version version = screeningRepository.getSelectedStudyVersion();
            if (version != null && version.getPerformedActivityGroupId() != null) {
                activityGroupId = version.getPerformedActivityGroupId();
            }
        }
        return activityGroupId;
    }

    /**
     * Copies the values of the stored string map into an array, in HashMap iteration order. A null
     * or empty map gives null rather than an empty array; for example, two stored values give a
     * two-element array.
     */
    @Nullable
    private String[] getSelectedMeasureIds() {
        String[] ids = null;
        HashMap<?, String> result = dataStore.getStringMap();
        Collection<String> coll = null;
        if (result != null && !result.isEmpty()) {
            coll = result.values();
            ids = coll.toArray(new String[result.size()]);
            if (ids.length == 0) {
                ids = null;
            }
        }
        return ids;
    }

    /**
     * measureId is a measure version id, not a list position. The URL is built from the configured
     * base URL and this id, and the request body holds the activity group id and the stored
     * measure ids.
     */
    public void loadSessionOutcome(int measureId) {
        String[] measureIds = getSelectedMeasureIds();
        SessionOutcomeRequest request =
                new SessionOutcomeRequest(getActivityGroupId(), measureIds);
        String measureUrl = SondeApiUtils.buildSessionOutcomeUrl(
                apiConfig.getInferenceMetricsBaseURL(), measureId);
        // The first lambda handles a returned outcome and the second handles a Throwable.
        f.b.b0.b subscribe = sondeApi.getSessionOutcome(measureUrl, request)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(type -> {
                    // The view may have been detached by the time a result arrives. In that case
                    // nothing is shown or logged.
                    if (view != null) {
                        if (type != null) {
                            measureSessionOutcome = type;
                            view.showResult(type);
                            // The interpretation's outcome string is logged as the result, so this
                            // line expects getMeasureSessionOutcomeInterpretation() to be
                            // non-null.
                            logScreeningResult(
                                    measureLabel, type.getMeasureSessionOutcomeInterpretation()
                                            .getMeasureSessionOutcome());
                        } else {
                            view.showErrorMessage(
                                    R.string.screening_interpretation_calculation_failed);
                            logScreeningResult(
                                    measureLabel,
                                    "Failed to get result");
                        }
                    }

                }, (Throwable e) -> {
                    a.a(e);
                    if (view != null) {
                        // Every failure is logged before the message is chosen, including HTTP
                        // failures that end up showing nothing.
                        logScreeningResult(
                                measureLabel,
                                "Failed to get result");
                        @StringRes int errorMessage;
                        // A connection failure is caught whether it arrives directly as
                        // UnknownHostException or is recognised by SondeApiUtils.
                        if (e instanceof UnknownHostException
                                || SondeApiUtils.isUnknownHostException(e)) {
                            errorMessage = R.string.no_internet_error;
                        } else if (e instanceof retrofit2.HttpException) {
                            // The HTTP status decides the outcome. 404 means calculation failed;
                            // 422 hands off to showErrorMessage, which reads the error body's
                            // code; any other status returns without a message.
                            switch (((retrofit2.HttpException) e).code()) {
                                case 404:
                                    errorMessage = R.string
                                            .screening_interpretation_calculation_failed;
                                    break;
                                case 422:
                                    showErrorMessage(e);
                                    return;
                                default:
                                    return;
                            }
                        } else {
                            errorMessage = R.string.please_try_again;
                        }
                        view.showErrorMessage(errorMessage);
                    }
                });

        disposables.b(subscribe);
    }

    /**
     * Sets the user's name. When both a picture path and a bucket name are present, the third
     * "/"-separated segment is used as the file name. For example, "a/b/pic.png" loads "pic.png",
     * while "a/pic.png" has only two segments and shows the picture error.
     */
    private void loadUserProfile() {
        f.b.b0.b subscribe = screeningRepository.getUser()
                .a(applySchedulersSingle())
                .a(user -> {
                    String userName = user.getName();
                    view.setName(userName);
                    // Without a path or bucket name, neither an image nor an error is shown.
                    if (user.getProfilePicturePath() != null
                            && user.getProfilePictureBucketName() != null) {
                        String[] picFolder = user.getProfilePicturePath().split("/");
                        if (picFolder.length >= 3) {
                            loadProfileImage(picFolder[2]);
                        } else {
                            view.showProfilePictureError();
                        }
                    }
                }, error -> {
                    a.a(error);
                });
        disposables.b(subscribe);
    }


    /**
     * The response body is Base64 text, which is decoded to bytes and then to a Bitmap. If the
     * bytes are not a valid image, decodeByteArray returns null, and that null is passed to
     * setProfileImage.
     */
    private void loadProfileImage(String file) {
        DownloadImageRequest imageRequest = new DownloadImageRequest();
        imageRequest.setFileName(file);

        f.b.b0.b subscribe = sondeApi.downloadProfileImage(imageRequest)
                .a(applySchedulersFlowable())
                .a(body -> {
                    // Reading the body can throw IOException, which is turned into the profile
                    // picture error.
                    try {
                        byte[] bytes = Base64.decode(body.bytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        view.setProfileImage(decodedByte);
                    } catch (IOException e) {
                        view.showProfilePictureError();
                    }
                }, error -> {
                    a.a(error);
                    view.showProfilePictureError();
                });
        disposables.b(subscribe);

    }

    /**
     * Called only when the token has more than one measure, so index 0 of all measures exists. The
     * default selection is the user's first measure if there is one, otherwise the first of all
     * measures.
     */
    private void showMeasures(GetMeasures getMeasures) {
        String selectedMeasureName;
        if (getMeasures.getUserMeasures() != null && getMeasures.getUserMeasures().length > 0) {
            selectedMeasureName = getMeasures.getUserMeasures()[0].getLabel();
        } else {
            selectedMeasureName = getMeasures.getAllMeasures()[0].getLabel();
        }

        view.setMeasures(getMeasures.getAllMeasures(), selectedMeasureName);
        view.setSpinnerVisible(true);
    }

    /**
     * Hides the spinner and selects the only measure straight away, which starts the outcome
     * request without user input.
     */
    private void showSingleMeasure(GetMeasures getMeasures) {
        view.setSpinnerVisible(false);
        measureUnavailable = true;
        selectMeasure(getMeasures.getAllMeasures()[0]);
    }

    /**
     * Maps the API error code to a message, ignoring case; for example, "score_not_found" becomes
     * "SCORE_NOT_FOUND", which shows "measure not performed". An unknown code, a missing error
     * body, or a null code (which throws inside the try) all fall back to please_try_again.
     */
    private void showErrorMessage(Throwable e) {
        @StringRes Integer resId = null;
        ErrorResponse errorResponse = SondeApiUtils.getErrorResponse(e);
        if (errorResponse != null) {
            try {
                String value = errorResponse.getCode().toUpperCase();
                switch (value) {
                    case "CALCULATION_FAILED":
                        resId = R.string.screening_interpretation_calculation_failed;
                        break;
                    case "INCOMPLETE_SESSION":
                        resId = R.string.screening_incomplete_session;
                        break;
                    case "NO_SCREENING_FOUND":
                    case "SCORE_NOT_FOUND":
                        resId = R.string.screening_measure_not_performed;
                        break;
                    case "INTERPRETATION_NOT_FOUND":
                        resId = R.string.screening_interpretation_not_found;
                        break;
                }
            } catch (Exception exception) {
                a.a(exception);
            }
        }
        view.showErrorMessage((resId != null) ? resId : R.string.please_try_again);
    }

    /**
     * Fetches the user first, because the event needs the user id. The performed activity group id
     * is read from the selected version and can be null; unlike the request, it is included even
     * when the screen was opened from home.
     */
    private void logScreeningResult(String measureName, String result) {
        disposables.b(screeningRepository.getUser()
                .a(applySchedulersSingle())
                .a(user -> {
                    Version version = screeningRepository.getSelectedStudyVersion();
                    AnalyticsTracker.getInstance()
                            .logEvent("screening_result",
                                    new EventParam("user_id", String.valueOf(user.getUserId())),
                                    new EventParam("measure_name", measureName),
                                    new EventParam("result", result),
                                    new EventParam("performed_activity_group_id",
                                            (version != null)
                                                    ? version.getPerformedActivityGroupId()
                                                    : null));
                }, a::a));
    }

    /**
     * Uses the same checks as onDoneClicked. "Continue" appears only when the resource screen will
     * actually open next.
     */
    private void updateNextLabel(boolean fromHomeScreen) {
        if (fromHomeScreen || resourceConfig == null
                || !resourceConfig.isResourceScreenEnabled()) {
            view.setDoneButtonText(R.string.done);
        } else {
            view.setDoneButtonText(R.string.continue_text);
        }
    }

    /**
     * Branches on the size of all measures: exactly one selects it, more than one fills the
     * spinner, and null or empty marks the measure unavailable and shows an error. Among failures,
     * only connection errors show a message.
     */
    private void loadMeasures() {
        f.b.b0.b subscribe = screeningRepository.getMeasures()
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(getMeasures -> {
                    if (getMeasures.getAllMeasures() != null && getMeasures.getAllMeasures().length
                            == 1) {
                        showSingleMeasure(getMeasures);
                    } else if (getMeasures.getAllMeasures() != null
                            && getMeasures.getAllMeasures()
                            .length > 1) {
                        showMeasures(getMeasures);
                    } else {
                        measureUnavailable = true;
                        view.showErrorMessage(R.string.screening_token_does_not_contain_measure);
                    }
                }, error -> {
                    a.a(error);
                    if (error instanceof UnknownHostException
                            || SondeApiUtils.isUnknownHostException(
                            error)) {
                        if (view != null) {
                            view.showErrorMessage(R.string.no_internet_error);
                        }
                    }
                });
        disposables.b(subscribe);
    }

    @Override
    public void onViewDetailsClicked() {
        // Both arguments are null if no outcome has loaded yet.
        view.showResultDetail(measureSessionOutcome, measureLabel);
    }

    /**
     * The checks run in order. From home, the screen finishes; an enabled resource screen comes
     * next; then the Nova home screen if there is no selected version or study id; otherwise the
     * regular home screen.
     */
    @Override
    public void onDoneClicked() {
        if (shouldSkipMeasure) {
            view.finishScreen();
        } else if (resourceConfig != null && resourceConfig.isResourceScreenEnabled()) {
            view.openResultScreen();
        } else if (screeningRepository.getSelectedStudyVersion() == null
                || screeningRepository.getSelectedStudyVersion().getStudyId() == null) {
            view.openNovaHomeScreen();
        } else {
            view.openHomeScreen();
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // If there is no context or no network, only the error is shown and nothing is loaded.
        if (view != null && (view.getContext() == null
                || !ApiHelper.isNetworkAvailable(view.getContext()))) {
            view.showErrorMessage(R.string.no_internet_error);
        } else if (view != null) {
            loadMeasures();
            loadUserProfile();
        }
    }

    @Override
    public void onDialogConfirmed() {
        // Confirming the dialog finishes the screen only when it was opened from home and no
        // measure could be chosen.
        if (shouldSkipMeasure && measureUnavailable) {
            view.finishScreen();
        }
    }

    @Override
    public void selectMeasure(MeasureList selectedMeasure) {
        // Clears the previous result and records the label before the request, so the callbacks
        // log the new measure's name.
        view.clearResult();
        measureLabel = selectedMeasure.getLabel();
        loadSessionOutcome(selectedMeasure.getMeasureVersionID());
    }

    @Override
    public void setFromHomeScreen(boolean fromHomeScreen) {
        // Stores the flag that getActivityGroupId, onDoneClicked and onDialogConfirmed read later,
        // and updates the Done label to match.
        this.shouldSkipMeasure = fromHomeScreen;
        updateNextLabel(fromHomeScreen);
    }

    @Override
    public void onWarningClicked() {
        view.showWarningDialog();
    }

    @Override
    protected boolean shouldRetainView() {
        return true;
    }
}
