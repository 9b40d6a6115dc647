/*
 * Handles Firebase Cloud Messaging callbacks by storing each refreshed device token on the Globals
 * application object and turning each incoming data message into a badge update and a
 * notification. The badge step parses "badge", stores it and sends a local
 * "CustomNotificationReceiver" broadcast. A separate step reads "type" and picks which
 * NotificationUtils method builds the notification. Game-detail and countdown messages are shown
 * only while user details are loaded, and a type matching no known id shows nothing.
 */
package com.welvirio.fcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.login_registration.SplashActivity;
import com.welvirio.tools.countdown.CountdownListActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;

import java.util.Objects;

public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Reassigned from getApplicationContext at the start of each callback, so it is never read
     * before a callback sets it.
     */
    Globals globals;

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        // The cast holds only while the application class is Globals; any other application class
        // throws ClassCastException here.
        globals = (Globals) getApplicationContext();
        globals.setFCM_DeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        globals = (Globals) getApplicationContext();
        try {

            if (remoteMessage.getData().containsKey("badge")) {
                // A missing or non-numeric "badge" throws here and is caught below, so neither the
                // count nor the broadcast happens.
                Globals.setBadgeCount(getApplicationContext(), Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("badge"))));
                Intent intent = new Intent("CustomNotificationReceiver");
                // The broadcast stays inside this process, and only receivers registered for this
                // action name get it.
                LocalBroadcastManager.getInstance(Globals.getContext()).sendBroadcast(intent);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        // Kept apart from the badge try block, so a bad badge value still lets the notification be
        // shown.
        try {
            //Displaying notification

            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("body");
            String nid = remoteMessage.getData().get("nid");
            // "tid" is the target id, passed on as the game id or the countdown id depending on
            // the type.
            String id = remoteMessage.getData().get("tid");
            // A missing "type" (requireNonNull) or a non-numeric one (parseInt) throws, and the
            // catch below drops the message without any notification.
            int type = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("type")));

            if (type == ConstantEnum.NotificationType.Simple.getId()) {
                NotificationUtils.showNotification(Globals.getContext(), SplashActivity.class, title, message, nid);
            } else if (type == ConstantEnum.NotificationType.GameDetail.getId() && globals.getUserDetails() != null) {
                // Reached only when user details are present; without them a game-detail message
                // is dropped silently.
                NotificationUtils.showGameDescriptionNotification(Globals.getContext(), MyGameDescriptionActivity.class,
                        title, message, id, nid);
            } else if (type == ConstantEnum.NotificationType.CountdownDetail.getId() && globals.getUserDetails() != null) {
                // The countdown path, like the game path, needs user details, which
                // showCountdownNotification also reads for its access token.
                NotificationUtils.showCountdownNotification(Globals.getContext(), CountdownListActivity.class, title, message, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
