/*
 * Stand-in for the P2P file-transfer SDK's transfer (the SDK is native). Each call returns 0 when
 * taken, a negative error otherwise; results come through the listener. jsonfiles name files as
 * {"files": ["name", …]}.
 */
package com.calverex.smart.p2pfiletrans.api;

import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;

public interface ThingP2pFileTransInterface {

    int createP2pFileTransfer(String devId, ThingP2pFileTransListener listener);

    void setSessionId(int sessionId);

    int queryAlbumFile(String albumName);

    int startDownloadFiles(String albumName, String folder, String jsonfiles);

    int startGetFileStream(String albumName, String jsonfiles);

    int appendDownloadFile(String albumName, String jsonfiles);

    int startUploadFiles(String albumName, String folder, String filename, String extraData);

    int deleteAlbumFile(String albumName, String jsonfiles);

    int cancelUpDownloadFile();

    int destroyP2pFileTransfer();
}
