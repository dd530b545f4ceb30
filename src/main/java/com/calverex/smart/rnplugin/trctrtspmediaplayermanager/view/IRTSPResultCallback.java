package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view;

/**
 * The answer of an RTSP player step (init, open): a code, or an error code and message.
 */
public interface IRTSPResultCallback {

    void onSuccess(int code);

    void onError(String errorCode, String errorMessage);
}
