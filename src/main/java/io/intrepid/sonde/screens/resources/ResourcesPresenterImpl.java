/*
 * When the view attaches, loads the selected study version's resources from the user repository,
 * groups them by title and pushes the grouping to the view. Button taps are mapped by view id to
 * the crisis call or crisis text screen. Row taps forward non-empty links to the view for opening.
 */
package io.intrepid.sonde.screens.resources;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.models.Resources;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ResourcesPresenterImpl extends BasePresenter<ResourcesView> implements ResourcesPresenter {

    /**
     * Kept across attaches, and insertion-ordered so sections show in the order their titles first
     * occur.
     */
    private Map<String, List<Resources>> resourcesByTitle;
    private final UserRepositoryImpl repository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());
    ResourcesPresenterImpl(ResourcesView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        resourcesByTitle = new LinkedHashMap<>();
    }

    /**
     * Appends each resource to its title's list, creating the list the first time a title is seen.
     * For titles A, B, A the map holds A with the first and third resources, then B with the
     * second.
     */
    private void groupByTitle(List<Resources> resources) {
        for (Resources resource : resources) {
            List<Resources> list = resourcesByTitle.get(resource.getTitle());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(resource);
            resourcesByTitle.put(resource.getTitle(), list);
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        Version version = repository.getSelectedStudyVersion();
        // With no selected version or no resources list, the view receives nothing and stays
        // empty.
        if (version == null) {
            return;
        }
        List<Resources> resources = version.getContent().getResources();
        if (resources == null) {
            return;
        }
        groupByTitle(resources);
        view.showResources(resourcesByTitle);
    }

    @Override
    public void onButtonClicked(int buttonId) {
        // Ids other than these two are ignored.
        switch (buttonId) {
            case R.id.crisis_center_suicide_prevention:
                view.openCrisisCall();
                break;
            case R.id.crisis_center_crisis_text_line:
                view.openCrisisText();
                break;
        }
    }

    @Override
    public void onLinkClicked(String link) {
        if (link != null && !link.isEmpty())
        view.openLink(link);
    }
}
