/*
 * Dismissing sets the application-wide isInForeground flag to false, then has the view finish and
 * exit the process. The presenter keeps no state of its own.
 */
package io.intrepid.sonde.nova_athena.screens.blockeduser;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class BlockedUserPresenterImpl extends BasePresenter<BlockedUserView> implements BlockedUserPresenter {

    public BlockedUserPresenterImpl(BlockedUserView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void dismissBlockedState() {
        SondeApplication.isInForeground = false;
        view.exitApp();
    }
}
