package com.talrafen.restaurant.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.main.MainActivity;

import java.util.Map;
import java.util.Random;

/**
 * Turns a Firebase RemoteMessage into a tray notification that opens MainActivity.
 */
class NotificationHelper {

    /**
     * Sends notification to the android notification bar
     * @param  message - data got from push message
     * @param  context - application context
     */
    void sendNotification(final RemoteMessage message, final Context context) {
        // Nothing is shown for a null message or a null payload.
        if (message == null || message.getData() == null)
            return;
        final Notification notification = buildNotification(message, context);
        sendNotification(notification, context);
    }

    /**
     * Final call of sending notification to the tray
     * @param  notification - notification ready to be sent to the user
     * @param  context - application context
     */
    private void sendNotification(final Notification notification, final Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id makes each push a separate notification instead of replacing the last one.
        int notificationId = new Random().nextInt();
        manager.notify(notificationId, notification);
    }

    /**
     * Creates notification ready to be shown
     * @param  message - data got from push message
     * @param  context - application context
     * @return notification, ready to be notified
     */
    private Notification buildNotification(final RemoteMessage message, final Context context) {
        Map<String, String> extras = message.getData(); // custom extras placed with push
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setContentIntent(createContentIntent(message.getData(), context))
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setTicker(extras.get(GlobalConstants.TITLE))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        String title = "";
        String text = "";
        // Title and text come from the data payload first.
        if (extras != null && !extras.isEmpty()) {
            title = extras.get(GlobalConstants.TITLE);
            text = extras.get(GlobalConstants.TEXT);
        }
        // Switches to the notification payload when either field is missing or both are empty. For
        // example, title "Hi" with no text still switches over.
        if (((title == null || text == null) || (title.isEmpty() && text.isEmpty())) &&
                message.getNotification() != null) {
            // try to get data using another API
            title = message.getNotification().getTitle();
            text = message.getNotification().getBody();
        }
        // A null or empty title shows the app name; a null text shows as empty.
        if (title != null && !title.isEmpty())
            builder.setContentTitle(title);
        else
            builder.setContentTitle(context.getString(R.string.app_name));
        if (text != null)
            builder.setContentText(text);
        else
            builder.setContentText("");
        Notification notification = builder.build();
        // Sound and vibration defaults are added on top of what the builder set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }

    /**
     * Creates current intent
     * @param message data got from push
     * @param context current context
     * @return pending intent
     */
    private PendingIntent createContentIntent(final Map<String, String> message, final Context context) {
        // Target is null when the push carries none; MainActivity gets the extra either way.
        String target = message.get(GlobalConstants.KEY_REMOTE_DATA_TARGET);
        Intent push = new Intent(context, MainActivity.class);
        push.putExtra(GlobalConstants.PUSH_TARGET_KEY, target);
        // A random request code gives each notification its own PendingIntent and so its own target.
        return PendingIntent.getActivity(context, new Random().nextInt(), push,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Core helper. Creates empty pending intent
     * @param  context current context
     * @return empty pending intent
     */
    private PendingIntent createContentIntent(Context context) {
        return PendingIntent.getActivity(context, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
