/*
 * Builds and posts a single notification from the parts it is given. It first turns an optional
 * res/raw sound name into a resource URI, and on Android 8 and later it creates the channel when
 * none exists with that id. Afterwards it can send a bare local broadcast. The same sound URI goes
 * to both the channel and the builder: the channel's sound applies on Android 8 and later, the
 * builder's on older versions.
 */
package base.library.droidTool.dtlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * dt.notification: posts a notification on its channel (made on first use) and returns it, so a
 * service can also hand it to startForeground.
 */
public class DroidNotification {
    Context c;

    public DroidNotification(Context c) {
        this.c = c;
    }

    /**
     * bigIcon 0 = none, soundFileName "" = the default sound (else a res/raw name), tap may be
     * null, broadcastAction "" = no local broadcast after posting.
     */
    public Notification notify(String channelId, int notificationId, int smallIcon, int bigIcon, String title,
                               String message, String soundFileName, boolean autoCancel, PendingIntent tap,
                               String broadcastAction) {
        NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // getIdentifier gives 0 for a name with no raw resource, so an unknown name falls back to
        // the default sound, the same as "".
        int soundId = TextUtils.isEmpty(soundFileName) ? 0 : c.getResources().getIdentifier(soundFileName, "raw", c.getPackageName());
        Uri sound = soundId == 0 ? null : Uri.parse("android.resource://" + c.getPackageName() + "/" + soundId);

        // A channel's sound is fixed once it is created, so an existing channel with this id keeps
        // its first sound even when a later call passes a different soundFileName. The channel's
        // visible name is its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            if (sound != null) {
                channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(c, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(autoCancel)
                .setContentIntent(tap);
        // 0 means no large icon, so the decode is skipped.
        if (bigIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(c.getResources(), bigIcon));
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        Notification notification = builder.build();
        // Posting with an id already on screen replaces that notification rather than adding a
        // second one.
        manager.notify(notificationId, notification);

        if (!TextUtils.isEmpty(broadcastAction)) {
            // The intent carries only the action and no extras, so receivers learn that a
            // notification was posted but not which one.
            LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(broadcastAction));
        }
        return notification;
    }
}
