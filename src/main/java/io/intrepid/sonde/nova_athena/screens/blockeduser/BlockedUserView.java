/*
 * View side of the blocked screen: a single call that closes the app.
 */
package io.intrepid.sonde.nova_athena.screens.blockeduser;

import io.intrepid.sonde.base.MvpView;

public interface BlockedUserView extends MvpView {

    void exitApp();
}
