package com.calverex.smart.api;

import android.content.Context;

import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.api.service.MicroService;

/**
 * Shows the app's local notifications.
 */
public abstract class PushCenterService extends MicroService {

    public abstract void showNotificaion(NotificationBean bean);

    /** Turns the screen on for an incoming call. */
    public abstract void wakeUpScreen(Context context);

    /** Shows a pop-up over the foreground screen. */
    public abstract void showPopWindow(String title, String content);

    /** Whether a message with this id (and type) is already in the push cache. */
    public abstract boolean ifMsgExist(String msgId, String extra, String type);

    /** Puts a message id into the push cache, with the time it was sent. */
    public abstract void addCacheMessage(String msgId, String time, String type);
}
