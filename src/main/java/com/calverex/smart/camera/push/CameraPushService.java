package com.calverex.smart.camera.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;

/**
 * The camera part's push service. A doorbell call that arrives while the app is in the background
 * rings through the foreground CameraCallService until the call screen opens; a plain doorbell
 * notification opens the intent's "url". The router intents (action
 * com.calverex.smart.action.router) are opened by CameraRouterActivity.
 */
public class CameraPushService extends AbsCameraPushService {

    static final String CHANNEL_ID = "camera_doorbell";
    static final int PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    private static final int NOTIFICATION_ID = 43;

    @Override
    public void stopThingCameraService() {
        Context context = MicroContext.getApplication();
        context.stopService(new Intent(context, CameraCallService.class));
    }

    @Override
    public void starThingCameraService(Intent intent) {
        Context context = MicroContext.getApplication();
        ContextCompat.startForegroundService(context,
                new Intent(context, CameraCallService.class).putExtra(CameraCallService.EXTRA_ROUTER, intent));
    }

    /**
     * One notification per device (tagged with its id); a new one replaces the device's last.
     */
    @Override
    public void sendNotification(Intent intent, Context context, String devId) {
        PendingIntent open = PendingIntent.getActivity(context, devId.hashCode(),
                new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PENDING_FLAGS);
        Notification notification = builder(context, intent.getStringExtra("title"), intent.getStringExtra("content"))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        NotificationManagerCompat.from(context).notify(devId, NOTIFICATION_ID, notification);
    }

    /**
     * A notification on the doorbell channel, which is made here when it doesn't exist yet.
     */
    static NotificationCompat.Builder builder(Context context, String title, String content) {
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                        .setName(context.getString(R.string.ipc_video_call_doorbell_ringing))
                        .build());
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
    }
}
