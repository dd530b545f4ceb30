package com.calverex.smart.camera.base.utils;

import android.os.Message;

/**
 * Builds the handler messages that camera models send to their presenters: what, arg1 (0 success,
 * 1 failure) and an optional payload.
 */
public class MessageUtil {

    public static Message getMessage(int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        return msg;
    }

    // what and payload only
    public static Message getMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message msg = getMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }
}
