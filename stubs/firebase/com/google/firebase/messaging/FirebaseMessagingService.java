// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): not served
// by the registry here, so only the members the app calls are provided.
// A plain Service. No messages arrive from a server; a test either calls onMessageReceived /
// onNewToken directly or starts the service with an Intent: action
// "com.google.firebase.MESSAGING_EVENT" with the data as String extras, or action
// "com.google.firebase.messaging.NEW_TOKEN" with a "token" extra. Both run on the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public FirebaseMessagingService() {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Firebase runs onNewToken and onMessageReceived on a background thread; in this stub they
        // run inside onStartCommand on the main thread, so slow work in an override holds up the
        // UI.
        try {
            if (intent != null) {
                if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
