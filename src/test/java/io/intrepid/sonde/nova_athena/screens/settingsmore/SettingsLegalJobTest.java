/*
 * Drives the settings "more" screen under Robolectric. Each row is found by its shown text and
 * clicked, and the activity it starts is read back from the activity's shadow. The intent from the
 * terms row is then launched as the legal screen. That screen's two page rows each start a
 * web-view screen, which is checked for the asset URL it loads. Its licences row opens a dialog
 * whose web view must load a bundled asset containing a known licence line. The find and
 * firstWebView helpers walk the view tree depth-first, and tap depends on find.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.nova_athena.screens.editprofile.EditProfileActivity;
import io.intrepid.sonde.nova_athena.screens.legal.LegalActivity;
import io.intrepid.sonde.nova_athena.screens.legal.SondeWebViewActivity;
import io.intrepid.sonde.nova_athena.screens.notification.NotificationActivity;
import io.sonde.R;

import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "more" list opens profile, notifications, about and the legal pages, which show. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLegalJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    /**
     * Searches depth-first in pre-order: a view is checked before its children, and children are
     * checked in index order. Returns the first TextView whose text equals text exactly, or null
     * when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row showing the text and returns the activity the app starts. */
    private static Intent tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The matched label is often not clickable itself, so the walk climbs through the parents
        // until one has a click listener. The text must be on screen, and the view or one of its
        // ancestors must be clickable, for the walk to end on a view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.idle();
        // Robolectric's getNextStartedActivity removes the intent it returns, so each tap sees the
        // intent started after the earlier ones were taken. A click that starts nothing gives
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreListOpensEachPage() throws Exception {
        SettingsMoreActivity more = AppHost.launch(SettingsMoreActivity.class, SettingsMoreActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication()));
        List<String> texts = AppHost.visibleTexts(more);
        String profile = more.getString(R.string.nova_profile_menu_text);
        String notifications = more.getString(R.string.notifications_text);
        String about = more.getString(R.string.settings_about_sonde);
        String terms = more.getString(R.string.title_terms_of_service);
        // The list of visible texts is the failure message, so a missing row shows what was on
        // screen instead.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(profile, notifications, about, terms)));
        assertEquals(EditProfileActivity.class.getName(), tap(more, profile).getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), tap(more, notifications).getComponent().getClassName());
        // The about row opens an outside address through a view intent rather than an app screen.
        // The test therefore checks the action and the data URL, not a component.
        Intent aboutIntent = tap(more, about);
        assertEquals(Intent.ACTION_VIEW, aboutIntent.getAction());
        assertEquals("http://www.vendor.example/", aboutIntent.getDataString());

        Intent legalIntent = tap(more, terms);
        // Robolectric records started activities but does not start them, so the terms intent is
        // launched by hand. The legal screen shows its own terms row, which is tapped next.
        LegalActivity legal = AppHost.launch(LegalActivity.class, legalIntent);
        assertShows(legal, tap(legal, terms), "SONDE HEALTH TERMS OF SERVICE.htm");
        assertShows(legal, tap(legal, "Privacy Policy"), "SONDE HEALTH PRIVACY POLICY.htm");
        tap(legal, "Software Licenses");
        // The licences row opens a dialog, not an activity, so the intent tap returns is ignored.
        // The latest dialog's window is searched for its title and its web view instead.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, legal.getString(R.string.software_licenses)) != null);
        String licenses = shadowOf(firstWebView(dialog)).getLastLoadedUrl();
        assertEquals("file:///android_asset/software-licenses.htm", licenses);
        try (InputStream in = legal.getAssets().open(licenses.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                    .contains("<li>Retrofit (retrofit, converter-gson, adapter-rxjava2): The Apache Software License, Version 2.0</li>"));
        }
    }

    /**
     * Works like find, but returns the first WebView in depth-first order. The loop condition also
     * stops at views that are not groups, since they have no children to visit.
     */
    private static WebView firstWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = firstWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertShows(Activity from, Intent intent, String asset) throws Exception {
        SondeWebViewActivity page = AppHost.launch(SondeWebViewActivity.class, intent);
        WebView webView = page.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/" + asset, url);
        // read returns -1 for an empty stream, so an empty asset fails here. A missing asset makes
        // open throw before this point.
        try (InputStream in = from.getAssets().open(asset)) {
            assertTrue(in.read() >= 0);
        }
    }
}
