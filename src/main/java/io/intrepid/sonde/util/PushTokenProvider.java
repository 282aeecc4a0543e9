/*
 * Fetches the Firebase Messaging registration token and bridges its Task callback into a u built
 * with u.a from an x lambda, then applies a(2L) to it. The listener runs on a fresh thread from
 * ThreadExecutor and calls emitter.a with the token on success or with the task's exception on
 * failure.
 */
package io.intrepid.sonde.util;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;

import f.b.u;
import f.b.x;

import java.util.concurrent.Executor;

public class PushTokenProvider {

    /**
     * Starts a new thread for every callback, so the listener never runs on the thread that
     * registered it.
     */
    public static class ThreadExecutor implements Executor {
        @Override
        public void execute(Runnable r) {
            new Thread(r).start();
        }
    }

    public static u<String> getPushToken() {
       return fetchPushToken().a(2L);
    }

    private static u<String> fetchPushToken() {
        return u.a((x<String>) emitter ->
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new ThreadExecutor(), (OnCompleteListener<String>) task -> {
                        // When emitter.b() is true the listener returns without calling either
                        // emitter.a overload.
                        if (emitter.b()) return;
                        if (task.isSuccessful()) {
                            emitter.a(task.getResult());
                        } else {
                            emitter.a(task.getException());
                        }
                    })
        );
    }
}
