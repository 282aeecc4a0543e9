/*
 * Runs an edit-profile screen. It loads the stored user, Cognito attributes and subscription into
 * fields, shows them in the view, and re-checks whether saving is allowed each time the view
 * reports an edit to name, gender, languages or birth year. Saving first sends name, gender and
 * birth year to the Cognito user repository, then sends the profile to the API, copies the edits
 * onto the local user and reloads the screen. A chosen picture is scaled, written as a JPEG and
 * PUT to the platform upload endpoint with the session's ID token, and its timestamp and file name
 * join the saved profile only after an HTTP 200. The class also changes notification media, opens
 * the contact editor and logs the user out, while the loggingOut and profileLoaded flags decide
 * what happens when the view attaches again.
 */
package io.intrepid.sonde.nova_athena.screens.editprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;
import f.b.o;
import f.b.p;
import f.b.q;
import f.b.s;
import f.b.u;
import f.b.v;
import f.b.x;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.ProfileLoader;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.util.StringUtils2;
import io.intrepid.sonde.models.ProfileData;
import io.intrepid.sonde.models.UserProfileRequest;
import io.intrepid.sonde.nova_athena.models.DemographicResponse;
import io.intrepid.sonde.nova_athena.models.DownloadImageRequest;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.HttpException;

import m.a.a;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the in-progress edits as fields, with languages kept as uppercase codes. Every edit
 * callback below stores its own field first and then rechecks all four fields, so the save button
 * always reflects the latest state of each.
 */
public class EditProfilePresenter2 extends BasePresenter<EditProfilePresenter> implements
        EditProfileView {
    /**
     * Configuration repository: it supplies the Cognito pool id, client id and secret, and the
     * platform base URL used to build the upload address.
     */
    private final ConfigurationRepositoryImpl cognitoConfig;
    /**
     * Set only by setEmailSubscribed, which showCropView also calls. While it is true, onAttached
     * skips loadProfile, so the edits in the fields are not overwritten.
     */
    private boolean profileLoaded;
    private UserRepository userRepository;
    private CognitoUserRepository cognitoUserRepository;
    /**
     * Null or empty means no subscription exists yet, and saveSubscription then creates one
     * instead of updating; the value is replaced by the id the server returns.
     */
    private String subscriptionId;
    private boolean orgAdmin;
    /**
     * Set together with fileName by saveBitmapToFile. uploadProfilePicture clears both and
     * restores them only after an HTTP 200, so saveProfile sends them only for a picture that was
     * uploaded.
     */
    private Long timeStamp;
    /**
     * Last JPEG written by saveBitmapToFile; saveProfile deletes it after a successful save but
     * keeps the reference.
     */
    private File imageFile;
    private String fileName;
    /**
     * Verified secondary contact, reset to empty on each loadProfile. While it is empty or null,
     * subscription changes are refused.
     */
    private String contactValue;
    /**
     * Set by markLoggingOut near the end of the logout chain; onAttached then goes to
     * onPictureEditRequested instead of reloading.
     */
    private boolean loggingOut;
    private String gender;
    private String name;
    private String[] languages;
    private String yearOfBirth;
    /**
     * Set by setSmsSubscribed. While true, each downloaded picture is followed by
     * view.onPermissionDenied.
     */
    private boolean needsConfirmation = false;

    public EditProfilePresenter2(EditProfilePresenter view, PresenterDependencies dependencies) {
        super(view, dependencies);
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        // Must be assigned before the Cognito repository below, because that repository reads its
        // pool id, client id and secret from here.
        cognitoConfig = new ConfigurationRepositoryImpl(
                SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        cognitoUserRepository = new CognitoUserRepositoryImpl(SondeApplication.getInstance().getApplicationContext(),
                cognitoConfig.getCognitoUserPoolId(),
                cognitoConfig.getCognitoClientId(),
                cognitoConfig.getCognitoClientSecret());
    }

    /**
     * Sends every edited field, plus the picture timestamp and file name (null unless an upload
     * just succeeded), to updateProfile; updateUserDetails then copies the edits onto the local
     * user. The lambda that receives the saved value deletes the temporary image and reloads via
     * refreshUserDetails. The lambda that receives a throwable shows please_try_again through
     * view.onBirthYearSelected.
     */
    private void saveProfile() {
        UserProfileRequest profileData = new UserProfileRequest();
        profileData.setGender(gender);
        profileData.setYearOfBirth(yearOfBirth);
        profileData.setLanguages(languages);
        profileData.setName(name);
        profileData.setFileName(fileName);
        profileData.setTimeStamp(timeStamp);
        disposables.b(
                sondeApi.updateProfile(profileData)
                        .a((e_2<DemographicResponse, q<Boolean>>) demoResponse -> updateUserDetails())
                        .a(applySchedulersFlowable())
                        .a(RxLoadingUtils.loadingObservable(view))
                        .a((c_2<Boolean>) saved -> {
                            // imageFile is null until saveBitmapToFile has run at least once.
                            if (imageFile != null) {
                                FileUtils.deleteFileIfExists(imageFile);
                            }
                            refreshUserDetails();
                        }, throwable -> {
                            a.a(throwable);
                            view.onBirthYearSelected(R.string.please_try_again);
                        })
        );
    }

    private boolean hasYearOfBirth() {
        return !TextUtils.isEmpty(yearOfBirth);
    }

    private boolean hasGender() {
        return !TextUtils.isEmpty(gender);
    }

    /**
     * Sets the flag and returns f.b.b.b(). The call site wraps this in a lambda, so the flag
     * changes only when that lambda runs, not while the chain is being built.
     */
    private f.b.b markLoggingOut() {
        loggingOut = true;
        return f.b.b.b();
    }

    /**
     * Reads the stored user only to log a logout analytics event with its id; the lambda returns
     * u.b(true) whatever the user holds.
     */
    private u<Boolean> logoutUser() {
        return userRepository.getUser().a((e_2<SondeUser, y<? extends Boolean>>) user -> {
            AnalyticsTracker.getInstance().logEvent("logout",
                    new EventParam("user_id", String.valueOf(user.getUserId())));
            return u.b(true);
        });
    }

    private void showRetryError(){
        view.onBirthYearSelected(R.string.please_try_again);
    }
    
    /**
     * Sends the same request as saveProfile but without timeStamp and fileName. On completion it
     * calls view.onPermissionDenied instead of deleting the image and refreshing.
     */
    private void saveProfileAndConfirm() {
        UserProfileRequest profileData = new UserProfileRequest();
        profileData.setGender(gender);
        profileData.setYearOfBirth(yearOfBirth);
        profileData.setLanguages(languages);
        profileData.setName(name);
        disposables.b(
                sondeApi.updateProfile(profileData)
                        .a((e_2<DemographicResponse, q<Boolean>>) demoResponse -> updateUserDetails())
                        .a(applySchedulersFlowable())
                        .a(RxLoadingUtils.loadingObservable(view))
                        .a((c_2<Boolean>) saved -> {
                            view.onPermissionDenied();
                        }, throwable -> {
                            a.a(throwable);
                            view.onBirthYearSelected(R.string.please_try_again);
                        })
        );
    }

    /**
     * Copies the four edited fields onto the stored user and passes it to updateUserDetail.
     * Languages are already uppercase codes here because showLanguages converts them.
     */
    private n<Boolean> updateUserDetails() {
        return userRepository.getUser().c(
                user -> {
                    user.setGender(gender);
                    user.setYearOfBirth(yearOfBirth);
                    user.setName(name);
                    user.setLanguages(languages);
                    return userRepository.updateUserDetail(user).e();
                });
    }

    /**
     * Copies name, gender and birth year, but not languages, onto the stored user and sends it to
     * the Cognito repository. setSmsSubscribed uses the Boolean result to choose the save path.
     */
    private u<Boolean> verifyProfileUpdate() {
        return userRepository.getUser()
                .a((e_2<SondeUser, y<SondeUser>>) user -> {
                    user.setGender(gender);
                    user.setYearOfBirth(yearOfBirth);
                    user.setName(name);
                    return u.b(user);
                })
                .a((e_2<SondeUser, y<? extends Boolean>>) user -> cognitoUserRepository.updateUserDetails(user));
    }

    private void uploadProfilePicture() {
        // Takes a copy of timeStamp and fileName and clears the fields before uploading, so a save
        // started while the upload is pending or after it fails sends nulls.
        final Long pendingTimeStamp = timeStamp;
        final String pendingFileName = fileName;
        timeStamp = null;
        fileName = null;
        disposables.b(
                userRepository.getUser()
                        .a((e_2<SondeUser, y<SondeUser>>) this::fetchSessionUser)
                        .a(applySchedulersObservable())
                        .c(user -> {
                            final String authToken = user.getAuthToken();
                            final String url = cognitoConfig.getPlatformBaseURL()
                                    + "uploadProfilePicture?userId=" + user.getUserId()
                                    + "&timeStamp=" + pendingTimeStamp
                                    + "&fileName=" + imageFile.getName();
                            final OkHttpClient client = new OkHttpClient();
                            disposables.b(
                                    n.<Response>a((Callable<q>) () -> {
                                        a.a("EditProfilePresenter" + url);
                                        MediaType mediaType = MediaType.parse("image/jpeg");
                                        // The raw file bytes are PUT as image/jpeg, and the token
                                        // goes into Authorization exactly as stored, with no
                                        // scheme prefix.
                                        Request request = new Request.Builder().url(url).put(RequestBody.create(mediaType, imageFile)).header("Authorization", authToken).build();
                                        Response response;
                                        // An IOException from execute is returned through n.b
                                        // instead of being thrown out of the callable.
                                        try {
                                            response = client.newCall(request).execute();
                                        } catch (IOException e) {
                                            return n.b(e);
                                        }
                                        return n.a(response);
                                    }).a(applySchedulersFlowable())
                                            .a(RxLoadingUtils.loadingObservable(view))
                                            .a((c_2<Response>) response -> {
                                                // Only exactly 200 counts as success. Any other
                                                // status, including other 2xx codes, shows the retry
                                                // message and leaves the image fields null.
                                                if(response.code()==200){
                                                    timeStamp = pendingTimeStamp;
                                                    fileName = pendingFileName;
                                                    saveProfile();
                                                } else {
                                                    view.onBirthYearSelected(R.string.please_try_again);
                                                }
                                                // Closing the response in both branches releases its
                                                // body and connection.
                                                response.close();
                                            }, throwable -> {
                                                a.a(throwable);
                                                view.onBirthYearSelected(R.string.please_try_again);
                                            }));
                        }));
    }

    /**
     * The API returns the picture as Base64 text, which is decoded into a Bitmap for
     * view.onProfilePictureCaptured. An IOException while reading the body and any throwable both
     * call view.onSaveClicked.
     */
    private void downloadProfilePicture(String fileName) {
        DownloadImageRequest pictureRequest = new DownloadImageRequest();
        pictureRequest.setFileName(fileName);
        disposables.b(
                sondeApi.downloadProfileImage(pictureRequest)
                        .a(applySchedulersFlowable())
                        .a(RxLoadingUtils.loadingObservable(view))
                        .a((c_2<ResponseBody>) responseBody -> {
                            try {
                                byte[] decodedString = Base64.decode(responseBody.bytes(), Base64.DEFAULT);
                                // decodeByteArray returns null for bytes it cannot decode, and
                                // that null is passed to the view unchanged.
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                view.onProfilePictureCaptured(decodedByte);
                                if(needsConfirmation)
                                    view.onPermissionDenied();

                            } catch (IOException ex){
                                view.onSaveClicked();
                            }
                        }, throwable -> {
                            a.a(throwable);
                            view.onSaveClicked();
                        }));
    }

    /**
     * Fits the bitmap so its longer side equals maxSize and keeps the aspect ratio. With 512, a
     * 2000x1000 image gives ratio 2.0 and becomes 512x256, and a 1000x2000 image gives ratio 0.5
     * and becomes 256x512.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();
        float ratioX = (float) inWidth / (float) inHeight;
        // A square image (ratio exactly 1) takes the else branch and becomes maxSize by maxSize.
        // Images smaller than maxSize are enlarged too, so 100x50 becomes 512x256.
        if (ratioX > 1) {
            outWidth = maxSize;
            outHeight = (int) (maxSize / ratioX);
        } else {
            outHeight = maxSize;
            outWidth = (int) (maxSize * ratioX);
        }
        return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
    }

    private n<NotificationSubscription> saveSubscription(NotificationSubscription notificationSubscription) {
        if (TextUtils.isEmpty(subscriptionId)) {
            return userRepository.createManagerSubscription(notificationSubscription);
        }
        return userRepository.updateManagerSubscription(subscriptionId, notificationSubscription);
    }

    /**
     * Save is enabled only when all four checks pass.
     */
    private void updateSaveEnabled(boolean isNameCorrect, boolean hasGender, boolean isLanguageCorrect, boolean hasYearOfBirth) {
        view.setSaveEnabled(isNameCorrect && hasGender && isLanguageCorrect && hasYearOfBirth );
    }

    /**
     * The timestamp is in whole seconds: currentTimeMillis 1500999 gives 1500 and the file name
     * profile_image1500.jpg, placed in the directory string returned by view.getLanguage(). The
     * bitmap is scaled to fit 512 pixels and written as JPEG at quality 100.
     */
    private boolean saveBitmapToFile(Bitmap bitmap) {
        boolean result = false;
        timeStamp = System.currentTimeMillis() / 1000L;
        fileName = "profile_image" + timeStamp + ".jpg";
        String path = view.getLanguage();
        imageFile = new File(path, fileName);
        try {
            OutputStream imageFileOutputStream = new FileOutputStream(imageFile);
            Bitmap scaledBitmap = scaleBitmap(bitmap, 512);

            result = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageFileOutputStream);
            imageFileOutputStream.flush();
            imageFileOutputStream.close();
        } catch (Exception ex) {
            a.a(ex);
        }
        // On failure the timestamp and name are cleared so that no upload or save refers to them;
        // imageFile still points at the attempted path.
        if (!result) {
            timeStamp = null;
            fileName = null;
        }
        return result;
    }

    /**
     * Maps each native-script display name in the case labels to its uppercase code. Unmatched
     * entries are skipped by continue, so {"English", "X"} becomes {"ENGLISH"}. A null array or a
     * null element throws NullPointerException.
     */
    private String[] toEnglishLanguageNames(String[] languages) {
        List<String> languageList = new ArrayList<>();
        for (String language: languages) {
            String languageName;
            switch (language) {
                case "English":
                    languageName = "ENGLISH";
                    break;
                case "हिंदी":
                    languageName = "HINDI";
                    break;
                case "मराठी":
                    languageName = "MARATHI";
                    break;
                case "ಕನ್ನಡ":
                    languageName = "KANNADA";
                    break;
                case "বাংলা":
                    languageName = "BENGALI";
                    break;
                case "ગુજરાતી":
                    languageName = "GUJARATI";
                    break;
                case "മലയാളം":
                    languageName = "MALAYALAM";
                    break;
                case "தமிழ்":
                    languageName = "TAMIL";
                    break;
                case "తెలుగు":
                    languageName = "TELUGU";
                    break;
                default:
                    continue;
            }
            languageList.add(languageName);
        }
        return languageList.toArray(new String[0]);
    }

    /**
     * Puts saveBitmapToFile inside the emitter callback, so the file is written when that callback
     * runs rather than when this method is called; the callback emits the boolean result.
     */
    private n<Boolean> saveProfileImage(final Bitmap bitmap) {
        return n.a(new p<Boolean>() {
            public void a(o<Boolean> emitter) throws Exception {
                emitter.b(saveBitmapToFile(bitmap));
            }
        });
    }

    /**
     * Inverse of toEnglishLanguageNames: it turns stored uppercase codes into the display names
     * the view shows, drops unknown codes and fails the same way on null.
     */
    private String[] toLocalizedLanguages(String[] languages) {
        List<String> languageList = new ArrayList<>();
        for (String language: languages) {
            String languageName;
            switch (language) {
                case "ENGLISH":
                    languageName = "English";
                    break;
                case "HINDI":
                    languageName = "हिंदी";
                    break;
                case "MARATHI":
                    languageName = "मराठी";
                    break;
                case "KANNADA":
                    languageName = "ಕನ್ನಡ";
                    break;
                case "BENGALI":
                    languageName = "বাংলা";
                    break;
                case "GUJARATI":
                    languageName = "ગુજરાતી";
                    break;
                case "MALAYALAM":
                    languageName = "മലയാളം";
                    break;
                case "TAMIL":
                    languageName = "தமிழ்";
                    break;
                case "TELUGU":
                    languageName = "తెలుగు";
                    break;
                default:
                    continue;
            }
            languageList.add(languageName);
        }
        return languageList.toArray(new String[0]);
    }

    /**
     * Asks the pool's current Cognito user for a session. SessionAuthHandler sets the ID token on
     * the given user and reports either the user or the failure through e.
     */
    private u<SondeUser> fetchSessionUser(final SondeUser user) {
        return u.a(new x<SondeUser>() {
            @Override
            public void a(v<SondeUser> e) {

                CognitoUser cognitoUser = CognitoConfig.getUserPool().getCurrentUser();

                cognitoUser.getSession(new SessionAuthHandler(EditProfilePresenter2.this, user, e));
            }
        });
    }

    /**
     * An UnknownHostException gets no_internet_error and every other throwable gets
     * please_try_again; nothing is shown if the view is gone.
     */
    private void handleError(Throwable throwable) {
        a.a(throwable);
        if (view != null) {
            int errorString = throwable instanceof UnknownHostException
                    ? R.string.no_internet_error : R.string.please_try_again;

            view.showErrorMessage(errorString);
        }
    }

    /**
     * Loads the stored user, Cognito attributes, subscription and admin flag through ProfileLoader
     * and overwrites every edit field, so unsaved edits are lost. The view.showProgress call here
     * is matched by view.onCropRequested on both the data path and the throwable path.
     */
    public void loadProfile() {
        view.showProgress();
        disposables.b(
                ProfileLoader.loadProfile(userRepository, cognitoUserRepository, true)
                        .a(applySchedulersFlowable())
                        .a(RxLoadingUtils.loadingObservable(view))
                        .a(
                                (c_2<ProfileData>) data -> {
                                    if (view != null) {
                                        CognitoUserDetails cognitoUserDetails = data.getCognitoUserDetails();
                                        SondeUser sondeUser = data.getSondeUser();
                                        name = sondeUser.getName();
                                        gender = sondeUser.getGender();
                                        languages = sondeUser.getLanguages();
                                        yearOfBirth = sondeUser.getYearOfBirth();
                                        // Reset first, so that a profile with no subscription does
                                        // not keep an old id that saveSubscription would then
                                        // update.
                                        subscriptionId = null;
                                        if(data.getSubscription() != null) {
                                            subscriptionId = data.getSubscription().getId();
                                        }
                                        // The picture is fetched only when both path and bucket
                                        // are set. The third '/' segment is used as the file name:
                                        // 'users/42/pic.jpg' gives 'pic.jpg', while 'pic.jpg'
                                        // alone goes to view.onSaveClicked.
                                        if(sondeUser.getProfilePicturePath() != null && sondeUser.getProfilePictureBucketName() != null){
                                            String[] parts = sondeUser.getProfilePicturePath().split("/");
                                            if (parts.length>=3){
                                                downloadProfilePicture(parts[2]);
                                            } else {
                                                view.onSaveClicked();
                                            }
                                        }
                                        int hint;
                                        int otherHint;
                                        // emailVerified holds the verified flag of whichever
                                        // contact is secondary: phone_number_verified for email
                                        // identifiers, email_verified otherwise.
                                        boolean emailVerified = false;
                                        contactValue = "";
                                        // An email identifier makes the phone number the secondary
                                        // contact; otherwise the identifier is treated as a phone
                                        // number and email is secondary. The contact value is
                                        // shown only if its verified attribute parses true. If the
                                        // value stays empty or null, the other hint switches to
                                        // the add prompt.
                                        if(StringUtils2.isValidEmail(sondeUser.getUserIdentifier())) {
                                            hint = R.string.sonde_email_hint;
                                            otherHint = R.string.mobile_number_hint_text;
                                            emailVerified = StringUtils2.parseBooleanSafe(cognitoUserDetails.getAttributes().getAttributes().get("phone_number_verified"));
                                            if (emailVerified) {
                                                contactValue = cognitoUserDetails.getAttributes().getAttributes().get("phone_number");
                                            }
                                            if (TextUtils.isEmpty(contactValue)) {
                                                otherHint = R.string.add_mobile_number;
                                            }
                                        } else {
                                            otherHint = R.string.sonde_email_hint;
                                            hint = R.string.mobile_number_hint_text;
                                            emailVerified = StringUtils2.parseBooleanSafe(cognitoUserDetails.getAttributes().getAttributes().get("email_verified"));
                                            if (emailVerified) {
                                                contactValue = cognitoUserDetails.getAttributes().getAttributes().get("email");
                                            }
                                            if (TextUtils.isEmpty(contactValue)) {
                                                otherHint = R.string.add_email_hint;
                                            }
                                        }
                                        int finalOtherHint = otherHint;
                                        int finalHint = hint;
                                        view.onCropAspectChanged(finalHint, finalOtherHint);
                                        view.onProfileSaved(name, gender, toLocalizedLanguages(languages), yearOfBirth, sondeUser.getUserIdentifier(), contactValue);
                                        // Admins get the subscription toggles: onEmailToggled
                                        // receives a verified secondary contact combined with an
                                        // SMS medium, and onSmsToggled receives the EMAIL medium.
                                        // Non-admins with an email identifier and any phone_number
                                        // attribute, verified or not, get onCropConfirmed instead.
                                        if (data.isOrgAdmin()) {
                                            orgAdmin = true;
                                            view.onLogoutConfirmed();
                                            view.onEmailToggled(emailVerified && ConfigHelper.hasSmsMedium(data.getSubscription()));
                                            view.onSmsToggled(ConfigHelper.hasEmailMedium(data.getSubscription()));
                                        } else if (StringUtils2.isValidEmail(sondeUser.getUserIdentifier()) && !TextUtils.isEmpty(cognitoUserDetails.getAttributes().getAttributes().get("phone_number"))) {
                                            view.onCropConfirmed();
                                        }
                                        // Save starts disabled; only a later field edit can enable
                                        // it.
                                        view.setSaveEnabled(false);
                                        view.onCropRequested();
                                    }
                                },
                                throwable -> {
                                    a.a(throwable);
                                    if (view != null) {
                                        view.onCropRequested();
                                        view.onBirthYearSelected(R.string.failed_to_load_profile_information);
                                    }
                                }));
    }

    /**
     * Stores the selection as uppercase codes and rechecks save eligibility. The size check uses
     * the parameter as received, not the converted field, so entries that the conversion drops
     * still count.
     */
    @Override
    public void showLanguages(String[] languages) {
        this.languages = toEnglishLanguageNames(languages);
        boolean isNameCorrect = PhoneUtils.isAlphanumericName(name);
        boolean hasGender = hasGender();
        boolean isLanguageCorrect = PhoneUtils.isSizeOneOrTwo(languages);
        boolean hasYearOfBirth = hasYearOfBirth();
        updateSaveEnabled(isNameCorrect, hasGender, isLanguageCorrect, hasYearOfBirth);
    }

    /**
     * Writes the bitmap to a JPEG and starts the upload only if the write returned true. A false
     * result or a throwable stops here, and the throwable is only passed to a.a.
     */
    @Override
    public void setProfilePicture(final Context context, final Bitmap bitmap) {
        saveProfileImage(bitmap)

                .a(applySchedulersFlowable())
                .a(new s<Boolean>() {
                    @Override
                    public void a() {
                        a.a("onCompleted");
                    }

                    @Override
                    public void a(f.b.b0.b d) {
                        disposables.b(d);
                    }

                    @Override
                    public void b(Boolean pictureSaved) {
                        if (pictureSaved) {
                            uploadProfilePicture();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        a.a(e);
                    }
                });
    }

    /**
     * Stores the typed name, then passes 0 to view.onCountrySelected when isAlphanumericName
     * accepts it, or the invalid-name string when it does not, and rechecks save eligibility.
     */
    @Override
    public void loadProfilePicture(String name) {
        this.name = name;
        boolean isNameCorrect = PhoneUtils.isAlphanumericName(name);
        boolean hasGender = hasGender();
        boolean isLanguageCorrect = PhoneUtils.isSizeOneOrTwo(languages);
        boolean hasYearOfBirth = hasYearOfBirth();
        view.onCountrySelected(isNameCorrect?0:R.string.login_error_name_input_invalid);
        updateSaveEnabled(isNameCorrect, hasGender, isLanguageCorrect, hasYearOfBirth);
    }

    @Override
    public void showLoading() {
        view.onShowLoading();
    }

    /**
     * Writes profileLoaded, which decides whether onAttached reloads.
     */
    @Override
    public void setEmailSubscribed(boolean emailSubscribed) {
        profileLoaded = emailSubscribed;
    }

    /**
     * Stores the year. An empty value shows incorrect_birth_year and leaves the save button as it
     * was; otherwise save eligibility is rechecked.
     */
    @Override
    public void showError(String year) {
            yearOfBirth = year;
            boolean hasYearOfBirth = hasYearOfBirth();
            if(hasYearOfBirth) {
                boolean isNameCorrect = PhoneUtils.isAlphanumericName(name);
                boolean hasGender = hasGender();
                boolean isLanguageCorrect = PhoneUtils.isSizeOneOrTwo(languages);
                updateSaveEnabled(isNameCorrect, hasGender, isLanguageCorrect, hasYearOfBirth);
            } else {
                view.showBirthYearError(R.string.incorrect_birth_year);
            }
    }

    /**
     * Starts a save by first sending name, gender and birth year to the Cognito repository.
     * saveProfileAndConfirm runs only when that returns true and the argument is true. Otherwise
     * saveProfile runs, which includes any uploaded picture.
     */
    @Override
    public void setSmsSubscribed(boolean isSecondaryConfirmEmail) {
        needsConfirmation = isSecondaryConfirmEmail;
        disposables.b(
                verifyProfileUpdate()
                        .a(applySchedulersObservable())
                        .a(RxLoadingUtils.loadingIndicatorSingle(view))
                        .a(updateConfirmed ->{
                            if(updateConfirmed && isSecondaryConfirmEmail){
                                saveProfileAndConfirm();
                            } else {
                                saveProfile();
                            }
                        }, throwable -> {
                            a.a(throwable);
                            view.onBirthYearSelected(R.string.please_try_again);
                        })
        );
    }

    /**
     * Stores the gender and rechecks save eligibility with the other three fields.
     */
    @Override
    public void showSecondaryContact(String gender) {
        this.gender = gender;
        boolean hasGender = hasGender();
        updateSaveEnabled(PhoneUtils.isAlphanumericName(name), hasGender, PhoneUtils.isSizeOneOrTwo(languages), hasYearOfBirth());
    }

    /**
     * Sets profileLoaded before opening the crop screen, so returning from it does not reload and
     * overwrite the edits.
     */
    @Override
    public void showCropView() {
        setEmailSubscribed(true);
        view.showCropScreen();
    }

    /**
     * When visible is true, logs out: it removes the FCM token, with a predicate that is true for
     * every throwable except UnknownHostException, then logs the analytics event, logs out of
     * Cognito and the user repository, and sets loggingOut. Completion calls
     * view.onPictureEditRequested and errors go to handleError. When visible is false, it only
     * shows no_internet_error.
     */
    @Override
    public void setSecondaryContactVisible(boolean visible) {
        if (visible) {
            userRepository.removeFcmToken()
                    .f((f.b.d0.f_2<Throwable>) throwable -> !(throwable instanceof UnknownHostException))
                    .c(result -> logoutUser())
                    .b(result -> {
                        cognitoUserRepository.logout();
                        return userRepository.logout().a(f.b.b.a(() -> markLoggingOut()));
                    })
                    .a(applySchedulersCompletable())
                    .a(RxLoadingUtils.loadingIndicatorCompletable(view))
                    .a(() -> {
                        if (view != null){
                            view.onPictureEditRequested();
                        }
                    }, this::handleError);
        } else {
            view.showErrorMessage(R.string.no_internet_error);
        }
    }

    /**
     * Changes the notification media: true requests EMAIL and SMS, false requests EMAIL only.
     * Without a secondary contact it shows the validation message, reverts the toggle and returns
     * without sending a request.
     */
    @Override
    public void setOtherGenderVisible(final boolean isEmailNotification) {
        view.showProgress();
        if(TextUtils.isEmpty(contactValue)) {
            view.onBirthYearSelected(R.string.sms_subscription_validation_msg);
            view.onEmailToggled(!isEmailNotification);
            view.onCropRequested();
            return;
        }
        NotificationSubscription notificationSubscription = new NotificationSubscription();
        if (isEmailNotification) {
            notificationSubscription.setMedium(new String[]{"EMAIL", "SMS"});
        } else {
            notificationSubscription.setMedium(new String[]{"EMAIL"});
        }
        notificationSubscription.setId(subscriptionId);

        disposables.b(saveSubscription(notificationSubscription)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingObservable(view))
                .a((c_2<NotificationSubscription>) updatedSubscription -> {
                    // Storing the returned id makes the next change update this subscription
                    // instead of creating another.
                    subscriptionId = updatedSubscription.getId();
                    if (view != null) {
                        view.onEmailToggled(isEmailNotification);
                        view.onCropRequested();
                        if (isEmailNotification) {
                            view.onSubscriptionChanged(SondeApplication.getInstance().getString(R.string.sms_subscription_success_message));
                        } else {
                            view.onSubscriptionChanged(SondeApplication.getInstance().getString(R.string.unsubscription_success_message));
                        }
                    }
                }, throwable -> {
                    // Any failure reverts the toggle. Only UnknownHostException and HttpException
                    // produce a message; other errors are only passed to a.a.
                    a.a(throwable);
                    if (view != null) {
                        view.onEmailToggled(!isEmailNotification);
                        view.onCropRequested();
                        if (throwable instanceof UnknownHostException) {
                            view.onBirthYearSelected(R.string.no_internet_error);
                        } else if (throwable instanceof HttpException) {
                            view.onSubscriptionChanged(ConfigHelper.extractErrorMessage((HttpException) throwable));
                        }
                    }
                })
        );
    }

    /**
     * After a logout, attaching again goes straight to onPictureEditRequested; otherwise the
     * profile reloads on every attach until profileLoaded is set.
     */
    @Override
    protected void onAttached() {
        super.onAttached();
        view.onCropRequested();
        if (loggingOut && view != null) {
            view.onPictureEditRequested();
        } else if (!profileLoaded) {
            loadProfile();
        }
    }

    /**
     * Opens the editor for the secondary contact, prefilled with contactValue and the orgAdmin
     * flag: phone_number when the identifier is an email, email otherwise.
     */
    @Override
    public void showCameraOptions(){
        disposables.b(
                userRepository.getUser()
                        .a(applySchedulersObservable())
                        .a(user ->{
                            if(StringUtils2.isValidEmail(user.getUserIdentifier())) {
                                view.showContactEditor("phone_number", contactValue, orgAdmin);
                            } else {
                                view.showContactEditor("email", contactValue, orgAdmin);
                            }
                        }, (c_2<Throwable>) a::a));
    }

    /**
     * Fetches the server copy of the user details and then reloads the whole screen via
     * loadProfile; saveProfile reaches this after each successful save. A failure shows the retry
     * message.
     */
    public void refreshUserDetails() {
        disposables.b(
                userRepository.fetchUpdatedUserDetails()
                        .a(applySchedulersObservable())
                        .a(RxLoadingUtils.loadingIndicatorSingle(view))
                        .a(details -> {
                                    loadProfile();
                                },
                                throwable -> {
                                    a.a(throwable);
                                    showRetryError();
                                }));
    }
}
