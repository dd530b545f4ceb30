/*
 * Holds one shared Notification in a single eagerly made instance. The getter gives null until
 * setNotification runs, and the volatile field lets a value set on one thread be seen on others.
 */
package com.calverex.smart.sdk.constant;

import android.app.Notification;

/**
 * The notification that the SDK's foreground services show.
 */
public final class ServiceNotification {

    private static final ServiceNotification INSTANCE = new ServiceNotification();

    private volatile Notification notification;

    private ServiceNotification() {
    }

    public static ServiceNotification getInstance() {
        return INSTANCE;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
