/*
 * Reuses ExerciseListJobTest.researchHome to sign in and join the study. It registers an activity
 * for the resource's link with the shadow package manager, opens the resources screen, clicks the
 * Lung health entry and checks the VIEW intent it starts.
 */
package io.intrepid.sonde.screens.resources;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.screens.checkin.CheckInJobTest;
import io.intrepid.sonde.screens.exercises.ExerciseListJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study's resources list and a resource opens its link. */
@RunWith(RobolectricTestRunner.class)
public class StudyResourcesJobTest {

    @Test
    public void studyResourcesListAndOpen() throws Exception {
        ExerciseListJobTest.researchHome();
        // Registers a handler for exactly this VIEW intent with the shadow package manager, so a
        // resolve query for the link finds an activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(SondeApplication.getInstance().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.lung.org/")), browser);
        ResourceActivity resources = AppHost.launch(ResourceActivity.class, ResourceActivity.newIntent(SondeApplication.getInstance()));
        System.out.println("Resources: " + AppHost.visibleTexts(resources));
        // The entry is found by its visible title text.
        View resource = CheckInJobTest.find(resources.getWindow().getDecorView(), "Lung health");
        // The loop climbs from the matched text to the nearest ancestor with a click listener,
        // which is the list entry.
        while (!resource.hasOnClickListeners()) {
            resource = (View) resource.getParent();
        }
        resource.performClick();
        AppHost.idle();
        // The link is read from the activity's started intents; no browser actually runs.
        Intent link = shadowOf(resources).getNextStartedActivity();
        System.out.println("Opened: " + link);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.lung.org/", link.getDataString());
    }
}
