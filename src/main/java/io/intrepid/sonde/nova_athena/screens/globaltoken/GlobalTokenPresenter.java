/*
 * Actions the token screen forwards to its presenter: submit a typed token, fetch a default one
 * for the device, and record a deferred link.
 */
package io.intrepid.sonde.nova_athena.screens.globaltoken;

import android.content.Context;
import android.net.Uri;

import io.intrepid.sonde.base.Presenter;

public interface GlobalTokenPresenter extends Presenter<GlobalTokenView> {
    void submitToken(String bearerToken);

    void trackDeferredLink(Uri appLinkUri);

    void fetchDefaultToken(Context context);
}
