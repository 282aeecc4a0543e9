package io.intrepid.sonde.nova_athena.screens.forgotpassword;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class ForgotPasswordPresenterImpl extends BasePresenter<ForgotPasswordView> implements ForgotPasswordPresenter {

    public ForgotPasswordPresenterImpl(ForgotPasswordView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Every attach asks for the request step; after recreation the view keeps the restored step.
        view.showRequestScreen();
    }

    @Override
    public void onRequestSucceeded() {
        // This can be called while detached, so a missing view is skipped.
        if (view != null) {
            view.showConfirmScreen();
        }
    }
}
