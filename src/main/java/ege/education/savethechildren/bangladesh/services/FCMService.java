/*
 * Receives Firebase Cloud Messaging callbacks and hands them to the DroidTool helper. A new
 * registration token is passed to its push messaging, and an incoming message goes to that same
 * helper with a PushIntentHandler only when the Login preference is true.
 */
package ege.education.savethechildren.bangladesh.services;

import base.library.droidTool.DroidTool;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ege.education.savethechildren.bangladesh.handlers.PushIntentHandler;

public class FCMService extends FirebaseMessagingService {
    DroidTool dt;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        dt = new DroidTool(this);
        dt.messaging.push.setToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        dt = new DroidTool(this);
        // When the Login preference reads false, the message is dropped here with no further
        // handling.
        if (dt.pref.getBoolean("Login")) {
            dt.messaging.push.onMessageReceived(message, new PushIntentHandler());
        }
    }
}
