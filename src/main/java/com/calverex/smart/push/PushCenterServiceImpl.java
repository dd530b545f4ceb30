/*
 * Posts notifications on one fixed channel, turns an off screen on, shows an OK dialog over the
 * foreground activity, and records delivered message ids. The record maps each type to a map of
 * message id to time. addCacheMessage writes it and ifMsgExist reads it. Both levels are
 * ConcurrentHashMaps, so several threads can read and write the record at once.
 */
package com.calverex.smart.push;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.PowerManager;

import com.calverex.smart.android.common.utils.NotificationHelper;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.stencil.app.Constant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's push centre: system-bar notifications, waking the screen for a call, pop-ups over the
 * foreground screen, and the cache of message ids already delivered (per message type).
 */
public class PushCenterServiceImpl extends PushCenterService {

    /**
     * Serves as both the channel id and the channel name.
     */
    private static final String CHANNEL_ID = "push_center";
    /**
     * The wake lock is acquired with this timeout, so it lapses by itself after 10 seconds.
     */
    private static final long WAKE_MS = 10_000L;

    private final Map<String, Map<String, String>> messages = new ConcurrentHashMap<>();

    @Override
    public void showNotificaion(NotificationBean bean) {
        Context context = MicroContext.getApplication();
        Notification notification = new NotificationHelper.Builder(context)
                .setChannelId(CHANNEL_ID)
                .setChannelName(CHANNEL_ID)
                .setSmallIconRes(android.R.drawable.stat_notify_chat)
                .setAutoCancel(true)
                .setTitle(bean.getTitle())
                .setText(bean.getContent())
                .build();
        if (bean.getIntent() != null) {
            // The bean's id is both the request code and the notification id. With
            // FLAG_UPDATE_CURRENT, a repost under the same id refreshes the earlier
            // PendingIntent's extras.
            notification.contentIntent = PendingIntent.getActivity(context, bean.getId(), bean.getIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // Calling notify with an id that is already shown replaces that notification instead of
        // adding one.
        context.getSystemService(NotificationManager.class).notify(bean.getId(), notification);
    }

    @Override
    public void wakeUpScreen(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!power.isInteractive()) {
            power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "jopark:push").acquire(WAKE_MS);
        }
    }

    @Override
    public void showPopWindow(String title, String content) {
        Activity activity = Constant.getForeActivity();
        // With no foreground activity, the pop-up is dropped.
        if (activity == null) {
            return;
        }
        // runOnUiThread lets this be called from any thread; the OK button's null listener just
        // dismisses the dialog.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    /** The extra is not part of a message's identity. */
    @Override
    public boolean ifMsgExist(String msgId, String extra, String type) {
        // A null type throws, because ConcurrentHashMap rejects null keys; an unknown type or a
        // null msgId gives false.
        Map<String, String> ofType = messages.get(type);
        return ofType != null && msgId != null && ofType.containsKey(msgId);
    }

    @Override
    public void addCacheMessage(String msgId, String time, String type) {
        if (msgId != null) {
            // computeIfAbsent makes one inner map per type even under concurrent adds. A null time
            // becomes an empty string, since null values are rejected too, and re-adding an id
            // overwrites its time.
            messages.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(msgId, time == null ? "" : time);
        }
    }
}
