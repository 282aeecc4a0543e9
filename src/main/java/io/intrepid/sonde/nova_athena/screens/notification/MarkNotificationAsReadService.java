/*
 * IntentService that takes a notification occurrence id from its start intent and passes it to the
 * API's markNotificationAsRead call.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import android.app.IntentService;
import android.content.Intent;

import f.b.d0.c_2;

import io.intrepid.sonde.rest.SondeRetrofitClient;

import m.a.a;

public class MarkNotificationAsReadService extends IntentService {

    public MarkNotificationAsReadService() {
        super(MarkNotificationAsReadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra key must match the one NotificationActivity.markAsRead puts; a missing extra
        // yields null.
        String occurenceId = intent.getStringExtra("notification_occurence_id");
        SondeRetrofitClient.getApi(this).markNotificationAsRead(occurenceId)
                .a(
                        (c_2<Object>) response ->
                                a.d("Notification marked as READ." + "occurenceId=" + occurenceId)
                        , a::a);
    }

}
