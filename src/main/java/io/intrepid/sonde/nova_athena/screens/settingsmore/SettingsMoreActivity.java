/*
 * Shows the settings list and performs the navigation the presenter requests. The presenter pushes
 * its rows into showSettingsItems. A row tap arrives at onItemClick as a title string id and goes
 * to the presenter. The presenter answers with one of the open* calls, each of which starts
 * another activity or a view intent.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.screens.editprofile.EditProfileActivity;
import io.intrepid.sonde.nova_athena.screens.legal.LegalActivity;
import io.intrepid.sonde.nova_athena.screens.notification.NotificationActivity;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.sonde.R;

import java.util.ArrayList;

public class SettingsMoreActivity extends BasePresenterActivity<SettingsMorePresenter>
    implements SettingsMoreView, SettingsMoreAdapter.OnItemClickListener {

  @BindView(R.id.loading_animation) FrameLayout loadingAnimation;

  public static Intent createIntent(Context context) {
    return new Intent(context, SettingsMoreActivity.class);
  }

  @BindView(R.id.settings_recycler_view) RecyclerView settingsRecyclerView;

  @BindView(R.id.app_version_text) TextView appVersionText;
  @Override protected int getLayoutId() {
    return R.layout.activity_settings_more;
  }

  //region activity methods
  @Override public SettingsMorePresenter createPresenter(PresenterDependencies deps) {
    // Passing this activity as the view is what routes presenter callbacks into the
    // SettingsMoreView methods below.
    return new SettingsMorePresenterImpl(this, deps);
  }

  @Override protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    // Runs after super.onCreate2 so the base setup finishes first; the version text is set once
    // per creation.
    appVersionText.setText(SondeApiUtils.getAppVersion());
  }

  /**
   * Wired to the back icon by the view binding, which debounces it against rapid repeat taps.
   */
  @OnClick public void onBackButtonPress() {
    super.onBackPressed();
  }
  //endregion

  // region SettingsMoreView methods
  @Override public void onChanged(boolean isLoading) {
    // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
    loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
  }

  @Override public void openUrl(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  @Override public void openEditProfile() {
    startActivity(EditProfileActivity.createIntent(this));
  }

  @Override public void showSettingsItems(ArrayList<SettingsItem> listItems) {
    // A fresh adapter and layout manager are installed on every call, replacing whatever list was
    // shown before.
    SettingsMoreAdapter adapter = new SettingsMoreAdapter(listItems, this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    settingsRecyclerView.setLayoutManager(layoutManager);
    settingsRecyclerView.setAdapter(adapter);
  }

  @Override public void openNotifications() {
    startActivity(NotificationActivity.newIntent(this));
  }

  @Override public void openLegal() {
    startActivity(LegalActivity.createIntent(this));
  }
  //endregion

  //region recycler view methods
  @Override public void onItemClick(int titleRes) {
    // The title string id is the only key the presenter needs to pick the destination.
    presenter.onItemSelected(titleRes);
  }
  //endregion
}
