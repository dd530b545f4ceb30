/*
 * A fluent Builder collects a notification's channel, icons, auto-cancel flag, title and text, and
 * build() turns them into a platform Notification. On Android O and later, build() first registers
 * the channel at low importance and attaches the notification to it. On older versions no channel
 * is created, and the channel id and name are not used.
 */
package com.calverex.smart.android.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Builds a notification on its own channel; the channel is created when the notification is.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Each setter stores one value and returns the builder for chaining; no value is checked until
     * build() runs.
     */
    public static class Builder {
        private final Context context;
        private String channelId;
        private String channelName;
        private int smallIconRes;
        /**
         * Left at 0, it means no large icon, and build() then skips decoding.
         */
        private int largeIconRes;
        private boolean autoCancel;
        private CharSequence title;
        private CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setSmallIconRes(int smallIconRes) {
            this.smallIconRes = smallIconRes;
            return this;
        }

        public Builder setLargeIconRes(int largeIconRes) {
            this.largeIconRes = largeIconRes;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Notification build() {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                // This runs on every build(). The platform accepts an id that already exists, so
                // repeated builds with the same id reuse one channel rather than adding another.
                manager.createNotificationChannel(
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(smallIconRes)
                    .setAutoCancel(autoCancel)
                    .setContentTitle(title)
                    .setContentText(text);
            if (largeIconRes != 0) {
                // The resource is decoded into a new bitmap each time build() runs.
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes));
            }
            return builder.build();
        }
    }
}
