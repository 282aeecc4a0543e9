/*
 * Handles incoming Firebase Cloud Messaging pushes and token refreshes. Each message whose "type"
 * is RECURRING is first flagged in the preference store. The current user is then loaded from the
 * repository. With that user, messages that are both token-typed and carry a known action go to a
 * full-screen token or blocked-user activity, and all other messages become a system notification.
 * A process-lifecycle observer tracks whether app UI is started. onNewToken stores the token and
 * starts UpdateFcmTokenService.
 */
package io.intrepid.sonde.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.models.NotificationType;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.screens.addtoken.TokenChangeUpdateActivity;
import io.intrepid.sonde.nova_athena.screens.addtoken.YesNoTokenActivity;
import io.intrepid.sonde.nova_athena.screens.blockeduser.BlockedUserActivity;
import io.intrepid.sonde.nova_athena.screens.splash.SplashActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.reactivex.disposables.Disposable;
import io.sonde.R;

public class SondeFirebaseMessagingService extends FirebaseMessagingService implements LifecycleObserver {

    /**
     * Both fields are created in onCreate, which Android runs before any message or token callback
     * on this instance.
     */
    private PreferenceStore fcmTokenStore;
    private UserRepositoryImpl userRepository;
    /**
     * Written by the lifecycle callbacks and read during message handling, hence volatile. It
     * becomes true when ON_START arrives, and registering in onCreate delivers that event at once
     * if the app is already started.
     */
    private volatile boolean isAppVisible;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Reads the "type" key, while routing below reads "notificationType", so the two keys
        // classify a message independently.
        NotificationType notificationType = NotificationType.getNotificationType(remoteMessage.getData().get("type"));

        if (notificationType == NotificationType.RECURRING) {
            fcmTokenStore.setRecurringNotificationReceived(true);
        }

        // The routing lambda receives the loaded user. If loading fails, the error goes to
        // m.a.a::a and nothing is shown.
        Disposable disposable = userRepository.getUser()
                .b(f.b.h0.a.a())
                .a(f.b.a0.b.a.a())
                .a(user -> {

                    // Both checks must pass: a token-typed message with another action, or a known
                    // action on a non-token message, falls through to the default notification.
                    if (isTokenNotification(remoteMessage) && isTokenAction(remoteMessage)) {
                        dispatchTokenNotification(remoteMessage, user);
                    } else {
                        showDefaultNotification(remoteMessage, user);
                    }
                }, m.a.a::a);

        new f.b.b0.a().b(disposable);
    }

    /**
     * Reads the "notificationType" key; both TOKEN and USER_TOKEN count as token messages.
     */
    private boolean isTokenNotification(RemoteMessage remoteMessage) {
        NotificationType notificationType = NotificationType.getNotificationType(remoteMessage.getData().get("notificationType"));
        return notificationType == NotificationType.TOKEN || notificationType == NotificationType.USER_TOKEN;
    }

    /**
     * A missing action is not a token action. The five accepted strings are exactly those that
     * dispatchTokenNotification and getTokenMessage handle.
     */
    private boolean isTokenAction(RemoteMessage remoteMessage) {
        String action = getAction(remoteMessage);
        if (action != null) {
            switch (action) {
                case "delete":
                case "invalidate":
                case "change":
                case "update":
                case "deactivated_link":
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Observing the process lifecycle makes isAppVisible follow the whole app's started state
        // rather than this service's. onDestroy removes the observer again.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        fcmTokenStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }


    /**
     * Only called after isTokenAction accepted the action, so the switch below never sees null.
     */
    private void dispatchTokenNotification(RemoteMessage remoteMessage, SondeUser user) {
        Version version = userRepository.getSelectedStudyVersion();

        // These counts decide whether the user may be interrupted. A non-research user gets the
        // screen, and so does a research user with zero pending exercises or with all of them
        // pending (5 of 5). A research user part-way through (2 of 5 pending) does not.
        int pendingExercises = ExerciseHelper.countPendingExercises(version);
        int totalExercises = ExerciseHelper.countExercises(version);

        switch (getAction(remoteMessage)) {
            case "delete":
            case "invalidate":
                // Token messages that arrive while no app UI is started are dropped, with no
                // notification either.
                if (!isAppVisible) {
                    return;
                }
                if (!UserMode.RESEARCH.toString().equals(user.getUserMode()) || pendingExercises <= 0 || pendingExercises == totalExercises) {
                    // The flag is set before the activity starts, so further token messages open
                    // nothing while it stays true; nothing here clears it.
                    if (!SondeApplication.isInForeground) {
                        SondeApplication.isInForeground = true;
                        openYesNoTokenScreen(getTokenMessage(remoteMessage));
                    }
                    return;
                }
                break;
            case "change":
            case "update":
                if (!isAppVisible) {
                    return;
                }
                if (!UserMode.RESEARCH.toString().equals(user.getUserMode()) || pendingExercises <= 0 || pendingExercises == totalExercises) {
                    if (!SondeApplication.isInForeground) {
                        SondeApplication.isInForeground = true;
                        openTokenChangeScreen(getTokenMessage(remoteMessage));
                    }
                    return;
                }
                break;
            // Same gating as the cases above, but it opens the blocked-user screen, which takes no
            // message text.
            case "deactivated_link":
                if (!isAppVisible) {
                    return;
                }
                if (!UserMode.RESEARCH.toString().equals(user.getUserMode()) || pendingExercises <= 0 || pendingExercises == totalExercises) {
                    if (!SondeApplication.isInForeground) {
                        SondeApplication.isInForeground = true;
                        openBlockedUserScreen();
                    }
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only through a break: the app is visible and a research user has a pending count
        // strictly between zero and the total, for example 2 of 5.
        SondeApplication.isReady = true;
    }

    private void openBlockedUserScreen() {
        startActivity(BlockedUserActivity.createIntent(SondeFirebaseMessagingService.this));
    }

    private void showDefaultNotification(RemoteMessage remoteMessage, SondeUser user) {
        String title = remoteMessage.getNotification().getTitle();
        String text = remoteMessage.getNotification().getBody();
        String notificationType = remoteMessage.getData().get("notificationType");
        String notificationInstanceId = remoteMessage.getData().get("notification_instance_id");
        // The "notificationType" value is upper-cased before valueOf, so "study" maps to STUDY. A
        // name that matches no constant makes valueOf throw IllegalArgumentException.
        showNotification(title, text, NotificationMode.valueOf(notificationType.toUpperCase()), notificationInstanceId, user);
    }


    /**
     * Posts one auto-cancelling notification whose tap target depends on whether the user's mode
     * matches the message's mode.
     */
    private void showNotification(String title, String message, NotificationMode notificationMode, String notificationInstanceId, SondeUser sondeUser) {
        getPackageManager();
        String channelId = getString(R.string.CHANNEL_ID);

        Intent splashActivityIntent = SplashActivity.createNotificationIntent(this, notificationMode, notificationInstanceId);
        splashActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent;
        // Only research users with MEASURE messages and score users with STUDY messages get an
        // intent into SplashActivity. A score user receiving MEASURE, or any TOKEN message, gets
        // the empty intent instead.
        if ((isResearchUser(sondeUser) && isMeasureMode(notificationMode)) || (isScoreUser(sondeUser) && isStudyMode(notificationMode))) {
            intent = PendingIntent.getActivity(this, 0, splashActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else { // Empty intent: tapping the notification does not open the app
            Intent intent1 = new Intent();
            intent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder notificationBuilder;
        // Below API 23 the channel-less constructor is used. From API 23 on, the channel id from
        // resources is passed, and API 26 and later require it.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            notificationBuilder = new NotificationCompat.Builder(this);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        }
        notificationBuilder.setSmallIcon(R.mipmap.sonde_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText((CharSequence) message);
        // Priority 1 equals NotificationCompat.PRIORITY_HIGH, which Android versions without
        // channels use for ranking.
        notificationBuilder.setPriority(1);
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The int cast keeps the low 32 bits of the current time, so notifications posted in
        // different milliseconds usually get distinct ids and stack instead of replacing each
        // other.
        int uniqueNotificationId = (int) System.currentTimeMillis();
        mNotificationManager.notify(uniqueNotificationId, notificationBuilder.build());
    }

    /**
     * Compares strings against the enum's toString, so a null user mode matches neither the
     * research nor the score check.
     */
    private boolean isResearchUser(SondeUser sondeUser) {
        return UserMode.RESEARCH.toString().equals(sondeUser.getUserMode());
    }

    private boolean isScoreUser(SondeUser sondeUser) {
        return UserMode.SCORE.toString().equals(sondeUser.getUserMode());
    }

    private boolean isMeasureMode(NotificationMode notificationMode) {
        return notificationMode == NotificationMode.MEASURE;
    }

    private boolean isStudyMode(NotificationMode notificationMode) {
        return notificationMode == NotificationMode.STUDY;
    }

    private void openYesNoTokenScreen(String tokenMessage) {
        Intent intent = YesNoTokenActivity.createIntent(this, tokenMessage);
        // NEW_TASK is required when an activity is started from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openTokenChangeScreen(String tokenMessage) {
        Intent intent = TokenChangeUpdateActivity.createIntent(this, tokenMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onNewToken(String s) {
        // The token is stored before the upload service starts. That service reads its token from
        // the same SharedPreferenceStore rather than from the intent.
        super.onNewToken(s);
        fcmTokenStore.setLastUsedKey(s);
        startService(new Intent(this, UpdateFcmTokenService.class));
    }

    /**
     * These are process-wide events: ON_START fires when the app's first activity starts, and
     * ON_STOP fires after its last one stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void applicationIsVisible() {
        isAppVisible = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void applicationIsNotVisible() {
        isAppVisible = false;
    }

    /**
     * Each of the five token actions maps to its own string resource. The -1 sentinel turns any
     * other action into a null message rather than calling getString.
     */
    private String getTokenMessage(RemoteMessage remoteMessage) {
        String action = getAction(remoteMessage);
        int messageId = -1;
        switch (action) {
            case "delete":
                messageId = R.string.token_deleted_message;
                break;
            case "invalidate":
                messageId = R.string.token_invalid_message;
                break;
            case "update":
                messageId = R.string.token_update_message;
                break;
            case "change":
                messageId = R.string.token_change_message;
                break;
            case "deactivated_link":
                messageId = R.string.error_msg_deactivated_user;
                break;
            default:
                break;
        }
        return messageId != -1 ? getString(messageId) : null;
    }

    private String getAction(RemoteMessage remoteMessage) {
        return remoteMessage.getData().get("action");
    }
}
