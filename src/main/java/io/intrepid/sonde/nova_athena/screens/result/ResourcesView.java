/*
 * Callbacks the resources presenter uses to show resource cards with their providers and to open a
 * link.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import io.intrepid.sonde.base.MvpView;

import java.util.ArrayList;

public interface ResourcesView extends MvpView {

  void showResources(ResourceItem[] items, ArrayList<ProviderItem> providerItems);

  void openUrl(String url);
}
