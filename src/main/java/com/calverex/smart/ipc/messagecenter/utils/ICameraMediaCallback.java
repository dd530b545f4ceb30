package com.calverex.smart.ipc.messagecenter.utils;

/**
 * Told when a media file asked for by DownloadUtil or ShareUtil has been written.
 */
public interface ICameraMediaCallback {

    void onSuc();

    /** Told when the file is not there yet and its download starts. */
    interface ShareStatusCallback {
        void onStartDownload();
    }
}
