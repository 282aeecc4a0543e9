/*
 * Single action for the blocked-user screen: dismiss the blocked state.
 */
package io.intrepid.sonde.nova_athena.screens.blockeduser;

import io.intrepid.sonde.base.Presenter;

public interface BlockedUserPresenter extends Presenter<BlockedUserView> {

    void dismissBlockedState();
}
