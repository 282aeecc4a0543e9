package io.intrepid.sonde;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.backend.BackendServer;

/**
 * Runs the app in its host for tests and the start command: the backend stand-in on 127.0.0.1 with
 * the app's backend setting pointing at it, and the screens the app opens followed one by one.
 */
public final class AppHost {

    private static BackendServer server;

    private AppHost() {
    }

    public static BackendServer startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start();
        }
        System.setProperty("sonde.backend.url", server.getBaseUrl());
        return server;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's background work and main-thread callbacks run until the activity starts
     * another one of the given class (following every activity it opens on the way), then returns
     * the new activity; fails after the timeout.
     */
    public static <T extends Activity> T waitFor(Activity from, Class<T> type, long timeoutMillis) throws Exception {
        Activity current = from;
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = launch(nextType, next);
                if (type.isInstance(current)) {
                    return type.cast(current);
                }
                continue;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " after " + current.getClass().getSimpleName());
    }

    /**
     * Lets the app's background work and main-thread callbacks run until the condition holds or
     * the timeout passes; says whether it holds.
     */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (long i = 0; !holds && i < timeoutMillis / 20; i++) {
            idle();
            Thread.sleep(20);
            holds = condition.getAsBoolean();
        }
        return holds;
    }

    /** Taps the items of a dialog's list that read as the given texts, in that order. */
    public static void tapItems(ListView list, String... items) {
        for (String item : items) {
            int position = 0;
            while (!item.equals(list.getAdapter().getItem(position).toString())) {
                position++;
            }
            list.performItemClick(list.getChildAt(position), position, position);
        }
    }

    /** The texts a person sees on the activity, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = ((EditText) view).getHint();
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Creates the content providers the manifest declares, as Android does when the app's process
     * starts; Robolectric creates only the Application (its AndroidTestEnvironment leaves
     * installContentProviders off). lifecycle-process's ProcessLifecycleOwnerInitializer is one of
     * them: without it ProcessLifecycleOwner never follows the app's activities.
     */
    public static void startProviders() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends android.content.ContentProvider> type = (Class<? extends android.content.ContentProvider>) Class.forName(provider.name);
            Robolectric.setupContentProvider(type, provider.authority);
        }
    }
}
