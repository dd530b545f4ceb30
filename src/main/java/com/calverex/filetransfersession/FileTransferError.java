/*
 * Pairs each session error with a fixed negative code and a lowercase message. The codes run from
 * -1001 to -1008 in declaration order, one per constant.
 */
package com.calverex.filetransfersession;

/**
 * The errors of the P2P file-transfer session, with their codes and messages.
 */
public enum FileTransferError {
    INCORRECT_PARAM(-1001, "incorrect param"),
    P2P_CONNECT_P2P_SERVICE_NULL(-1002, "p2p service is null"),
    P2P_CONNECT_NOT(-1003, "p2p not connected"),
    P2P_CONNECTING(-1004, "p2p connecting"),
    P2P_QUERYING_ALBUM(-1005, "p2p querying album"),
    P2P_UPLOADING(-1006, "p2p uploading"),
    P2P_UPLOAD_FAIL(-1007, "p2p upload fail"),
    P2P_DOWNLOAD_FAIL(-1008, "p2p download fail");

    private final int code;
    private final String msg;

    FileTransferError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
