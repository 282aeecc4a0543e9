/*
 * Signs a participant in and drives the profile screen through phases that share the local
 * database, the user-pool session and the server record. Form edits are saved, then the name is
 * polled in the user-pool attributes and on the server before the other fields are checked there.
 * A generated red PNG is returned as the picker's result and cropped, and the picture path is
 * compared between the stored user and the server. A fresh profile screen must show the saved
 * languages and the red picture, and log out must open login and empty the local user table.
 */
package io.intrepid.sonde.nova_athena.screens.editprofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.model.Participant;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.settingsmore.SettingsMoreActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.checkin.CheckInJobTest;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.sonde.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** From "more", the profile loads, edits save to the server and the sign-in attributes, a picture uploads and shows; log out returns to login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileJobTest {

    /**
     * Finds the view showing the text and climbs to the nearest ancestor with a click listener,
     * because the label is usually a child of the clickable row.
     */
    private static void tap(Activity activity, String text) {
        View row = CheckInJobTest.find(activity.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppHost.idle();
    }

    /** The signed-in person's attributes in the user pool. */
    public static Map<String, String> signInAttributes() {
        // The Cognito SDK's getDetails runs its handler before returning (getDetailsInBackground
        // is the asynchronous form), so the reference is already set when read below; a failure
        // throws from inside the handler instead.
        AtomicReference<CognitoUserDetails> details = new AtomicReference<>();
        CognitoConfig.getUserPool().getCurrentUser().getDetails(new GetDetailsHandler() {
            @Override
            public void onSuccess(CognitoUserDetails cognitoUserDetails) {
                details.set(cognitoUserDetails);
            }

            @Override
            public void onFailure(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        return details.get().getAttributes().getAttributes();
    }

    private static Participant onServer() {
        try {
            // Checked exceptions become AssertionError so this can be called inside waitUntil
            // lambdas; the blocking read is handed to TechnicianJobs.offMain.
            return TechnicianJobs.offMain(() -> SondeRetrofitClient.getApi(SondeApplication.getInstance()).getParticipantDetails().blockingGet().getPayload());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String storedPicture() {
        try {
            // Reads the picture path of the locally stored user; the test treats null as the
            // upload not having finished yet.
            return TechnicianJobs.offMain(() -> SondeApplication.getInstance().getDatabase().userDao().getUser().blockingGet().getProfilePicturePath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileLoadsSavesAndLogsOut() throws Exception {
        ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        // Gives the device a fixed ANDROID_ID before any screen opens.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
        SettingsMoreActivity more = AppHost.launch(SettingsMoreActivity.class, SettingsMoreActivity.createIntent(app));
        tap(more, more.getString(R.string.nova_profile_menu_text));
        // Under Robolectric the tap only records the start intent, so the profile screen is
        // launched here from that intent.
        EditProfileActivity profile = AppHost.launch(EditProfileActivity.class, shadowOf(more).getNextStartedActivity());
        EditText name = profile.findViewById(R.id.name_edit_text);
        Spinner year = profile.findViewById(R.id.year_spinner);
        // Ann and 1990 are the values the signed-in participant starts with; the name field is
        // waited for because it is not filled at launch.
        assertTrue(AppHost.waitUntil(() -> "Ann".equals(name.getText().toString()), 12000));
        assertEquals("1990", year.getSelectedItem());

        name.setText("Anna Lee");
        profile.findViewById(R.id.female).performClick();
        // Selects by the position of 1985 in the spinner's adapter, so the test does not depend on
        // how the year list is ordered.
        year.setSelection(((android.widget.ArrayAdapter<String>) year.getAdapter()).getPosition("1985"));
        profile.findViewById(R.id.language_input).performClick();
        AppHost.idle();
        androidx.appcompat.app.AlertDialog languages = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.tapItems(languages.getListView(), "English", "தமிழ்");
        languages.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(profile.findViewById(R.id.save_button).isEnabled());
        profile.findViewById(R.id.save_button).performClick();
        // Both places are polled for the new name, the user pool first and then the server; the
        // other fields are read once the server shows it.
        assertTrue(AppHost.waitUntil(() -> "Anna Lee".equals(signInAttributes().get("name")), 12000));
        assertTrue(AppHost.waitUntil(() -> "Anna Lee".equals(onServer().getName()), 12000));
        Participant saved = onServer();
        assertEquals("Female", saved.getGender());
        assertEquals("1985", saved.getYearOfBirth());
        // Languages come back from the server as upper-case names in the order they were picked.
        assertArrayEquals(new String[] {"ENGLISH", "TAMIL"}, saved.getLanguages());

        // A solid 40 by 30 red PNG is written to the cache to be returned as the picked image; its
        // colour is what the reopened screen is later checked for.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.default_camera_icon).performClick();
        // The camera icon starts a GET_CONTENT chooser for a result, and the test answers it with
        // the file's URI as if the person had picked it.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppHost.idle();
        profile.findViewById(R.id.crop_image_button).performClick();
        // The upload is named on the server, and the stored user learns its path.
        assertTrue(AppHost.waitUntil(() -> storedPicture() != null, 12000));
        assertEquals(storedPicture(), onServer().getProfilePicturePath());

        // Opened again, the screen shows the uploaded picture and both languages.
        EditProfileActivity again = AppHost.launch(EditProfileActivity.class, EditProfileActivity.createIntent(app));
        EditText languagesShown = again.findViewById(R.id.language_input);
        assertTrue(AppHost.waitUntil(() -> "English, தமிழ்".equals(languagesShown.getText().toString()), 12000));
        ImageView picture = again.findViewById(R.id.profile_pic);
        assertTrue(AppHost.waitUntil(() -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() instanceof BitmapDrawable, 12000));
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The centre pixel is checked with loose bounds, red above 200 and green and blue below
        // 50, so any strongly red pixel passes; its hex value is the failure message.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);

        // Drains the started-activity queue so the intent read after logout is the login screen's.
        while (shadowOf(again).getNextStartedActivity() != null) {
            // The picture chooser opened earlier.
        }
        again.findViewById(R.id.logout_button).performClick();
        AppHost.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity does not remove the intent, so the getNextStartedActivity below
        // reads the same one.
        assertTrue(AppHost.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 12000));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // After logout the local user table holds no rows.
        assertEquals(Integer.valueOf(0), TechnicianJobs.offMain(() -> app.getDatabase().userDao().getUserCount().blockingGet()));
    }
}
