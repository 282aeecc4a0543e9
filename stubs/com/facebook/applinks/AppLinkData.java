// Stand-in for com.facebook.applinks.AppLinkData (Facebook SDK, plain stand-in): there is no server to ask, so the deferred link lookup answers null, on a background thread as the real one does.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class AppLinkData {
    private static final String TAG = "AppLinkData";

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (completionHandler == null) {
            throw new NullPointerException("completionHandler");
        }
        Thread lookup = new Thread(() -> {
            Log.d(TAG, "No deferred app link for " + context.getPackageName());
            completionHandler.onDeferredAppLinkDataFetched(null);
        }, "AppLinkData");
        lookup.start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
