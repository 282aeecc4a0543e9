/*
 * Navigation and list actions the presenter invokes on the screen; the loading toggle comes from
 * the extended interfaces.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

import java.util.ArrayList;

public interface SettingsMoreView extends MvpView, BooleanListener {

  void openUrl(String url);

  void showSettingsItems(ArrayList<SettingsItem> listItems);

  void openEditProfile();

  void openNotifications();

  void openLegal();
}
