/*
 * Runs a foreground service whose only job is a low-importance notification that opens
 * MainActivity when tapped. On each start command it first makes sure the notification channel
 * exists on Android 8.0 and later. It then builds the notification on that channel and promotes
 * the service with it, so the channel id constant ties the two steps together.
 */
package com.myproject.my_whattsapp_downloader.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.myproject.my_whattsapp_downloader.MainActivity;
import com.myproject.my_whattsapp_downloader.R;

/**
 * Keeps a notification that opens the app while the drawer's notification switch is on; the
 * drawer starts it as a foreground service and stops it again.
 */
public class NotificationService extends Service {
    /**
     * Used both when the channel is created on API 26+ and when the notification is built; the two
     * must match for the notification to land on that channel.
     */
    private static final String CHANNEL_ID = "status_saver";

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind, so the service runs only through start and stop calls.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist from API 26 onward. Creating a channel with an id that
        // already exists does not add a second one, so repeated start commands reuse it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Tap to see the statuses")
                .setContentIntent(pendingIntent)
                .build());
        // START_STICKY asks the system to recreate the service after killing it and to call
        // onStartCommand again, possibly with a null intent; the intent is never read here.
        return START_STICKY;
    }
}
