/*
 * A Firebase Cloud Messaging service that turns incoming messages carrying a notification payload
 * into a local system notification. It can also fetch the instance ID token and show it in a
 * Snackbar with a copy button. onMessageReceived reads the title and body and hands them to
 * sendNotification. That method creates the channel on Android O and later, and posts only when
 * POST_NOTIFICATIONS is granted. getCurrentToken needs an Activity whose layout holds a
 * RelativeLayout with id rootLayout.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalvivo.minecraft.modsandmaps.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseMessagingServiceManager extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessagingServiceManager";

    /**
     * Android creates services by reflection, so a public no-argument constructor is required.
     */
    public FirebaseMessagingServiceManager() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived From: " + remoteMessage.getFrom());

        // Data-only messages have no notification part and are only logged. The click action is
        // logged but not used, and no data map is forwarded.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String description = remoteMessage.getNotification().getBody();
            String click = remoteMessage.getNotification().getClickAction();

            Log.d(TAG, "onMessageReceived: Title " + title);
            Log.d(TAG, "onMessageReceived: Description " + description);
            Log.d(TAG, "onMessageReceived: Click " + click);

            // Any exception thrown while building or posting the notification is printed and
            // swallowed, so it does not escape the messaging callback.
            try {
                sendNotification(title, description, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The refreshed token is only logged; this method neither stores it nor sends it anywhere.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
    }

    private void showSnackbarWithCopyButton(Activity activity, String token) {
        // The lookup returns a RelativeLayout, so the activity's rootLayout view must be a
        // RelativeLayout for this assignment to work.
        RelativeLayout rootLayout = activity.findViewById(R.id.rootLayout);
        Snackbar.make(rootLayout, token, Snackbar.LENGTH_LONG)
                .setAction("Copy", view -> {

                    // Pressing Copy puts the token on the clipboard as plain text labelled FCM
                    // Token, then confirms with a short toast.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("FCM Token", token);
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(activity, "Token copied to clipboard", Toast.LENGTH_SHORT).show();
                })
                .show();
    }

    public void getCurrentToken(Activity activity) {
        // The listener runs asynchronously once the task completes. On failure it logs a warning
        // and returns, so no Snackbar appears.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    String token = task.getResult().getToken();

                    Log.d(TAG, token);
                    showSnackbarWithCopyButton(activity, token);
                });
    }


    private void sendNotification(String title, String description, Map<String, String> data) {
        Log.d(TAG, "sendNotification()");
        // The same channel id is given to the builder and to the created channel, so the
        // notification is posted on that channel.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(sound);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Notification channels exist only from API 26 (Android O). Creating a channel whose id
        // already exists does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Default notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // The id is always 0, so each new notification replaces the previous one if it is
            // still showing.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            Log.e(TAG, "Notification permission not granted");
        }
    }

}
