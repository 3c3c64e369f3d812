/*
 * Checks and prepares notification delivery through the single INSTANCE. areNotificationsEnabled
 * and shouldShowPermissionRationale branch on API 33, where posting needs the POST_NOTIFICATIONS
 * runtime permission. createNotificationChannels registers the app's two channels on API 26 and
 * up, where each notification must belong to a channel.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.norvavia.kotowaza.R;

@SuppressWarnings("LocalVariableName")
public final class NotificationHelper {
    private NotificationHelper(){}
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    public boolean areNotificationsEnabled(Context context){
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Below API 33 there is no runtime notification permission, so this returns the app's
        // notification setting. From API 33 on, it reflects the POST_NOTIFICATIONS grant.
        return Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT ? enabled :
               ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                       == PackageManager.PERMISSION_GRANTED;
    }
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean shouldShowPermissionRationale(Activity activity) {
        // Below API 33 this returns false without consulting the system, since there is no runtime
        // permission to explain.
        return android.os.Build.VERSION_CODES.TIRAMISU <= android.os.Build.VERSION.SDK_INT &&
               ActivityCompat.shouldShowRequestPermissionRationale(
                       activity, Manifest.permission.POST_NOTIFICATIONS);
    }
    public void createNotificationChannels(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return;
        }
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        {
            // Each channel's id string also serves as its visible name. This morning channel uses
            // default importance, and both channels hide sensitive content on a secure lock screen
            // while still showing a badge.
            NotificationChannel channel = new NotificationChannel(
                    context.getString(R.string.morningChannelId),
                    context.getString(R.string.morningChannelId),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        {
            // The comment channel uses high importance, which lets its notifications appear as
            // heads-up alerts.
            NotificationChannel channel = new NotificationChannel(
                    context.getString(R.string.commentChannelId),
                    context.getString(R.string.commentChannelId),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
    }
}
