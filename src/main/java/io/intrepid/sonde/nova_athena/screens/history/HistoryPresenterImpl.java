/*
 * Drives the history screen. loadHistory checks connectivity, fetches inference history from a URL
 * built on the configured metrics base, and tells the view to show the list, the empty panel or
 * the error panel. Screen views and item taps are logged to analytics with the current user's id,
 * which is fetched from the user repository every time. Each subscription is added to the
 * inherited disposables.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.nova_athena.models.history.InferenceHistoryResponse;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.RxLoadingUtils;

import java.util.ArrayList;

public class HistoryPresenterImpl extends BasePresenter<HistoryView> implements HistoryPresenter {
    private final ConfigurationRepositoryImpl metricsClient;
    private final UserRepositoryImpl userRepository;

    /**
     * Both repositories are built from application-wide singletons here, not taken from
     * presenterDependencies.
     */
    HistoryPresenterImpl(HistoryView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        metricsClient = new ConfigurationRepositoryImpl(
            SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper()
        );
    }

    /**
     * Each call loads the user again, then logs screenName with the user's id and measureName; for
     * the list screen measureName is null. If loading the user fails, the error goes to m.a.a::a
     * and no event is logged.
     */
    private void trackScreen(String screenName, String measureName) {
        disposables.b(
            userRepository.getUser()
                .a(applySchedulersObservable())
                .a(
                    user -> AnalyticsTracker.getInstance().logEvent(
                        screenName,
                        new EventParam("user_id", String.valueOf(user.getUserId())),
                        new EventParam("measure_name", measureName)
                    ),
                    (c_2<Throwable>) m.a.a::a
                )
        );
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // The list screen is logged each time a view attaches.
        trackScreen("history_screen", null);
    }

    @Override
    public void onItemClick(InferenceHistoryResponse item) {
        trackScreen("history_detailed_screen", item.getLabel());
    }

    @Override
    public void loadHistory() {
        // Without a network the request is never made, so the loading indicator is not toggled
        // either.
        if (!ApiHelper.isNetworkAvailable(view.getContext())) {
            view.showNoInternet();
        } else {
            // The path is appended straight onto the base URL with no separator added, so a base
            // ending in /v1/ gives /v1/inference/measure.
            f.b.b0.b observable = sondeApi
                .getInferenceHistory(metricsClient.getInferenceMetricsBaseURL() + "inference/measure")
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(
                    (c_2<ArrayList>) history -> {
                        // A response with no entries shows the empty-state panel instead of an
                        // empty list.
                        if (history.size() == 0) {
                            if (view != null) {
                                view.showEmpty();
                            }
                        } else {
                            view.showHistory(history);
                        }
                    }, e -> {
                        // Every request failure ends on the generic error panel; the no-internet
                        // panel is chosen only by the connectivity check above.
                        m.a.a.a(e);
                        if (view != null) {
                            view.showError();
                        }
                    });
            disposables.b(observable);
        }
    }

    @Override
    public void onPerformActivity() {
        // The view handles the move to condition selection and closes itself.
        view.navigateToConditionSelection();
    }
}
