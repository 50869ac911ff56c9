package ege.education.savethechildren.bangladesh.handlers;

import android.os.Bundle;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Messaging;
import base.library.droidTool.model.NotificationResources;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;

/**
 * Every incoming push is handled the same way whatever its pushModelName.
 */
public class PushIntentHandler implements Messaging.IPushIntent {


    @Override public Class getPushIntent(DroidTool dt, String pushModelName, Bundle data, NotificationResources notificationResources) {

        switch (pushModelName) {
        }


        // Here you can decide which activity will be called accessing the pushModelName, bundle
        notificationResources.setChannelId(dt.gStr(R.string.default_notification_channel_id));
        // The channel, notification id, icons and alert file are fixed, and every push opens
        // MainActivity. The bundle always gets "key" = "2" before returning.
        notificationResources.setNotificationId(0);
        notificationResources.setBigIconResId(R.drawable.app_icon);
        notificationResources.setSmallIconResId(R.drawable.small_icon);
        notificationResources.setAlertFileName("alert");
        data.putString("key", "2");
        return MainActivity.class;


    }
}
