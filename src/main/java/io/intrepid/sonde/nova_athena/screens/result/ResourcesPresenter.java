/*
 * Actions the resources fragment asks for: load one measure, load a named set of measures, and
 * handle taps on a resource.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import io.intrepid.sonde.base.Presenter;

public interface ResourcesPresenter extends Presenter<ResourcesView> {

  void loadMeasures(String measureName, String[] measures);

  void loadMeasure(String measureName);

  void onItemClick(ResourceItem resourceItem);
}
