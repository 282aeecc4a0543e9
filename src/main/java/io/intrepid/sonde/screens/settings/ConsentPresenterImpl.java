/*
 * Reads the consent sections of the study version the user has selected and passes them to the
 * attached ConsentView. The repository is built once per presenter from the application's REST
 * API, the user table of the app database and a UserDataMapper. loadConsentSections reads the
 * selected version from it synchronously. When the section list is non-empty, it passes the list
 * on through deliverConsentSections.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.List;

import m.a.a;

class ConsentPresenterImpl extends BasePresenter<ConsentView> implements ConsentPresenter {

    private final UserRepositoryImpl userRepository =
            new UserRepositoryImpl(
                    SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                    SondeApplication.getInstance().getDatabase().userDao(),
                    new UserDataMapper()
            );

    ConsentPresenterImpl(ConsentView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    private void deliverConsentSections(List<ConsentSection> consentSections) {
        view.showConsentSections(consentSections);
    }

    @Override
    public void loadConsentSections() {
        Version selectedVersion = userRepository.getSelectedStudyVersion();
        List<ConsentSection> consentSections = selectedVersion.getContent().getConsentSections();
        // An empty list never reaches the view: the else branch only passes a message string, and
        // the view keeps whatever it already showed.
        if (!consentSections.isEmpty()) {
            deliverConsentSections(consentSections);
        } else {
            a.b("Error in getting default consent");
        }
    }
}
