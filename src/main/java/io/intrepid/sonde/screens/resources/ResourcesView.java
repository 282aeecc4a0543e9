/*
 * Calls the resources presenter makes on its screen: show grouped resources, open a link, or
 * launch the crisis call or crisis text screen.
 */
package io.intrepid.sonde.screens.resources;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.Resources;

import java.util.List;
import java.util.Map;

public interface ResourcesView extends MvpView {

    void openCrisisCall();

    void showResources(Map<String, List<Resources>> resources);

    void openLink(String link);

    void openCrisisText();
}
