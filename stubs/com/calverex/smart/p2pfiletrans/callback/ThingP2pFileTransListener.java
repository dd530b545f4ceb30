/*
 * Stand-in for the P2P file-transfer SDK's listener (the SDK is native): what a transfer reports.
 * event: 0 download, 1 download cancelled, 2 upload, 3 upload cancelled; 0x0c an album query.
 */
package com.calverex.smart.p2pfiletrans.callback;

import java.nio.ByteBuffer;

public interface ThingP2pFileTransListener {

    default void onSessionStatusChanged(int sessionId, int sessionStatus) {
    }

    /** index -1: the whole request is done. */
    default void onFileFinished(int event, String filename, int index, int errCode) {
    }

    default void onProgress(int event, int progress) {
    }

    default void onFileProgress(int event, int progress, String filename) {
    }

    default void onP2pResponse(int event, int errCode, String data) {
    }

    /** packageType bit 0: the first packet of a file; bit 1: its last. */
    default void onStreamRecved(int event, int sessionId, int totalfiles, String filename, int fileIndex, int fileLength,
                                ByteBuffer pack, int packageLength, int packageType) {
    }
}
