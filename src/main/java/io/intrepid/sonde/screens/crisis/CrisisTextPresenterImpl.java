/*
 * Presents the crisis center screen. It takes the text from the token's resource config and falls
 * back to a default passed in by the caller. It forwards dial and chat requests to the view. It
 * also logs an analytics event each time a view is attached, using the current user and the
 * selected study version, both read through a repository built from application-wide singletons.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.rest.SondeRetrofitClient;

class CrisisTextPresenterImpl extends BasePresenter<CrisisTextView> implements CrisisTextPresenter {

    /**
     * Built when the presenter is created, from the application instance's API client and database
     * rather than from PresenterDependencies.
     */
    private final UserRepositoryImpl userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

    CrisisTextPresenterImpl(CrisisTextView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void loadCrisisText(String defaultCrisisText) {
        // The default stays only when the resource config or its crisis center is null; otherwise
        // the center's text is shown.
        String crisisText = defaultCrisisText;

        ResourceConfig resourceConfig = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
        if(resourceConfig != null && resourceConfig.getCrisisCenter() != null) {
            crisisText = resourceConfig.getCrisisCenter().getCrisisText();
        }

        view.showCrisisText(crisisText);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Runs after super, and every reattach logs one more event.
        logCrisisScreenView();
    }

    private void logCrisisScreenView() {
        disposables.b(userRepository.getUser()
                .a(applySchedulersObservable())
                .a(user -> {
                    // Stays null, and is sent as null, when no study version is selected.
                    String performedActivityGroupId = null;
                    Version version = userRepository.getSelectedStudyVersion();
                    if(version != null) {
                        performedActivityGroupId = version.getPerformedActivityGroupId();
                    }
                    AnalyticsTracker.getInstance().logEvent("crisis_screen",
                            new EventParam("user_id", String.valueOf(user.getUserId())),
                            new EventParam("performed_activity_group_id", performedActivityGroupId));
                }, m.a.a::a));
    }

    @Override
    public void dialCrisisLine() {
        view.dialNumber("tel:18002738255");
    }

    @Override
    public void openCrisisChat() {
        view.showCrisisChat();
    }
}
