package com.velvavan.tec.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.velvavan.tec.ui.activity.main.MainActivity;
import com.valradex.R;

/**
 * Keeps the app in the foreground while MainActivity lives, with the notification
 * layout_notification_custom; a tap on it opens MainActivity.
 */
public class ForegroundService extends Service {
    public static final int NOTIFICATION_ID = 1001;
    public static final String CHANNEL_ID = "foreground_service";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "在线咨询", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_notification_custom);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_logo)
                .setCustomContentView(views)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
