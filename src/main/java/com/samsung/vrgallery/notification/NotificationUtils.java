/*
 * Posts and removes a high-priority notification that opens a Google browser sign-in when tapped.
 * showGoogleSignNotification saves the redirect URI to preferences and builds the sign-in intent
 * with its parent back stack. Before Android O it posts through NotificationCompat, and from O on
 * it posts through a named channel. dismissGoogleSignInNotification cancels the notification
 * through the same id.
 */
package com.samsung.vrgallery.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.androidvrcommon.common.Pref;
import com.samsung.signin.google.BrowserSignIn;

public class NotificationUtils {

    /**
     * One id is shared for posting and cancelling, so a new sign-in notification replaces any
     * earlier one and dismiss removes it.
     */
    private static int NOTIFY_ID = 5241;
    public static String SHOULD_NOTIFY = "should_notify";

    public static void showGoogleSignNotification(Context context, String googleId, String redirectUri) {
        NotificationManager notificationManager;

        // From Android O a notification must name a channel, so the channel is registered before
        // posting; registering an existing channel id again does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "vr.gallery2.channel";
            String name = context.getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // Stored under the GoogleRedirectUri key so the value can be read later from preferences.
        Pref.setString(context, "GoogleRedirectUri", redirectUri);
        Intent intent = BrowserSignIn.intentGoogleSignIn(googleId, redirectUri);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras with this intent's.
        PendingIntent intersectPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setContentIntent(intersectPendingIntent);
            notificationBuilder.setContentTitle(context.getString(R.string.sigin_in_to_google));
            notificationBuilder.setContentText(context.getString(R.string.tap_here_to_sign_in_to_your_account));
            notificationBuilder.setSmallIcon(R.drawable.app_tray_global);
            // Auto-cancel removes the notification once it is tapped.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManagerCompat.from(context).notify(NOTIFY_ID, notificationBuilder.build());
        } else {
            // The channel id must match the one registered above, or the notification is not shown
            // on O and later.
            Notification.Builder notificationBuilder = new Notification.Builder(context, "vr.gallery2.channel");
            notificationBuilder.setContentIntent(intersectPendingIntent);
            notificationBuilder.setContentTitle(context.getString(R.string.sigin_in_to_google));
            notificationBuilder.setContentText(context.getString(R.string.tap_here_to_sign_in_to_your_account));
            notificationBuilder.setSmallIcon(R.drawable.app_tray_global);
            notificationBuilder.setAutoCancel(true);
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        }
    }

    public static void dismissGoogleSignInNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFY_ID);
    }
}
