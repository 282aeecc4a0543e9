/*
 * Supplies the settings rows when the view attaches and maps a tapped title id to a navigation
 * call on the view.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

import java.util.ArrayList;

public class SettingsMorePresenterImpl extends BasePresenter<SettingsMoreView>
    implements SettingsMorePresenter {

  public SettingsMorePresenterImpl(SettingsMoreView view, PresenterDependencies deps) {
    super(view, deps);
  }

  // First argument is the icon drawable resource id
  private void loadSettingsItems() {
    // List order here is display order: profile, notifications, about, terms.
    ArrayList<SettingsItem> listItems = new ArrayList<>();
    listItems.add(new SettingsItem(R.drawable.ic_settings_profile, R.string.nova_profile_menu_text));
    listItems.add(new SettingsItem(R.drawable.ic_settings_notifications, R.string.notifications_text));
    listItems.add(new SettingsItem(R.drawable.ic_settings_about, R.string.settings_about_sonde));
    listItems.add(new SettingsItem(R.drawable.ic_settings_terms, R.string.title_terms_of_service));
    view.showSettingsItems(listItems);
  }

  @Override public void onViewAttached() {
    super.onViewAttached();

    // Called after the superclass attach step, so the list is rebuilt whenever a view attaches.
    loadSettingsItems();
  }

  @Override public void onItemSelected(int titleRes) {
    // The title id doubles as the item key; any id without a case is ignored.
    switch (titleRes) {
      case R.string.nova_profile_menu_text:
        view.openEditProfile();
        break;
      case R.string.notifications_text:
        view.openNotifications();
        break;
      case R.string.title_terms_of_service:
        view.openLegal();
        break;
      case R.string.settings_about_sonde:
        // The about row opens an external page through the view's ACTION_VIEW intent.
        view.openUrl("http://www.vendor.example/");
        break;
    }
  }
}
