/*
 * Drives the measure screen: when the view attaches it records a screen-view analytics event,
 * reads the user's measures from dataStore, and hands the view a label list built from them. It
 * also tells the view to show a prompt message when no study version is selected or the selected
 * one has no study id. The measures array is filled before labels are built, so the call order in
 * onViewAttached matters.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.ArrayList;

public class MeasureScreenPresenter extends BasePresenter<MeasureScreenView> implements MeasureScreenContract {

    Measure[] measures;
    
    private final UserRepositoryImpl studyRepository;


    public MeasureScreenPresenter(MeasureScreenView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        studyRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());



    }

    private void logScreenView() {

        // Fetches the user and, in the lambda, logs the screen event with the user id and the
        // selected study version's activity group id.
        disposables.b(studyRepository.getUser()
                .a(applySchedulersObservable())
                .a(res -> {
                    AnalyticsTracker.getInstance().logEvent("measure_resource_screen",
                            new EventParam("user_id", String.valueOf(res.getUserId())),
                            new EventParam("performed_activity_group_id", studyRepository.getSelectedStudyVersion().getPerformedActivityGroupId())
                    );

                }, m.a.a::a));

    }


    private void populateMeasureLabels()
    {
        ArrayList<String> labels = new ArrayList<>();
        // With measures Sleep and Stress the list is All, Sleep, Stress; a single measure yields
        // only its own label.
        if (measures.length > 1)
        {
            labels.add("All");
        }
        for (Measure item: measures )
        {
            labels.add(item.getLabel());
        }
        view.showMeasureLabels(labels);
    }

    private void loadUserMeasures()
    {
        measures = dataStore.getUserMeasures();

    }

    @Override
    public void onViewAttached() {
        logScreenView();
        // Must run before populateMeasureLabels, which reads the measures field.
        loadUserMeasures();
        populateMeasureLabels();
        if (studyRepository.getSelectedStudyVersion() == null
                || studyRepository.getSelectedStudyVersion().getStudyId() == null) {
            view.showMessage(R.string.go_to_nova);
        }
    }
}
