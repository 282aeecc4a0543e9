/*
 * Screen that lists notifications grouped under period labels. NotificationPresenterImpl loads the
 * data and calls back into the NotificationView methods here. Depending on the outcome, the
 * activity reveals a no-internet, empty, error or list layout, and onChanged toggles the loading
 * overlay. Tapping a notification starts MarkNotificationAsReadService with its instance id and
 * opens NotificationNavigationActivity for a result, with a slide-in animation. Both the back icon
 * and the try-again button finish the screen.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.notification.NotificationModel;
import io.intrepid.sonde.nova_athena.models.notification.UINotificationModel;
import io.intrepid.sonde.nova_athena.screens.notificationnavigation.NotificationNavigationActivity;
import io.sonde.R;

import java.util.ArrayList;
import java.util.Map;

public class NotificationActivity extends BasePresenterActivity<NotificationPresenter> implements NotificationView {

    @BindView
    RecyclerView recyclerView;

    @BindView
    ImageView backIcon;

    @BindView
    View emptyNotificationScreenLayout;

    @BindView
    FrameLayout loadingAnimation;

    @BindView
    View notificationErrorScreenLayout;

    @BindView
    View noInternetScreenLayout;

    @Override
    public void showNoInternet() {
        noInternetScreenLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    RecyclerView.LayoutManager layoutManager;

    NotificationSectionAdapter sectionAdapter;

    /**
     * Request code for NotificationNavigationActivity; it is static, so every instance shares it.
     */
    private static int requestCode = 100;

    @Override
    public NotificationPresenter createPresenter(PresenterDependencies dependencies) {
        return new NotificationPresenterImpl(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Loading starts right after the base setup in onCreate2.
        presenter.loadNotifications();
    }

    @Override
    public void onNotificationClick(NotificationModel notification) {

        // The read request runs in MarkNotificationAsReadService rather than in this activity.
        markAsRead(notification.getNotificationContent().getData().getNotificationInstanceId());

        startActivityForResult(NotificationNavigationActivity.createIntent(this), requestCode);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);

    }

    private void markAsRead(String notificationId) {
        Intent markAsReadServiceIntent = new Intent(this, MarkNotificationAsReadService.class);
        // Key must match the one read in MarkNotificationAsReadService.onHandleIntent.
        markAsReadServiceIntent.putExtra("notification_occurence_id", notificationId);
        startService(markAsReadServiceIntent);
    }

    @Override
    public void showGroupedNotifications(Map<String, ArrayList<NotificationModel>> groups) {
        recyclerView.setVisibility(View.VISIBLE);
        // Each call builds a new section adapter and layout manager, replacing any earlier ones.
        ArrayList<UINotificationModel> uiModels = toUiModels(groups);
        sectionAdapter = new NotificationSectionAdapter(uiModels, this, this);
        recyclerView.setAdapter(sectionAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private ArrayList<UINotificationModel> toUiModels(Map<String, ArrayList<NotificationModel>> groups) {
        ArrayList<UINotificationModel> uiNotificationList = new ArrayList<>();
        // One section per map key, in the map's iteration order; the presenter's LinkedHashMap
        // puts day labels before week labels before month labels.
        for (String key : groups.keySet()
        ) {
            uiNotificationList.add(new UINotificationModel(key, groups.get(key)));
        }

        return uiNotificationList;
    }


    @Override
    public void onChanged(boolean aBoolean) {
        // True shows the loading overlay and false hides it; onResume checks this visibility.
        loadingAnimation.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyState() {
        emptyNotificationScreenLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorState() {
        notificationErrorScreenLayout.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onConfirmClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on resume only while the loading overlay is visible; otherwise the list on
        // screen is kept.
        if (loadingAnimation.getVisibility() == View.VISIBLE) {
            presenter.loadNotifications();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @OnClick
    public void tryAgainClicked() {
        // Closes the screen, as onConfirmClicked does.
        finish();
    }


    public static Intent newIntent(Context context) {
        return new Intent(context, NotificationActivity.class);
    }


}
