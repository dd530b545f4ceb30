package com.calverex.smart.camera.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Rings a doorbell call while the app is in the background (Android 10+ lets no background app
 * start a screen): a foreground service whose ongoing call notification opens the router intent,
 * full screen when the system allows. CameraPushService.stopThingCameraService ends it once the
 * call screen is open; the notification goes with it.
 */
public class CameraCallService extends Service {

    /** The router intent ("url", and "params" with the call's "title" and "content"). */
    static final String EXTRA_ROUTER = "router";
    private static final int NOTIFICATION_ID = 4301;
    private static final int REQUEST_CALL = 4301;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent router = intent.getParcelableExtra(EXTRA_ROUTER);
        Bundle params = router.getBundleExtra("params");
        PendingIntent open = PendingIntent.getActivity(this, REQUEST_CALL,
                new Intent(router).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), CameraPushService.PENDING_FLAGS);
        Notification notification = CameraPushService.builder(this, params.getString("title"), params.getString("content"))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setOngoing(true)
                .setContentIntent(open)
                .setFullScreenIntent(open, true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
